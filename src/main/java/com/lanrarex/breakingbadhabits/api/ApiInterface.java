package com.lanrarex.breakingbadhabits.api;

import com.lanrarex.breakingbadhabits.api.apiParamCoaching.CreateTaskChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamCoaching.TaskJoinChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BuyActualVoltsParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserNameparam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ChangeUserPrivacyParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ClearDataParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CompleteCoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CreateSleepDataParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CreditCardParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DailyPictureParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.EditCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.EnergyParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.FeebackParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.GratitudePostParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.HomeMessagesReadParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.LikeFeedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ManageNotificationParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.MessageResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.NotifySharedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.OnBoardedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PlaceBetParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PledgeItemParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ProfilePictureParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PurchaseProductParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RecordMotionParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RegisterBatchStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RegisterStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ReminderParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteGrantAccessParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RemoteUnlockedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RoutineJoinChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RoutineParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SendStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SignOutParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SleepNightParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UpdateHabitCommitmentParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UpdateHabitGoalParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UserFlagParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VideoTestimonialUploadParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.WhatsNewParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.WhereDidYouBuyParam;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.GroupCoachingTasksResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.AchievementResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.AliasUserNameResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BannerResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchCheckinReponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchDeleteStimulusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchEditCheckin;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BuyVoltsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengeResultResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CheckInsListResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentIterationResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CompleteRoutineParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CompletedRoutineEvents;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ConversationsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.DailyPictureResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.FinishedHabitsMyHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeVideoResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitDaysInfoResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitTemplateResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HomeMessagesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideoResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IntroVideosResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.IterationsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LatestAppVersionResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LeaderBoardResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LikeArticleResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MarkCommentReadResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MinimumAppVersionResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MovementsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyCurrentHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyHabitsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyHabitsWithStatsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyProductsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ParticularCommentResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PlayersResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PledgeItemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PoliciesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PolicyResponseDetail;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreFinishInfoHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreSignedUrlCoach;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreSignedUrlResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProfilePicResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProfileVisibilityResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PurchaseProductResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PurchaseStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RegisterStimulusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RemindersResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineEvent;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SharingResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepDataCreateResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepDataListResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StepsParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StimulusReportResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StoreProductOneResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StoreProductsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SubscriptionResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TaskCommitmentsChallengeResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TaskRoutineResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.TestimonialPostedResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamMain;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamWithPurchaseMain;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamWithoutZapMain;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataResponseV2;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserFlags;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserHashResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.VideoDataResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.VoltsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.WishListResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.CommentParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.FlagCommentParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.ReplyParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.UpdateParam;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.Articles;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesCategory;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LikedCommentedResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LoadMoreCommentsResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LoadMoreReplies;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.PostCommentResponse;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.Faqs;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.VoltsUser;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * ALL API LAYER
 */

public interface ApiInterface {


    /**
     * Method to get the logged in user info
     */
    @GET("/api/v2/me/info")
    void getUserInfo(Callback<UserInfoCallback> callback);

    /**
     * Posts the user's habit break purpose.
     */
    @POST("/api/v1/habits/user_habit_breaks")
    void postHabitsBreaksPurpose(@Body HabitBreakParam habitGoalId,
                                 Callback<ForgetPasswordResult> callback);

    /**
     * API to get the user's saved habit break purposes.
     */
    @GET("/api/v1/habits/user_habit_breaks")
    void getUserHabitsBreakPurposes(Callback<List<HabitBreakPurpose>> callback);

    //GET ALL AVAILABLE HABIT BREAK PURPOSES.
    @GET("/api/v1/habits/habit_breaks")
    void getHabitsBreakPurposes(Callback<List<HabitBreakPurpose>> callback);

    //GET ALL VIDEO TESTIMONIALS
    @GET("/api/v2/testimonials/questions/all")
    void getTestimonials(@Query("access_token") String accessToken, Callback<List<TestimonialModel>> callback);

    //GET SINGLE LESSON INFO
    @GET("/api/v1/habits/lessons/{id}")
    void getLessonFromId(@Path("id") String slug,
                         Callback<Lessons> callback);

    //GET ALL LESSONS OF A COURSE
    @GET("/api/v1/habits/courses/{id}/lessons")
    void getLessonsOfCourse(@Path("id") String courseId,
                            Callback<List<Lessons>> callback);

    //GET ALL AVAILABLE HABITS
    @GET("/api/v1/habits")
    void getHabits(Callback<List<Habits>> callback);

    //GET SUBSCRIBED HABITS
    @GET("/api/v1/habits/subscribed")
    void getMyHabits(Callback<List<SubscribedHabits>> callback);

    //SUBSCRIBE TO A HABIT
    @POST("/api/v1/habits")
    void subscribeHabit(@Body SubscribeHabitParam param,
                        Callback<ForgetPasswordResult> callback);

    //UNSUBSCRIBE FROM A HABIT
    @Headers("Content-Type: application/json")
    @POST("/api/v1/habits/{id}/unsubscribe")
    void unsubscribeHabit(@Path("id") String habitSlug,
                          Callback<ForgetPasswordResult> callback);


    //GET THE COURSES OF A HABIT
    @GET("/api/v1/habits/{id}/courses")
    void getCoursesOfHabit(@Path("id") String habitSlug,
                           Callback<List<CoursesForHabitResponse>> callback);


    //GET DATA ABOUT SLEEPING SESSIONS
    @GET("/api/v2/sleep_datasets/{id}")
    void getActualSleepData(@Path("id") String actualSleepingSessionIdFromServer,
                            Callback<SleepNightParam> callback);

    //CREATE A SLEEPING SESSION ON THE SERVER
    @POST("/api/v2/sleep_datasets/create")
    void createSleepDataOnServer(@Body CreateSleepDataParam param,
                                 Callback<SleepDataCreateResponse> callback);

    //DELETE A SLEEPING SESSION
    @DELETE("/api/v2/sleep_datasets/{id}")
    void deleteSleepSession(@Path("id") String id,
                            Callback<ForgetPasswordResult> callback);

    //BULK SYNC OF SLEEPING SESSIONS
    @GET("/api/v2/bulk_sync")
    void bulkSleepStimulus(@Query("access_token") String accessToken, @Query("filters[limit]") String limit,
                           @Query("filters[offset]") String offset, @Query("filters[data_type]") String dataType,
                           @Body Callback<List<SleepNightParam>> callback);

    /**
     * The path segment and the query values are filled from the arguments, so their order in the
     * signature does not change the URL; only the Callback must stay last for Retrofit to treat
     * the call as asynchronous. Retrofit leaves out a query parameter whose value is null, so
     * first_id, last_id and direction can be passed as null to omit them. kind[] takes a single
     * String, so each request carries one kind; Retrofit repeats a query key only for an array or
     * Iterable argument. For target "abc", kind "k" and the rest null, the request is
     * /api/v2/feed/abc?access_token=…&kind[]=k before encoding.
     */
    @GET("/api/v2/feed/{target}")
    void getVoltsFeed(@Query("access_token") String accessToken,
                      @Path("target") String target,
                      @Query("kind[]") String kind,
                      @Query("first_id") String first_id,
                      @Query("last_id") String last_id,
                      @Query("direction") String direction,
                      Callback<VoltsResponse> callback);

    /**
     * Like and unlike take the same LikeFeedParam body and differ only in the path, so one
     * parameter object built for an item can be sent to either endpoint. The reply is read into
     * ForgetPasswordResult, the general result type many calls in this interface share.
     */
    @POST("/api/v2/feed/like")
    void likeFeed(@Body LikeFeedParam likeFeedParam,
                  Callback<ForgetPasswordResult> callback);

    /**
     * Counterpart of likeFeed; it posts the same body shape to the unlike path. Like and unlike
     * are two separate requests, so if both are sent for one item, the server's order of arrival
     * decides the final state.
     */
    @POST("/api/v2/feed/unlike")
    void unLikeFeed(@Body LikeFeedParam likeFeedParam,
                    Callback<ForgetPasswordResult> callback);

    //GET VOLTS STATUS
    @GET("/api/v2/volts/status")
    void getVoltsStatus(@Query("access_token") String accessToken,
                        Callback<VoltsStatusResponse> callback);

