package unnamed;

import android.text.TextUtils;

import java.io.File;

/** Whether a splash ad may show now: inside its time window by the server's clock, with its image on disk. */
public class SplashAdValidator {

    public static boolean isValid(SplashAdCard card) {
        if (card == null || card.getDuration() <= 0) {
            return false;
        }
        long now = ServerTimeManager.getInstance().getServerTime();
        if (now < card.getStartTime() || now > card.getEndTime()) {
            return false;
        }
        String path = card.getLocalImagePath();
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
