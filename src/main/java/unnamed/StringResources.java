package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// A class which loads and provides access to strings
// stored in a bundle.
public final class StringResources {

    ///////////
    // State //
    ///////////

	// Stores strings.
	private static String[] strings;

	// Flags whether we have successfully loaded the
	// resources.
	private static boolean loaded;

	// Flags whether the resources have failed to load.
	private static boolean loadFailed;

	////////////
	// Helper //
	////////////

	// Loads the resource table from file.
	private static void ensureLoaded() {
	    // On failure, loaded stays false, so the next getString call tries to load again.
	    try {
    	    loadResource("/zh_HK.loc");
    		loaded = true;
    		loadFailed = false;
	    } catch (IOException e) {
	        loadFailed = true;
	    }
	}

	/////////
	// API //
	/////////

	// Fetches a string from a resource table given the
	// index of the string.
	public final static String getString(int i) {
		// Make sure strings are loaded.
		if (!loaded) {
			ensureLoaded();
			// While loading fails, every index yields an empty string.
			if (loadFailed) return "";
		}
		// i must be below the string count read from the table.
		return strings[i];
	}

    // Loads the given table.
    public static void loadResource(String name) throws IOException {
        // The absolute name makes the lookup start at the classpath root.
        InputStream is = name.getClass().getResourceAsStream(name);
        if (is == null) throw new IOException();
        try {
            readTable(new DataInputStream(is));
        } finally {
            is.close();
        }
    }

	/**
	 * Reads in this order: strings, style name pairs, then per dialog a byte count, its titles and
	 * one fewer byte indices. The trailing fields are read only on a reload.
	 */
	private static void readTable(DataInputStream is) throws IOException {
		// Read the strings.
		{
			String[] tmpStrings = new String[is.readInt()];
			for (int i = 0; i < tmpStrings.length; i++) {
				tmpStrings[i] = is.readUTF();
			}
			// Assigned only after every string is read, so a read failure keeps the previous
			// table.
			strings = tmpStrings;
		}

		String[] styleNames;
		String[] originalStyleNames;
		{
			int nStyles = is.readInt();
			styleNames = new String[nStyles];
			originalStyleNames = new String[nStyles];
			for (int i = 0; i < nStyles; i++) {
				styleNames[i] = is.readUTF();
				originalStyleNames[i] = is.readUTF();
			}
		}

		{
			int nDialogs = is.readInt();
			String[][] tmpTitles = new String[nDialogs][];
			short[][] tmpIndices = new short[nDialogs][];
			for (int i = 0; i < nDialogs; i++) {
				int nTitles = is.readUnsignedByte();
				String[] titles = new String[nTitles];
				for (int j = 0; j < nTitles; j++) {
					titles[j] = is.readUTF();
				}
				// nTitles must be at least 1; with 0, the array size would be negative.
				short[] titleIndices = new short[nTitles - 1];
				for (int j = 0; j < nTitles - 1; j++) {
					titleIndices[j] = (short)is.readUnsignedByte();
				}
				tmpTitles[i] = titles;
				tmpIndices[i] = titleIndices;
			}
		}

		if (loaded) {
			// On a reload, the remaining fields are read and discarded.
			is.readUTF(); // not used
			is.readUTF(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readChar(); // not used
			is.readUTF(); // not used
			if ((is.readUTF()).length() > 0) {
				is.readUTF(); // not used
				is.readUTF(); // not used
				is.readUTF(); // not used
			}
		}

		loaded = true;
		loadFailed = false;
	}
}
