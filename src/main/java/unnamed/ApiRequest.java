/*
 * Builds a GET URL from the current API base, the path and the added parameters, then fetches it
 * in execute, which ApiTask runs off the UI thread, and parses the body as JSON. The answer's code
 * and reason become the error state. Only code 0 hands the JSON to onResponse.
 */
package unnamed;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the API server: a path under the API base and its parameters, answered with JSON
 * whose "code" is 0 on success. Subclasses read the answer in onResponse.
 */
public class ApiRequest extends ApiTask {

    /** The server could not be reached, or its answer was no JSON. */
    public static final int ERROR_NETWORK = -1;

    private final String path;
    /**
     * Keeps parameters in the order they were added; adding a name again replaces its value in its
     * old place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Starts as ERROR_NETWORK, so a request that has not run reports failure.
     */
    private int errorCode = ERROR_NETWORK;
    private String errorMessage;
    protected JSONObject response;

    public ApiRequest(String path, TaskListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void addParam(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    public String getUrl() {
        // The base is read on each call, so a changed server setting applies to the next URL
        // built.
        Uri.Builder builder = Uri.parse(ApiServer.getCurrent() + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return LocalDnsStore.getInstance().redirect(builder.build().toString());
    }

    @Override
    protected void execute() {
        try {
            response = new JSONObject(new String(fetch(getUrl()), "UTF-8"));
            // An answer without "code" counts as ERROR_NETWORK, -1.
            errorCode = response.optInt("code", ERROR_NETWORK);
            errorMessage = response.optString("reason", null);
            // A JSONException thrown by onResponse is caught below and turns a code-0 answer into
            // ERROR_NETWORK.
            if (errorCode == 0) {
                onResponse(response);
            }
        } catch (IOException | JSONException e) {
            errorCode = ERROR_NETWORK;
            errorMessage = e.toString();
        }
    }

    /** The body of a GET of url. */
    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            // Any status but 200, including redirects and other 2xx codes, becomes an IOException,
            // which execute reports as ERROR_NETWORK.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs whether the read succeeded or threw.
            connection.disconnect();
        }
    }

    /** Reads a successful answer; runs in the background. */
    protected void onResponse(JSONObject json) throws JSONException {
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getResponse() {
        return response;
    }
}
