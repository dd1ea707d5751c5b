package FenmeVel;

/*
 * Callback for a server reply
 */
public interface ReplyHandler{

    // return int code
    public int handle(String message); 
}
