package unnamed;

/**
 * One server setting: the login (SSM) and push (Mic) servers, read from the JAD or from the
 * settings kept in RMS.
 */
public final class ServerInfo {
    public String name;
    public String host;
    public String port;
    public String path;
    public String protocol;
    // requests to the login server are RSA-encrypted when set
    public boolean useEncryption;
    public boolean active;
    public boolean binarySupported;
    public String ssmServer;
    public String ssmPort;
    public String micServer;
    public String micPort;
}
