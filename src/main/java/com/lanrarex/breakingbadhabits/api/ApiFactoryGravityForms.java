/*
 * Lazily builds one shared Retrofit proxy for the form endpoint. getFormWithId is asynchronous and
 * hands the raw JSON to the callback. No request interceptor is set, so no bearer header is sent
 * and the only credentials are the query parameters.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Gravity Forms web API (v1): reads a form, signed with api_key, signature and expires.
 * The base URL follows the same setting as ApiFactory.
 */
public class ApiFactoryGravityForms {

    public interface GravityFormsInterface {
        @GET("/gravityformsapi/forms/{id}")
        void getFormWithId(@Path("id") String formId,
                           @Query("api_key") String apiKey,
                           @Query(value = "signature", encodeValue = false) String signature,
                           @Query("expires") String expires,
                           Callback<JsonObject> callback);
    }

    private static GravityFormsInterface instance;

    /**
     * Synchronized so that concurrent first calls build only one proxy. The endpoint itself is
     * still read on every request.
     */
    public static synchronized GravityFormsInterface getInstance() {
        if (instance == null) {
            instance = new RestAdapter.Builder()
                    .setEndpoint(ApiFactory.ENDPOINT)
                    .setConverter(new GsonConverter(new Gson()))
                    .build()
                    .create(GravityFormsInterface.class);
        }
        return instance;
    }
}
