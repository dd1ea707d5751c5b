/*
 * Stand-in for the program's two servers, which are not available: the login server (on the
 * JAD's SSMPort) and the push server (on the JAD's MicPort), in one small program.
 * Usage: java -cp target/classes standin.StandInServers <jad> <users file>
 * - login server: channel (user) and key (password) pairs from the users file, one "user password"
 *   pair a line; it answers each request line the way ChatClient reads it, keeps its sessions and
 *   a changed password in memory, and encrypts the reply of a token login (field 99) with that
 *   key: triple-DES CBC, IV 52..59, PKCS#5 padding, Base64.
 * - push server: relays each line typed on its standard input to every connected client, and
 *   prints each line a client sends.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServers {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Integer> userIds = new HashMap<String, Integer>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final List<OutputStream> pushClients = new ArrayList<OutputStream>();
    private int nextSession = 1;

    public static void main(String[] args) throws Exception {
        Properties jad = new Properties();
        jad.load(new InputStreamReader(new FileInputStream(args[0]), "UTF-8"));
        StandInServers servers = new StandInServers(args[1]);
        servers.startLogin(Integer.parseInt(jad.getProperty("SSMPort").trim()));
        servers.startPush(Integer.parseInt(jad.getProperty("MicPort").trim()));
        servers.relay(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
    }

    public StandInServers(String usersFile) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(usersFile), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] pair = line.trim().split("\\s+");
            if (pair.length == 2) {
                passwords.put(pair[0], pair[1]);
                userIds.put(pair[0], userIds.size() + 1);
            }
        }
        in.close();
    }

    public void startLogin(int port) throws Exception {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("login server on port " + port);
        accept(server, true);
    }

    public void startPush(int port) throws Exception {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("push server on port " + port);
        accept(server, false);
    }

    private void accept(final ServerSocket server, final boolean login) {
        Thread acceptor = new Thread() {
            public void run() {
                try {
                    while (true)
                        serve(server.accept(), login);
                } catch (Exception e) {
                    System.out.println("server stopped: " + e);
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(final Socket socket, final boolean login) {
        Thread client = new Thread() {
            public void run() {
                OutputStream out = null;
                try {
                    out = socket.getOutputStream();
                    if (!login)
                        synchronized (pushClients) {
                            pushClients.add(out);
                        }
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        System.out.println((login ? "login request: " : "push client: ") + line);
                        String reply = login ? answer(line) : null;
                        if (reply != null) {
                            System.out.println("login reply: " + reply);
                            out.write((reply + "\r\n").getBytes("UTF-8"));
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("client closed: " + e);
                }
                synchronized (pushClients) {
                    pushClients.remove(out);
                }
            }
        };
        client.setDaemon(true);
        client.start();
    }

    /** The reply to one login request line, or null for a request that gets none. */
    public synchronized String answer(String request) throws Exception {
        String[] parts = request.split("\\|", -1);
        Map<String, String> fields = new HashMap<String, String>();
        for (int i = 1; i + 1 < parts.length; i += 2)
            fields.put(parts[i], parts[i + 1]);
        String user = fields.get("13");
        String command = parts[0];
        if (command.equals("login")) {
            String reply;
            if (user != null && fields.get("21") != null && fields.get("21").equals(passwords.get(user))) {
                String session = "S" + nextSession++;
                sessions.put(session, user);
                reply = "session|0|" + session + "|13|" + userIds.get(user) + "|";
            } else {
                reply = "error|100|wrong user or password|";
            }
            if (fields.get("99") != null) {
                System.out.println("token login: reply encrypted with the client's key");
                return encrypt(reply, fields.get("99"));
            }
            return reply;
        }
        if (command.equals("password")) {
            if (user != null && fields.get("21") != null && fields.get("21").equals(passwords.get(user)) && fields.get("25") != null) {
                passwords.put(user, fields.get("25"));
                System.out.println("password of " + user + " changed");
                return "password|13|" + user + "|";
            }
            return "error|101|wrong user or password|";
        }
        String session = fields.get("0");
        boolean known = session != null && sessions.containsKey(session) && String.valueOf(userIds.get(sessions.get(session))).equals(user);
        if (command.equals("verify")) {
            System.out.println("verify of session " + session + ": " + (known ? "valid" : "unknown"));
            return known ? "session|0|" + session + "|13|" + user + "|" : "error|102|unknown session|";
        }
        if (command.equals("logout")) {
            System.out.println("logout of session " + session + ": " + (known ? "closed" : "unknown"));
            sessions.remove(session);
            return null;
        }
        return "error|103|unknown request|";
    }

    private static String encrypt(String text, String base64Key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        byte[] iv = {52, 53, 54, 55, 56, 57, 58, 59};
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(base64Key), "DESede"),
            new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    /** Sends each line of the input to every push client. */
    public void relay(BufferedReader input) throws Exception {
        String line;
        while ((line = input.readLine()) != null) {
            synchronized (pushClients) {
                System.out.println("push to " + pushClients.size() + " client(s): " + line);
                for (OutputStream out : pushClients) {
                    out.write((line + "\r\n").getBytes("UTF-8"));
                    out.flush();
                }
            }
        }
    }
}
