package FenmeVel;

import static FenmeVel.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.AppConfig;
import unnamed.AutoDismissAlert;
import unnamed.Defaults;
import unnamed.EmulatorRunner;
import unnamed.MessageHandler;
import unnamed.MessageItem;
import unnamed.Strings;
import unnamed.TextItem;
import unnamed.UiStyles;

/** The message stream, from a line of the stand-in push server to what the user sees. */
@RunWith(EmulatorRunner.class)
public class MessagesTest {
	/**
	 * Joins a row's header, held as the TextItem in the item's tag, to its text with a bar, e.g.
	 * "09:05 bob|hello".
	 */
	static String row(GSMSMessages screen, int i) {
		MessageItem message = (MessageItem) screen.messageList.elementAt(i);
		return ((TextItem) message.tag).text + "|" + message.text;
	}

	@Test
	public void messageOfTheChannelOnShowIsANewRowOthersAreKept() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		long time = System.currentTimeMillis();
		push(message("01team", "0", time, "01bob", "hello"));
		assertEquals(1, screen.messageList.size());
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(time));
		// Builds the two-digit hour and minute from tens and units: 9:05 gives "0" "9" ":" "0"
		// "5". The empty string after the first division turns the rest into string concatenation
		// rather than a sum. The sender 01bob shows as bob.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) / 10 + "" + now.get(Calendar.HOUR_OF_DAY) % 10 + ":"
			+ now.get(Calendar.MINUTE) / 10 + now.get(Calendar.MINUTE) % 10 + " bob|hello", row(screen, 0));
		// A message for another channel adds no row here but stays in the handler until that
		// channel is chosen.
		push(message("01club", "0", time, "01bob", "elsewhere"));
		assertEquals(1, screen.messageList.size());
		assertTrue(AppConfig.messageHandler.hasMessages("01club"));
		stop(UiStyles.midlet);
	}

	@Test
	public void afterTheFirstThirtySecondsEachMessageAlsoPopsUp() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		long time = System.currentTimeMillis();
		push(message("01team", "0", time, "01bob", "in the first seconds"));
		assertSame(screen, UiStyles.display.getCurrent());
		// the thirty seconds started with the first message
		Field start = MessageHandler.class.getDeclaredField("windowStart");
		start.setAccessible(true);
		start.set(AppConfig.messageHandler, new Date(time - 31000));
		push(message("01team", "0", time + 1, "01bob", "a text that is longer than thirty characters"));
		// The title is the channel without its two leading characters, in brackets, then the text
		// cut short and ended with three dots.
		assertEquals("[team]a text that is longer than th...", popup(screen));
		// A Photo entry adds the number after its underscore to the title as a size in KB.
		push("<m handle=\"01team\"><Type>0</Type><Time>" + (time + 2) + "</Time><Sender>01bob</Sender><Msg>look</Msg><Photo>pic_12</Photo></m>");
		assertEquals("[team]look(" + Strings.get("Photo") + ":12KB)", popup(screen));
		stop(UiStyles.midlet);
	}

	@Test
	public void popupsThatPileUpCloseInTurnDownToTheMainScreen() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		long time = System.currentTimeMillis();
		push(message("01team", "4", time, "01boss", "old alert"));
		push(message("01team", "4", time + 1, "01boss", "fire drill"));
		// The later alert is on top; fire (key -5) closes it, and the loop waits up to two seconds
		// for it to go.
		Displayable second = shown(AutoDismissAlert.class);
		((AutoDismissAlert) second).keyPressed(-5);
		for (int i = 0; i < 100 && UiStyles.display.getCurrent() == second; i++)
			Thread.sleep(20);
		assertEquals("old alert", popup(screen));
		// Once the earlier alert closes, nothing else may come up, so the main screen must still
		// be current 300 ms on.
		Thread.sleep(300);
		assertSame(screen, UiStyles.display.getCurrent());
		stop(UiStyles.midlet);
	}

	@Test
	public void errorThreeRemovesTheChannelOtherCodesShowNothing() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		// Code 7 shows nothing; the next code has spaces around it and still counts as 3.
		push("<error><code>7</code><message>x:01team</message></error>");
		assertSame(screen, UiStyles.display.getCurrent());
		push("<error><code> 3 </code><message>removed:01team</message></error>");
		assertEquals(Strings.get("SMSClient_error3"), popup(screen));
		assertFalse(AppConfig.channelList.channels.contains("01team"));
		assertEquals(AppConfig.channelList.getAlias((String) AppConfig.channelList.channels.firstElement()), screen.getTitle());
		stop(UiStyles.midlet);
	}

	@Test
	public void eachMessageTypeDoesItsPart() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		long time = System.currentTimeMillis();
		// Type 1 puts the channel named by its text, with the 01 prefix, at the front of the list;
		// type 2 removes it.
		push(message("01team", "1", time, "01boss", "zoo"));
		assertEquals("01zoo", AppConfig.channelList.channels.firstElement());
		push(message("01team", "2", time, "01boss", "zoo"));
		assertFalse(AppConfig.channelList.channels.contains("01zoo"));
		push(message("01team", "3", time, "01boss", "an info"));
		assertEquals("an info", popup(screen));
		push(message("01team", "4", time + 5, "01boss", "an alert"));
		assertEquals("an alert", popup(screen));
		// An alert with the same time as the last one brings no popup, as the check that the main
		// screen is current shows two lines on.
		push(message("01team", "4", time + 5, "01boss", "the same alert again"));
		push("<m handle=\"01team\"><Type>5</Type><status>away</status><ephonenumber>123</ephonenumber></m>");
		assertSame(screen, UiStyles.display.getCurrent());
		// A status counts only from gSMSAdmin, and shows as status then phone number.
		push("<m handle=\"gSMSAdmin\"><Type>5</Type><status>online</status><ephonenumber>123</ephonenumber></m>");
		assertEquals("online 123", screen.status.text);
		push(message("01team", "6", time, "01boss", "ann"));
		for (int type = 7; type <= 9; type++)
			push(message("01team", "" + type, time, "01boss", "not kept"));
		// Types 1, 2 and 6 each left a row with a localized suffix; types 7 to 9 left none.
		assertEquals(3, screen.messageList.size());
		assertEquals("zoo " + Strings.get("Invite_Ack"), ((MessageItem) screen.messageList.elementAt(0)).text);
		assertEquals("zoo " + Strings.get("Remove_Ack"), ((MessageItem) screen.messageList.elementAt(1)).text);
		assertEquals("ann " + Strings.get("Invite_Success"), ((MessageItem) screen.messageList.elementAt(2)).text);
		// Type 10 gives a channel the alias named by its Default entry without adding it to the
		// list.
		push("<m handle=\"01b\"><Type>10</Type><Default>en</Default><en>Bees</en><ChannelID>01b</ChannelID></m>");
		assertFalse(AppConfig.channelList.channels.contains("01b"));
		assertEquals("Bees", AppConfig.channelList.getAlias("01b"));
		// A type 11 message whose text matches the third row leaves the list empty, not one row
		// shorter.
		push(message("01team", "11", time, "01boss", "ann " + Strings.get("Invite_Success")));
		assertEquals(0, screen.messageList.size());
		stop(UiStyles.midlet);
	}

	@Test
	public void channelsAreListedChosenAndKeptAcrossAStart() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		long time = System.currentTimeMillis();
		push(message("01a", "0", time, "01bob", "for a"));
		push(message("01team", "1", time, "01boss", "zoo"));
		// The menu lists the newest added channel first, and marks a channel with unread messages
		// with " *".
		screen.commandAction(screen.channelsCommand, screen);
		shown(screen.channelMenu);
		int a = AppConfig.channelList.channels.indexOf("01a");
		assertEquals("a *", screen.channelChoice.getItemText(a));
		assertEquals("zoo", screen.channelChoice.getItemText(0));
		// Down (key -2) moves from index 0 to a's index; fire then chooses a, which moves it to
		// the front and shows its kept message.
		for (int i = 0; i < a; i++)
			screen.channelMenu.keyPressed(-2);
		screen.channelMenu.keyPressed(-5);
		shown(screen);
		assertEquals("a", screen.getTitle());
		assertEquals("01a", AppConfig.channelList.channels.firstElement());
		assertEquals(1, screen.messageList.size());
		assertEquals("for a", ((MessageItem) screen.messageList.firstElement()).text);
		stop(UiStyles.midlet);
		// A new start still has the channel added by the type 1 message, so the history is saved.
		screen = loggedIn("01team", "teamkey");
		assertTrue(AppConfig.channelList.channels.contains("01zoo"));
		stop(UiStyles.midlet);
	}

	@Test
	public void sendersInTheAddressBookShowTheirNames() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		// Without its 01 prefix the sender matches the contact written by Phone.servers; the name
		// arrives later on its own, so the loop waits up to 17 seconds (170 × 100 ms).
		push(message("01team", "0", System.currentTimeMillis(), "0185291234567", "from Alice"));
		String header = "";
		for (int i = 0; i < 170 && header.indexOf("Alice Wong") < 0; i++) {
			Thread.sleep(100);
			header = ((TextItem) ((MessageItem) screen.messageList.lastElement()).tag).text;
		}
		assertTrue(header, header.endsWith(" Alice Wong"));
		stop(UiStyles.midlet);
	}
}
