/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 * The contact list is the text file named by the system property "gsms.contacts".
 */
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        String path = System.getProperty("gsms.contacts");
        if (pimListType != CONTACT_LIST || path == null)
            throw new PIMException("no contact list");
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1)
                bytes.write(c);
            in.close();
            return new ContactList(new String(bytes.toByteArray(), "UTF-8"));
        } catch (java.io.IOException e) {
            throw new PIMException("cannot read " + path + ": " + e.getMessage());
        }
    }
}
