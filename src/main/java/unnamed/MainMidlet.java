package unnamed;

import FenmeVel.GSMSMessages;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the program: it reads the configuration and shows the main screen; back
 * from a pause it has the login server verify the session; on exit it logs out and saves the
 * channel list.
 */
public final class MainMidlet extends MIDlet {
    public GSMSMessages screen;

    protected void startApp() {
        if (screen != null) {
            // back from a pause
            if (AppConfig.chatClient != null)
                AppConfig.chatClient.verify();
            UiStyles.display.setCurrent(screen);
            return;
        }
        UiStyles.display = Display.getDisplay(this);
        UiStyles.midlet = this;
        boolean saved = AppConfig.initialize(this);
        screen = new GSMSMessages();
        UiStyles.display.setCurrent(screen);
        screen.start(saved);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (screen != null)
            screen.exit();
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
