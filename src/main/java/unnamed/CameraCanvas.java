/*
 * Canvas that shows a camera viewfinder through a given VideoControl, inset by two pixels, with a
 * two-pixel green frame painted in the margin around it. The constructor tries that inset
 * placement first and falls back to full screen if the control rejects it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas {
    
    public CameraCanvas() {
    }

    public CameraCanvas(VideoControl vc) {
        System.out.println("Create CameraCanvas");
        int width=getWidth();
        int height=getHeight();
        // Use direct video to display
        // viewfinder frame.
        vc.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
        try {
            vc.setDisplayLocation(2,2);
            vc.setDisplaySize(width-4,height-4);
        }catch (MediaException me) {
            try {
                // Use full screen mode.
                vc.setDisplayFullScreen(true);
            } catch (MediaException me1) {
                // Could not get any type of display
            }
        }
        vc.setVisible(true);
        System.out.println("Create CameraCanvas end");
    }
    public final void paint(Graphics g) {
        try{
            int width=getWidth();
            int height=getHeight();
            g.setColor(0x00FF00);// green
            // These are two nested one-pixel rectangles. On a 100x80 canvas they span columns
            // 0..99 and 1..98, filling the margin the inset leaves.
            g.drawRect(0,0,width-1,height-1);
            g.drawRect(1,1,width-3,height-3);
        }catch (Exception e) {
            System.out.println("Canvas paint");
        }
    }

    public final void keyPressed(int keyCode) {

    }

}
