package unnamed;

/*
 * Callback for the state of the push connection
 */
public interface PushConnectionListener {

    public void onConnectionState(boolean connected);
}
