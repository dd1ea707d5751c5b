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

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServers;
import unnamed.AppConfig;
import unnamed.ChannelHistory;
import unnamed.CommandBar;
import unnamed.EmulatorRunner;
import unnamed.MainMidlet;
import unnamed.Preferences;
import unnamed.Strings;
import unnamed.UiStyles;

/** The program from its start, against the stand-in servers on the test JAD's ports. */
@RunWith(EmulatorRunner.class)
public class AppTest {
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
		AppConfig.network.disconnect();
		AppConfig.serverInfo = null;
		AppConfig.channel = AppConfig.channelKey = null;
		AppConfig.channelList = new ChannelHistory();
		MainMidlet midlet = new MainMidlet();
		phone(midlet, "startApp");
		return midlet;
	}

	static void stop(MainMidlet midlet) throws Exception {
		phone(midlet, "destroyApp");
		AppConfig.clientConfig.disconnect();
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

	static void submit(GSMSMessages screen, String first, String second) throws Exception {
		Form form = (Form) shown(Form.class);
		((TextField) form.get(0)).setString(first);
		((TextField) form.get(1)).setString(second);
		screen.commandAction(UiStyles.okCommand, form);
	}

	@Test
	public void startShowsMainScreenAndRunsOptionsCommand() throws Exception {
		new Preferences().save();
		MainMidlet midlet = start();
		GSMSMessages screen = midlet.screen;
		screen.commandAction(UiStyles.cancelCommand, shown(Form.class));
		shown(screen);
		assertEquals("b", screen.getTitle());
		screen.keyPressed(CommandBar.LEFT_SOFT_KEY);
		screen.keyPressed(-2);
		screen.keyPressed(CommandBar.LEFT_SOFT_KEY);
		shown(screen.channelMenu);
		stop(midlet);
	}

	@Test
	public void loginAtStartSavesChannelAndKeyForTheNextStart() throws Exception {
		new Preferences().save();
		MainMidlet midlet = start();
		GSMSMessages screen = midlet.screen;
		submit(screen, "01team", "wrong");
		waitStatus(screen, "Login_Fail");
		screen.commandAction(screen.loginCommand, screen);
		submit(screen, "01team", "teamkey");
		waitStatus(screen, "Login_Successful");
		assertEquals("team", screen.getTitle());
		assertNotNull(AppConfig.clientConfig.decoder);
		stop(midlet);

		midlet = start();
		shown(midlet.screen);
		for (int i = 0; i < 150 && !AppConfig.clientConfig.loggedIn; i++)
			Thread.sleep(20);
		assertTrue(AppConfig.clientConfig.loggedIn);
		assertEquals("team", midlet.screen.getTitle());
		stop(midlet);
	}
}