    /**
     * Paging here uses a limit and the id of the last item already held, not an offset, and both
     * are sent as Strings. A null lastId is left out of the URL, which asks for the list from its
     * start. With limit "20" and lastId null the query is access_token=…&limit=20; a later call
     * passes the last id received.
     */
    @GET("/api/v2/wishlist")
    void getWishList(@Query("access_token") String access_token,
                     @Query("limit") String limit, @Query("last_id") String lastId,
                     Callback<WishListResponse> callback);

    //PLEDGE A WISHLIST ITEM
    @POST("/api/v2/wishlist/pledge")
    void pledgeItem(@Body PledgeItemParam param,
                    Callback<PledgeItemResponse> callback);

    //GET STIMULUS REPORT
    @GET("/api/v2/stimulus/report")
    void getStimulusReport(@Query("access_token") String accessToken, @Query("since") String since,
                           @Query("include_deleted") String includeDeleted, @Query("all_habits") String allHabits,
                           @Body Callback<List<StimulusReportResponse>> callback);

    //GET CHECK-INS UPDATED SINCE A DATE
    @GET("/api/v2/habit_checkins/updated")
    void getUpdatedCheckIns(@Query("access_token") String accessToken,
                            @Query("checkins[from]") String from,
                            @Query("checkins[include_deleted]") String includeDeleted,
                            Callback<List<CheckInPastDaysResponse>> callback);

    /**
     * Same endpoint as getUpdatedCheckIns. The extra checkins[to] bound closes the range at both
     * ends, where the other method sends only a start. All three values are sent as the strings
     * given, so their format must be one the server parses; a null to is dropped and the call then
     * behaves like getUpdatedCheckIns.
     */
    @GET("/api/v2/habit_checkins/updated")
    void getChecksFromAndTo(@Query("access_token") String accessToken,
                            @Query("checkins[from]") String from,
                            @Query("checkins[to]") String to,
                            @Query("checkins[include_deleted]") String includeDeleted,
                            Callback<List<CheckInPastDaysResponse>> callback);

    //BULK SYNC OF CHECK-INS
    @GET("/api/v2/bulk_sync")
    void bulkSyncCheckIns(@Query("access_token") String accessToken, @Query("filters[limit]") String limit,
                          @Query("filters[offset]") String offset, @Query("filters[data_type]") String dataType,
                          Callback<List<CheckInPastDaysResponse>> callback);

    //GET SLEEPING SESSIONS AFTER A TIMEFRAME IN SINCE
    @GET("/api/v2/sleep_datasets")
    void getSleepDataFromServer(@Query("access_token") String accessToken,
                                @Query("since") String since,
                                @Query("include_deleted") String includeDeleted,
                                Callback<List<SleepDataListResponse>> callback);

    //Messaging
    @GET("/api/v2/conversations/conversations")
    void getConversations(@Query("access_token") String accessToken,
                          Callback<List<ConversationsResponse>> callback);

    /**
     * Fetches one conversation by id with the token as a query parameter. The messages are fetched
     * separately through getMessagesOfAConversation, which pages them with direction and limit_id.
     */
    @GET("/api/v2/conversations/conversations/{id}")
    void getConversationWIthId(@Query("access_token") String accessToken,
                               @Path("id") String convId,
                               Callback<ConversationsResponse> callback);

    //Gets messages of a conversation
    //GET api/v2/conversations/conversations/:id/messages -- id = conversation_id
    @GET("/api/v2/conversations/conversations/{id}/messages")
    void getMessagesOfAConversation(@Query("access_token") String accessToken,
                                    @Query("direction") String direction,
                                    @Query("limit_id") String limit_id, @Path("id") String convId,
                                    Callback<List<ChatObject>> callback);

    @GET("/api/v2/me/info?scope=picture")
    void getProfilePicture(Callback<ProfilePicResponse> callback);

    //POST api/v2/me/info SEND PARAMS IN BODY
    @POST("/api/v2/me/info")
    void changeUserInfo(@Body ChangeUserInfoParam params,
                        Callback<ForgetPasswordResult> callback);

    //POST PRIVACY SETTINGS
    @POST("/api/v2/me/info")
    void changeUserPrivacy(@Body ChangeUserPrivacyParam privacyParam,
                           Callback<ErrorsResponse> callback);

    //POST api/v2/me/info SEND PARAMS IN BODY
    @POST("/api/v2/me/info")
    void changeUserProfileInfo(@Body ChangeUserInfoParam params,
                               Callback<ErrorsResponse> callback);

    //POST USERNAME
    @POST("/api/v2/me/info")
    void changeUsername(@Body ChangeUserNameparam params,
                        Callback<ErrorsResponse> callback);

    //Get alias user name
    @GET("/api/v2/me/info?scope=username")
    void getAliasUserName(Callback<AliasUserNameResponse> callback);

    //CHANGE PASSWORD
    @POST("/api/v2/me/change_password")
    void changeUserPassword(@Body ChangeUserPasswordParam params,
                            Callback<ForgetPasswordResult> callback);

    //CLEAR USER DATA
    @POST("/api/v2/me/clear_data")
    void clearData(@Body ClearDataParam param,
                   Callback<ForgetPasswordResult> callback);

    //GET FAQS
    @GET("/api/v1/help")
    void getFaqs(@Query("os") String os, Callback<List<Faqs>> callback);

    /**
     * Method to update the logged in user's profile picture
     */
    @POST("/api/v2/me/info")
    void updateProfilePicture(@Body ProfilePictureParam profilePicture,
                              Callback<ForgetPasswordResult> callback);

    //get interesting facts for HABIT
    @GET("/api/v1/habits/{id}/interesting_facts")
    @Headers("Content-Type: application/json")
    void getInterestingFacts(@Path("id") String habitSlug,
                             Callback<List<InterestingFactsResponse>> callback);

    //update interesting facts flag of a HABIT
    @POST("/api/v1/habits/{slug}/update_interesting_facts")
    void setFactsFlag(@Path("slug") String habitSlug,
                      Callback<ForgetPasswordParam> callback);

    //get statistics for HABIT
    @GET("/api/v2/habits/{id}/days")
    void getHabitDaysInfo(@Path("id") String habitIdOnServer,
                          Callback<HabitDaysInfoResponse> callback);

    /**
     * Subscribe to a course.
     */
    @POST("/api/v1/habits/courses/{id}/subscribe")
    void subscribeCourse(@Path("id") String courseId,
                         Callback<ForgetPasswordResult> callback);

    /**
     * Unsubscribe from a course.
     */
    @POST("/api/v1/habits/courses/{id}/unsubscribe")
    void unsubscribeCourse(@Path("id") String courseId,
                           Callback<ForgetPasswordResult> callback);

    /**
     * Mark a habit video as complete.
     */
    @POST("/api/v1/habits/videos/{id}/complete")
    void markVideoComplete(@Body AccessTokenParam param, @Path("id") String id,
                           Callback<ForgetPasswordResult> callback);

    /**
     * Mark a habit audio as complete.
     */
    @POST("/api/v1/habits/audios/{id}/complete")
    void markAudioComplete(@Body AccessTokenParam param, @Path("id") String id,
                           Callback<ForgetPasswordResult> callback);

    /**
     * Mark a lesson as complete.
     */
    @POST("/api/v1/habits/lessons/{id}/complete")
    void markLessonComplete(@Body AccessTokenParam param, @Path("id") String id,
                            Callback<ForgetPasswordResult> callback);

    /**
     * Complete a task of a course.
     */
    @POST("/api/v1/habits/courses/{id}/user_tasks")
    void completeTask(@Body AccessTokenParam param, @Path("id") String id,
                      Callback<ForgetPasswordResult> callback);

    //get all articles
    @GET("/api/v2/articles")
    void getAllArticles(@Query("limit") int limit,
                        @Query("offset") int offset,
                        Callback<ArticlesResponse> callback);

    //get all article categories
    @GET("/api/v2/article_categories")
    void getAllArticlesCategories(
            Callback<List<ArticlesCategory>> callback);

    //get particular categories based on id
    @GET("/api/v2/article_categories/{id}/articles")
    void getParticularArticles(
            @Path("id") String id,
            @Query("limit") int limit,
            @Query("offset") int offset,
            Callback<ArticlesResponse> callback);

