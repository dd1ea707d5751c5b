/*
 * Keeps the preferences as one RMS record. load fills the fields from record 1 when the store
 * holds any record, and save writes them back, overwriting record 1 or adding it the first time.
 * The record is three DataOutput values in a fixed order (channel, key, onTop), so load and save
 * must keep that order. Errors are printed and swallowed, and the store is closed either way.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved channel, its key and the on-top flag, kept in one RMS record.
 */
public final class Preferences {
    private static final String STORE_NAME = "GSMSPreferences";

    public String channel;
    public String channelKey;
    public boolean onTop;

    // an empty string stands for a value that is not set
    public final void load() {
        RecordStore store = null;
        try {
            // Opening with create set makes an empty store on the first run, so a fresh install
            // leaves the fields as they were.
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                channel = dis.readUTF();
                channelKey = dis.readUTF();
                onTop = dis.readBoolean();
                if (channel.length() == 0)
                    channel = null;
                if (channelKey.length() == 0)
                    channelKey = null;
            }
        } catch (Exception e) {
            System.out.println("Preferences load Exception: " + e.getMessage());
        }
        close(store);
    }

    public final void save() {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // writeUTF needs a non-null string, so null goes out as the empty marker that load
            // turns back into null.
            dos.writeUTF(channel == null ? "" : channel);
            dos.writeUTF(channelKey == null ? "" : channelKey);
            dos.writeBoolean(onTop);
            byte[] data = bos.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("Preferences save Exception: " + e.getMessage());
        }
        close(store);
    }

    private static void close(RecordStore store) {
        try {
            if (store != null)
                store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
