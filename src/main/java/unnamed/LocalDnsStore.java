package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local host mappings for testing: a request to a mapped host (and port and scheme, where given)
 * goes to the mapping's target instead. The screen edits the list; save() stores it in the
 * settings and puts it in force for the network layer.
 */
public class LocalDnsStore {

    /** scheme://host:port to scheme://host:port, until expiresAt (0: never); an empty part or port -1 matches or keeps any. */
    public static class Mapping {
        public String fromProtocol = "", fromHost, toProtocol = "", toHost;
        public int fromPort = -1, toPort = -1;
        public long expiresAt;

        boolean matches(Uri uri, long now) {
            int port = uri.getPort() >= 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
            return fromHost.equalsIgnoreCase(uri.getHost()) && (fromPort < 0 || fromPort == port)
                    && (fromProtocol.isEmpty() || fromProtocol.equalsIgnoreCase(uri.getScheme()))
                    && (expiresAt == 0 || now < expiresAt);
        }

        @Override
        public String toString() {
            String until = expiresAt == 0 ? "" : " until " + new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(expiresAt));
            return address(fromProtocol, fromHost, fromPort) + " -> " + address(toProtocol, toHost, toPort) + until;
        }

        private static String address(String protocol, String host, int port) {
            return (protocol.isEmpty() ? "" : protocol + "://") + host + (port < 0 ? "" : ":" + port);
        }
    }

    private static LocalDnsStore instance;

    private final List<Mapping> mappings = new ArrayList<Mapping>();
    private volatile List<Mapping> saved = Collections.emptyList();

    public static synchronized LocalDnsStore getInstance() {
        if (instance == null) {
            instance = new LocalDnsStore();
            instance.load();
        }
        return instance;
    }

    /** The list that the screen edits. */
    public List<Mapping> getMappings() {
        return mappings;
    }

    /** Reads the saved mappings again; unsaved edits are dropped. */
    public void load() {
        mappings.clear();
        try {
            JSONArray array = new JSONArray(PreferenceHelper.prefs().getString("local_dns", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Mapping mapping = new Mapping();
                mapping.fromProtocol = json.getString("fromProtocol");
                mapping.fromHost = json.getString("fromHost");
                mapping.fromPort = json.getInt("fromPort");
                mapping.toProtocol = json.getString("toProtocol");
                mapping.toHost = json.getString("toHost");
                mapping.toPort = json.getInt("toPort");
                mapping.expiresAt = json.getLong("expiresAt");
                mappings.add(mapping);
            }
        } catch (JSONException e) {
            LogUtil.warn("LocalDnsStore", "saved mappings unreadable: " + e);
        }
        saved = new ArrayList<Mapping>(mappings);
    }

    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (Mapping mapping : mappings) {
                array.put(new JSONObject().put("fromProtocol", mapping.fromProtocol).put("fromHost", mapping.fromHost)
                        .put("fromPort", mapping.fromPort).put("toProtocol", mapping.toProtocol)
                        .put("toHost", mapping.toHost).put("toPort", mapping.toPort).put("expiresAt", mapping.expiresAt));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PreferenceHelper.prefs().edit().putString("local_dns", array.toString()).commit();
        saved = new ArrayList<Mapping>(mappings);
    }

    /** The url, sent to the target of the first saved mapping that matches it. */
    public String redirect(String url) {
        Uri uri = Uri.parse(url);
        long now = System.currentTimeMillis();
        for (Mapping mapping : saved) {
            if (mapping.matches(uri, now)) {
                int port = mapping.toPort >= 0 ? mapping.toPort : uri.getPort();
                return uri.buildUpon().scheme(TextUtils.isEmpty(mapping.toProtocol) ? uri.getScheme() : mapping.toProtocol)
                        .encodedAuthority(mapping.toHost + (port < 0 ? "" : ":" + port)).build().toString();
            }
        }
        return url;
    }
}
