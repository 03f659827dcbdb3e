/*
 * Builds one shared Retrofit client for the bot service on first request, with a plain Gson
 * converter, and returns that same proxy on each later call. Both calls are GETs that send every
 * argument as a query parameter and deliver the reply asynchronously through the callback. One
 * posts a message within a session. The other fetches a slice of a session's conversation, with
 * limit and skip given as strings.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BotReplyResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DnaMessagesResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Motion AI bot API: sends a message to the bot and pages through a session's conversation.
 * The base URL follows the same setting as ApiFactory.
 */
public class ApiFactoryMotionAI {

    public interface MotionAIInterface {
        @GET("/messageBot")
        void messageBot(@Query("key") String key,
                        @Query("bot") String bot,
                        @Query("msg") String msg,
                        @Query("session") String session,
                        Callback<BotReplyResponse> callback);

        @GET("/getConversations")
        void getConversations(@Query("key") String key,
                              @Query("bot") String bot,
                              @Query("limit") String limit,
                              @Query("skip") String skip,
                              @Query("session") String session,
                              Callback<DnaMessagesResponse> callback);
    }

    /**
     * Null until the first getInstance call, then held for the life of the process.
     */
    private static MotionAIInterface instance;

    /**
     * Synchronized so that concurrent first calls build only one client. ApiFactory.ENDPOINT is
     * read only at that first build.
     */
    public static synchronized MotionAIInterface getInstance() {
        if (instance == null) {
            instance = new RestAdapter.Builder()
                    .setEndpoint(ApiFactory.ENDPOINT)
                    .setConverter(new GsonConverter(new Gson()))
                    .build()
                    .create(MotionAIInterface.class);
        }
        return instance;
    }
}
