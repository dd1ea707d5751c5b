package FenmeVel;

import javax.microedition.lcdui.Image;

import unnamed.MessageItem;

/*
 * Listener of MessageHandler: what a parsed push message asks the screen to show
 */
public interface MessageListener {

    public void onMessage(MessageItem message);

    public void showMessage(String text);

    public void showImage(Image image, String description);

    public void onInfo(String text);

    public void onAlert(String text);

    public void onStatus(String status, String phoneNumber, String id);

    public void clear();
}
