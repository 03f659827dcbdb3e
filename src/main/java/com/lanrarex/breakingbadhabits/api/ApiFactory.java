package com.lanrarex.breakingbadhabits.api;

import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.LanrarexApplication;
import com.lanrarex.breakingbadhabits.Utilities;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit proxy of ApiInterface. The base URL is the system property
 * "lanrarex.api.url" when set, else the production or staging host as Utilities.getIsOnMVP picks;
 * it is read on every request, so flipping the MVP switch takes effect at once. Many endpoints
 * carry no access token, so the stored token goes as an OAuth2 bearer header on every request.
 */
public class ApiFactory {

    public static final Endpoint ENDPOINT = new Endpoint() {
        @Override
        public String getUrl() {
            String url = System.getProperty("lanrarex.api.url");
            if (url != null && !url.isEmpty()) {
                return url;
            }
            return Utilities.getIsOnMVP(LanrarexApplication.getInstance()) ? "https://app.habits.example" : "https://stage.habits.example";
        }

        @Override
        public String getName() {
            return "lanrarex";
        }
    };

    private static final RequestInterceptor AUTH = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            String token = Utilities.getAuthToken(LanrarexApplication.getInstance());
            if (token != null && !token.isEmpty()) {
                request.addHeader("Authorization", "Bearer " + token);
            }
        }
    };

    private static ApiInterface apiInterface;

    public static synchronized ApiInterface getInstance() {
        if (apiInterface == null) {
            apiInterface = create(ENDPOINT);
        }
        return apiInterface;
    }

    /**
     * Another server; an empty url means the default one.
     */
    public static ApiInterface getInstance(String url) {
        if (url == null || url.isEmpty()) {
            return getInstance();
        }
        return create(Endpoints.newFixedEndpoint(url));
    }

    private static ApiInterface create(Endpoint endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(AUTH)
                .build()
                .create(ApiInterface.class);
    }
}
