/*
 * Sends a POST to the configured server and parses the reply as a JSON object. Subclasses supply
 * the body and the path suffix, and post appends the suffix to ConfigProvider's server URL.
 */
package ru.telledex.android.providers.fetchers;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telledex.android.helpers.ConfigProvider;

public abstract class NetworkPost {

    abstract RequestBody getEntity() throws IOException;

    public abstract String getUriSuffix();

    public JSONObject post() throws IOException {
        Request request = new Request.Builder()
                .url(ConfigProvider.getServerUrl() + getUriSuffix())
                .post(getEntity())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A status outside 200 to 299 and a body that is not a JSON object both surface as
            // IOException, so callers handle one exception type.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
