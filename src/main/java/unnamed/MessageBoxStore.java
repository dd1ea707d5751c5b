package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A class which stored simple information of which messages are in the message
 * box and store it into a persistent RMS.
 */
public final class MessageBoxStore {

	// //////////
	// Helper //
	// //////////

	private String s_rsName; // The name of the RMS used
	/**
	 * Opened and closed around each load or rewrite. It stays null when opening fails.
	 */
	private RecordStore rs_msgBox; // The message box RMS

	public Vector messages;
	public MessageItem currentMessage;
	// the channel on show; its name is null until one is shown
	public Session channel = new Session();

	/**
	 * Static, so it is shared by all instances. It is 0 until a load or rewrite reads the space
	 * left in the store.
	 */
	private static int availableSize = 0;

	// //////
	// Api //
	// //////
	/**
	 * Constructor
	 */
	public MessageBoxStore() {
		messages = new Vector();
		currentMessage = new MessageItem();
		rs_msgBox = null;
		s_rsName = "GSMSMessageBox";
		loadStore();
	}

	/**
	 * Add the current message into the message box. Re-write the message box in
	 * order to make the RMS persistent.
	 */
	public final boolean pushCurrent() {
		System.out.println("Available Size: " + availableSize + "Bytes");
		// Nothing is added while fewer than 2048 bytes were free at the last load or rewrite.
		if (availableSize < 2048) {
			return false;
		}
		int index;
		// A message already at the front needs no rewrite.
		if ((index = messages.indexOf(currentMessage)) == 0)
			return true;
		// Moving an existing entry keeps each message listed once, with the most recent first.
		if (index > 0) {
			messages.removeElementAt(index);
		}
		messages.insertElementAt(currentMessage, 0);
		rewriteStore();
		return true;
	}

	/**
	 * Removed a referenced message from the message box. Re-write the message
	 * so that the information stored by the RMS is still correct.
	 */
	public final void removeCurrent() {
		int index;
		// A message not in the box causes no rewrite.
		if ((index = messages.indexOf(currentMessage)) < 0)
			return;
		messages.removeElementAt(index);
		rewriteStore();
	}

	// ////////////
	// Persist //
	// ////////////

	/**
	 * Open the message box RMS
	 */
	private void openStore() {
		try {
			System.out.println("open Message Box RS()");
			// true creates the store when it does not exist.
			rs_msgBox = RecordStore.openRecordStore(s_rsName, true);
		} catch (Exception ex) {
			System.out.println("settings open Exception: " + ex.getMessage());
		}
	}

	/**
	 * Close the RMS.
	 */
	private void closeStore() {
		try {
			System.out.println("close Message Box RS()");
			if (rs_msgBox != null)
				rs_msgBox.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("setting closeRS() Exception: " + ex.getMessage());
		}
	}

	/**
	 * Delete the message box RMS from persistence storage.
	 * 
	 * The data in memory is not saved by this method; call rewriteStore() to
	 * write the data.
	 */
	private void deleteStore() {
		try {
			RecordStore.deleteRecordStore(s_rsName);
		} catch (Exception ex) {
			System.out.println("setting deleteRS() Exception: " + ex.getMessage());
		}
	}

	/**
	 * Write the message box data from memory into binary format.
	 */
	private byte[] serialize() throws IOException {
		ByteArrayOutputStream baos_rs = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos_rs);
		MessageItem item = new MessageItem();

		// The format is a count, then five UTF strings per message. Null text and photo are
		// written as empty strings and read back as null. timestamp, sender and senderId
		// must be non-null.
		dos.writeInt(messages.size()); // Store the message bin num first
		for (int i = 0; i < messages.size(); i++) {
			item = (MessageItem)messages.elementAt(i);
			dos.writeUTF(item.timestamp);
			dos.writeUTF(item.sender);
			dos.writeUTF(item.senderId);
			dos.writeUTF(item.text == null ? "" : item.text);
			dos.writeUTF(item.photo == null ? "" : item.photo);
		}

		dos.flush();
		return baos_rs.toByteArray();
	}

	/**
	 * Read the message box data from the persistent storage and store it in the
	 * memory.
	 */
	private void deserialize(byte[] dataInput) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(dataInput);
		DataInputStream dis = new DataInputStream(bais);
		// Fields must be read in the order that serialize writes them.
		int binNum = dis.readInt();
		for (int i = 0; i < binNum; i++) {
			MessageItem item = new MessageItem();
			item.timestamp = dis.readUTF();
			item.sender = dis.readUTF();
			item.senderId = dis.readUTF();

			item.text = dis.readUTF();
			if (item.text.length() == 0) {
				item.text = null;
			}

			item.photo = dis.readUTF();
			if (item.photo.length() == 0) {
				item.photo = null;
			}

			messages.addElement(item);
		}
	}

	/**
	 * REWRITE the message box from the memory into the persistent storage by
	 * deleting the whole store and writing it again.
	 */
	private void rewriteStore() {
		// Rewrite the message box settings.
		deleteStore(); // Delete the record store and write a new one
		openStore();
		try {
			if (rs_msgBox != null) {
				byte[] msgBoxData = serialize();
				System.out.println("-------------------------------------");
				System.out.println("Before Store");
				System.out.println("Msg Box Data Size: " + msgBoxData.length + "Bytes" + " by "
						+ messages.size() + " record(s)");
				System.out.println("Msg Box RS Total Size: " + rs_msgBox.getSize() + "Bytes");
				rs_msgBox.addRecord(msgBoxData, 0, msgBoxData.length);
				System.out.println("After Store");
				System.out.println("Msg Box RS Total Size: " + rs_msgBox.getSize() + "Bytes");
				System.out.println("Msg Box RS Available Size: " + rs_msgBox.getSizeAvailable()
						+ "Bytes");
				System.out.println("-------------------------------------");
			}
			availableSize = rs_msgBox.getSizeAvailable();
		} catch (IOException ex) {
			System.out.println("rsSettings write IOException: " + ex.getMessage());
		} catch (RecordStoreException rse) {
			System.out.println("rsSettings write rse:" + rse.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		closeStore();
	}

	/**
	 * Load all settings from RMS.
	 */
	private void loadStore() {
		openStore();
		try {
			if (rs_msgBox != null && rs_msgBox.getNumRecords() != 0) {
				byte[] msgBoxData;
				// Only record 1 is read; rewriteStore keeps the box in that single record.
				msgBoxData = rs_msgBox.getRecord(1);
				messages.removeAllElements();
				// A new Vector means deserialize never appends to a list that was already loaded.
				messages = new Vector();
				deserialize(msgBoxData);
			}
			availableSize = rs_msgBox.getSizeAvailable();
		} catch (IOException ex) {
			System.out.println("rsSettings read IOException: " + ex.getMessage());
		} catch (RecordStoreException rse) {
			System.out.println("rsSettings read rse:" + rse.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		closeStore();
	}

}