    //follow particular categories
    @POST("/api/v2/article_categories/{id}/follow")
    void followArticleCategory(@Body AccessTokenParam param,
                               @Path("id") String id,
                               Callback<ForgetPasswordResult> callback);

    //unfollow particular categories
    @POST("/api/v2/article_categories/{id}/unfollow")
    void unfollowArticleCategory(@Body AccessTokenParam param,
                                 @Path("id") String id,
                                 Callback<ForgetPasswordResult> callback);

    /**
     * Loads a single article by its id. The lists above return ArticlesResponse pages, while this
     * returns one Articles object, and it takes no access_token parameter.
     */
    @GET("/api/v2/articles/{id}")
    void showArticle(@Path("id") String id,
                     Callback<Articles> callback);

    //get liked articles list
    @GET("/api/v2/me/articles/liked")
    void getLikedArticles(@Query("limit") int limit,
                          @Query("offset") int offset,
                          Callback<ArticlesResponse> callback);

    //get All commented articles list
    @GET("/api/v2/me/articles/commented")
    void getCommentedArticles(@Query("limit") int limit,
                              @Query("offset") int offset,
                              Callback<ArticlesResponse> callback);

    /**
     * Calls the activity endpoint, not the liked or commented lists above. One request returns a
     * LikedCommentedResponse and takes no limit or offset, so it is not paged the way
     * getLikedArticles and getCommentedArticles are.
     */
    @GET("/api/v2/me/activity")
    void getLikedCommentedArticles(
            Callback<LikedCommentedResponse> callback);

    //articles interraction
    //like an article with ID
    @POST("/api/v2/articles/{id}/like")
    void likeAnArticle(@Body AccessTokenParam param,
                       @Path("id") String id,
                       Callback<LikeArticleResponse> callback);

    //comments article with ID
    @POST("/api/v2/articles/{id}/comment")
    void commentOnArticle(@Path("id") String id,
                          @Body CommentParam param,
                          Callback<PostCommentResponse> callback);

    //reply to a comment of article with ID
    @POST("/api/v2/articles/{id}/comment")
    void replyOnComment(@Path("id") String id,
                        @Body ReplyParam param,
                        Callback<PostCommentResponse> callback);

    //update own comment
    @POST("/api/v2/me/articles/comments/{id}")
    void updateComment(@Path("id") String id,
                       @Body UpdateParam param,
                       Callback<PostCommentResponse> callback);

    //delete own comment
    @DELETE("/api/v2/me/articles/comments/{id}")
    void deleteComment(@Path("id") String id,
                       Callback<ForgetPasswordResult> callback);

    // get all the parent comments
    @GET("/api/v2/articles/{id}/comments")
    void loadMoreComments(@Path("id") String id,
                          @Query("limit") int limit,
                          @Query("offset") int offset,
                          Callback<LoadMoreCommentsResponse> callback);


    // get all replies of the parent comment
    @GET("/api/v2/articles/{article_id}/comments/{parent_id}")
    void loadMoreReplies(@Path("article_id") String id,
                         @Path("parent_id") String parent_id,
                         @Query("limit") int limit,
                         @Query("offset") int offset,
                         Callback<LoadMoreReplies> callback);

    //get all available Moments for the day
    //available_movements
    @GET("/api/v2/dna/available_movements")
    void getAvailableMoments(
            @Query("access_token") String access_token,
            Callback<MovementsResponse> callback);

    //record move for the day
    //api/v2/dna/record_motion
    @POST("/api/v2/dna/record_motion")
    void recordMotion(@Body RecordMotionParam params,
                      Callback<ForgetPasswordParam> callback);

    //REGISTER CHANNEL ID
    @POST("/api/v1/me/channel")
    void registerChannelId(@Body ChannelParams params,
                           Callback<ChannelResult> callback);

    //SEND CHANNEL ID FOR STIMULI
    @POST("/api/v1/stimuli/channel")
    void sendChannelId(@Body ChannelIdParam param,
                       Callback<ForgetPasswordResult> callback);

    //Upload raw steps device log
    @Multipart
    @POST("/api/v3/device_logs")
    void uploadStepsRaw(@Part("device_log[user_date]") String user_date,
                        @Part("device_log[mac_address]") String mac_address,
                        @Part("device_log[meta]") String meta,
                        @Part("device_log[file]") TypedFile file,
                        Callback<EmptyObject> callback);

    /**
     * Method to post where the user bought the device
     */
    @POST("/api/v2/me/info")
    void updateWhereDidYouBuyLanrarexInfo(
            @Body WhereDidYouBuyParam onBoarded,
            Callback<ForgetPasswordResult> callback);

    /**
     * GET on the same path that buyActualVolts POSTs to. The GET form returns the list as a
     * BuyVoltsResponse, and the POST form sends a BuyActualVoltsParam and gets back a
     * RedeemResponse.
     */
    @GET("/api/v2/store/buy_volts")
    void getBuyVoltsList(@Query("access_token") String access_token, Callback<BuyVoltsResponse> callback);

    //buy_volts
    @POST("/api/v2/store/buy_volts")
    void buyActualVolts(@Body BuyActualVoltsParam params,
                        Callback<RedeemResponse> callback);

    //REGISTER USER CREDIT CARD
    @POST("/api/v2/store/user_credit_card")
    void registerUserCreditCard(@Body CreditCardParam param,
                                Callback<RedeemResponse> callback);

    /**
     * Method to send Reminder
     */
    @POST("/api/v2/reminders")
    void createReminder(@Body ReminderParam reminderParam,
                        Callback<RemindersResponse> callback);

    /**
     * Method to modify Reminder
     */
    @PATCH("/api/v2/reminders/{id}")
    void updateReminder(@Path("id") String scheduleId,
                        @Body ReminderParam reminderParam,
                        Callback<RemindersResponse> callback);

    //GET REMINDERS LIST
    @GET("/api/v2/reminders")
    void getReminderList(
            @Query("access_token") String access_token,
            Callback<List<RemindersResponse>> callback);


    /**
     * Lists the products tied to the account; the token is the only parameter, so there is no
     * paging.
     */
    @GET("/api/v2/me/products")
    void getMyProducts(
            @Query("access_token") String access_token, Callback<MyProductsResponse> callback);

    /**
     * POST on the path that getHomeMessages reads with GET. Which messages are marked read is
     * carried in the HomeMessagesReadParam body, not in the URL, so one call can cover several
     * messages.
     */
    @POST("/api/v2/lanrarex_messages")
    void markHomeMessagesRead(
            @Body HomeMessagesReadParam homeMessagesReadParam,
            Callback<ForgetPasswordResult> callback);

    /**
     * GET form of the lanrarex_messages path; its POST counterpart is markHomeMessagesRead. The
     * subscriptions sub-path below is a separate resource with its own GET and POST.
     */
    @GET("/api/v2/lanrarex_messages")
    void getHomeMessages(@Query("access_token") String access_token, Callback<HomeMessagesResponse> callback);

    //GET NOTIFICATION SUBSCRIPTIONS
    @GET("/api/v2/lanrarex_messages/subscriptions")
    void getNotificationSubscriptions(@Query("access_token") String access_token,
                                      Callback<List<SubscriptionResponse>> callback);

    //CHANGE NOTIFICATION SUBSCRIPTIONS
    @POST("/api/v2/lanrarex_messages/subscriptions")
    void changeNotificationSubscription(@Body ManageNotificationParam param,
                                        Callback<List<SubscriptionResponse>> callback);

    /**
     * Method to get the timeline of a course of a habit
     */
    @GET("/api/v1/habits/{habit_id}/courses/{course_id}")
    void getTimeLineForACourse(@Path("habit_id") String habitId,
                               @Path("course_id") String courseId,
                               Callback<Course> callback);

    //GET HISTORY-logs
    @GET("/api/v2/history")
    void getHistoryLogs(@Query("access_token") String access_token,
                        @Query("timeframe") String timeFrame,
                        @Query("offset") String offsetValue,
                        Callback<List<HistoryLogsResponse>> callback);

    /**
     * Method to send feedback
     */
    @POST("/api/v2/feedback")
    void postFeedback(
            @Body FeebackParam feedback,
            Callback<ForgetPasswordParam> callback);

