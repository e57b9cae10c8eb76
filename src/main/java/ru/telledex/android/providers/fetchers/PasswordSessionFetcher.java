/*
 * Supplies password-grant credentials to the base session fetcher. The fixed client values go to
 * the superclass, and processEntity adds the username and password to the request JSON.
 */
package ru.telledex.android.providers.fetchers;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSessionFetcher extends BaseSessionFetcher {

    private final String username;
    private final String password;

    public PasswordSessionFetcher(String username, String password) {
        super("android", "android_client", "android_client_secret");
        this.username = username;
        this.password = password;
    }

    @Override
    protected void processEntity(JSONObject json) throws JSONException {
        json.put("username", username).put("password", password);
    }

    @Override
    protected String getGrantType() {
        return GRANT_TYPE_PASSWORD;
    }
}
