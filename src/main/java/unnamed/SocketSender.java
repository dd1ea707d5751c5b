/*
 * Background thread that writes queued strings to an output stream, each followed by CRLF, in the
 * order send queued them. The thread starts in the constructor and waits on this object's monitor
 * while the queue is empty. Both send and clearQueue notify it. A write failure is reported to the
 * optional listener as a lost connection, and that string is still removed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/* Sender */

public final class SocketSender extends Thread {
    private OutputStream out;
    private Vector data;
    private String toSend;
    public String encoding = "";
    /* constructor */

    public SocketSender(final OutputStream os) {
        out = os;
        data = new Vector();
        this.start();
    }

    public final synchronized void send(String s) {
        System.out.println("Socket send: " + s);
        data.addElement(s);
        notify();
    }

    public PushConnectionListener listener = null;

    /**
     * The loop holds the monitor except while waiting, so send and clearQueue block until a write
     * finishes.
     */
    public final synchronized void run() {
        while(true) {
            if(data.size() == 0) {
                /* if data buffer is empty, wait */
                try{
                    wait();
                }catch (InterruptedException e) {          
                }
            }

            // Waking to an empty queue, as after clearQueue, ends the thread.
            if(data.size() == 0) {
                /* exit */
                System.out.println("Sender.thread stopped");
                return;
            }
            toSend = (String)data.firstElement();

            /* run send */
            try {
                boolean isEncoded = false;
                if(encoding.length() > 0) {
                    try{
                        // The configured encoding is used here; if it is unsupported, the platform
                        // default is used instead.
                        final byte[] toSendBytes = toSend.getBytes(encoding);
                        out.write(toSendBytes);
                        isEncoded = true;
                    }catch (java.io.UnsupportedEncodingException e ) {
                    }
                }
                if(isEncoded == false) {
                    /* old way */
                    out.write(toSend.getBytes());
                }
                out.write("\r\n".getBytes());
                out.flush();
            } catch (IOException ioe) {
                if(listener != null) {
                    try {
                        listener.onConnectionState(false);
                    }catch (Exception e) {}
                }

                ioe.printStackTrace();
            }

            data.removeElementAt(0);
            toSend = null;
        }
    }

    public final synchronized void clearQueue() {
        data = new Vector();
        toSend = null;
        notify();
    }
}
