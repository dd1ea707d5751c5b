/*
 * A minimum-priority thread that scans the message list of a GSMSMessages, pausing 15 seconds
 * between passes, until stopped is set or the sleep is interrupted. For each unread MessageItem it
 * marks it read, tries to replace its sender with a name from the device contact list, and updates
 * the message's TextItem to match. The contact list is opened once into a static field shared by
 * all instances; if it could not be opened, run returns at once.
 */
package unnamed;

import FenmeVel.GSMSMessages;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public final class ContactNameResolver extends Thread
{
	public static boolean initialized = false;

	/**
	 * The list is opened once. initialized is set before the attempt, so a failure is not retried.
	 */
	public static ContactList contactList = openContactList();

	public GSMSMessages messages = null;

	public boolean stopped = false;

	private static ContactList openContactList()
	{
		if (initialized)
		{
			return contactList;
		}
		try
		{
			initialized = true;
			contactList = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
		}
		catch (PIMException ex)
		{
		}
		catch (Exception ex)
		{
			System.err.println("Cannot access pim: " + ex.toString());
		}
		return contactList;
	}

	public ContactNameResolver(GSMSMessages messages)
	{
		this.messages = messages;
	}

	private static String lookupContactName(String phoneNumber)
	{
		int matchLength;

		// Matching uses the last seven characters of the number: for "+15551234567" (length 12)
		// matchLength is 5 and the suffix is "1234567", while numbers of seven or fewer characters
		// give null.
		if ((matchLength = phoneNumber.length() - 7) <= 0)
		{
			return null;
		}
		String suffix = phoneNumber.substring(matchLength);

		try
		{
			if (contactList == null)
			{
				return null;
			}
			Contact criteria = contactList.createContact();
			// The first matching contact is used.
			criteria.addString(Contact.TEL, 0, suffix);
			Enumeration items;

			if (!(items = contactList.items(criteria)).hasMoreElements())
			{
				return null;
			}
			Contact matchedContact = (Contact) items.nextElement();
			// Without a formatted name, the result is "family,given" from NAME indexes 0 and 1.
			String[] nameParts = matchedContact.getStringArray(Contact.NAME, 0);

			String name = null;

			try
			{
				name = matchedContact.getString(Contact.FORMATTED_NAME, 0);
			}
			catch (Exception ex3)
			{

			}

			if (name == null && nameParts.length > 0)
			{
				name = nameParts[0];

				if (nameParts.length > 1)
				{
					name = name + "," + nameParts[1];
				}
			}

			return name;
		}
		catch (PIMException ex2)
		{
			return null;
		}
		catch (Exception ex4)
		{
			System.err.println(ex4.toString());
			return null;
		}
	}

	public final void run()
	{
		setPriority(Thread.MIN_PRIORITY);

		if (ContactNameResolver.contactList == null)
		{
			return;
		}

		while (!stopped)
		{
			for (int i = 0; i < messages.messageList.size(); ++i)
			{
				MessageItem message;

				// read is set before the lookup, so a sender with no matching contact is not
				// looked up again on later passes unless read is cleared.
				if (!(message = (MessageItem) messages.messageList.elementAt(i)).read)
				{
					message.read = true;
					String contactName;

					if ((contactName = lookupContactName(message.sender)) != null)
					{
						message.sender = contactName;
						// The tag must be a TextItem; the cast throws otherwise.
						TextItem textItem = (TextItem) message.tag;
						textItem.setText(message.getDisplayText());
					}
				}
			}

			try
			{
				Thread.sleep(15000);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}
}
