/*
 * Stand-in for the Nokia UI API's DirectGraphics (com.nokia.mid.ui), which MicroEmulator does
 * not have: only the polygon fill that the program uses.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
    /** Fills the polygon of the n points xPoints[xOffset..], yPoints[yOffset..] in argb. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int n, int argb);
}
