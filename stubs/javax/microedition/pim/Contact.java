/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 */
package javax.microedition.pim;

public class Contact extends PIMItem {
    public static final int FORMATTED_NAME = 105;
    public static final int NAME = 106;
    public static final int TEL = 115;
}
