package unnamed;

import java.io.IOException;

public class MessageParseException extends IOException
{
  public Exception cause;
    
  public MessageParseException(final String s, final Exception cause, final int n, final int n2) {
    super(String.valueOf((s == null) ? "ParseException" : s) + " @" + n + ":" + n2);
    this.cause = cause;
  }
  
  public void printStackTrace() {
    super.printStackTrace();
    if (cause != null) {
      cause.printStackTrace();
    }
  }
}
