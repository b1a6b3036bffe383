package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The MD5 that each file of the hybrid app's folder must have. */
public class Md5Store {

    private final Map<String, String> entries = new LinkedHashMap<String, String>();

    public Map<String, String> getEntries() {
        return entries;
    }

    /** Whether each file in the folder is there with its MD5. */
    public boolean matches(File folder) {
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            if (!entry.getValue().equals(md5(new File(folder, entry.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /** The file's MD5 in hex, or null where it cannot be read. */
    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
