package unnamed;

import java.util.Hashtable;

/**
 * A channel's session with the push server, one per channel name.
 */
public final class Session {
    private static final Hashtable sessions = new Hashtable();

    public String name;

    public static synchronized Session lookup(String name) {
        Session session = (Session) sessions.get(name);
        if (session == null) {
            session = new Session();
            session.name = name;
            sessions.put(name, session);
        }
        return session;
    }
}
