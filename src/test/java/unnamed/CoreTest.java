/*
 * Exercises the core classes outside the screens: MessageHandler with a listener that records each
 * call, and ChatClient against a login server thread on a local socket. It also covers
 * MainMidlet's start, pause and exit against the login port from the test JAD, and
 * AppConfig.initialize with the record stores. Saved preferences and channel history carry over
 * between tests, so each test that depends on them saves its own first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import FenmeVel.LoginConnectionListener;
import FenmeVel.ReplyHandler;
import FenmeVel.MessageListener;

@RunWith(EmulatorRunner.class)
public class CoreTest {
	/** What a listener of MessageHandler was asked to show, one line each. */
	static class Shown implements MessageListener {
		/**
		 * One line per listener call, in call order, so toString shows the whole sequence.
		 */
		final Vector seen = new Vector();
		public void onMessage(MessageItem m) { seen.addElement("msg " + m.timestamp + " " + m.sender + " " + m.text); }
		public void showMessage(String text) { seen.addElement("popup " + text); }
		public void showImage(Image image, String description) { seen.addElement("image " + description); }
		public void onInfo(String text) { seen.addElement("info " + text); }
		public void onAlert(String text) { seen.addElement("alert " + text); }
		public void onStatus(String status, String phone, String id) { seen.addElement("status " + status); }
		public void clear() { seen.addElement("clear"); }
	}

	static String message(String handle, String type, String time, String sender, String text) {
		return "<m handle=\"" + handle + "\"><Type>" + type + "</Type><Time>" + time + "</Time><Sender>" + sender
			+ "</Sender><Msg>" + text + "</Msg></m>";
	}

	@Test
	public void channelMessageReachesListenerOnce() {
		MessageHandler handler = new MessageHandler();
		Shown shown = new Shown();
		handler.listener = shown;
		String text = message("01team", "0", "1700000000000", "01alice", "hello");
		// The same message given twice reaches the listener once, with the sender 01alice shown as
		// alice.
		handler.handleMessage("01team", text);
		handler.handleMessage("01team", text);
		assertEquals("[msg 1700000000000 alice hello]", shown.seen.toString());
		// another channel's message is kept, not shown; a status is taken only from gSMSAdmin
		handler.handleMessage("01team", message("01other", "0", "1", "00bob", "hi"));
		handler.handleMessage("01team", message("01team", "5", "2", "x", "y"));
		// Markup with an unclosed Msg is dropped without any listener call.
		handler.handleMessage("01team", "<m handle=\"01team\"><Msg>broken</m>");
		assertEquals(1, shown.seen.size());
		assertTrue(handler.hasMessages("01other"));
		// dispatch hands the messages kept for a channel to the listener.
		handler.dispatch("01other");
		assertEquals("msg 1 bob hi", shown.seen.lastElement());
	}

	/** A login server on 127.0.0.1 that answers each request line with the next reply. */
	static class Server extends Thread {
		final ServerSocket socket;
		final Vector requests = new Vector();
		final String[] replies;

		/**
		 * Port 0 lets the system pick a free port, which client reads back through getLocalPort;
		 * the thread starts in the constructor.
		 */
		Server(int port, String[] replies) throws Exception {
			socket = new ServerSocket(port);
			this.replies = replies;
			start();
		}

		public void run() {
			try {
				// Takes one client and then closes the listening socket, so no second connection
				// is accepted.
				Socket client = socket.accept();
				socket.close();
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				OutputStream out = client.getOutputStream();
				for (int i = 0; i < replies.length; i++) {
					String request = in.readLine();
					requests.addElement(request);
					// a token login's reply is encrypted with the key it sent
					int key = request.indexOf("|99|");
					// The key is the text between "|99|" and the final bar: from
					// login|13|ann|21|pw|99|K| it takes K.
					String reply = key < 0 ? replies[i] : new DesCipher(request.substring(key + 4, request.length() - 1)).encrypt(replies[i]);
					out.write((reply + "\n").getBytes());
				}
				// After the replies, one more line is read and recorded, such as the logout sent
				// on exit; a failing read ends the thread quietly, and the waiting asserts then
				// report what is lacking.
				requests.addElement(in.readLine());
				client.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stands in for the client's status listeners: it records the connected flag and every status
	 * text, and waitFor polls for a text for up to four seconds (200 × 20 ms).
	 */
	static class Status implements LoginConnectionListener, ReplyHandler {
		final Vector texts = new Vector();
		boolean connected;
		public int setConnected(boolean state) { connected = state; return 0; }
		public int handle(String text) { texts.addElement(text); return 1; }
		void waitFor(String text) throws Exception {
			for (int i = 0; i < 200 && !texts.contains(text); i++)
				Thread.sleep(20);
			assertTrue(texts + " lacks " + text, texts.contains(text));
		}
	}

	/**
	 * serverInfo is filled in when an earlier test left it null; returning only after the
	 * Connecting_to_server text keeps a test from logging in before the connection is up.
	 */
	static ChatClient client(Server server, Status status) throws Exception {
		if (AppConfig.serverInfo == null)
			AppConfig.serverInfo = new ServerInfo();
		ChatClient client = new ChatClient("127.0.0.1", String.valueOf(server.socket.getLocalPort()));
		client.statusListener = status;
		client.statusTextHandler = status;
		client.start();
		status.waitFor(Strings.get("Connecting_to_server"));
		return client;
	}

	@Test
	public void loginSavesChannelAndKeyOrReportsFailure() throws Exception {
		// The wrong key gets an error reply and the right one a session, whose fields come in key
		// and value pairs: 0 to S1 and 13 to 42.
		Server server = new Server(0, new String[] {"error|1|bad|", "session|0|S1|13|42|"});
		Status status = new Status();
		ChatClient client = client(server, status);
		assertTrue(status.connected);
		client.login("bob", "wrong");
		status.waitFor(Strings.get("Login_Fail"));
		assertFalse(client.loggedIn);
		client.login("bob", "secret");
		status.waitFor(Strings.get("Login_Successful"));
		assertTrue(client.loggedIn);
		// A plain login sends the channel after 13 and the key after 21.
		assertEquals("login|13|bob|21|wrong|", server.requests.elementAt(0));
		assertEquals("login|13|bob|21|secret|", server.requests.elementAt(1));
		Preferences saved = new Preferences();
		saved.load();
		assertEquals("bob", saved.channel);
		assertEquals("secret", saved.channelKey);
		assertEquals("S1", client.fields.get("0"));
		client.disconnect();
	}

	@Test
	public void tokenLoginReplyIsDecodedWithTheSentKey() throws Exception {
		// A 24-byte key in Base64; the server encrypts its reply with it, so the client must
		// decrypt with the key it sent.
		String key = new String(Base64Codec2.encode("0123456789abcdefghijklmn".getBytes()));
		Server server = new Server(0, new String[] {"session|0|S2|13|7|"});
		Status status = new Status();
		ChatClient client = client(server, status);
		client.loginEncrypted("ann", "pw", key);
		status.waitFor(Strings.get("Login_Successful"));
		assertEquals("login|13|ann|21|pw|99|" + key + "|", server.requests.firstElement());
		assertEquals("7", client.fields.get("13"));
		client.disconnect();
	}

	static void waitFor(Vector requests, int count) throws Exception {
		for (int i = 0; i < 150 && requests.size() < count; i++)
			Thread.sleep(20);
		assertEquals(count, requests.size());
	}

	@Test
	public void sessionIsVerifiedAfterPauseAndClosedOnExit() throws Exception {
		// Port 17003 is the login port in the test JAD; the two session replies answer the login
		// and the verify.
		Server server = new Server(17003, new String[] {"session|0|S9|13|5|", "session|0|S9|13|5|"});
		Preferences saved = new Preferences();
		saved.channel = "01team";
		saved.channelKey = "key";
		saved.save();
		AppConfig.serverInfo = null;
		AppConfig.channelList = new ChannelHistory();
		MainMidlet midlet = new MainMidlet();
		midlet.startApp();
		waitFor(server.requests, 1);
		// The login carries |99| and a key because the test JAD asks for a token.
		assertTrue(((String) server.requests.elementAt(0)).startsWith("login|13|01team|21|key|99|"));
		// the reply is read on the client's own thread: the session is there once its user id is
		for (int i = 0; i < 150 && AppConfig.chatClient.fields.get("13") == null; i++)
			Thread.sleep(20);
		// Pausing and starting again sends verify with the session's fields, and destroyApp sends
		// logout with them, which the server records as its extra line.
		midlet.pauseApp();
		midlet.startApp();
		waitFor(server.requests, 2);
		assertEquals("verify|0|S9|13|5|", server.requests.elementAt(1));
		midlet.destroyApp(true);
		waitFor(server.requests, 3);
		assertEquals("logout|0|S9|13|5|", server.requests.elementAt(2));
	}

	@Test
	public void withoutLoginServerTheScreenSaysSoAndTheStateIsOff() throws Exception {
		AppConfig.serverInfo = null;
		MainMidlet midlet = new MainMidlet();
		midlet.startApp();
		String text = "";
		// Either failure text passes, since which one appears depends on how the connection fails.
		for (int i = 0; i < 150 && !text.equals(Strings.get("Server_not_found")) && !text.equals(Strings.get("Connection_failed")); i++) {
			Thread.sleep(20);
			text = midlet.screen.status.text;
		}
		assertTrue(text, text.equals(Strings.get("Server_not_found")) || text.equals(Strings.get("Connection_failed")));
		assertFalse(midlet.screen.connected);
	}

	@Test
	public void initializeReadsJadAndStoresKeepTheirData() throws Exception {
		// a first start: nothing saved
		new Preferences().save();
		AppConfig.serverInfo = null;
		AppConfig.channel = null;
		AppConfig.channelList = new ChannelHistory();
		assertFalse(AppConfig.initialize(HostMidlet.midlet));
		assertEquals("127.0.0.1", AppConfig.serverInfo.ssmServer);
		assertEquals("17003", AppConfig.serverInfo.ssmPort);
		assertEquals("17001", AppConfig.serverInfo.micPort);
		assertTrue(AppConfig.requireAuth && AppConfig.requireToken && AppConfig.useDefaultChannel);
		// The JAD's channels come in with 01b first.
		assertEquals("01b", AppConfig.channelList.channels.elementAt(0));
		assertEquals("01a", AppConfig.channelList.channels.elementAt(1));

		AppConfig.channel = "01c";
		AppConfig.channelKey = "k";
		// A saved channel goes to the front of the history, and a saved history reads back equal
		// in a new ChannelHistory.
		AppConfig.savePreferences();
		AppConfig.channel = null;
		assertTrue(AppConfig.initialize(HostMidlet.midlet));
		assertEquals("01c", AppConfig.channelList.channels.firstElement());
		AppConfig.channelList.save();
		assertEquals(AppConfig.channelList.channels, new ChannelHistory().channels);

		MessageBoxStore box = new MessageBoxStore();
		box.currentMessage = new MessageItem();
		box.currentMessage.timestamp = "5";
		box.currentMessage.sender = "ann";
		box.currentMessage.senderId = "01ann";
		box.currentMessage.text = "kept";
		// pushCurrent stores the message so that a new store reads it, and removeCurrent removes
		// it from storage as well.
		assertTrue(box.pushCurrent());
		assertEquals("kept", ((MessageItem) new MessageBoxStore().messages.firstElement()).text);
		box.removeCurrent();
		assertEquals(0, new MessageBoxStore().messages.size());
	}
}
