/*
 * Parse failure whose message ends with " @line:column" and that carries an optional underlying
 * exception. printStackTrace prints that exception's trace after its own.
 */
package unnamed;

import java.io.IOException;

public class MessageParseException extends IOException
{
  public Exception cause;
    
  public MessageParseException(final String message, final Exception cause, final int line, final int column) {
    super(((message == null) ? "ParseException" : message) + " @" + line + ":" + column);
    this.cause = cause;
  }
  
  public void printStackTrace() {
    super.printStackTrace();
    if (cause != null) {
      cause.printStackTrace();
    }
  }
}