    //GRATITUDE CHALLENGES LIST
    @GET("/api/v2/gratitude/challenges")
    void getChallenges(@Query("access_token") String access_token, Callback<ChallengesResponse> callback);

    //QUIT A GRATITUDE CHALLENGE
    @DELETE("/api/v2/gratitude/challenges/{id}")
    void quitChallenge(@Path("id") String id, Callback<MessageResponse> callback);

    //GET PRODUCTS
    @GET("/api/v2/store/products")
    void getProducts(@Query("access_token") String access_token,
                     @Query("offset") String offset,
                     Callback<StoreProductsResponse> callback);

    //GET PARTICULAR PRODUCT
    @GET("/api/v2/store/products/{id}")
    void getParticularProduct(@Query("access_token") String access_token,
                              @Path("id") String id,
                              Callback<StoreProductOneResponse> callback);

    //PURCHASE PRODUCT
    @POST("/api/v2/store/products/{product_id}/purchase")
    void purchaseProduct(@Path("product_id") String id,
                         @Body PurchaseProductParam params,
                         Callback<PurchaseProductResponse> callback);

    //SEND GATITUDE FOR POST
    @POST("/api/v2/gratitude")
    void postGratitude(@Body GratitudePostParam param, Callback<RedeemResponse> callback);

    //SEND GRATITUDE SHARING
    @POST("/api/v2/gratitude/shared")
    void gratitudeShared(@Body AccessTokenParam param, Callback<RedeemResponse> callback);

    //GRATITUDE SCREEN, GET GRATITUDE list of particular date.
    @GET("/api/v2/gratitude")
    void getAllGratitude(@Query("access_token") String access_token,
                         @Query("date") String date,
                         Callback<GratitudeListResponse> callback);

    //Bet on GRATITUDE CHALLENGE
    @POST("/api/v2/gratitude/challenges/{id}")
    void betOnChallenge(@Path("id") String id,
                        @Body PlaceBetParam param,
                        Callback<RedeemResponse> callback);

    //ACHIEVEMENTS OF A GRATITUTDE
    @GET("/api/v2/gratitude/achievements")
    void getAchievements(@Query("access_token") String access_token, Callback<AchievementResponse> callback);

    //REGISTER STIMULUS OF A TYPE
    @POST("/api/v2/stimulus/register/{type}")
    void registerStimulus(@Path("type") String type, @Body RegisterStimulusParam params,
                          Callback<ForgetPasswordResult> callback);

    // mark reply as read
    @POST("/api/v2/comments/{comment_id}/read")
    void markReplyRead(@Body AccessTokenParam param,
                       @Path("comment_id") String comment_id,
                       Callback<MarkCommentReadResponse> callback);

    //POST A FLAG FOR A USER
    @POST("/api/v2/me/flag")
    void postUserFlag(@Body UserFlagParam params,
                      Callback<EmptyObject> callback);

    //get FLAG for a USER
    @GET("/api/v2/me/flag")
    void getUserFlags(@Query("access_token") String access_token,
                      Callback<List<UserFlags>> callback);

    //GET PRODUCTS ACTIVITY
    @GET("/api/v2/history/all_events")
    void getHistoryEvents(@Query("access_token") String access_token,
                          @Query("timeframe") String timeFrame,
                          @Query("current_time") String currentTime,
                          @Query("offset") String offsetValue,
                          Callback<List<HistoryLogsResponse>> callback);

    //CHECK PURCHASE STATUS
    @GET("/api/v2/store/products/{product_id}/purchase")
    void checkPurchaseStatus(@Query("access_token") String access_token,
                             @Path("product_id") String productId,
                             @Query("purchase_mode") String purchaseMode,
                             Callback<PurchaseStatusResponse> callback);

    /**
     * Post Energy with date
     */
    @POST("/api/v2/fitness/energy")
    void postEnergyWithDate(@Query("access_token") String access_token,
                            @Body EnergyParam param, Callback<Energy> callback);


    /**
     * Post Steps with date
     */
    @POST("/api/v2/fitness/steps")
    void postStepsWithDate(@Query("access_token") String access_token,
                           @Body StepsParam param, Callback<Step> callback);


    /**
     * Method to give the Energy between two dates
     */
    @GET("/api/v2/fitness/energy")
    void getEnergyWithDate(@Query("access_token") String access_token,
                           @Query("from") String from, @Query("to") String to,
                           Callback<List<Energy>> callback);


    /**
     * Method to give the Energy between two dates, changed since a time
     */
    @GET("/api/v2/fitness/energy")
    void getEnergySince(@Query("access_token") String access_token,
                        @Query("from") String from, @Query("to") String to,
                        @Query("since") String since,
                        Callback<List<Energy>> callback);


    /**
     * Method to give the Steps between two dates
     */
    @GET("/api/v2/fitness/steps")
    void getStepsWithDate(@Query("access_token") String access_token,
                          @Query("from") String from, @Query("to") String to,
                          Callback<List<Step>> callback);


    /**
     * Method to give the Steps between two dates, changed since a time
     */
    @GET("/api/v2/fitness/steps")
    void getStepsSince(@Query("access_token") String access_token,
                       @Query("from") String from, @Query("to") String to,
                       @Query("since") String since,
                       Callback<List<Step>> callback);

    //GET LATEST APP VERSION
    @GET("/api/v2/latest_app_version/android")
    void getLatestAppVersion(@Query("access_token") String access_token,
                             Callback<LatestAppVersionResponse> callback);

    /**
     * Method to get the firmware list of a device
     */
    @GET("/api/v2/firmware")
    void getFirmwareList(@Query("access_token") String access_token,
                         @Query("mac_address") String macAddress,
                         Callback<List<FirmwareResult>> callback);

    /**
     * Method to get the quotes of a habit
     */
    @GET("/api/v1/habits/{id}/quotes")
    @Headers("Content-Type: application/json")
    void getHabitQuotes(@Path("id") String habitId,
                        Callback<List<InterestingFactsResponse>> callback);

    //GET AVAILABLE ACTIVITIES
    @GET("/api/v1/habits/available_activities")
    void getAvailableActivities(Callback<List<ActivitiesResponse>> callback);

    //GET COMPLETED ACTIVITIES
    @GET("/api/v1/habits/completed_activities")
    void getCompletedActivities(Callback<List<ActivitiesResponse>> callback);

    //GET STOP SMOKING HABIT
    @POST("/{fullUrl}")
    void getStopSmokingHabit(
            @Path(value = "fullUrl", encode = false) String fullUrl,
            @Body AccessTokenParam param,
            Callback<CurrentHabit> callback);

    /**
     * Version 1 endpoint that takes no access token, since it is used without a signed-in session.
     * ForgetPasswordParam and ForgetPasswordResult are also reused by many unrelated calls in this
     * interface as general request and result types.
     */
    @POST("/api/v1/forget_password")
    void recoverPassword(@Body ForgetPasswordParam param, Callback<ForgetPasswordResult> callback);

    // sign up
    @POST("/api/v1/sign_up")
    void signUp(@Query("dt") String device_token, @Body RegisterParams params,
                Callback<SignInResult> callback);

    // sign in
    @POST("/api/v1/sign_in")
    void signIn(@Body SignInParams params, Callback<SignInResult> callback);

    // refresh token call is sign in
    @POST("/api/v1/sign_in")
    void refreshSignIn(@Body RefreshParam params, Callback<SignInResult> callback);

    //sign out
    @POST("/api/v1/sign_out")
    void signOut(@Body SignOutParam signOutParam, Callback<ForgetPasswordResult> callback);

    // COACHING API'S

    /**
     * Method to get details of a coach
     */
    @GET("/api/v2/coaching/coaches/{coach_id}")
    void getCoachProfile(@Query("access_token") String access_token,
                         @Path("coach_id") String coachId,
                         Callback<VoltsUser> callback);


    /**
     * Method to get details of all coaches of loggedin user
     */
    @GET("/api/v2/coaching/coaches/hired")
    void getCoaches(@Query("access_token") String access_token,
                    @Query("last_id") String last_id,
                    Callback<List<CoachObject>> callback);


    /**
     * Method to GET COACH TASKS
     */
    @GET("/api/v2/tasks/tasks")
    void getCoachTasks(@Query("access_token") String access_token,
                       @Query("user_date") String user_date,
                       Callback<List<CoachTaskResponse>> callback);


