/*
 * Stand-in for the phone's camera, which MicroEmulator does not have: the player of
 * "capture://video" and its VideoControl, which keeps the place, size and visibility of the
 * viewfinder that the program sets. It draws nothing itself: the canvas shows what the program draws.
 */
package javax.microedition.media;

import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {
    private int state = UNREALIZED;
    int x, y, width, height;
    boolean fullScreen, visible;

    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) throws MediaException {
        throw new MediaException("a live capture has no media time to set");
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video";
    }

    // not called by the program: a live capture neither loops nor reports to listeners here
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Object initDisplayMode(int mode, Object container) {
        return null;
    }

    public void setDisplayLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setDisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDisplayFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
