/*
 * Builds one shared Retrofit client for the form submission endpoint the first time it is asked
 * for, and hands the same proxy to every later caller. The caller passes a form id, which goes
 * into the path, and a Gson JsonObject body. The reply reaches the callback as an org.json
 * JSONObject, which the Gson adapter registered here produces by turning the parsed JSON back into
 * text for org.json to parse.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Gravity Forms REST API v2: submits the input_<field id> values of a form. The reply is handed
 * back as an org.json JSONObject. The base URL follows the same setting as ApiFactory.
 */
public class ApiFactoryGravityFormsV2 {

    public interface GravityFormsV2Interface {
        @POST("/wp-json/gf/v2/forms/{form_id}/submissions")
        void submitFormWithId(@Path("form_id") String formId,
                              @Body JsonObject body,
                              Callback<JSONObject> callback);
    }

    private static GravityFormsV2Interface instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients.
     * Every call after the first returns the cached proxy.
     */
    public static synchronized GravityFormsV2Interface getInstance() {
        if (instance == null) {
            // Gson cannot build an org.json JSONObject itself, so this adapter re-parses the
            // element's text with org.json. A JSONException is rethrown as JsonParseException so
            // that Gson reports it as a parse failure.
            GsonBuilder gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        return new JSONObject(json.toString());
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            });
            // ApiFactory.ENDPOINT is read only here, when the client is first built.
            instance = new RestAdapter.Builder()
                    .setEndpoint(ApiFactory.ENDPOINT)
                    .setConverter(new GsonConverter(gson.create()))
                    .build()
                    .create(GravityFormsV2Interface.class);
        }
        return instance;
    }
}
