/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    public Enumeration items(PIMItem matchingItem) throws PIMException;
}