    /**
     * Method to GET GROUP COACH TASKS
     */
    @GET("/api/v2/coaching/client_groups/tasks")
    void getGroupCoachTasks(@Query("access_token") String access_token,
                            @Query("user_date") String user_date,
                            Callback<GroupCoachingTasksResponse> callback);


    /**
     * Method to CREATE A COACH TASK
     */
    @POST("/api/v2/tasks/tasks")
    void createCoachTask(@Body CoachTaskParam params,
                         Callback<CoachTaskResponse> callback);


    /**
     * Method to get a pre-signed upload url for a coach task video
     */
    @POST("/api/v2/uploads")
    void getPreSignedUrlForCoachTaskVideo(@Body AccessTokenParam params, Callback<PreSignedUrlCoach> callback);


    /**
     * Method to update COACH TASK
     */
    @PATCH("/api/v2/tasks/tasks/{task_id}")
    void editCoachTask(@Path("task_id") String taskId,
                       @Body CoachTaskParam params,
                       Callback<CoachTaskResponse> callback);


    /**
     * Method to DELETE COACH TASK
     */
    @DELETE("/api/v2/tasks/tasks/{task_id}")
    void deleteCoachTask(@Path("task_id") String taskId, Callback<EmptyObject> callback);


    /**
     * Method to MARK TASK COMPLETE
     */
    @POST("/api/v2/tasks/tasks/{task_id}/complete")
    void markCoachTaskComplete(@Path("task_id") String taskId, @Body CompleteCoachTaskParam params,
                               Callback<EmptyObject> callback);


    /**
     * Method to call the SIGNED URL FOR TESTIMONIAL ONBOARDING
     */
    @GET("/api/v2/testimonials/signed_url")
    void getSignedUrlForTestimonial(@Query("access_token") String access_token,
                                    Callback<PreSignedUrlResponse> callback);

    /**
     * Method to call the POST THE TESTIMONIAL ONBOARDING
     */
    @POST("/api/v2/testimonials")
    void postTestimonial(@Body VideoTestimonialUploadParam param,
                         Callback<PreSignedUrlResponse> callback);

    /**
     * Method to call the GET LIST OF ALL POSTED TESTIMONIAL ONBOARDING
     */
    @GET("/api/v2/testimonials")
    void getAllPostedTestimonials(@Query("access_token") String access_token,
                                  Callback<TestimonialPostedResponse> callback);


    //Questions API's
    /**
     * GET ALL THE QUESTIONS
     * Use the list of all questions
     */
    @GET("/api/v2/questions")
    void getMyQuestions(@Query("limit") int limit,
                        @Query(value = "order", encodeValue = true) String order,
                        @Query("offset") int offset,
                        @Query("include") boolean include,
                        Callback<List<QuestionsResponse>> callback);

    /**
     * GET THE QUESTIONS OF A HABIT
     */
    @GET("/api/v2/habits/{habit_id}/questions")
    void getQuestions(@Path("habit_id") String habit_id,
                      @Query("limit") int limit,
                      @Query(value = "order", encodeValue = true) String order,
                      @Query("offset") int offset,
                      @Query("include") boolean include,
                      Callback<List<QuestionsResponse>> callback);

    /**
     * POST A NEW QUESTION
     * Use to post a new question
     */
    @POST("/api/v2/habits/{habit_id}/questions")
    void postQuestion(@Path("habit_id") String habit_id, @Body QuestionsParam param,
                      Callback<QuestionsResponse> callback);

    /**
     * GET THE COMMENTS OF A THREAD
     */
    @GET("/api/v2/habits/{habit_id}/questions/{question_id}/answers")
    void getComments(@Path("habit_id") String habit_id,
                     @Path("question_id") String question_id,
                     @Query("limit") int limit,
                     @Query(value = "order", encodeValue = true) String order,
                     @Query("offset") int offset,
                     @Query("thread_id") int threadId,
                     Callback<List<AnswersResponse>> callback);

    /**
     * GET ALL THE ANSWERS
     * Use to get the list of all answers
     */
    @GET("/api/v2/habits/{habit_id}/questions/{question_id}/answers")
    void getAnswers(@Path("habit_id") String habit_id,
                    @Path("question_id") String question_id,
                    @Query("limit") int limit,
                    @Query(value = "order", encodeValue = true) String order,
                    @Query("offset") int offset,
                    Callback<List<AnswersResponse>> callback);

    /**
     * POST AN ANSWER
     */
    @POST("/api/v2/habits/{habit_id}/questions/{question_id}/answers")
    void postAnswer(@Path("habit_id") String habit_id,
                    @Path("question_id") String question_id,
                    @Body AnswerPostParam param,
                    Callback<AnswersResponse> callback);

    /**
     * POST A COMMENT ON AN ANSWER
     */
    @POST("/api/v2/habits/{habit_id}/questions/{question_id}/answers")
    void postAnswer(@Path("habit_id") String habit_id,
                    @Path("question_id") String question_id,
                    @Body CommentPostParam param,
                    Callback<AnswersResponse> callback);

    /**
     * SAVE AN ANSWER OF A HABIT QUESTION
     */
    @POST("/api/v1/habits/questions/{id}/answer")
    void saveAnswer(@Path("id") String id, @Body AnswerParam param,
                    Callback<ForgetPasswordResult> callback);

    /**
     * FLAG AN ANSWER
     * Use to FLAG AN ANSWER
     */
    @PATCH("/api/v2/answers/{answer_id}")
    void flagAnswer(@Path("answer_id") String answer_id, @Body FlagAnswerParam param,
                    Callback<ForgetPasswordResult> callback);


    /**
     * EDIT A QUESTION
     * Method to EDIT the Question from the logged in user.
     */
    @PATCH("/api/v2/questions/{question_id}")
    void editQuestion(@Path("question_id") String question_id, @Body EditQuestionParam param,
                      Callback<QuestionsResponse> callback);

    /**
     * EDIT AN ANSWER
     * Method to EDIT the Answer from the logged in user.
     */
    @PATCH("/api/v2/answers/{answer_id}")
    void editAnswer(@Path("answer_id") String answer_id, @Body EditAnswerParam param,
                    Callback<AnswersResponse> callback);


    /**
     * FLAG A QUESTION
     * Method to FLAG  the Question from the logged in user.
     */
    @PATCH("/api/v2/questions/{question_id}")
    void flagQuestion(@Path("question_id") String question_id, @Body FlagQuestionParam params,
                      Callback<ForgetPasswordResult> callback);


    /**
     * DELETE A QUESTION
     * Method to DELETE  the Question from the logged in user.
     */
    @DELETE("/api/v2/questions/{question_id}")
    void deleteQuestion(@Path("question_id") String question_id,
                        Callback<ForgetPasswordResult> callback);

    /**
     * DELETE A ANSWER
     * Method to DELETE  the Answer from the logged in user.
     */
    @DELETE("/api/v2/answers/{answer_id}")
    void deleteAnswer(@Path("answer_id") String answer_id, Callback<ForgetPasswordResult> callback);


    /**
     * REPORT A COMMENT
     * Method to FLAG/REPORT A COMMENT
     */
    @POST("/api/v2/comments/{comment_id}/mark")
    void flagComment(@Path("comment_id") String comment_id, @Body FlagCommentParam param,
                     Callback<ForgetPasswordResult> callback);

    /**
     * Method to get particular comment from its id
     */
    @GET("/api/v2/comments/{id}")
    void getParticularComment(@Path("id") String id, Callback<ParticularCommentResponse> callback);


    // ROUTINES

    //GET ALL THE ROUTINES EVENT
    @GET("/api/v2/routines")
    void getRoutines(@Query("access_token") String access_token, @Query("from") String from,
                     @Query("to") String to, @Query("include_completes") boolean includeCompletes,
                     @Query("routine") String routine,
                     Callback<TaskRoutineResponse> callback);


    //POST THE ROUTINES EVENT
    @POST("/api/v2/routines")
    void createRoutines(@Body RoutineParam param, Callback<RoutineEvent> callback);


    //PATCH THE ROUTINES EVENT
    @PATCH("/api/v2/routines/{id}")
    void UpdateRoutine(@Path("id") String id,
                       @Body RoutineParam param,
                       @Body Callback<RoutineEvent> callback);

