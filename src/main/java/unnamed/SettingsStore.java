/*
 * Loads a list of ServerInfo entries from the first record of a record store into the public
 * settings vector, and finds them by name. load opens the store, parses the record and then closes
 * it. findSetting searches only what the last successful load produced.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore
{
	private RecordStore  store;
	public  Vector       settings;

	public SettingsStore() {
		settings = new Vector();		
	}

	private void openStore() {
		try {
			store = RecordStore.openRecordStore("micRecSet3", true);
		}
		catch (Exception e) {
			System.out.println("settings open Exception: " + e.getMessage());
		}
	}
	private void closeStore() {
		try {
			if (store != null)
				store.closeRecordStore();
		}
		catch (Exception e)	{
			System.out.println("setting closeRS() Exception: " + e.getMessage());
		}
	}
	
	// Read the server settings from the record data
	private void readSettings(byte[] buffer) throws IOException {
		ByteArrayInputStream  bis = new ByteArrayInputStream(buffer);
		DataInputStream       dis = new DataInputStream(bis);
		// Record layout: an int, then the entry count, then for each entry eight UTF strings, four
		// of them ignored, followed by two booleans.
		dis.readInt();  // skipped
		//// read server data
		int cnt = dis.readInt();
		//// loop to read in the server info from the stream
		for(int i = 0; i < cnt; i++) {
			ServerInfo iObj = new ServerInfo();
			iObj.name = dis.readUTF();
			dis.readUTF();			// skipped
			iObj.host = dis.readUTF();
			iObj.port = dis.readUTF();
			iObj.path = dis.readUTF();
			iObj.protocol = dis.readUTF();			
			dis.readUTF(); // skipped
			dis.readUTF(); // skipped
			iObj.useEncryption = dis.readBoolean();
			iObj.active = dis.readBoolean();
			settings.addElement(iObj);
		}  // for
	}

	public final void load() {
		openStore(); 
		try {
			if ((store != null) && (store.getNumRecords() != 0)) {
				byte[] rsbuf = new byte[2047];
				store.getRecord(1, rsbuf, 0);
				// Old entries are replaced only when the store has a record; an empty store or one
				// that failed to open leaves them as they were. The fresh Vector stops repeated
				// loads from appending duplicates.
				settings.removeAllElements();
				settings = new Vector();
				readSettings(rsbuf);
			}
		}
		catch (IOException ie) {
			System.out.println("rsSettings read IOException: " + ie.getMessage());
		} catch (RecordStoreException rse) {
			System.out.println("rsSettings read rse:" + rse.getMessage());
		}
		closeStore();
	}

	public final ServerInfo findSetting(String name) {
		ServerInfo retVal = null;
		// The first entry whose name matches wins; null is returned when none does.
		for(int ndx = 0; ndx < settings.size(); ndx++) {
			ServerInfo svrObj = (ServerInfo)settings.elementAt(ndx);
			if (svrObj.name.equals(name)) {
				retVal = svrObj;
				break;
			}
		}
		return(retVal);
	}
}
