package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that MicroEmulator runs while the tests run: it gives them the phone's Display.
 */
public final class HostMidlet extends MIDlet {
    public static HostMidlet midlet;
    public static Display display;

    protected void startApp() {
        midlet = this;
        display = Display.getDisplay(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
