/*
 * Lazily fills a static table on the first get, under the class lock, so concurrent first calls
 * load it only once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Texts by key, read once from the UTF-8 resource /strings.txt of key=value lines. A key may hold
 * a colon; the line is split at its first '='. An absent key gives "???".
 */
public final class Strings {
    private static Hashtable texts;

    public static synchronized String get(String key) {
        // A failed load still returns a table, empty or partial, which is kept, so a later get
        // never retries the load.
        if (texts == null)
            texts = load();
        String text = (String) texts.get(key);
        return text == null ? "???" : text;
    }

    private static Hashtable load() {
        Hashtable table = new Hashtable();
        try {
            InputStream is = Strings.class.getResourceAsStream("/strings.txt");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int n;
            // The loop stops at end of stream, where read returns -1.
            while ((n = is.read(buffer)) > 0)
                bos.write(buffer, 0, n);
            is.close();
            String all = new String(bos.toByteArray(), "UTF-8");
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end < 0)
                    end = all.length();
                String line = all.substring(start, end);
                // Strips the '\r' of CRLF line ends, which would otherwise stay at the end of the
                // value.
                if (line.endsWith("\r"))
                    line = line.substring(0, line.length() - 1);
                int eq = line.indexOf('=');
                // eq > 0 skips lines with no '=' and lines starting with '=' (an empty key);
                // "a=b=c" gives key "a" and value "b=c".
                if (eq > 0)
                    table.put(line.substring(0, eq), line.substring(eq + 1));
                start = end + 1;
            }
        } catch (Exception e) {
            // A missing resource fails at is.read with a NullPointerException and lands here,
            // leaving the table empty.
            System.out.println("Strings load Exception: " + e);
        }
        return table;
    }
}
