/*
 * Drives the app inside EmulatorRunner through the Phone helpers: start, shown, key presses,
 * submit and waitStatus. The tests cover the first screen, logging in, and changing the key. Each
 * test stops the midlet at the end, so the next start begins from the saved preferences.
 */
package FenmeVel;

import static FenmeVel.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.AppConfig;
import unnamed.CommandBar;
import unnamed.EmulatorRunner;
import unnamed.MainMidlet;
import unnamed.Preferences;
import unnamed.UiStyles;

/** The start and the account, against the stand-in login server. */
@RunWith(EmulatorRunner.class)
public class AppTest {
	@Test
	public void startShowsMainScreenAndRunsOptionsCommand() throws Exception {
		// Saves freshly built Preferences before starting, so this start reads those settings
		// rather than any left from an earlier test.
		new Preferences().save();
		MainMidlet midlet = start();
		GSMSMessages screen = midlet.screen;
		// Cancelling the Form on show at start leads to the main screen.
		screen.commandAction(UiStyles.cancelCommand, shown(Form.class));
		shown(screen);
		assertEquals("b", screen.getTitle());
		// Left soft key, -2 (one entry down, as in DeviceTest.choose), then left soft key again
		// should open channelMenu.
		screen.keyPressed(CommandBar.LEFT_SOFT_KEY);
		screen.keyPressed(-2);
		screen.keyPressed(CommandBar.LEFT_SOFT_KEY);
		shown(screen.channelMenu);
		stop(midlet);
	}

	@Test
	public void loginAtStartWithTokenSavesChannelAndKeyForTheNextStart() throws Exception {
		new Preferences().save();
		MainMidlet midlet = start();
		GSMSMessages screen = midlet.screen;
		// A wrong key must fail first; loginCommand then reopens the form for a second try with
		// the right key.
		submit(screen, "01team", "wrong");
		waitStatus(screen, "Login_Fail");
		screen.commandAction(screen.loginCommand, screen);
		submit(screen, "01team", "teamkey");
		waitStatus(screen, "Login_Successful");
		assertEquals("team", screen.getTitle());
		// the stand-in encrypts the reply of a token login: it was read through the decoder
		assertNotNull(AppConfig.chatClient.decoder);
		stop(midlet);

		// The second start should log in by itself from the saved handle and key; the poll waits
		// at most 150 × 20 ms = 3 s.
		midlet = start();
		shown(midlet.screen);
		for (int i = 0; i < 150 && !AppConfig.chatClient.loggedIn; i++)
			Thread.sleep(20);
		assertTrue(AppConfig.chatClient.loggedIn);
		assertEquals("team", midlet.screen.getTitle());
		stop(midlet);
	}

	@Test
	public void changedKeyIsSavedAndTheOnlyOneAccepted() throws Exception {
		GSMSMessages screen = loggedIn("01club", "clubkey");
		screen.commandAction(screen.passwordCommand, screen);
		// submit takes the old key then the new one, so the wrong old key must fail.
		submit(screen, "wrong", "newkey");
		waitStatus(screen, "ChangePassword_Fail");
		screen.commandAction(screen.passwordCommand, screen);
		submit(screen, "clubkey", "newkey");
		waitStatus(screen, "ChangePassword_Successful");
		Preferences saved = new Preferences();
		saved.load();
		// After the change, the key stored in preferences is the new one.
		assertEquals("newkey", saved.channelKey);
		screen.commandAction(screen.loginCommand, screen);
		// After the change, the old key must be refused and only the new one accepted.
		submit(screen, "01club", "clubkey");
		waitStatus(screen, "Login_Fail");
		screen.commandAction(screen.loginCommand, screen);
		submit(screen, "01club", "newkey");
		waitStatus(screen, "Login_Successful");
		stop(UiStyles.midlet);
	}
}
