/*
 * Routes each server reply. An error reply, one that starts with "<error", has its code looked up
 * as a localized message and shown on the target. Any other reply goes to the shared message
 * handler with the outer instance's view. Code 3 also drops the named channel and switches to the
 * first remaining channel.
 */
package FenmeVel;

import unnamed.AppConfig;
import unnamed.Strings;

/*
 * Handles a server reply
 */
public final class PushReplyHandler implements ReplyHandler{

    private final GSMSMessages outer;
    public GSMSMessages target;

    public PushReplyHandler(GSMSMessages outer, GSMSMessages target){
       this.outer = outer;
       this.target = target;
    }

    public final int handle(String message){
  	  if (message.startsWith("<error")){
  		  int start = message.indexOf("<code>");
  		  int end = message.indexOf("</code>");
  		  // The offset 6 is the length of "<code>", and the trim lets a padded code still equal
  		  // "3".
  		  String errCode = message.substring(start + 6, end).trim();
  		  // error code 3: the channel named in the message is removed
  		  if (errCode.compareTo("3") == 0){
      		  start = message.indexOf("<message>");
      		  end = message.indexOf("</message>");
      		  String errChannel = message.substring(start, end);
      		  int dotAt = errChannel.indexOf(":");
      		  // The channel name is the text after the first colon inside the message element.
      		  errChannel = errChannel.substring(dotAt + 1);
      		  AppConfig.channelList.removeChannel(errChannel);
      		  // switch to the first remaining channel
      		  if (AppConfig.channelList.channels.size() > 0){
      			  target.switchChannel((String)AppConfig.channelList.channels.firstElement());
      		  }
  		  }
  		  String error = Strings.get("SMSClient_error" + errCode);
  		  // Nothing is shown when the lookup returns "???".
  		  if (error.equals("???") == false){
  			  target.showError(error);
  		  }
  	  }
  	  else{
  		  AppConfig.messageHandler.handleMessage(GSMSMessages.getView(outer), message);
  	  }
  	  return 1;
    }
}
