package unnamed;

import android.net.Uri;

import com.wellatro.news.HipuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where offline downloads are kept: a folder of the app's files holding each channel's card list,
 * each document and each image. A new download writes over the older copies.
 */
public class OfflineStorage {

    private static File dir() {
        return new File(HipuApplication.getInstance().getFilesDir(), "offline");
    }

    public static void prepare() {
        dir().mkdirs();
    }

    public static File channelFile(String channel) {
        return new File(dir(), "channel_" + Uri.encode(channel) + ".json");
    }

    public static File docFile(String docId) {
        return new File(dir(), "doc_" + Uri.encode(docId) + ".json");
    }

    public static File imageFile(String url) {
        return new File(dir(), "image_" + Integer.toHexString(url.hashCode()));
    }

    /** Writes the data to a temporary file first, so that a kept file is always whole. */
    public static void save(File file, byte[] data) throws IOException {
        File part = new File(file.getPath() + ".part");
        FileOutputStream out = new FileOutputStream(part);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot keep " + file);
        }
    }
}
