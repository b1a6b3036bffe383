package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads the splash ad for its activity: fetches the ad list from the API server, stores it with
 * each ad's image, and hands the first valid ad to the listener. An activity started with the
 * extra "preview_aid" shows that stored ad whatever its validity. The loader is finished once there
 * is no ad to show, or once the shown ad's duration has passed.
 */
public class SplashAdLoader {

    /** Shows a stored ad without fetching. */
    public static final int LOAD_CACHED = 1;
    /** Fetches the list from the server first. */
    public static final int LOAD_NETWORK = 2;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loadMode = LOAD_NETWORK;
    private SplashAdListener listener;
    private volatile boolean finished;
    private long loadStart;

    public SplashAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isFinished() {
        return finished;
    }

    public void load() {
        loadStart = SystemClock.uptimeMillis();
        long previewAid = activity.getIntent().getLongExtra("preview_aid", 0);
        if (previewAid != 0) {
            show(SplashAdRepository.find(previewAid));
        } else if (loadMode == LOAD_CACHED) {
            show(firstValid(SplashAdRepository.getSplashAds()));
        } else {
            new ApiRequest("ad/splash", task -> {
                ApiRequest request = (ApiRequest) task;
                SplashTimeRecorder.getInstance().setFetchTime(SystemClock.uptimeMillis() - loadStart);
                show(request.isSuccess() ? firstValid(SplashAdRepository.getSplashAds()) : null);
            }) {
                @Override
                protected void onResponse(JSONObject json) throws JSONException {
                    ServerTimeManager.getInstance().onServerTime(json.optLong("server_time"));
                    SplashAdCard[] cards = SplashAdRepository.parse(json);
                    for (SplashAdCard card : cards) {
                        card.setLocalImagePath(download(card));
                    }
                    SplashAdRepository.save(cards);
                }
            }.dispatch();
        }
    }

    private String download(SplashAdCard card) {
        File file = new File(activity.getFilesDir(), "splash_" + card.getAid() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ApiRequest.fetch(card.getImageUrl()));
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static SplashAdCard firstValid(SplashAdCard[] cards) {
        if (cards != null) {
            for (SplashAdCard card : cards) {
                if (SplashAdValidator.isValid(card)) {
                    return card;
                }
            }
        }
        return null;
    }

    private void show(SplashAdCard card) {
        Bitmap image = card == null ? null : BitmapFactory.decodeFile(card.getLocalImagePath());
        if (image == null) {
            finish();
            if (listener != null) {
                listener.onNoAd();
            }
            return;
        }
        if (listener != null) {
            listener.onAdShown(card, image);
        }
        if (card.getReport() == 1) {
            AdManager.getInstance().addPendingReport(card.getAid());
        }
        handler.postDelayed(this::finish, card.getDuration() * 1000L);
    }

    private void finish() {
        finished = true;
        SplashTimeRecorder.getInstance().setWaitingTime(SystemClock.uptimeMillis() - loadStart);
    }
}
