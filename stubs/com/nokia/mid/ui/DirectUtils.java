/*
 * Stand-in for the Nokia UI API's DirectUtils (com.nokia.mid.ui), which MicroEmulator does not
 * have: its DirectGraphics fills polygons through the MIDP Graphics it wraps, as a fan of
 * triangles from the first point, in the colour without its alpha byte.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int n, int argb) {
                int color = g.getColor();
                g.setColor(argb & 0xffffff);
                for (int i = 1; i + 1 < n; i++) {
                    g.fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i], yPoints[yOffset + i],
                            xPoints[xOffset + i + 1], yPoints[yOffset + i + 1]);
                }
                g.setColor(color);
            }
        };
    }
}
