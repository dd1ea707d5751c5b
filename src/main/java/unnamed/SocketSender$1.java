package unnamed;

/*
 * Callback for the state of the push connection
 */
public interface SocketSender$1 {

    public void onConnectionState(boolean connected);
}