    //PATCH THE ROUTINES EVENT
    @PATCH("/api/v2/routines/{id}")
    void UpdateRoutineOrder(@Path("id") String id,
                            @Body RoutineParam param,
                            @Body Callback<RoutineEvent> callback);

    //DELETE ROUTINES EVENT
    @DELETE("/api/v2/routines/{id}")
    void deleteRoutine(@Path("id") String id, @Query("access_token") String accessToken,
                       Callback<EmptyObject> callback);


    //routines challenges

    //GET ALL THE CHALLENGES EVENT
    @GET("/api/v2/routines/challenges")
    void getRoutineChallenges(@Query("access_token") String access_token,
                              @Query("routine_type") String routineType,
                              Callback<RoutineChallengeResponse> callback);


    //DELETE THE COMMITMENT SETTINGS OF A ROUTINE CHALLENGE
    @DELETE("/api/v2/routines/challenges/{challenge_id}/commitments/settings")
    void deleteRoutineChallenge(@Path("challenge_id") String challenge_id,
                                @Query("access_token") String accessToken,
                                Callback<EmptyObject> callback);

    //GET THE MONTHLY COMMITMENTS OF PARTICULAR CHALLENGE
    @GET("/api/v2/routines/challenges/{challenge_id}/commitments/monthly")
    void getMonthlyIterationsCommitementsRoutines(@Path("challenge_id") String challenge_id,
                                                  @Query("month") String month,
                                                  @Query("access_token") String accessToken,
                                                  Callback<CommitmentIterationResponse> callback);


    //GET COMMITMENT SETTINGS
    @GET("/api/v2/routines/challenges/{challenge_id}/commitments/settings")
    void getCommitmentSettingsRoutines(@Path("challenge_id") String challenge_id,
                                       @Query("access_token") String accessToken,
                                       Callback<CommitmentSettingsResponse> callback);


    //GET ALL THE ITERATION OF PARTICALAR CIHALLEGE
    @GET("/api/v2/routines/challenges/{challenge_id}/iterations")
    void getRoutineIterations(@Path("challenge_id") String challenger_id,
                              @Query("include_players") boolean includePlayers,
                              @Query("access_token") String accessToken,
                              Callback<IterationsResponse> callback);


    //GET THE COMMITMENTS OF PARTICULAR CHALLENGE
    @GET("/api/v2/routines/challenges/{challenge_id}/commitments")
    void getCommitmentChallenges(@Path("challenge_id") String challenger_id,
                                 @Query("access_token") String accessToken,
                                 @Query("include_users") boolean includePlayers,
                                 Callback<CommitmentChallengesResponse> callback);


    //COMPLETE A COMMITMENT OF A ROUTINE CHALLENGE
    @POST("/api/v2/routines/challenges/{challenge_id}/commitments/{commitment_id}/complete")
    void completeChallenge(@Path("challenge_id") String challengeId,
                           @Path("commitment_id") String commitmentId,
                           @Body AccessTokenParam param,
                           Callback<EmptyObject> callback);


    //Task challenges
    //PRODUCTIVITY
    //GET TASKS CHALLENGES
    @GET("/api/v2/tasks/challenges")
    void getTasksChallenges(@Query("access_token") String access_token, @Query("mine") boolean mine,
                            Callback<RoutineChallengeResponse> callback);


    //CREATE A TASK CHALLENGE
    @POST("/api/v2/tasks/challenges")
    void createTaskChallenge(@Body CreateTaskChallengeParam param,
                             Callback<EmptyObject> callback);


    //GET THE COMMITMENTS OF A TASK CHALLENGE
    @GET("/api/v2/tasks/challenges/{challenge_id}/commitments")
    void getTasksCommitmentsOfChallenge(@Path("challenge_id") String challengeId,
                                        @Query("access_token") String accessToken,
                                        Callback<TaskCommitmentsChallengeResponse> callback);


    //GET COMMITMENT SETTINGS OF A TASK CHALLENGE
    @GET("/api/v2/tasks/challenges/{challenge_id}/commitments/settings")
    void getCommitmentSettingsTasks(@Path("challenge_id") String challengeId,
                                    @Query("access_token") String accessToken,
                                    Callback<CommitmentSettingsResponse> callback);


    //COMPLETE A COMMITMENT OF A TASK CHALLENGE
    @POST("/api/v2/tasks/challenges/{challenge_id}/commitments/{id}/complete")
    void completeCoachTaskChallenge(@Path("challenge_id") String challengeId,
                                    @Path("id") String commitmentId,
                                    @Body AccessTokenParam param,
                                    Callback<EmptyObject> callback);


    //GET THE MONTHLY COMMITMENTS OF PARTICULAR CHALLENGE
    @GET("/api/v2/tasks/challenges/{challenge_id}/commitments/monthly")
    void getMonthlyIterationsCommitementsTasks(@Path("challenge_id") String challenge_id,
                                               @Query("month") String month,
                                               @Query("access_token") String accessToken,
                                               Callback<CommitmentIterationResponse> callback);


    //REDEEM ANY CODE
    @POST("/api/v2/store/redeem")
    void redeemCode(@Body RedeemParam param, Callback<RedeemResponse> callback);

    //GET HOME BANNERS
    @GET("/api/v2/banners")
    void getBanners(@Query("access_token") String access_token, Callback<BannerResponse> callback);

    //GET PLAYERS OF A GRATITUDE CHALLENGE
    @GET("/api/v2/gratitude/challenges/{id}/players")
    void getPlayers(@Query("access_token") String access_token,
                    @Query("offset") String offset,
                    @Path("id") String id,
                    Callback<PlayersResponse> callback);


    //GET RESULTS OF A GRATITUDE CHALLENGE
    @GET("/api/v2/gratitude/challenges/{id}/results")
    void getChallengeResults(@Query("access_token") String access_token,
                             @Query("last_id") String last_id,
                             @Path("id") String id,
                             Callback<ChallengeResultResponse> callback);

    //GET LEADERBOARD DATA
    @GET("/api/v2/gratitude/leaderboard")
    void getLeaderboardData(@Query("access_token") String access_token, @Query("type") String type,
                            @Query("offset") String offset, @Query("limit") String limit,
                            Callback<LeaderBoardResponse> callback);


    // DAILY PICTURE
    @POST("/api/v2/habits/{habit_id}/media")
    void uploadDailyPicture(@Path("habit_id") String habit_id,
                            @Body DailyPictureParam params,
                            Callback<DailyPictureResponse> callback);


    /**
     * Method to post user information after logged into the application.
     *
     * @param userData New user data.
     */
    @POST("/api/v1/me/info")
    void postUserInfo(
            @Body UserInfoParam userData,
            Callback<ForgetPasswordResult> callback);


    /**
     * Post OnBoarded flag with true value
     * OnBoarded flag indicated the user completed the onboarding process.
     */
    @POST("/api/v2/me/info")
    void updateOnBoardedFlag(
            @Body OnBoardedParam onBoarded,
            Callback<ForgetPasswordResult> callback);


    /**
     * Get the unique hash, credit card status and gratitude locks of the user
     */
    @GET("/api/v2/me/info?scope[]=unique_hash&scope[]=has_credit_card&scope[]=gratitude_locks")
    void getUniqueHash(Callback<UserHashResponse> callback);


    /**
     * Two overloads share this name and endpoint. Java chooses between them by the static type of
     * the argument at compile time, and the body Retrofit sends is built from that object's
     * fields. Passing a literal null matches both overloads and does not compile without a cast.
     */
    @POST("/api/v2/user_devices")
    void sendUserData(
            @Body UserDataParamWithoutZapMain requestData,
            Callback<UserDataResponseV2> callback);


    /**
     * Overload for UserDataParamMain bodies; calling sendUserData(new UserDataParamMain(…), cb)
     * selects this declaration, and the reply is read into UserDataResponseV2 as in the other
     * overload. sendUserDataWithPurchase posts to the same path with its own body type and reads
     * the reply into UserDataResponse.
     */
    @POST("/api/v2/user_devices")
    void sendUserData(
            @Body UserDataParamMain requestData,
            Callback<UserDataResponseV2> callback);


    // User data with purchase
    @POST("/api/v2/user_devices")
    void sendUserDataWithPurchase(
            @Body UserDataParamWithPurchaseMain requestData,
            Callback<UserDataResponse> callback);


