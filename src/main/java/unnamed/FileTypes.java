package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The file types the phone can show or play, and the media (photo, audio, video) of the last
 * media message: its format and its bytes.
 */
public final class FileTypes {
    // content types and the file extensions that stand for them
    private static final String[] TYPES = {"image/png", "png", "image/jpeg", "jpg", "image/jpeg", "jpeg",
        "image/gif", "gif", "audio/x-wav", "wav", "audio/mpeg", "mp3", "audio/midi", "mid", "audio/amr", "amr",
        "video/3gpp", "3gp", "video/mp4", "mp4", "video/mpeg", "mpg"};

    /** lower-case extensions of the supported types */
    public static Vector extensions = new Vector();
    public static String format;
    public static boolean photoLoaded;
    public static byte[] data;

    public static void init() {
        extensions.removeAllElements();
        // every MIDP phone reads PNG images
        extensions.addElement("png");
        String[] supported = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < supported.length; i++) {
            for (int j = 0; j < TYPES.length; j += 2) {
                if (TYPES[j].equals(supported[i]) && !extensions.contains(TYPES[j + 1]))
                    extensions.addElement(TYPES[j + 1]);
            }
        }
    }

    /** The content type of a file extension, or "" for none known. */
    public static String contentType(String extension) {
        for (int j = 0; j < TYPES.length; j += 2) {
            if (TYPES[j + 1].equals(extension.toLowerCase()))
                return TYPES[j];
        }
        return "";
    }

    /** Decodes and keeps Base64 media; false when there is nothing to keep. */
    public static boolean detect(String base64) {
        try {
            data = Base64Codec2.decode(base64);
        } catch (Exception e) {
            data = null;
        }
        return data != null && data.length > 0;
    }

    /** The kept photo from offset on as an image, or null when format is no image type the phone reads. */
    public static Image getImage(int offset) {
        if (!photoLoaded || format == null || !extensions.contains(format.toLowerCase())
            || !contentType(format).startsWith("image/"))
            return null;
        try {
            return Image.createImage(data, offset, data.length - offset);
        } catch (Exception e) {
            return null;
        }
    }
}
