/*
 * Holds one chat message and formats its timestamp, a decimal string of epoch milliseconds.
 * getShortTime shows only hour and minute for a message from today and adds the date otherwise.
 * getDisplayText uses a 24-hour cutoff instead and appends the sender. A timestamp that fails to
 * parse is shown as it is.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 消息条目实体
 * 包含消息的信息，如ID、时间、发送者等
 */
public final class MessageItem
{
	public String senderId;
	public String timestamp;
	public String text;
	public Object tag;
	public String type;
	public String sender;
	public String photo;
	public boolean read;

	public MessageItem()
	{
		read = false;
		photo = null;
	}
	
	private static String pad2(int value)
	{
		String str = String.valueOf(value);
		if (str.length() < 2)
			str = '0' + str;
		return str;
	}
	
	private static String formatDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months count from 0, hence month + 1: month index 2 with day 5 gives
		// ".../03/05". getShortTime compares these strings to decide whether a message is from
		// today.
		return pad2(year) + '/' + pad2(month + 1) + "/" + pad2(day);
	}
	
	private static String formatTime(Date date)
	{
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return pad2(hour) + ':' + pad2(minute);
	}
	
	public final String getShortTime()
	{
		String str = "";
		if (timestamp == null)
			return "";
		try
		{
			long dateLong = Long.parseLong(timestamp);
			Date date = new Date(dateLong);
			if (formatDate(date).equals(formatDate(new Date())))
				str = formatTime(date);
			else
				str = formatTime(date) + " " + formatDate(date);
		}
		catch (Exception e) {
			str = timestamp;
		}
		return str;
	}
	
	private String getRelativeTime()
	{
		String str = "";
		if (timestamp == null)
			return "";
		try {
			long timeLong = Long.parseLong(timestamp);
			Date date = new Date(timeLong);
			Date currentDate = new Date();
			long timeDiff = currentDate.getTime() - date.getTime();
			long oneDay = 1000 * 60 * 60 * 24;
			// A message at least 86,400,000 ms old shows its date, and a newer one its time, so a
			// message from late the previous day still shows only a time.
			boolean isOneDayLater = timeDiff >= oneDay;
			str = isOneDayLater ? formatDate(date) : formatTime(date);
		}
		catch (Exception e) {
			str = timestamp;
		}
		return str;
	}
	
	public final String getDisplayText()
	{
		return getRelativeTime() + " " + this.sender;
	}

	public final boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		// Items are equal when sender ID, timestamp and text all match; the other fields are
		// ignored.
		final MessageItem messageItem = (MessageItem)o;
		return messageItem.senderId.equals(this.senderId) && messageItem.timestamp.equals(this.timestamp) && messageItem.text.equals(this.text);
	}

}
