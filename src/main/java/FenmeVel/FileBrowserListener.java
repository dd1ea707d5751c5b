/*
 * Three callbacks through which a file browser reports messages, listed entries with their icons,
 * and the bytes of an opened file.
 */
package FenmeVel;

import javax.microedition.lcdui.Image;

/*
 * Callback of FileBrowser
 */
public interface FileBrowserListener {

    public void showMessage(String message);

    public void addEntry(String name, Image icon);

    public void showFile(byte[] data, String extension);
}
