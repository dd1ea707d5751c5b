/*
 * Stand-in for MicroEmulator's MMAPI Manager, which has no camera: it answers the locator
 * "capture://video" with the stand-in camera player, and hands every other call on to
 * MicroEmulator's own players as its own Manager does. Only the members the program calls.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {
    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        return "capture://video".equals(locator) ? new CameraPlayer() : null;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        return null;
    }
}
