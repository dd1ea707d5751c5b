/*
 * The client's main message screen. After construction, start creates the login client and either
 * starts the push connection at once or logs in first; push replies come back through onMessage,
 * which appends a header row and a text row for each message. Every command of this screen and of
 * the forms, lists, photo and camera screens it opens goes to commandAction, which tells them
 * apart by comparing the displayable with the fields that hold them. The shared state is the shown
 * channel, the message list whose headers map focus back to messages, login credentials queued
 * until the connection is up, and the browsing flag that holds back browser messages until the
 * file list is shown.
 */
package FenmeVel;

import java.io.ByteArrayInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import unnamed.AppConfig;
import unnamed.AutoDismissAlert;
import unnamed.Base64Codec2;
import unnamed.CameraCanvas;
import unnamed.ChatClient;
import unnamed.CommandMenu;
import unnamed.ContactNameResolver;
import unnamed.Defaults;
import unnamed.FileBrowser;
import unnamed.FileTypes;
import unnamed.Marquee;
import unnamed.MessageItem;
import unnamed.NotificationSound;
import unnamed.PopupMenu;
import unnamed.Selectable;
import unnamed.SelectionList;
import unnamed.Session;
import unnamed.PushConnectionListener;
import unnamed.Strings;
import unnamed.TextItem;
import unnamed.UiStyles;
import unnamed.Widget;

/*
 * The main screen: the messages of the current channel, one header row (time and sender) and
 * the text below it each, a marquee with the state of the connections, and the commands.
 */
