package ru.telledex.android.providers.fetchers;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PasswordSessionFetcherTest {

    @Test
    public void tokenRequestCarriesCredentialsClientAndDevice() throws Exception {
        Buffer buffer = new Buffer();
        new PasswordSessionFetcher("merch", "secret").getEntity().writeTo(buffer);
        JSONObject json = new JSONObject(buffer.readUtf8());
        assertEquals("password", json.getString("grant_type"));
        assertEquals("merch", json.getString("username"));
        assertEquals("secret", json.getString("password"));
        assertEquals("5.3.1.30", json.getString("version"));
        assertEquals("android", json.getString("client_type"));
        assertTrue(json.has("client_id") && json.has("client_secret") && json.has("timezone"));
        assertEquals("35", json.getJSONObject("client_device").getString("os"));
    }
}
