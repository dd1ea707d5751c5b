package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import javax.microedition.midlet.MIDlet;

/*
 * This initializes and stores global configuration variables for the application
 */

public final class AppConfig {

    public static ChatClient chatClient = null;
    public static Session session = null;
    public static ServerInfo serverInfo = null;

    public static String channel = null;
    public static String channelKey = null;
    public static String micEncoding = "UTF-8";
    // the encoding supported by this system.
    public static boolean encodingSupported = false;
    public static boolean unicodeSupported = false;

	// get info from system property
    public static boolean smsSupported = false;
    public static boolean pimSupported = false;

    /* channel used if user does not specify/change one */
    public static boolean useDefaultChannel = true;

    /* different log in method */
    public static boolean requireAuth  = true;
	public static boolean requireToken = true;

    public static boolean debugMode = false;


    public static int loginType = 1;

    public static String indexChannel = null;
    public static String wapUrl = null;

    /* channel info */
    public static ChannelHistory channelList = new ChannelHistory(); 
    public static LruCache cache = new LruCache(20);

    public static MessageSender pushConnection = new MessageSender();
    public static MessageBoxStore messageBox = new MessageBoxStore();
    public static DisplayManager display = new DisplayManager();
    public static Timer timer = new Timer();
    public static MessageSender2 channelFlags = new MessageSender2();

    public static MessageHandler messageHandler = new MessageHandler();

    private static void initEnvironment() {
        // Only the presence of these system properties matters; their values are not used.
        if(System.getProperty("wireless.messaging.sms.smsc") != null) {
            smsSupported = true;
        }
        if(System.getProperty("microedition.pim.version") != null) {
            pimSupported = true;
        }

        // load files types
        FileTypes.init();

        // not crash if can not load ServerInfo from connection manager
    	final SettingsStore connectionManager = new SettingsStore();
    	try {
            connectionManager.load();
            // If loading fails, serverInfo stays null, and initialize then builds a default.
            serverInfo = connectionManager.findSetting("Default Server");
    	} catch(Exception e) {
            // not a big problem, just not crash
        }
    }

    public static void loadPreferences() {
        // try to load channel and key
    	Preferences preferences = new Preferences();
    	preferences.load();

    	// The saved key is taken only together with a saved channel.
    	if(preferences.channel != null) {
    	    channel = preferences.channel;
    	    if(preferences.channelKey != null) {
    	        channelKey = preferences.channelKey;
    	    }
    	}
    }

    public static void savePreferences() {
        // A fresh Preferences object is used, so every field except channel, key and onTop keeps
        // its default.
        Preferences preferences = new Preferences();
        // save current channel and key
        preferences.channel = AppConfig.channel;
        preferences.channelKey = AppConfig.channelKey;

        preferences.onTop = false;
		preferences.save();
    }


    /** load jad configuration */
    private static void readJadProperties(MIDlet midlet) {
        // Needs serverInfo to be non-null, because the server fields below are written directly
        // into it.
        if (midlet.getAppProperty("Wap") != null) {
            wapUrl = midlet.getAppProperty("Wap").trim();
        }

        // default server configuration, if connection manager not has a valid one

            if (midlet.getAppProperty("SSMServer") != null) {
                serverInfo.ssmServer = midlet.getAppProperty("SSMServer").trim();
            }

            if (midlet.getAppProperty("SSMPort") != null) {
                serverInfo.ssmPort = midlet.getAppProperty("SSMPort").trim();
            }

            if (midlet.getAppProperty("MicServer") != null) {
                serverInfo.micServer = midlet.getAppProperty("MicServer").trim();
            }

            if (midlet.getAppProperty("MicPort") != null) {
                serverInfo.micPort = midlet.getAppProperty("MicPort").trim();
            }

            if (midlet.getAppProperty("MicEncoding") != null) {
                micEncoding = midlet.getAppProperty("MicEncoding").trim();
            }


        // "1" turns off authentication, the token and the default channel; "2" keeps only the
        // default channel; "3" turns all three on.
        if (midlet.getAppProperty("LoginType") != null) {
            String loginInfo = midlet.getAppProperty("LoginType").trim();
            if(loginInfo.equals("1")) {
                loginType = 1;
                requireAuth = false;
                requireToken = false;
                useDefaultChannel = false;
            } else if(loginInfo.equals("2")) {
                loginType = 2;
                requireAuth = false;
                requireToken = false;
                useDefaultChannel = true;
            } else if(loginInfo.equals("3")) {
                loginType = 3;
                requireAuth = true;
                requireToken = true;
                useDefaultChannel = true;
            }
        }

    	// default: this name must matches one defined in connection manager
        serverInfo.name = "Default Server";
    }

