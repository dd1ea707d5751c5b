/*
 * Stand-in for the phone's JSR-75 PIM API (the address book), which MicroEmulator does not have.
 * An item holds string and string-array values by field.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

public abstract class PIMItem {
    private final Hashtable fields = new Hashtable();

    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    void addStringArray(int field, String[] value) {
        values(field).addElement(value);
    }

    public String getString(int field, int index) {
        return (String) value(field, index);
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) value(field, index);
    }

    private Object value(int field, int index) {
        Vector v = (Vector) fields.get(new Integer(field));
        if (v == null || index >= v.size())
            throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
        return v.elementAt(index);
    }

    private Vector values(int field) {
        Vector v = (Vector) fields.get(new Integer(field));
        if (v == null) {
            v = new Vector();
            fields.put(new Integer(field), v);
        }
        return v;
    }
}