    /**
     * Asks /me/info for the name scope alone, which keeps the response small. The method takes no
     * token argument, and the body is read into ForgetPasswordResult, not into a user type.
     */
    @GET("/api/v2/me/info?scope=name")
    void checkIfAuthTokenIsValid(
            Callback<ForgetPasswordResult> callback);


    // task challenge
    /**
     * Method to join a task challenge
     *
     * @param param bet amount that need to bet
     */
    @POST("/api/v2/tasks/challenges/{challenge_id}/commitments/settings")
    void joinTaskChallenge(@Path("challenge_id") String challengeId,
                           @Body TaskJoinChallengeParam param,
                           Callback<CommitmentSettingsResponse> callback);


    // task challenge
    /**
     * Method to update the commitment settings of a task challenge
     *
     * @param param bet amount that need to bet
     */
    @PATCH("/api/v2/tasks/challenges/{challenge_id}/commitments/settings")
    void updateTaskChallenge(@Path("challenge_id") String challengeId,
                             @Body TaskJoinChallengeParam param,
                             Callback<CommitmentSettingsResponse> callback);


    // task challenge
    /**
     * Method to delete the commitment settings of a task challenge
     */
    @DELETE("/api/v2/tasks/challenges/{challenge_id}/commitments/settings")
    void deleteTasksChallenge(@Path("challenge_id") String challengeId,
                              @Query("access_token") String accessToken,
                              Callback<EmptyObject> callback);


    // routine challenge
    /**
     * Method to join a routine challenge
     *
     * @param param bet amount that need to bet
     */
    @POST("/api/v2/routines/challenges/{challenge_id}/commitments/settings")
    void joinRoutineChallenge(@Path("challenge_id") String challengeId,
                              @Body RoutineJoinChallengeParam param,
                              Callback<CommitmentSettingsResponse> callback);


    // routine challenge
    /**
     * Method to update the bet of a routine challenge
     *
     * @param param bet amount that need to bet
     */
    @PATCH("/api/v2/routines/challenges/{challenge_id}/commitments/settings")
    void updateRoutineBet(@Path("challenge_id") String challengeId,
                          @Query("access_token") String accessToken,
                          @Body RoutineJoinChallengeParam param,
                          Callback<CommitmentSettingsResponse> callback);


    /**
     * Another POST to /api/v2/me/info. This endpoint is shared by changeUserInfo,
     * changeUserPrivacy, changeUsername, updateProfilePicture and others, and the body type alone
     * decides which profile fields a call sends. This one sends a ChangeUserInfoAgeGenderParam.
     */
    @POST("/api/v2/me/info")
    void changeUserInfoAgeCountry(@Body ChangeUserInfoAgeGenderParam params,
                                  Callback<ForgetPasswordResult> callback);

    /**
     * Method to get the gratitude intro video
     */
    @GET("/api/v2/gratitude/intro_video")
    void getIntroVideoGratitude(@Query("access_token") String access_token,
                                Callback<GratitudeVideoResponse> callback);


    /**
     * GET POLICIES
     * Get list of all policies
     */
    @GET("/api/v2/policies")
    void getPolicies(Callback<List<PoliciesResponse>> callback);

    /**
     * GET INTRO VIDEO LIST
     * Method to get the intro videos
     */
    @GET("/api/v2/intro_videos")
    void getIntroVideos(@Query("access_token") String access_token,
                        @Query("os") String os,
                        Callback<List<IntroVideosResponse>> callback);

    /**
     * GET PUBLIC INTRO VIDEO LIST
     * Method to get the intro videos without a logged in user
     */
    @GET("/intro_videos")
    void getPublicIntroVideos(Callback<List<IntroVideosResponse>> callback);

    /**
     * GET Specific POLICY
     * Get specific policy
     */
    @GET("/api/v2/policies/{id}")
    void getSpecificPolicy(@Path("id") String id,
                           Callback<PolicyResponseDetail> callback);


    /**
     * Get WHAT'S New
     */
    @GET("/api/v2/changelogs")
    void getWhatsNew(@Query("access_token") String access_token,
                     @Query("os") String os,
                     Callback<List<PoliciesResponse>> callback);

    /**
     * Mark a WHAT'S New entry as read
     */
    @POST("/api/v2/changelogs/{id}/mark_as_read")
    void markWhatsNew(@Path("id") String id,
                      @Body WhatsNewParam whatsNewParam,
                      Callback<ForgetPasswordResult> callback);

    //BATCH DELETE Stimulus REQNEST
    @POST("/api/v2/stimulus/batch_destroy")
    void batchDeleteStimulus(
            @Body BatchDeleteStimulusParam allWifExArticlesParam,
            Callback<BatchDeleteStimulusResponse> callback);

    //BATCH DELETE CheckIns REQUEST
    @POST("/api/v2/habit_checkins/batch_destroy")
    void batchDeleteCheckIns(
            @Body BatchDeleteParam allWifExArticlesParam,
            Callback<List<CheckInPastDaysResponse>> callback);

    //BATCH REGISTER CheckIns REQUEST
    @POST("/api/v1/habits/batch_checkins")
    void registerBatchCheckins(
            @Body BatchCheckInParam allWifExArticlesParam,
            Callback<BatchCheckinReponse> callback);


    //BATCH REGISTER Stimulus REQUEST
    @POST("/api/v2/stimulus/batch_register")
    void registerBatchStimulus(
            @Body RegisterBatchStimulusParam allWifExArticlesParam,
            Callback<RegisterStimulusResponse> callback);


    //BULK SYNC OF Stimulus
    @GET("/api/v2/bulk_sync")
    void bulkSyncStimulus(@Query("access_token") String access_token,
                          @Query("filters[limit]") String limit,
                          @Query("filters[offset]") String offset,
                          @Query("filters[data_type]") String data_type,
                          @Body Callback<List<StimulusReportResponse>> callback);


    //GET LATEST FIRMWARE OF A HARDWARE VERSION
    @GET("/api/v1/latest_firmware")
    void getLatestFirmware(@Query("hardware_version") String hardware_version,
                           Callback<FirmwareResult> callback);


    //GET UPGRADE STATUS OF A DEVICE
    @GET("/api/v1/me/device")
    void getUpgradeStatus(@Query("mac_address") String mac_address,
                          Callback<UpgradeResponse> callback);


    //GET Check for availablilty of higher firmware version
    @GET("/api/v2/me/firmware")
    void checkLatestUpdateVersion(@Query("mac_address") String mac_address,
                                  @Query("app[os]") String os,
                                  @Query("app[mobile_version]") String version,
                                  Callback<FirmwareResult> callback);


    //GET UNLOCKED REMOTES
    @GET("/api/v2/remotes")
    void getUnlockedRemotes(@Query("access_token") String access_token,
                            Callback<List<UnlockedRemote>> callback);


    //PATCH Update the unlocked remote
    @PATCH("/api/v2/remotes/{id}")
    void updateUnlockedRemote(@Path("id") String unlockedRemoteId,
                              @Body RemoteUnlockedParam remoteUnlockedParam,
                              @Body Callback<UnlockedRemote> callback);


    //POST Add new unlocked remote
    @POST("/api/v2/remotes")
    void createUnlockedRemote(@Body RemoteUnlockedParam remoteUnlockedParam,
                              @Body Callback<UnlockedRemote> callback);


    //Send Grant access for the remote
    @POST("/api/v2/access_grants")
    void grantAccessRemote(@Body RemoteGrantAccessParam access_grant,
                           @Body Callback<UnlockedRemote> callback);


    //Send stimulus through the remote
    @POST("/api/v2/remotes/send_stimulus")
    void sendStimulusRemote(@Body SendStimulusParam access_grant,
                            @Body Callback<UnlockedRemote> callback);


    //DELETE UNlocked remote
    @DELETE("/api/v2/remotes/{id}")
    void deleteUnlockedRemote(@Path("id") String id,
                              @Query("access_token") String accessToken,
                              Callback<UnlockedRemote> callback);


    //DELETE Revoke access unlocked Remote
    @DELETE("/api/v2/access_grants/{sha}")
    void revokeRemoteAccess(@Path("sha") String sha,
                            @Query("access_token") String accessToken,
                            @Query("access_grant[guest_id]") String guest_id,
                            Callback<UnlockedRemote> callback);


