/*
 * Keeps a most-recent-first list of channel names in a record store, plus an alias table held only
 * in memory. The constructor loads records in record-ID order into channels. promote moves a name
 * to the front. save rewrites the store from scratch with the first ten entries; aliases are never
 * written.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class ChannelHistory
{
	public RecordStore store = null;
	public Vector channels = new Vector();
	public Hashtable aliases = new Hashtable();
	
  public ChannelHistory()
  {
		load();
  }
  
  private static void deleteStore()
  {
  	try {
  		RecordStore.deleteRecordStore( "GSMSChannel" );
  	} catch( Exception e ) {
  	}
  }
	
	private void openStore()
	{
		try {
			System.out.println("open Channel History RS()");
			store = RecordStore.openRecordStore("GSMSChannel", true);
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
		}
	}

	private void closeStore()
	{
		System.out.println("close Channel History RS()");
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("closeRS()->Exception"+ e.getMessage());
		}
	}
	
  public final void promote(final String channel)
  {
		int index = channels.indexOf(channel);
		// An existing entry is removed before it is reinserted, so a name appears once; at index 0
		// nothing changes. E.g. [b, a, c] with promote("c") gives [c, b, a], and promote("d")
		// gives [d, b, a, c].
		if (index > 0)
		{
	    channels.removeElementAt(index);
	  }
		else if (index == 0)
		{
      return;
    }
    channels.insertElementAt(channel, 0);
  }
  
  public final boolean isAbsent(final String channel)
  {
  	return channels.indexOf(channel) < 0;
  }
  
  public final void removeChannel(final String channel)
  {
    for (int i = 0; i < channels.size(); ++i) {
      final String entry = (String)channels.elementAt(i);
      // Matches the exact name or a bracketed form such as "x[...]" for channel "x"; only the
      // first match is removed.
      if (entry.equals(channel) || entry.endsWith("]") && entry.startsWith(channel + "["))
      {
        channels.removeElementAt(i);
        break;
      }
    }
  }
  
  public final void putAlias(final String channel, final String alias) {
    aliases.put(channel, alias);
  }
  
  public final String getAlias(final String channel) {
    if (aliases.containsKey(channel)) {
      return (String)aliases.get(channel);
    }
    // Without an alias the first two characters are dropped, e.g. "#xabc" gives "abc"; a
    // one-character name throws.
    return channel.substring(2);
  }
  
  public final void save()
  {
  	// Deleting and recreating the store restarts record IDs at 1, which load relies on when it
  	// reads IDs 1 through getNumRecords.
  	deleteStore();
  	openStore();
  	final Enumeration elements = channels.elements();
  	try
    {
      // only the 10 most recent channels are stored
      for (int i = 0; elements.hasMoreElements() && i < 10; ++i) {
				final String text = (String)elements.nextElement();
				final byte[] bytes = text.getBytes("UTF-8");
				store.addRecord(bytes, 0, bytes.length);
      }
    }
    catch (Exception ex) {
			System.out.println("writeRS(): Exception ->" + ex.getMessage());
    }
    closeStore();
  }
  
	private void load()
	{
		openStore();
		try {
			if (store != null) {
				int count = store.getNumRecords();
				// IDs are read as a contiguous run from 1. Empty records are skipped, and any read
				// failure keeps the names loaded so far.
				for (int i = 1; i <= count; i++) {
					byte[] bytes = store.getRecord(i);
					if (bytes.length > 0) 
					{
						String channel = new String(bytes, 0, bytes.length, "UTF-8");
						channels.addElement(channel);
					}
				}
			}
		} catch (Exception e) {
		}
		closeStore();
	}
}
