/*
 * Keeps received messages in per-handle queues and routes each incoming text to a listener.
 * handleMessage parses the text with one reused HandleParser, and the private helpers read its
 * entries through getParam, so they all depend on the parse just done. Texts with a dot before the
 * first '>' go to handleMedia. Others become a MessageItem in processMessage, where the type
 * either changes the channel list or calls the listener and stops, or the item is queued under the
 * parser's handle and shown.
 */
package unnamed;

import FenmeVel.MessageListener;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MessageHandler {	
	
	public          MessageListener			listener;	
	private			Hashtable				messages = new Hashtable();
	private			HandleParser			parser = null;
	/**
	 * Static, so the locale read by any instance is shared by all; updateChannel uses it as a
	 * parameter name.
	 */
	private         static String			locale = "Default";
	private			java.util.Date windowStart = Calendar.getInstance().getTime();
	private			boolean                 inWindow = true; // 是否仍处于开始后的30秒内
	
	public MessageHandler() {
		if (System.getProperty("microedition.locale") != null)
			locale = System.getProperty("microedition.locale");
		// Zero marks the window as not started yet; the first message stored in processMessage
		// sets the real start time.
		windowStart.setTime(0);
	}

	public final boolean hasMessages(String handle) { // 判断handle是否在列表中，即是否有消息
		return(messages.containsKey(handle));
	}
	
	public final void dispatch(String handle) { // 发送handle中所有消息
		if (messages.containsKey(handle)) {		
			Vector msgList = (Vector)messages.get(handle);
			for(int i = 0; ((i < msgList.size()) && (listener != null)); i++) {
				MessageItem nextMsg = (MessageItem)msgList.elementAt(i);
				listener.onMessage(nextMsg); // 返回消息
			}
		}
	}
	
	public final String firstMessage(String handle) {
		if (!messages.containsKey(handle))
			return(null);
		Vector msgList = (Vector)messages.get(handle);
		if (msgList.size() > 0) {
			MessageItem firstMsg = (MessageItem)msgList.firstElement();
			return(firstMsg.timestamp) ;
		}
		else
			return(null);
	}
	
	private final boolean addMessage(String handle, MessageItem msg) {
		Vector msgList;
		if (!messages.containsKey(handle))
			msgList = new Vector();
		else
			msgList = (Vector)messages.get(handle);
		// A message already in the queue, as judged by the Vector's contains check, is not added
		// again, and false is returned.
		if (!msgList.contains(msg)) {
			try {
				msgList.addElement(msg);
		 		messages.put(handle, msgList);
			}
			catch(OutOfMemoryError x) {
				trimQueues();
				msgList.addElement(msg);
				messages.put(handle, msgList);
			}
			return(true);
		}
		return(false);
	}

	private final boolean removeMessage(String handle, MessageItem msg) {
		Vector msgList;
		// For an unknown handle the empty Vector is never stored, so the result is just false.
		if (!messages.containsKey(handle))
			msgList = new Vector();
		else
			msgList = (Vector)messages.get(handle);
		if (msgList.contains(msg)) {
			msgList.removeElement(msg);
		 	messages.put(handle, msgList);
		 	return(true);
		}
		return(false);
	}

	
	public final void clear() {
		messages.clear();
	}
	
	private void trimQueues() { // OutOfMemoryError时删除队列中的前半数据
		Enumeration handles = messages.keys();
		while (handles.hasMoreElements()) {
			String nextHandle = (String)handles.nextElement();
			Vector msgList = (Vector)messages.get(nextHandle);
			// Removes the oldest entries from the front until the queue is half its size, but
			// never below 10: 30 becomes 15, 16 becomes 10, and 8 is left untouched.
			int delta = msgList.size() / 2;
			while ((msgList.size() > delta) && (msgList.size() > 10))
				msgList.removeElementAt(0);
			messages.put(nextHandle, msgList);
		}
	}

	private String getParam(String param) {
		Object obj = parser.entries.get(param);
		if (obj == null)
			return(null);
		return(obj.toString());
	}

	public final void handleMessage(String channel, String msgText) {
		if (parser == null)
			parser = new HandleParser();
		try {
			// Clearing first keeps values from the previous message out of this one.
			parser.entries.clear();
			parser.parse(msgText);
		}
		catch(Exception x) {
			System.err.println(x.toString());
			return;
		}
		// A text counts as media when a dot appears after the first character and before the first
		// '>': in "a.b>" the dot is at 1 and the '>' at 3. With no '>', indexOf gives -1 and the
		// text is handled as an ordinary message.
		if ((msgText.indexOf(".") > 0) && (msgText.indexOf(".") < msgText.indexOf(">"))) {
			handleMedia();
		}
		else {
			processMessage(channel);
		}
	}

	private void handleMedia() {
		// Media is handled only when the message box's channel name begins with the parser's
		// handle.
		if ((AppConfig.messageBox.channel.name == null) || (!AppConfig.messageBox.channel.name.startsWith(parser.handle)))
			return;

		MessageSender2.markMedia(Session.lookup(parser.handle));
		if ((getParam("Photo") != null) && (getParam("Format") != null)) {
			FileTypes.format = getParam("Format");
			FileTypes.photoLoaded = FileTypes.detect(getParam("Photo"));
			Image img = FileTypes.getImage(0);
			String description = "";
			if (img == null)
				description = Strings.get("Not_Supported_FileType") + ": " + FileTypes.format;
			if (listener != null)
				listener.showImage(img, description);
		}
		if (getParam("Audio") != null)
			FileTypes.detect(getParam("Audio"));
		if (getParam("Video") != null)
			FileTypes.detect(getParam("Video"));
	}	
	
	private void processMessage(String channel) {
		MessageItem msg = new MessageItem();
		msg.type = getParam("Type");
		msg.timestamp = getParam("Time");
		msg.senderId = getParam("Sender");
		msg.text = getParam("Msg");
		// A message without text is dropped only if it has neither a type nor a photo; otherwise
		// it continues with empty text.
		if (msg.text == null) {
			if (msg.type == null && getParam("Photo") == null)
				return;
			msg.text = "";  // empty message
		}
		if (msg.type == null)
			msg.type = "-1";
		if ((msg.senderId == null) || (msg.senderId.equals("Anonymous")))
			msg.senderId = Strings.get("Anonymous");
		if (msg.timestamp == null)
			msg.timestamp = "0";

		if (parser.handle.equals("gSMSAdmin") != msg.type.equals("5"))  // type 5 is accepted only from gSMSAdmin, and gSMSAdmin sends only type 5
			return;
		if (msg.senderId != null && msg.senderId.endsWith("Administrator")) {
			msg.senderId = Strings.get("GSMS_Administrator");
		}		
		// Types 3, 4, 5 and 7 to 11 end in this chain without being queued. Types 1 and 2 continue
		// only when the default channel is used. Type 6 and unknown types such as "-1" fall
		// through to be stored and shown.
		if (msg.type.compareTo("1") == 0) {  // 邀请
			if (!AppConfig.useDefaultChannel)
				return;
			AppConfig.channelList.promote("01" + msg.text);
			msg.text += " " + Strings.get("Invite_Ack");
		}
		else if (msg.type.compareTo("2") == 0) {  // 移除
			if (!AppConfig.useDefaultChannel)
				return;
			AppConfig.channelList.removeChannel("01" + msg.text);
			msg.text += " " + Strings.get("Remove_Ack");
		}
		else if (msg.type.compareTo("3") == 0) {  // 信息
			if (AppConfig.useDefaultChannel && (this.listener != null))
				this.listener.onInfo(msg.text);
			return;
		}
		else if (msg.type.compareTo("4") == 0) {  // 警告
			if (AppConfig.display.isActive(msg.timestamp) && (this.listener != null))
				this.listener.onAlert(msg.text);
			return;
		}
		else if (msg.type.compareTo("5") == 0) {  // 状态
			if (this.listener != null)
				this.listener.onStatus(getParam("status"), getParam("ephonenumber"), getParam("id"));
			return;
		}
		else if (msg.type.compareTo("6") == 0) {  // 管理频道邀请成功
			msg.text += " " + Strings.get("Invite_Success");
		}
		else if (msg.type.compareTo("7") == 0) {  // 管理频道邀请失败
			msg.text += " " + Strings.get("Invite_Fail");
			return;
		}
		else if (msg.type.compareTo("8") == 0) {  // 管理频道删除成功
			msg.text += " " + Strings.get("Remove_Success");
			return;
		}
		else if (msg.type.compareTo("9") == 0) {  // 管理频道删除失败
			msg.text += " " + Strings.get("Remove_Fail");
			return;
		}
		else if (msg.type.compareTo("10") == 0) {  // 删除频道
			AppConfig.channelList.removeChannel(parser.handle);
			updateChannel();
			return;
		}
		else if (msg.type.compareTo("11") == 0) {  // 删除消息
			if (removeMessage(parser.handle, msg)) {
				if (parser.handle.equals(channel) && (this.listener != null))
					this.listener.clear();
			}
			return;
		}
		// A leading "01" or "00" is stripped for display, so "01alice" becomes "alice"; senderId
		// keeps the prefix.
		msg.sender = msg.senderId.startsWith("01") || msg.senderId.startsWith("00") ? msg.senderId.substring(2) : msg.senderId;
		if (getParam("Photo") != null)
			msg.photo = getParam("Photo");
		if (channel.startsWith("00")) 
			AppConfig.display.isActive(msg.timestamp);
		// Only a newly added item goes on; a duplicate stops here. The message box shows it only
		// when its handle is the current channel.
		if ((this.listener != null) && addMessage(parser.handle, msg)) {
			if (parser.handle.equals(channel))
				this.listener.onMessage(msg);  //显示消息框
			// The first stored message starts the window. Once a later message arrives more than
			// 30000 ms after that, inWindow stays false for good and a summary is shown for every
			// stored message.
			if (inWindow) { 
				if (windowStart.getTime() == 0) 
					windowStart = Calendar.getInstance().getTime();
				java.util.Date now = Calendar.getInstance().getTime();
				if (now.getTime() - windowStart.getTime() > 30000) {
					inWindow = false;
				}
			}
			if (!inWindow) {
				String showText = "[" + AppConfig.channelList.getAlias(parser.handle);
				String mid = msg.text;
				// The summary keeps only the first line, unless the newline is at position 0.
				// Texts over 30 characters are cut to 29 plus "...", so a 40-character line shows
				// 29 characters and the dots.
				int pos = mid.indexOf('\n');
				if (pos > 0)
					mid = mid.substring(0, pos);
				if (mid.length() > 30)
					mid = mid.substring(0, 29) + "...";
				if (msg.photo != null)
					mid += "(" + Strings.get("Photo") + ":" + msg.photo.substring(msg.photo.indexOf("_") + 1) + "KB)";
				showText += "]" + mid;
				this.listener.showMessage(showText);
			}
		}
	}

	private void updateChannel() {
		String defaultName = getParam("Default");
		String id = getParam("ChannelID");
		if (AppConfig.channelList.isAbsent(id))
			AppConfig.channelFlags.setFlag(id, true);
		// The alias is the parameter named by the device locale or, if that is absent, the
		// parameter named by the value of the "Default" entry.
		AppConfig.channelList.putAlias(id, (getParam(locale) == null) ? getParam(defaultName) : getParam(locale));
	}
}
