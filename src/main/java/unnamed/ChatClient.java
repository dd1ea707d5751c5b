package unnamed;

import FenmeVel.LoginConnectionListener;
import FenmeVel.ReplyHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

public final class ChatClient implements Runnable{
	public LoginConnectionListener statusListener;
	public ReplyHandler statusTextHandler;
	
	private String cipherKeyHex = "b259d2d6e627a768c94be36164c2d9fc79d97aab9253140e5bf17751197731d6f7540d2509e7b9ffee0a70a6e26d56e92d2edd7f85aba85600b69089f35f6bdbf3c298e05842535d9f064e6b0391cb7d306e0a2d20c4dfb4e7b49a9640bdea26c10ad69c3f05007ce2513cee44cfe01998e62b6c3637d3fc0391079b26ee36d5";
	private String cipherMode = "11";
	public String pendingCommand = null;

	/**
	 * Created in the constructor only when AppConfig.serverInfo.useEncryption is set; while null,
	 * send writes commands as plain text.
	 */
	public RsaEncryptor cipher = null;
	public DesCipher decoder = null;
	public Connection connection;
	public StreamConnection streamConnection;
	public InputStream input;
	public OutputStream output;
	public boolean running = true;
	private String user = null;
	private String password = null;
	public String host;
	public String port;
	
	public boolean connected = false;
	public boolean loggedIn = false;
	public boolean changingPassword = false;
	public Hashtable fields = new Hashtable();

	public ChatClient(String host, String port)
	{
		this.host = host;
		this.port = port;
		if(AppConfig.serverInfo.useEncryption)
    {
    	if(cipher == null)
    		cipher = new RsaEncryptor(cipherKeyHex, cipherMode);
    }
	}

