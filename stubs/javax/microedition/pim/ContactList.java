/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 * The contacts are read from a text file: one contact a line, "number;formatted name", optionally
 * followed by ";family name;given name". items(matching) returns the contacts whose number
 * contains the TEL value of the matching contact.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class ContactList implements PIMList {
    private final Vector contacts = new Vector();

    ContactList(String text) {
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            String[] parts = split(text.substring(start, end).trim());
            start = end + 1;
            if (parts.length < 2)
                continue;
            Contact contact = new Contact();
            contact.addString(Contact.TEL, 0, parts[0]);
            contact.addString(Contact.FORMATTED_NAME, 0, parts[1]);
            contact.addStringArray(Contact.NAME, parts.length > 3 ? new String[] {parts[2], parts[3]} : new String[] {parts[1]});
            contacts.addElement(contact);
        }
    }

    public Contact createContact() {
        return new Contact();
    }

    public Enumeration items(PIMItem matchingItem) throws PIMException {
        String wanted = matchingItem.getString(Contact.TEL, 0);
        Vector found = new Vector();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = (Contact) contacts.elementAt(i);
            if (contact.getString(Contact.TEL, 0).indexOf(wanted) >= 0)
                found.addElement(contact);
        }
        return found.elements();
    }

    private static String[] split(String line) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = line.indexOf(';', start)) >= 0) {
            parts.addElement(line.substring(start, end).trim());
            start = end + 1;
        }
        parts.addElement(line.substring(start).trim());
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
