package unnamed;

import com.wellatro.news.HipuApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The hybrid app, a web app made of files: the preloaded version, or a newer one fetched from the
 * API into a folder of its own, with each file's MD5 and the app's locations. Its state is kept in
 * the settings.
 */
public class HybridAppStore {

    /** The version that ships with the app, used while no folder is fetched. */
    public static final int PRELOAD_VERSION = 1;

    private static HybridAppStore instance;

    private int appVersion = PRELOAD_VERSION;
    private String folder = "";
    private boolean folderValid = true;
    private long verifyTime;
    private final List<HybridAppLocation> locations = new ArrayList<HybridAppLocation>();
    private final Md5Store md5Store = new Md5Store();

    public static synchronized HybridAppStore getInstance() {
        if (instance == null) {
            instance = new HybridAppStore();
            try {
                instance.read(new JSONObject(PreferenceHelper.prefs().getString("hybrid_app", "{}")));
            } catch (JSONException e) {
                LogUtil.warn("HybridAppStore", "saved state unreadable: " + e);
            }
        }
        return instance;
    }

    public synchronized int getAppVersion() {
        return appVersion;
    }

    /** The fetched app's folder; empty while the preloaded app is used. */
    public synchronized String getFolder() {
        return folder;
    }

    public synchronized boolean isFolderValid() {
        return folderValid;
    }

    /** How long the last check of the folder took, in ms. */
    public synchronized long getVerifyTime() {
        return verifyTime;
    }

    public synchronized List<HybridAppLocation> getLocations() {
        return new ArrayList<HybridAppLocation>(locations);
    }

    public Md5Store getMd5Store() {
        return md5Store;
    }

    public int getPreloadVersion() {
        return PRELOAD_VERSION;
    }

    /** Checks each file of the fetched folder against its MD5, and times it. */
    public synchronized void verify() {
        long start = System.currentTimeMillis();
        folderValid = folder.isEmpty() || md5Store.matches(new File(folder));
        verifyTime = System.currentTimeMillis() - start;
    }

    /** Drops the fetched app: back to the preloaded one. */
    public synchronized void clear() {
        deleteFolder();
        read(new JSONObject());
        verify();
        save();
    }

    /** Asks the API for a newer app and installs it, in the background; then tells the listener. */
    public void fetch(TaskListener listener) {
        ApiRequest request = new ApiRequest("appx/config", listener) {
            @Override
            protected void onResponse(JSONObject json) throws JSONException {
                try {
                    install(json);
                } catch (IOException e) {
                    throw new JSONException("download failed: " + e);
                }
            }
        };
        request.addParam("version", getAppVersion());
        request.dispatch();
    }

    /** Downloads the answer's files into the new version's folder; an answer without files means up to date. */
    private synchronized void install(JSONObject json) throws JSONException, IOException {
        JSONArray files = json.getJSONArray("files");
        if (files.length() == 0) {
            return;
        }
        int version = json.getInt("version");
        File dir = new File(HipuApplication.getInstance().getFilesDir(), "hybrid/" + version);
        dir.mkdirs();
        JSONObject md5 = new JSONObject();
        for (int i = 0; i < files.length(); i++) {
            String name = files.getJSONObject(i).getString("name");
            ApiRequest download = new ApiRequest("appx/file", null);
            download.addParam("version", version);
            download.addParam("name", name);
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(ApiRequest.fetch(download.getUrl()));
            }
            md5.put(name, files.getJSONObject(i).getString("md5"));
        }
        if (!dir.getPath().equals(folder)) {
            deleteFolder();
        }
        read(new JSONObject().put("version", version).put("folder", dir.getPath()).put("md5", md5)
                .put("locations", json.getJSONArray("locations")));
        verify();
        save();
    }

    private void deleteFolder() {
        File[] files = new File(folder).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        new File(folder).delete();
    }

    private void read(JSONObject state) {
        appVersion = state.optInt("version", PRELOAD_VERSION);
        folder = state.optString("folder", "");
        md5Store.getEntries().clear();
        JSONObject md5 = state.optJSONObject("md5");
        for (Iterator<String> names = md5 == null ? null : md5.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            md5Store.getEntries().put(name, md5.optString(name));
        }
        locations.clear();
        JSONArray list = state.optJSONArray("locations");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject location = list.optJSONObject(i);
            locations.add(new HybridAppLocation(location.optString("name"), location.optString("path")));
        }
    }

    private void save() {
        try {
            JSONArray list = new JSONArray();
            for (HybridAppLocation location : locations) {
                list.put(new JSONObject().put("name", location.name).put("path", location.path));
            }
            JSONObject state = new JSONObject().put("version", appVersion).put("folder", folder)
                    .put("md5", new JSONObject(md5Store.getEntries())).put("locations", list);
            PreferenceHelper.prefs().edit().putString("hybrid_app", state.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
