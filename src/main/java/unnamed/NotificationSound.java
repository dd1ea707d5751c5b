/*
 * Plays the bundled newMessage.wav with a new Player on each call to playNotification. This
 * instance listens to every player it starts and closes each one on end of media or error.
 * Failures to load or start the sound are only printed.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class NotificationSound implements PlayerListener
{
		public final void playNotification()
    {
      try
      {
				InputStream soundStream = this.getClass().getResourceAsStream("/newMessage.wav");
                final Player player = Manager.createPlayer(soundStream, "audio/x-wav");
                player.addPlayerListener(this);
                player.start();
      }
      catch (Exception ex)
      {
        System.err.println(ex.toString());
      }
    }

    /** A sound that has ended, or failed, closes its player and frees what it holds. */
    public final void playerUpdate(Player player, String event, Object eventData)
    {
      if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.ERROR.equals(event))
        player.close();
    }
}
