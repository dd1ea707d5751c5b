package FenmeVel;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import standin.StandInServers;
import unnamed.AppConfig;
import unnamed.AutoDismissAlert;
import unnamed.ChannelHistory;
import unnamed.DisplayManager;
import unnamed.MessageBoxStore;
import unnamed.MessageHandler;
import unnamed.MainMidlet;
import unnamed.Preferences;
import unnamed.Strings;
import unnamed.UiStyles;

/** Runs the program from its start, as the phone does, against the stand-in servers on the test JAD's ports. */
final class Phone {
	static StandInServers servers;

	/** Calls startApp, pauseApp or destroyApp(true), as the phone does. */
	static void phone(MIDlet midlet, String name) throws Exception {
		Method method = name.equals("destroyApp") ? MIDlet.class.getDeclaredMethod(name, boolean.class)
			: MIDlet.class.getDeclaredMethod(name);
		method.setAccessible(true);
		if (name.equals("destroyApp"))
			method.invoke(midlet, true);
		else
			method.invoke(midlet);
	}

	static void servers() throws Exception {
		if (servers != null)
			return;
		File contacts = File.createTempFile("contacts", ".txt");
		FileOutputStream book = new FileOutputStream(contacts);
		book.write("85291234567;Alice Wong\n".getBytes());
		book.close();
		System.setProperty("gsms.contacts", contacts.getPath());
		File users = File.createTempFile("users", ".txt");
		FileOutputStream out = new FileOutputStream(users);
		out.write("01team teamkey\n01club clubkey\n".getBytes());
		out.close();
		servers = new StandInServers(users.getPath());
		servers.startLogin(17003);
		servers.startPush(17001);
	}

	/** A new start of the program, as after the phone started it again; saved data stays. */
	static MainMidlet start() throws Exception {
		servers();
		AppConfig.pushConnection.disconnect();
		AppConfig.serverInfo = null;
		AppConfig.channel = AppConfig.channelKey = null;
		AppConfig.channelList = new ChannelHistory();
		AppConfig.messageHandler = new MessageHandler();
		AppConfig.messageBox = new MessageBoxStore();
		AppConfig.display = new DisplayManager();
		MainMidlet midlet = new MainMidlet();
		phone(midlet, "startApp");
		return midlet;
	}

	/** A start with the channel and key saved: it logs in and connects to the push server. */
	static GSMSMessages loggedIn(String channel, String key) throws Exception {
		Preferences saved = new Preferences();
		saved.channel = channel;
		saved.channelKey = key;
		saved.save();
		GSMSMessages screen = start().screen;
		for (int i = 0; i < 150 && !AppConfig.pushConnection.connected; i++)
			Thread.sleep(20);
		assertTrue(AppConfig.chatClient.loggedIn && AppConfig.pushConnection.connected);
		Thread.sleep(100);
		return screen;
	}

	static void stop(MainMidlet midlet) throws Exception {
		phone(midlet, "destroyApp");
		AppConfig.chatClient.disconnect();
	}

	/** The push server sends the line, and the program has time to take it. */
	static void push(String line) throws Exception {
		servers.relay(new BufferedReader(new StringReader(line + "\n")));
		Thread.sleep(300);
	}

	static String message(String handle, String type, long time, String sender, String text) {
		return "<m handle=\"" + handle + "\"><Type>" + type + "</Type><Time>" + time + "</Time><Sender>" + sender
			+ "</Sender><Msg>" + text + "</Msg></m>";
	}

	static void waitStatus(GSMSMessages screen, String key) throws Exception {
		String text = Strings.get(key);
		for (int i = 0; i < 150 && !text.equals(screen.status.text); i++)
			Thread.sleep(20);
		assertEquals(text, screen.status.text);
	}

	/** The screen on show once it is the given one, or of the given class. */
	static Displayable shown(Object screen) throws Exception {
		for (int i = 0; i < 150; i++) {
			Displayable current = UiStyles.display.getCurrent();
			if (current != null && (current == screen || screen instanceof Class && ((Class) screen).isInstance(current)))
				return current;
			Thread.sleep(20);
		}
		fail("not shown: " + screen + ", but " + UiStyles.display.getCurrent());
		return null;
	}

	/** The title of the popup on show, and back to the main screen. */
	static String popup(GSMSMessages screen) throws Exception {
		AutoDismissAlert alert = (AutoDismissAlert) shown(AutoDismissAlert.class);
		String title = alert.getTitle();
		alert.keyPressed(-5);
		shown(screen);
		return title;
	}

	static void submit(GSMSMessages screen, String first, String second) throws Exception {
		Form form = (Form) shown(Form.class);
		((TextField) form.get(0)).setString(first);
		((TextField) form.get(1)).setString(second);
		screen.commandAction(UiStyles.okCommand, form);
	}
}