	public final void start()
	{
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public final void run()
	{
		runLoop();
	}

	private void send(String command)
	{
		try
		{
			if(cipher != null)
	    {
	    	command = cipher.encrypt(command);
	    }
			System.out.println("out:   "+ command);
			// Each command goes out as one line ending in CRLF, in the platform default encoding.
			// A write failure reports a lost connection and is not rethrown.
			output.write(command.getBytes());
			output.write("\r\n".getBytes());
			output.flush();
		}
		catch (Exception e)
		{
			System.out.println("Exception:  " + e.toString());
			if (statusListener != null)
				statusListener.setConnected(false);
		}
	}
	
	public final void login(final String user, final String password)
	{
		// Any current session is closed first; logout sends nothing unless a session and a user ID
		// are both held.
		this.logout();
		this.user = user;
		this.password = password;
		this.send("login|13|" + user + "|21|" + password + "|");
	}

	public final void loginEncrypted(final String user, final String password, final String tmpKey)
	{
		this.logout();
		this.user = user;
		this.password = password;
		
		// parseResponse later uses this decoder for encrypted replies; the same tmpKey is sent to
		// the server as field 99.
		this.decoder = new DesCipher(tmpKey);
		String params = "login|13|" + user + "|21|" + password + "|99|"+tmpKey+"|";
		System.out.println("encryption login");
		this.send(params);
	}
	public final void changePassword(final String user, String oldPassword, String newPassword)
	{
		// Routes the next received line to the password branch of runLoop instead of
		// parseResponse. The new password is kept so that it can be saved on success.
		changingPassword = true;
		this.user = user;
		this.password = newPassword;
		send("password|13|" + user + "|21|" +oldPassword+ "|25|" +newPassword+ "|22|0|");
	}
	public final boolean verify()
	{
		// Returns false and sends nothing unless logged in with non-blank fields "0" and "13".
		if ((!loggedIn) || (fields.get("0") == null) || (((String)fields.get("0")).trim().length() == 0) || (fields.get("13") == null) || (((String)fields.get("13")).trim().length() == 0))
			return false;
		send("verify|0|" + fields.get("0") + "|13|" + fields.get("13") + "|");
		return true;
	}
	public final void logout()
	{
		if ((!loggedIn) || (fields.get("0") == null) || (((String)fields.get("0")).trim().length() == 0) || (fields.get("13") == null) || (((String)fields.get("13")).trim().length() == 0))
			return;
		send("logout|0|" + fields.get("0") + "|13|" + fields.get("13") + "|");
	}
	private void clearSession()
	{
		loggedIn = false;
		changingPassword = false;
		fields.clear();
	}
	
	// response format: "command|key|value|key|value|..."
	private void parseResponse(String response)
	{
		// Lines without one of the three plain prefixes pass through decoder, so loginEncrypted
		// must have run before such a line arrives.
		if ((!response.startsWith("session|")) && (!response.startsWith("error|")) && (!response.startsWith("password|")))
			response = decoder.decrypt(response);
		// Every reply discards the previous fields and login state; loggedIn ends true only for
		// session or password replies.
		clearSession();
		if ((response.startsWith("session")) || (response.startsWith("password")))
			loggedIn = true;
		else if (response.startsWith("error"))
			loggedIn = false;
		String key = "";
		int i = 0;
		int j = 0;
		// Splits on '|'; the first token is the command and is skipped, then tokens alternate key,
		// value. E.g. "session|0|abc|13|42|" gives {0=abc, 13=42}; text after the last '|' is
		// ignored.
		for (int k = 0; k < response.length(); k++)
		{
			if (response.charAt(k) == '|')
			{
				String value = response.substring(i, k);
				if (i != 0)
				{
					if (j % 2 == 0)
						fields.put(key, value);
					else
						key = value;
				}
				j++;
				i = k+1;
			}
		}
	}
	
	private Connection openConnection(){
		try{
			// Each failure path reports a localized message and a disconnected state, then returns
			// null so that runLoop stops before opening streams.
			return Connector.open("socket://" + host + ":" + port);
		}catch(ConnectionNotFoundException e){
			if(statusTextHandler != null)
				statusTextHandler.handle(Strings.get("Server_not_found"));
			if (statusListener != null)
				statusListener.setConnected(false);
			return null;
		}catch(SecurityException e){
			if(statusTextHandler != null)
				statusTextHandler.handle(Strings.get("Connection_not_allowed"));
			if (statusListener != null)
				statusListener.setConnected(false);
			return null;
		}catch(Exception e){
			if(statusTextHandler != null)
				statusTextHandler.handle(Strings.get("Connection_failed"));
			if (statusListener != null)
				statusListener.setConnected(false);
			return null;
		}

	}
	
	private void runLoop(){
		try{
			if(statusTextHandler != null)
					statusTextHandler.handle(Strings.get("Connecting_") + Strings.get("Login_Server") + "...");
			connection = openConnection();
			if(connection==null){
				return;
			}
			streamConnection = (StreamConnection)connection;
			input = ((InputConnection)streamConnection).openInputStream();
			output = ((OutputConnection)streamConnection).openOutputStream();
			if(statusTextHandler != null)
					statusTextHandler.handle(Strings.get("Connecting_to_server"));
			connected = true;
			if (statusListener != null)
				statusListener.setConnected(connected);
			// Each pass fills a fresh 15000-byte buffer; bytes beyond it are read but dropped, end
			// of stream ends the line early, and a CR before the LF stays in the line.
			while(running) {
				int i = 0;
				int j = 0;
				byte[] buffer = new byte[15000];
				try{
					// read one line, skipping NUL bytes
					while ((j = input.read()) != 10) {

						if (j == -1)
							break;
						if (j == 0)
							continue;
						if (i >= buffer.length)
							continue;
							
						buffer[(i++)] = (byte)j;
					}
				}
				catch (Exception e){
					if (statusListener != null)
						statusListener.setConnected(false);
				}
				String str = new String(buffer, 0, i);
				// An empty line ends the loop and the streams are closed. End of stream or a read
				// error before any byte also gives an empty line.
				if (str.length() == 0){
					if (statusListener != null)
						statusListener.setConnected(false);
					break;
				}
				System.out.println(Strings.get("in:___") + str);
				if (!changingPassword)
				{
					parseResponse(str);
					if (loggedIn){
						System.out.println(Strings.get("Login_Successful"));
						System.out.println("Session: " + fields.get("0"));
						System.out.println("UserID: " + fields.get("13"));
						// On success the user and password are stored as AppConfig.channel and
						// channelKey and saved. On failure loadPreferences reloads the stored
						// values and the loop waits for the next line.
						AppConfig.channel = user;
						AppConfig.channelKey = password;
						AppConfig.savePreferences();
						AppConfig.debugMode = false;
						if(statusTextHandler != null)
							statusTextHandler.handle(Strings.get("Login_Successful"));
					}
					else
					{
						AppConfig.loadPreferences();
						if(statusTextHandler != null)
							statusTextHandler.handle(Strings.get("Login_Fail"));
						continue;
					}
				}
				else
				{
					// The flag is cleared first, so only one line is treated as the
					// password-change answer.
					changingPassword = false;
					if ((!str.startsWith("session|")) && (!str.startsWith("error|")) && (!str.startsWith("password|")))
						str = decoder.decrypt(str);
					if (str.startsWith("password|"))
					{
						System.out.println(Strings.get("ChangePassword_Successful"));
						AppConfig.channel = user;
						AppConfig.channelKey = password;
						AppConfig.savePreferences();
						AppConfig.debugMode = false;
						if(statusTextHandler != null)
							statusTextHandler.handle(Strings.get("ChangePassword_Successful"));
					}
					else
					{
						AppConfig.loadPreferences();
						if(statusTextHandler != null)
							statusTextHandler.handle(Strings.get("ChangePassword_Fail"));
		
						continue;
					}
				}
			}
			output.close();
			input.close();
			streamConnection.close();
			
		}
		catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
			if (statusListener != null)
				statusListener.setConnected(false);
		}
	}

	/**
	 * Closes the streams and socket opened by runLoop; an IOException is printed, not rethrown.
	 */
	public final void disconnect()
	{
		try
		{
			input.close();
			output.close();
			streamConnection.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
