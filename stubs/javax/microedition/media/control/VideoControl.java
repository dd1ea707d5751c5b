/*
 * Stand-in for the phone's MMAPI VideoControl (the camera viewfinder), which MicroEmulator does
 * not have: the members CameraCanvas calls. The viewfinder is a region of the canvas it is shown on.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    public static final int USE_DIRECT_VIDEO = 1;

    public Object initDisplayMode(int mode, Object arg);

    public void setDisplayLocation(int x, int y);

    public void setDisplaySize(int width, int height) throws MediaException;

    public void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    public void setVisible(boolean visible);
}
