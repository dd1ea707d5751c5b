/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}