    //GET user devices
    @GET("/api/v2/user_devices")
    void getUserDevices(@Query("access_token") String accessToken,
                        Callback<List<Device>> callback);


    /**
     * The path sits at the server root, outside /api/v2, like /intro_videos. Retrofit appends the
     * relative path to the endpoint set on the adapter, so the /api/v2 prefix does not apply here.
     * The access token is still sent as a query parameter.
     */
    @GET("/min_app_versions")
    void getMinimumAppVersions(@Query("access_token") String access_token,
                               Callback<MinimumAppVersionResponse> callback);


    /**
     * Method to get an intro video
     */
    @GET("/api/v2/intro_vides/{id}")
    void getIntroVideo(@Path("id") String videoId,
                       Callback<IntroVideoResponse> callback);


    /**
     * Method to get the data of a video
     */
    @GET("/api/v2/intro_videos/{id}")
    void getVideoData(@Query("access_token") String access_token,
                      @Path("id") String videoId,
                      Callback<VideoDataResponse> callback);


    /**
     * POST WHEN VIDEO IS WATCHED
     * Method to Mark video watched
     */
    @POST("/api/v2/intro_videos/{id}")
    void markVideoWatched(@Path("id") String videoId,
                          @Body WhatsNewParam whatsNewParam,
                          Callback<ForgetPasswordResult> callback);


    /**
     * Method to get the pre finish info of a habit
     */
    @GET("/api/v2/habits/{id}/pre_finish")
    void getPreFinishInfoHabit(@Path("id") String habitId,
                               Callback<PreFinishInfoHabitResponse> callback);


    /**
     * Method to continue a habit
     */
    @POST("/api/v2/habits/{id}/continue")
    void continueHabit(@Body AccessTokenParam param, @Path("id") String habitId,
                       Callback<PreFinishInfoHabitResponse> callback);


    /**
     * Method to get the habit goals
     */
    @GET("/api/v2/habit_goals")
    void getHabitGoals(@Query("finished") String finished,
                       @Query("limit") int limit,
                       Callback<List<HabitGoalResponse>> callback);


    /**
     * ADD GOAL TO A SPECFIC HABIT
     */
    @POST("/api/v2/habits/{habit_id}/habit_goals")
    void createGoal(@Path("habit_id") String habitId,
                    @Body GoalCreateParam goalCreateParam,
                    Callback<HabitGoalResponse> callback);


    /**
     * CREATE A HABIT GOAL
     */
    @POST("/api/v2/habit_goals")
    void createHabitGoal(@Body HabitGoalCreateParam habitGoalCreateParam,
                         Callback<HabitGoalResponse> callback);


    /**
     * CHECK IN A HABIT GOAL
     */
    @POST("/api/v1/habits/checkin")
    void habitGoalCheckIn(@Body HabitGoalCheckInParam habitGoalCheckInParam,
                          Callback<HabitCheckInResponse> callback);


    /**
     * CHECK IN A HABIT
     */
    @POST("/api/v1/habits/checkin")
    void checkInHabit(@Body CheckInParam checkInParam,
                      Callback<CheckInResponse> callback);


    /**
     * CHECK IN A HABIT FOR PAST DAYS
     */
    @POST("/api/v1/habits/checkins")
    void checkInsForDays(@Body CheckinPastDaysParam checkinPastDaysParam,
                         Callback<List<CheckInPastDaysResponse>> callback);


    /**
     * UPDATE HABIT GOAL
     */
    @PATCH("/api/v2/habit_goals/{id}")
    void updateHabitGoal(@Path("id") String goalId,
                         @Body UpdateGoalParam updateGoalParam,
                         Callback<HabitGoalResponse> callback);


    /**
     * UPDATE HABIT GOAL SELF COMMITMENT
     */
    @PATCH("/api/v2/habit_goals/{id}")
    void updateHabitSelfCommitment(@Path("id") String goalId,
                                   @Body UpdateHabitCommitmentParam updateHabitCommitmentParam,
                                   Callback<HabitGoalResponse> callback);

    /**
     * UPDATE HABIT GOAL
     */
    @PATCH("/api/v2/habit_goals/{id}")
    void updateHabitGoalParam(@Path("id") String goalId,
                              @Body UpdateHabitGoalParam updateHabitGoalParam,
                              Callback<HabitGoalResponse> callback);


    /**
     * FINISH HABIT GOAL
     */
    @PATCH("/api/v2/habit_goals/{id}/finish")
    void markGoalFinished(@Path("id") String habitId,
                          @Body FinishGoalParam update,
                          Callback<ForgetPasswordResult> callback);


    /**
     * GET HABIT TEMPLATES
     */
    @GET("/api/v2/habit_templates")
    void getHabitTemplate(Callback<List<HabitTemplateResponse>> callback);


    /**
     * GET MY CURRENT HABIT
     */
    @GET("/api/v2/me/habits/current")
    void getMyCurrentHabit(Callback<MyCurrentHabitResponse> callback);


    /**
     * GET A HABIT WITH ITS STATS
     */
    @GET("/api/v2/habits/{id}")
    void getHabitWithStats(@Path("id") String habitId,
                           Callback<MyHabitsWithStatsResponse> callback);


    /**
     * DELETE A HABIT
     */
    @DELETE("/api/v2/habits/{id}")
    void deleteHabit(@Path("id") String habitId,
                     Callback<ForgetPasswordResult> callback);


    /**
     * FINISH A HABIT
     */
    @POST("/api/v2/habits/{id}/finish")
    void finishHabit(@Body AccessTokenParam param, @Path("id") String habitId,
                     Callback<FinishedHabitsMyHabit> callback);


    /**
     * CREATE HABIT NEW
     * Method to create the HABIT
     */
    @POST("/api/v2/habits")
    void createHabit(@Body AccessTokenParam param, @Query("access_token") String access_token,
                     @Query("habit[name]") String name,
                     @Query("habit[good_behavior]") boolean habit,
                     @Query("habit[habit_template_id]") int habit_Template_id,
                     Callback<CurrentHabit> callback);


    /**
     * Get profile visibility
     * Method to get the profile visibility
     */
    @GET("/api/v2/me/info?scope=anonymous")
    void getUserProfileVisibility(
            Callback<ProfileVisibilityResponse> callback);

    /**
     * CREATE HABIT NEW WITH THE REASON THE PREVIOUS ONE WAS FINISHED
     * Method to create the HABIT
     */
    @POST("/api/v2/habits")
    void createHabitWithReason(@Body AccessTokenParam param, @Query("access_token") String access_token,
                               @Query("finished_habit[reason]") String reason,
                               @Query("habit[name]") String name,
                               @Query("habit[good_behavior]") boolean habit,
                               @Query("habit[habit_template_id]") int habit_Template_id,
                               Callback<CurrentHabit> callback);


    /**
     * GET ALL HABIT FOR ME
     * Method to get the HABIT
     */
    @GET("/api/v2/me/habits/all")
    void getMyHabitsForMe(Callback<MyHabitsResponse> callback);


    /**
     * report shared
     */
    @POST("/api/v2/sharing/was_shared")
    void notifyShared(@Body NotifySharedParam notifySharedParam,
                      Callback<SharingResponse> callback);


    /**
     * GET THE CHECK-INS OF A HABIT
     */
    @GET("/api/v2/habits/{id}/checkins")
    void getCheckInsList(@Path("id") String habitId,
                         @Query("data[days]") String days,
                         @Query("data[offset]") String offset,
                         @Query(value = "data[current_time]", encodeValue = false) String currentTime,
                         Callback<List<CheckInsListResponse>> callback);


    /**
     * EDIT CHECK-INS
     */
    @POST("/api/v2/habit_checkins/edit")
    void editCheckIn(@Body EditCheckInParam editCheckInParam, Callback<BatchEditCheckin> callback);


    /**
     * DELETE A CHECK-IN
     */
    @DELETE("/api/v2/habit_checkins/{id}")
    void deleteCheckIn(@Path("id") String checkInId,
                       Callback<ForgetPasswordResult> callback);


    /**
     * COMPLETE A ROUTINE EVENT
     */
    @POST("/api/v2/routines/{id}/complete")
    void completeRoutines(@Path("id") String routineId,
                          @Body CompleteRoutineParam completeRoutineParam,
                          Callback<CompletedRoutineEvents> callback);

}
