package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class NotificationSound
{
		public final void playNotification()
    {
      try
      {
				InputStream soundStream = this.getClass().getResourceAsStream("/newMessage.wav");
                final Player player = Manager.createPlayer(soundStream, "audio/x-wav");
                player.start();
      }
      catch (Exception ex)
      {
        System.err.println(ex.toString());
      }
    }
}
