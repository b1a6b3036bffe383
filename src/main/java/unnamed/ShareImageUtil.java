package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Helpers for shared messages: the share page of a document and thumbnails as bytes. */
public class ShareImageUtil {

    public static String getShareUrl(String docId) {
        return ApiServer.getCurrent() + "share/page?docid=" + docId;
    }

    /** The bitmap as PNG bytes, or null for no bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
