package unnamed;

/** Remembers, per article video, whether it was left unfinished. */
public class VideoHistory {

    public static void update(String videoId, boolean unfinished) {
        PreferenceHelper.put("video_unfinished_" + videoId, unfinished);
    }
}