public final class GSMSMessages extends CommandMenu implements CommandListener, LoginConnectionListener, ReplyHandler,
        MessageListener, FileBrowserListener, PushConnectionListener {

    /* the messages on show */
    public final Vector messageList = new Vector();
    /* the login server's connection */
    public boolean connected = false;

    /**
     * Set only by switchChannel, and null until the first switch; getView and onConnectionState
     * read it.
     */
    private String channel;
    public final Marquee status = new Marquee("");
    /**
     * Held by login while the client is not connected yet; setConnected(true) replays them, and a
     * null pendingUser means nothing is waiting.
     */
    private String pendingUser, pendingPassword;
    /**
     * True only while switchChannel replays the stored messages of a channel, so that onMessage
     * plays no notification sound for them.
     */
    private boolean replaying = false;
    // a message of the file browser waits until its list is on show
    private boolean browsing = false;
    /**
     * Only the last message that arrives during a browse is kept; earlier ones are overwritten.
     */
    private String browseMessage;

    final Command loginCommand = new Command(Strings.get("Login"), Command.SCREEN, 1);
    final Command channelsCommand = new Command(Strings.get("Channels"), Command.SCREEN, 2);
    final Command saveMessageCommand = new Command(Strings.get("Save_Message"), Command.SCREEN, 3);
    final Command messageBoxCommand = new Command(Strings.get("Message_Box"), Command.SCREEN, 4);
    final Command filesCommand = new Command(Strings.get("Files"), Command.SCREEN, 5);
    final Command cameraCommand = new Command(Strings.get("Camera"), Command.SCREEN, 6);
    final Command passwordCommand = new Command(Strings.get("Change_Password"), Command.SCREEN, 7);
    final Command exitCommand = new Command(Strings.get("Exit"), Command.EXIT, 1);
    final Command backCommand = new Command(Strings.get("Back"), Command.BACK, 1);
    final Command saveCommand = new Command(Strings.get("Save"), Command.SCREEN, 1);
    final Command deleteCommand = new Command(Strings.get("Delete"), Command.SCREEN, 1);

    /**
     * commandAction recognises OK on a form by identity with these fields, so each new form
     * replaces the reference and only the latest one counts.
     */
    Form loginForm, passwordForm;
    TextBox fileNameBox;
    PopupMenu channelMenu, fileMenu, boxMenu, photoScreen;
    /**
     * Assigned by showChoice according to the title of the list it builds.
     */
    SelectionList channelChoice, fileChoice, boxChoice;
    private TextField userField, passwordField, oldPasswordField, newPasswordField;
    /**
     * Parallel vectors filled by addEntry during browse; the selected index in fileChoice is used
     * directly as an index into fileNames.
     */
    private final Vector fileNames = new Vector();
    private final Vector fileIcons = new Vector();
    private final FileBrowser files = new FileBrowser();
    /**
     * The bytes that the Save command writes; they are set whenever a photo is shown.
     */
    private byte[] photo;

    /**
     * Registers all eight commands, then takes the callbacks of the file browser and the message
     * handler; if any channel is saved, the first one is shown at once.
     */
    public GSMSMessages() {
        super(null, UiStyles.plainStyle, true);
        setMarquee(status);
        Command[] commands = {loginCommand, channelsCommand, saveMessageCommand, messageBoxCommand, filesCommand,
            cameraCommand, passwordCommand, exitCommand};
        for (int i = 0; i < commands.length; i++)
            addCommand(commands[i]);
        setCommandListener(this);
        files.callback = this;
        AppConfig.messageHandler.listener = this;
        if (AppConfig.channelList.channels.size() > 0)
            switchChannel((String)AppConfig.channelList.channels.firstElement());
    }

    /* the current channel of the screen */
    public static String getView(GSMSMessages screen) {
        // Static so that PushReplyHandler can read the channel of the screen it was given.
        return screen.channel;
    }

    /*
     * Connects to the login server, and logs in with the saved channel and key, or asks for them;
     * without authentication the push connection starts at once.
     */
    public final void start(boolean saved) {
        // The login client gets this screen both for its status texts (handle) and for its
        // connection state (setConnected).
        new ContactNameResolver(this).start();
        AppConfig.chatClient = new ChatClient(AppConfig.serverInfo.ssmServer, AppConfig.serverInfo.ssmPort);
        AppConfig.chatClient.statusListener = this;
        AppConfig.chatClient.statusTextHandler = this;
        AppConfig.chatClient.start();
        // Three cases: without authentication, push starts now; with a saved key, login runs and
        // may be queued until the client connects; otherwise the login form asks for the user and
        // password.
        if (!AppConfig.requireAuth)
            startPush();
        else if (saved && AppConfig.channelKey != null)
            login(AppConfig.channel, AppConfig.channelKey);
        else
            showLoginForm();
    }

    /* the channel list is saved and the session closed */
    public final void exit() {
        // chatClient is null if start never ran, so logout is skipped in that case.
        if (AppConfig.chatClient != null)
            AppConfig.chatClient.logout();
        AppConfig.channelList.save();
        AppConfig.pushConnection.disconnect();
    }

    /**
     * The old rows are cleared before dispatch replays the new channel's messages, so the two
     * channels never mix; the channel's flag is also reset, which removes its star in the channel
     * list.
     */
    public final void switchChannel(String channel) {
        this.channel = channel;
        setTitle(AppConfig.channelList.getAlias(channel));
        clear();
        AppConfig.messageBox.channel = Session.lookup(channel);
        AppConfig.channelList.promote(channel);
        AppConfig.channelFlags.setFlag(channel, false);
        replaying = true;
        AppConfig.messageHandler.dispatch(channel);
        replaying = false;
    }

    public final void showError(String error) {
        showMessage(error);
    }

    /**
     * If the client is not connected yet, the credentials are stored and the call returns;
     * setConnected calls this again once the connection is up.
     */
    private void login(String user, String password) {
        ChatClient client = AppConfig.chatClient;
        if (!client.connected) {
            // sent when the connection is up
            pendingUser = user;
            pendingPassword = password;
            return;
        }
        // Clearing the pending user stops a later setConnected from logging in a second time.
        pendingUser = null;
        if (AppConfig.requireToken) {
            // With a token required, 24 random bytes are encoded into a string and sent along with
            // the encrypted login.
            byte[] key = new byte[24];
            new Random().nextBytes(key);
            client.loginEncrypted(user, password, new String(Base64Codec2.encode(key)));
        } else {
            client.login(user, password);
        }
    }

    /**
     * The check keeps the push connection from being opened twice, since both start and a
     * successful login call this.
     */
    private void startPush() {
        if (!AppConfig.pushConnection.connected)
            AppConfig.pushConnection.connect(new PushReplyHandler(this, this), this);
    }

    /* LoginConnectionListener: the login server's connection state */
    public final int setConnected(boolean state) {
        // When the connection comes up with credentials pending, the queued login runs now.
        connected = state;
        if (state && pendingUser != null)
            login(pendingUser, pendingPassword);
        repaint();
        // Always returns 0.
        return 0;
    }

    /* ReplyHandler: a status text of the login client */
    public final int handle(String text) {
        status.setText(text);
        ChatClient client = AppConfig.chatClient;
        // A successful login is recognised by the client's loggedIn flag together with a status
        // text equal to the localised success string; the user's channel is then shown, and push
        // starts only after that.
        if (client != null && client.loggedIn && text.equals(Strings.get("Login_Successful"))) {
            AppConfig.channelList.promote(AppConfig.channel);
            switchChannel(AppConfig.channel);
            startPush();
        }
        repaint();
        // Always returns 1.
        return 1;
    }

    /* PushConnectionListener: the push connection's state; on connecting it names the user's channel */
    public final void onConnectionState(boolean state) {
        if (state)
            AppConfig.pushConnection.send(AppConfig.channel != null ? AppConfig.channel : channel);
        else
            status.setText(Strings.get("Disconnected"));
        repaint();
    }

    /* the login server's connection state: a green or red dot in the top right corner */
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(connected ? 0x00c000 : 0xc00000);
        // A 6 by 6 dot that spans x from width-8 to width-2 and y from 2 to 8.
        g.fillArc(width - 8, 2, 6, 6, 0, 360);
    }

    /* MessageListener */
    public final void onMessage(MessageItem message) {
        // Each message adds two widgets, a focusable header and its text; the header is stored in
        // message.tag so that focusedMessage can find the message again.
        Selectable header = new Selectable(null, message.getDisplayText(), null, UiStyles.headerStyle);
        message.tag = header;
        container.add(header);
        container.add(new TextItem(null, message.text, UiStyles.plainStyle));
        messageList.addElement(message);
        // Replayed messages stay silent; only live ones play the sound.
        if (!replaying)
            new NotificationSound().playNotification();
        repaint();
    }

    public final void showMessage(String text) {
        // During a browse the text is held back, so that browse can show it after the file list
        // appears.
        if (browsing) {
            browseMessage = text;
            return;
        }
        AutoDismissAlert alert = new AutoDismissAlert(UiStyles.display);
        alert.setTitle(text);
        UiStyles.display.setCurrent(alert);
    }

    public final void showImage(Image image, String description) {
        if (image == null) {
            showMessage(description);
            return;
        }
        // The bytes come from FileTypes.data so that Save can write them.
        photo = FileTypes.data;
        showPhoto(image, description);
    }

    public final void onInfo(String text) {
        showMessage(text);
    }

    public final void onAlert(String text) {
        showMessage(text);
    }

    public final void onStatus(String state, String phoneNumber, String id) {
        status.setText(state + " " + phoneNumber);
        repaint();
    }

    public final void clear() {
        container.clear();
        messageList.removeAllElements();
        repaint();
    }

    /* FileBrowserListener */
    public final void addEntry(String name, Image icon) {
        fileNames.addElement(name);
        fileIcons.addElement(icon);
    }

    /**
     * An image type is decoded and shown with the browser's last path; any other type is handed to
     * a media player. A failure in either path, such as undecodable bytes or a type the player
     * refuses, ends in the unsupported-type message.
     */
    public final void showFile(byte[] data, String extension) {
        try {
            String type = FileTypes.contentType(extension);
            if (type.startsWith("image/")) {
                photo = data;
                showPhoto(Image.createImage(data, 0, data.length), FileBrowser.lastPath);
            } else {
                Player player = Manager.createPlayer(new ByteArrayInputStream(data), type);
                player.start();
            }
        } catch (Exception e) {
            showMessage(Strings.get("Not_Supported_FileType") + ": " + extension);
        }
    }

    /**
     * A new popup is built each time; its Save command opens the file-name box whose OK writes the
     * photo.
     */
    private void showPhoto(Image image, String description) {
        photoScreen = new PopupMenu(Strings.get("Photo"), new Selectable(null, description, image, UiStyles.plainStyle));
        photoScreen.addCommand(saveCommand);
        photoScreen.addCommand(backCommand);
        photoScreen.setCommandListener(this);
        UiStyles.display.setCurrent(photoScreen);
    }

    private void showLoginForm() {
        loginForm = new Form(Strings.get("Login"));
        // The user field is prefilled with the saved channel; each field takes at most 32
        // characters.
        userField = new TextField(Strings.get("User"), AppConfig.channel, 32, TextField.ANY);
        passwordField = new TextField(Strings.get("Password"), "", 32, TextField.PASSWORD);
        loginForm.append(userField);
        loginForm.append(passwordField);
        showForm(loginForm);
    }

    private void showPasswordForm() {
        passwordForm = new Form(Strings.get("Change_Password"));
        oldPasswordField = new TextField(Strings.get("Old_Password"), "", 32, TextField.PASSWORD);
        newPasswordField = new TextField(Strings.get("New_Password"), "", 32, TextField.PASSWORD);
        passwordForm.append(oldPasswordField);
        passwordForm.append(newPasswordField);
        showForm(passwordForm);
    }

    /**
     * OK and Cancel are the shared commands of UiStyles, so commandAction also checks which
     * displayable sent them.
     */
    private void showForm(Displayable form) {
        form.addCommand(UiStyles.okCommand);
        form.addCommand(UiStyles.cancelCommand);
        form.setCommandListener(this);
        UiStyles.display.setCurrent(form);
    }

    /* a list of texts to choose from, on its own screen */
    private SelectionList showChoice(String title, Vector texts, Vector icons, Command command) {
        String[] items = new String[texts.size()];
        texts.copyInto(items);
        Image[] images = null;
        if (icons != null) {
            images = new Image[icons.size()];
            icons.copyInto(images);
        }
        SelectionList list = new SelectionList(title, Choice.IMPLICIT,
            SelectionList.createItems(items, images, Choice.IMPLICIT, null), null, true);
        PopupMenu menu = new PopupMenu(title, list);
        if (command != null)
            menu.addCommand(command);
        menu.addCommand(backCommand);
        menu.setCommandListener(this);
        // The fields set here are what commandAction later compares against to tell the lists
        // apart.
        if (title.equals(Strings.get("Channels"))) {
            channelMenu = menu;
            channelChoice = list;
        } else if (title.equals(Strings.get("Message_Box"))) {
            boxMenu = menu;
            boxChoice = list;
        } else {
            fileMenu = menu;
            fileChoice = list;
        }
        UiStyles.display.setCurrent(menu);
        return list;
    }

    /**
     * Entries follow the order of channels, so the index selected in the list indexes channels
     * directly; for example, with channels a and b where b has messages, the entries read
     * "alias(a)" and "alias(b) *".
     */
    private void showChannels() {
        Vector aliases = new Vector();
        Vector channels = AppConfig.channelList.channels;
        for (int i = 0; i < channels.size(); i++) {
            String id = (String)channels.elementAt(i);
            boolean marked = AppConfig.messageHandler.hasMessages(id) || AppConfig.channelFlags.getFlag(id);
            aliases.addElement(AppConfig.channelList.getAlias(id) + (marked ? " *" : ""));
        }
        showChoice(Strings.get("Channels"), aliases, null, null);
    }

    /**
     * Entries are cleared first, and browsing is set while files.browse reports through addEntry
     * and showMessage. The list is shown first and the held message afterwards, so the alert
     * appears over the new list; with no entries, only the message appears.
     */
    private void browse(String name) {
        fileNames.removeAllElements();
        fileIcons.removeAllElements();
        browseMessage = null;
        browsing = true;
        files.browse(name, true);
        browsing = false;
        if (fileNames.size() > 0)
            showChoice(FileBrowser.currentPath, fileNames, fileIcons, null);
        if (browseMessage != null)
            showMessage(browseMessage);
    }

    /**
     * Texts keep the order of the box's messages, so that the delete command can use the selected
     * index on messages.
     */
    private void showMessageBox() {
        Vector texts = new Vector();
        Vector messages = AppConfig.messageBox.messages;
        for (int i = 0; i < messages.size(); i++) {
            MessageItem message = (MessageItem)messages.elementAt(i);
            texts.addElement(message.getDisplayText() + ": " + message.text);
        }
        showChoice(Strings.get("Message_Box"), texts, null, deleteCommand);
    }

    /**
     * The search compares the focused widget by identity with each header; focus on a text row or
     * on nothing gives null.
     */
    private MessageItem focusedMessage() {
        Widget focused = getFocused();
        for (int i = 0; i < messageList.size(); i++) {
            MessageItem message = (MessageItem)messageList.elementAt(i);
            if (message.tag == focused)
                return message;
        }
        return null;
    }

    /**
     * The player must be realised before its VideoControl is available, and the canvas is shown
     * before capture starts; any failure is reported as "Camera: " followed by the exception's
     * message.
     */
    private void openCamera() {
        try {
            Player player = Manager.createPlayer("capture://video");
            if (player == null)
                throw new MediaException("no player for capture://video");
            player.realize();
            VideoControl control = (VideoControl)player.getControl("VideoControl");
            if (control == null)
                throw new MediaException("no VideoControl");
            CameraCanvas canvas = new CameraCanvas(control);
            canvas.addCommand(backCommand);
            canvas.setCommandListener(this);
            UiStyles.display.setCurrent(canvas);
            player.start();
        } catch (Exception e) {
            showMessage(Strings.get("Camera") + ": " + e.getMessage());
        }
    }

    /**
     * The branches are tried in order and compare commands by identity; the OK branches also check
     * which form sent the command.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == loginCommand) {
            showLoginForm();
        } else if (command == passwordCommand) {
            showPasswordForm();
        } else if (command == UiStyles.okCommand && displayable == loginForm) {
            UiStyles.display.setCurrent(this);
            login(userField.getString(), passwordField.getString());
        } else if (command == UiStyles.okCommand && displayable == passwordForm) {
            UiStyles.display.setCurrent(this);
            AppConfig.chatClient.changePassword(AppConfig.channel, oldPasswordField.getString(), newPasswordField.getString());
        } else if (command == UiStyles.okCommand && displayable == fileNameBox) {
            UiStyles.display.setCurrent(this);
            files.saveFile(fileNameBox.getString(), photo);
        } else if (command == channelsCommand) {
            showChannels();
        } else if (command == Defaults.backCommand && displayable == channelMenu) {
            UiStyles.display.setCurrent(this);
            switchChannel((String)AppConfig.channelList.channels.elementAt(channelChoice.getSelectedIndex()));
        } else if (command == filesCommand) {
            // the folder being browsed, at first the roots
            browse("");
        } else if (command == Defaults.backCommand && displayable == fileMenu) {
            // Choosing an entry browses it by its name, so the list moves one level down.
            browse((String)fileNames.elementAt(fileChoice.getSelectedIndex()));
        } else if (command == saveCommand) {
            fileNameBox = new TextBox(Strings.get("File_Name"), "", 64, TextField.ANY);
            showForm(fileNameBox);
        } else if (command == cameraCommand) {
            openCamera();
        } else if (command == saveMessageCommand) {
            // The focused message becomes the box's current one; nothing is shown when focus is
            // not on a message header, and otherwise pushCurrent decides between the saved and the
            // full message.
            AppConfig.messageBox.currentMessage = focusedMessage();
            if (AppConfig.messageBox.currentMessage != null)
                showMessage(Strings.get(AppConfig.messageBox.pushCurrent() ? "Message_Saved" : "MessageBox_Full"));
        } else if (command == messageBoxCommand) {
            showMessageBox();
        } else if (command == deleteCommand && boxChoice.getSelectedIndex() >= 0) {
            AppConfig.messageBox.currentMessage = (MessageItem)AppConfig.messageBox.messages.elementAt(boxChoice.getSelectedIndex());
            AppConfig.messageBox.removeCurrent();
            showMessageBox();
        } else if (command == exitCommand) {
            UiStyles.midlet.exit();
        } else {
            // back, cancel and the choice of a message in the box
            UiStyles.display.setCurrent(this);
        }
    }
}
