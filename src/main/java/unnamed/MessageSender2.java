package unnamed;

import java.util.Hashtable;

/**
 * Flags of the channels that have new content the user has not looked at: a new channel, or
 * media that arrived on it.
 */
public final class MessageSender2 {
    private final Hashtable flags = new Hashtable();

    public final void setFlag(String channel, boolean flag) {
        if (flag)
            flags.put(channel, Boolean.TRUE);
        else
            flags.remove(channel);
    }

    public final boolean getFlag(String channel) {
        return flags.containsKey(channel);
    }

    /** Marks the session's channel as having new media. */
    public static void markMedia(Session session) {
        AppConfig.channelFlags.setFlag(session.name, true);
    }
}
