package FenmeVel;

/*
 * Callback for a server reply
 */
public interface GSMSMessages$4{

    // return int code
    public int handle(String message); 
}