    /* check what encodings are supported by current system
       It'll clear and set the variables micEncoding, encodingSupported unicodeSupported
    */
    private static void checkEncodings() {
        // The platform default encoding is only printed and has no effect on the result.
        String sysEnc = System.getProperty("microedition.encoding");
    	System.out.println("Default Encoding is " + sysEnc);

        // Only micEncoding is tested.
        String[] test = {micEncoding};
        for(int i = 0; i < test.length; i++) {
            String str = "??\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd??";
            String sys = "\u00ef\u00bf????\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd";
            byte[] bb;
            try {
            	// Sets encodingSupported to true on success and never sets it back to false.
            	bb = str.getBytes(test[i]);
                System.out.println("Supported Encoding: " + test[i]);
                encodingSupported = true;
            }catch (UnsupportedEncodingException e2 ){
                bb = str.getBytes();
                // An unsupported micEncoding is replaced with "UTF-8".
                micEncoding = "UTF-8";
            }catch (Exception e) {
                // a unknown exception
                bb = str.getBytes();
            }

            try {
            	bb = sys.getBytes(test[i]);
                unicodeSupported = true;
            }catch (UnsupportedEncodingException e2 ){
                bb = sys.getBytes();
            }catch (Exception e) {
                // a unknown exception
                bb = sys.getBytes();
            }
        }
    }

    /* load the index channel and the comma separated default channels from the jad */
    public static void loadChannels(MIDlet midlet) {
        // Blank or missing properties leave indexChannel unchanged.
        if (midlet.getAppProperty("IndexChannel") != null && midlet.getAppProperty("IndexChannel").trim().length() > 0) {
            indexChannel = midlet.getAppProperty("IndexChannel").trim();
        }

        if (midlet.getAppProperty("DefaultChannel") != null && midlet.getAppProperty("DefaultChannel").trim().length() > 0) {
            String defaultChannels = midlet.getAppProperty("DefaultChannel").trim();
            String s;
            int start = 0, end = 0;
            // For example, "a, b" promotes "a" and then "b"; a trailing comma adds nothing,
            // because start then equals the length.
            while (start < defaultChannels.length() ) {
                end = defaultChannels.indexOf(",", start);
                if (end < 0) end = defaultChannels.length();
                s = defaultChannels.substring(start, end).trim();
                channelList.promote(s);
                start = end + 1;
            }
        }

        // setup channel
        if (useDefaultChannel && channel != null && channel.length() != 0) {
            // The saved channel is promoted after the jad defaults.
            channelList.promote(channel);
        }
    }


    // initialize all members.
    public static boolean initialize(MIDlet midlet) {

        initEnvironment();

        // maybe ServerInfo load from connection manager failed
        if (serverInfo == null) {
            // Jad server properties are read only when no connection manager setting was loaded,
            // and only after this default exists.
            serverInfo = new ServerInfo();
            serverInfo.name = "Default Server";
            serverInfo.binarySupported = false;
            serverInfo.active = false;
            serverInfo.micServer = "push.server.example";
            serverInfo.micPort = "10001";
            serverInfo.ssmServer = "push.server.example";
            serverInfo.ssmPort = "10003";

            // default or jad override
            readJadProperties(midlet);
        }
        // The server is marked active whether it was loaded or just built here.
        serverInfo.active = true;

        // Preferences are read before loadChannels, because loadChannels promotes the saved
        // channel.
        loadPreferences();

        // encoding support
        checkEncodings();

        /* NOTE: it makes app.channel and defaultChannel also appear in the channel list */
        loadChannels(midlet);

		/* return false if no channel is set */
        if (channel == null) {
            // Returns false when no saved channel exists, even if the jad lists default channels.
            return false;
        }
        return true;
    }
}
