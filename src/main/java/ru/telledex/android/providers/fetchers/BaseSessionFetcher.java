/*
 * Builds the JSON body of a token request and posts it to the token endpoint. The body holds the
 * fixed client id, secret and type, device OS level, brand and model, an app version and the
 * device's whole-hour UTC offset. Subclasses supply the grant type and add their own fields
 * through processEntity.
 */
package ru.telledex.android.providers.fetchers;

import android.os.Build;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telledex.android.helpers.logs.Logger;

/**
 * Базовый метод аутентификации
 *
 */
public abstract class BaseSessionFetcher extends NetworkPost {

    /**
     * Package-visible grant type value that subclasses here can return from getGrantType.
     */
    static final String GRANT_TYPE_PASSWORD = "password";

    private final String clientType;

    private final String clientId;

    private final String clientSecret;

    BaseSessionFetcher(String clientType, String clientId, String clientSecret) {
        this.clientType = clientType;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    final RequestBody getEntity() throws IOException {
        try {
            JSONObject deviceJson = new JSONObject()
                .put("os", String.valueOf(Build.VERSION.SDK_INT))
                .put("brand", String.valueOf(Build.BRAND))
                .put("model", String.valueOf(Build.MODEL));
            JSONObject json = new JSONObject()
                .put("grant_type", getGrantType())
                .put("client_id", clientId)
                .put("client_secret", clientSecret)
                .put("timezone", getCurrentTimezoneOffset())
                .put("version", "5.3.1.30")
                .put("client_type", clientType)
                .put("client_device", deviceJson);

            // Runs after the common fields are set, so a subclass that puts an existing key
            // replaces that value.
            processEntity(json);

            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    json.toString());
        } catch (Exception e) {
            Logger.exception(BaseSessionFetcher.class, e);
            throw new IOException(e);
        }
    }

    private static String getCurrentTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The offset is taken at the current instant, so daylight saving is included. Integer
        // division truncates it to whole hours toward zero: +5:30 (19800000 ms) gives "5" and
        // -3:30 gives "-3".
        return String.valueOf(tz.getOffset(GregorianCalendar.getInstance(tz)
                .getTimeInMillis()) / 1000 / 60 / 60);
    }

    /**
     * Заполняет JSON поля для аутентификации
     *
     * @param json - JSON объект
     *
     * @throws JSONException
     */
    protected abstract void processEntity(JSONObject json) throws JSONException;

    /**
     * Возвращает тип аутентификации
     *
     * @return - тип аутентификации
     */
    protected abstract String getGrantType();

    /**
     * Возвращает суффикс для API метода
     *
     * @return - URL суффикс
     */
    @Override
    public String getUriSuffix() {
        return "/api/oauth/token.json";
    }
}
