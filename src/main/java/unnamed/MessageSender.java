/*
 * Runs the push connection on its own thread. connect stores the handler and listener and starts
 * run, which opens the socket, builds the SocketSender and then reads bytes until the stream ends,
 * cutting them into lines. However the loop ends, disconnect closes everything and the listener
 * hears the change of state. send does nothing before run has made the sender, or after
 * disconnect.
 */
package unnamed;

import FenmeVel.ReplyHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The push connection (socket://MicServer:MicPort): a reader thread hands each line that comes in
 * to the handler; lines go out through a SocketSender in AppConfig.micEncoding.
 */
public final class MessageSender implements Runnable {
    private ReplyHandler handler;
    private PushConnectionListener listener;
    private StreamConnection connection;
    private InputStream input;
    private SocketSender sender;
    public boolean connected = false;

    public final void connect(ReplyHandler handler, PushConnectionListener listener) {
        this.handler = handler;
        this.listener = listener;
        new Thread(this).start();
    }

    public final void send(String line) {
        if (sender != null)
            sender.send(line);
    }

    public final void run() {
        try {
            connection = (StreamConnection) Connector.open("socket://" + AppConfig.serverInfo.micServer + ":" + AppConfig.serverInfo.micPort);
            input = connection.openInputStream();
            sender = new SocketSender(connection.openOutputStream());
            sender.encoding = AppConfig.micEncoding;
            sender.listener = listener;
            setConnected(true);
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            // Bytes are gathered raw and decoded only at a newline, so a character of several
            // bytes in micEncoding is never split; bytes after the last newline are not handed on
            // when the stream ends.
            while ((c = input.read()) != -1) {
                if (c == '\n') {
                    String text = new String(line.toByteArray(), AppConfig.micEncoding);
                    line.reset();
                    // A CRLF ending leaves a trailing carriage return after the split on newline;
                    // empty lines never reach the handler.
                    if (text.endsWith("\r"))
                        text = text.substring(0, text.length() - 1);
                    if (text.length() > 0 && handler != null)
                        handler.handle(text);
                } else {
                    line.write(c);
                }
            }
        } catch (Exception e) {
            System.out.println("Push connection: " + e);
        }
        disconnect();
    }

    /**
     * Synchronized, so a call from another thread and the reader's own call at the end of run do
     * not interleave; the fields set to null make send a no-op afterwards.
     */
    public final synchronized void disconnect() {
        try {
            if (sender != null)
                sender.clearQueue();
            if (connection != null)
                connection.close();
            if (input != null)
                input.close();
        } catch (Exception e) {
        }
        sender = null;
        connection = null;
        input = null;
        setConnected(false);
    }

    private void setConnected(boolean state) {
        // A repeated state is ignored, so a second disconnect does not notify the listener twice.
        if (connected == state)
            return;
        connected = state;
        if (listener != null)
            listener.onConnectionState(state);
    }
}
