/*
 * Queues local video testimonials and uploads them one at a time. A video with no server path
 * first gets a presigned URL from the API, then its file bytes are PUT there on a background task,
 * and the URL is saved as its server path. The testimonial is then posted to the app's API; a
 * video that already has a server path goes straight to that post. The static pendingVideos list
 * and syncInProcessVideo flag are shared by every call and let only one upload run at once. Each
 * outcome of a queued upload ends in setUpArrayAfterCompletionAndStartSync, which drops the video
 * and starts the next one; progress and results go out as EventBus events.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialUploadModel;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VideoTestimonialUploadParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreSignedUrlResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;
import com.lanrarex.breakingbadhabits.model.event.OnVideoUploadEvent;
import com.lanrarex.breakingbadhabits.model.event.VideoTestimonialProgressEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoTestimonialSyncManager {

    public static final String TAG = "VideoUtilities";

    /**
     * True from the moment a queued video starts until setUpArrayAfterCompletionAndStartSync
     * clears it, so calls made while an upload runs only enqueue.
     */
    public static boolean syncInProcessVideo = false;

    /**
     * Queue of videos awaiting upload, unique by id. New entries go in at index 0 and the sync
     * always takes index 0, so the most recently added video is served first.
     */
    public static List<VideoTestimonialLocalDB> pendingVideos = new ArrayList<>();

    /**
     * Adds the video to the queue (a null video adds nothing), then starts the head of the queue
     * unless an upload is already running. Passing null is how a finished upload moves on to the
     * next queued video. With an empty queue it only logs and leaves the flag false.
     */
    public static final void syncVideosToServer(Activity context, VideoTestimonialLocalDB video) {

        checkAndAddInArray(video);

        if (syncInProcessVideo) {
            return;
        }

        if (!syncInProcessVideo) {
            if (pendingVideos != null && pendingVideos.size() > 0) {

                // Set before any async work starts, so a call arriving before this upload finishes
                // returns at the guard above instead of starting a second upload.
                syncInProcessVideo = true;

                // Index 0 is the last video added, e.g. adding A then B gives [B, A] and B is sent
                // first.
                VideoTestimonialLocalDB video_to_sync = pendingVideos.get(0);

                Log.i(TAG, "videos List from database size is " + pendingVideos.size() + " video id is " + video_to_sync.getId());

                // An empty server path means the bytes are not stored remotely yet, so the
                // presigned-URL upload runs first; otherwise only the testimonial post is
                // repeated.
                if (video_to_sync.getServerPath().equals("")) {
                    getPreSignedUrl(context,video_to_sync);
                } else {
                    uploadToLanrarexServer(context, video_to_sync, null);
                }
            }
            else {
                Log.i(TAG, "video upload session ended");
                syncInProcessVideo = false;
            }
        }
    }



    /**
     * Requests a presigned upload URL with the user's auth token. On success it hands the URL to
     * startUpload. A null response body, a malformed URL or a network failure each post a failed
     * OnVideoUploadEvent and advance the queue, so one bad video cannot stall the ones behind it.
     */
    public static void getPreSignedUrl(final Activity context, final VideoTestimonialLocalDB videoTestimonialLocalDB) {

        String authToken = Utilities.getAuthToken(context);
        ApiFactory.getInstance()
                .getSignedUrlForTestimonial(authToken, new Callback<PreSignedUrlResponse>() {
                    @Override
                    public void success(PreSignedUrlResponse preSignedUrlResponse, Response response) {

                        Log.i(TAG, "got presigned url response");

                        if (null != preSignedUrlResponse) {

                            String preSignedUrl = preSignedUrlResponse.getUrl();

                            Log.i(TAG,"pre signed url is " + preSignedUrlResponse.getUrl());

                            String videoName = preSignedUrlResponse.getTempName();

                            try {
                                startUpload(preSignedUrl, new URL(preSignedUrl), videoTestimonialLocalDB, context, videoName);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();

                                setUpArrayAfterCompletionAndStartSync(context,videoTestimonialLocalDB);

                                // call event for upload fail
                                EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));
                            }
                        } else {

                            setUpArrayAfterCompletionAndStartSync(context,videoTestimonialLocalDB);

                            // call event for upload fail
                            EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        error.printStackTrace();

                        setUpArrayAfterCompletionAndStartSync(context,videoTestimonialLocalDB);

                        // call event for upload fail
                        EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));
                    }
                });

    }


    /**
     * Reads the whole video into memory on an AsyncTask worker and PUTs it to the presigned URL as
     * video/mp4 in 4096-byte chunks. It counts as success only when the response code is exactly
     * 200. The result is handled in onPostExecute on the UI thread.
     */
    private static void startUpload(final String urlStr, final URL url, final VideoTestimonialLocalDB videoTestimonialLocalDB, final Activity context, final String videoName) {


        AsyncTask<String,Integer,Boolean> uploadAsyncTask = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                Log.i(TAG, "in upload");

                // Null means the file could not be read, which is reported as a failed upload
                // without opening a connection.
                byte[] postData = readBytesFromFile(videoTestimonialLocalDB);
                if (null != postData) {

                    Log.i(TAG, "going to upload, file size is " + postData.length);

                    HttpURLConnection huc = null;
                    try {
                        huc = (HttpURLConnection) url.openConnection();
                        huc.setDoOutput(true);
                        huc.setRequestMethod("PUT");
                        huc.setRequestProperty("Content-Type", "video/mp4");

                        OutputStream out = huc.getOutputStream();
                        InputStream in = new ByteArrayInputStream(postData);

                        byte[] buffer = new byte[4096];
                        int totalBytes = postData.length;
                        int n = 0;

                        int totalRead = 0;// bytes written so far

                        int percent = 0;// upload percentage

                        int prev_percent = 0;// for check previous percentage

                        // An empty file gives -1 on the first read, so the loop never divides by
                        // the zero total and an empty body is sent.
                        while (-1 != (n = in.read(buffer))) {
                            totalRead += n;

                            // prev_percent rises only 10 per posted event, so events come roughly
                            // every 10 percent on large files. For example, at 1% per chunk, 1 is
                            // posted (threshold 10), 2 to 10 are skipped, then 11 is posted
                            // (threshold 20). With a 10000-byte file, chunks give 41, 82 and 100,
                            // and all three are posted.
                            percent = Math.round((float)totalRead/(float)totalBytes*100);
                            if (percent > prev_percent) {
                                prev_percent += 10;
                                EventBus.getDefault().post(new VideoTestimonialProgressEvent(videoTestimonialLocalDB.getId(), percent));//send update of upload to activity
                                Log.i(TAG, "percent  is " + percent);
                            }

                            out.write(buffer, 0, n);
                        }

                        // The body must be complete and the stream closed before getResponseCode,
                        // which sends the request and waits for the reply.
                        out.flush();
                        out.close();

                        Log.i(TAG, "request response code is " + huc.getResponseCode());
                        if (huc.getResponseCode() == 200) {
                            return true;

                        } else {
                            return false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    } finally {
                        // Runs on every return path, including exceptions, to release the
                        // connection.
                        if (null != huc) huc.disconnect();
                    }
                } else {
                    return false;
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                Log.i(TAG, "progress is " + values[0]);
            }

            // On success it posts 100%, deletes the local file and saves the full presigned URL as
            // the server path in memory and in the database before posting the testimonial. If
            // that post later fails, a retry of this record takes the server-path branch and skips
            // the byte upload.
            @Override
            protected void onPostExecute(Boolean result) {
                Log.i(TAG, "on post execute, result is " + result);

                if (result) {

                    EventBus.getDefault().post(new VideoTestimonialProgressEvent(videoTestimonialLocalDB.getId(), 100));//send update of upload to activity

                    removeFileFromStorage(context,videoTestimonialLocalDB);

                    // put video url path in temp videoLocalDB to use in push to server
                    videoTestimonialLocalDB.setServerPath(urlStr);

                    DatabaseEditor.getInstance(context).updateVideoTestimonial(videoTestimonialLocalDB);

                    Log.i(TAG,"url aws is " + urlStr);

                    // A null text selects the video form of the post, built from the server path
                    // and duration.
                    uploadToLanrarexServer(context,videoTestimonialLocalDB,null);

                } else {

                    // call event for upload fail
                    EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));

                    setUpArrayAfterCompletionAndStartSync(context, videoTestimonialLocalDB);

                }
            }
        };

        uploadAsyncTask.execute();
    }

    /**
     * Returns null for a null argument, a missing or unreadable file, or a read error.
     */
    public static byte[] readBytesFromFile(VideoTestimonialLocalDB videoTestimonialLocalDB) {

        if (null == videoTestimonialLocalDB) return null;

        Log.i(TAG,"going to read from file");

        byte[] bytes = null;

        File file = new File(videoTestimonialLocalDB.getVideoPath());

        bytes = new byte[(int) file.length()];

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);

            BufferedInputStream bis = new BufferedInputStream(is);
            bis.read(bytes, 0, bytes.length);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;

    }

    public static void uploadToAmazon(Activity context, VideoTestimonialLocalDB videoTestimonialLocalDB) {


    }

    /**
     * Posts a testimonial to the app's API, dated with the current time. With null text it posts
     * the queued video's server path and duration. A non-null response deletes the database row,
     * posts a success event and advances the queue, while a null response or failure posts a
     * failure event and advances. With text it posts only the text, and the only feedback is a
     * toast when a non-null response arrives.
     */
    public static void uploadToLanrarexServer(final Activity context, final VideoTestimonialLocalDB videoTestimonialLocalDB, final String text) {

        Log.i(TAG,"going to upload to lanrarex server");

        String date = Utilities.getStringForServerDateFormatWithSpaces(System.currentTimeMillis());

        TestimonialUploadModel testimonialUploadModel = null;

        if (null == text) {
            String videoUrl = videoTestimonialLocalDB.getServerPath();

            Log.i(TAG,"server path is " + videoUrl);

            testimonialUploadModel = new TestimonialUploadModel(videoUrl, date, videoTestimonialLocalDB.getVideoDuration());
        }
        else {

            testimonialUploadModel = new TestimonialUploadModel(text, date);

        }
        String authToken = Utilities.getAuthToken(context);
        VideoTestimonialUploadParam videoTestimonialUploadParam = new VideoTestimonialUploadParam(authToken, testimonialUploadModel);

        ApiFactory.getInstance()
                .postTestimonial(videoTestimonialUploadParam, new Callback<PreSignedUrlResponse>() {
                    @Override
                    public void failure(RetrofitError error) {

                        Log.i(TAG, "lanrarex server failure ");

                        // Text posts never enter the queue, so they must not clear the flag or
                        // remove anything from it.
                        if (null == text) {
                            // call event for upload fail
                            EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));

                            setUpArrayAfterCompletionAndStartSync(context, videoTestimonialLocalDB);
                        }

                    }

                    @Override
                    public void success(PreSignedUrlResponse preSignedUrlResponse, Response response) {

                        Log.i(TAG, "lanrarex server success");

                        if (null != preSignedUrlResponse) {

                            if (null == text) {
                                Log.i(TAG, "database video id is " + videoTestimonialLocalDB.getId());
                                // The local record is removed only after the server accepts the
                                // post, so a failure leaves it stored for a later sync.
                                DatabaseEditor.getInstance(context).deleteVideoTestimonial(videoTestimonialLocalDB.getId());

                                // call event for upload done on server
                                EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,true));

                                setUpArrayAfterCompletionAndStartSync(context, videoTestimonialLocalDB);


                            } else {
                                Toast.makeText(context, "Sent!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (null == text) {
                            // call event for upload fail
                            EventBus.getDefault().post(new OnVideoUploadEvent(videoTestimonialLocalDB,false));

                            setUpArrayAfterCompletionAndStartSync(context, videoTestimonialLocalDB);
                        }
                    }
                });
    }


    /**
     * The order matters. Removing first keeps the next sync from picking the same video at index
     * 0, and clearing the flag keeps syncVideosToServer from returning at its guard. Null is
     * passed so nothing new is queued.
     */
    public static void setUpArrayAfterCompletionAndStartSync(Activity context, VideoTestimonialLocalDB videoTestimonialLocalDB) {

        checkAndRemoveObjectFromArray(videoTestimonialLocalDB);

        syncInProcessVideo = false;

        syncVideosToServer(context, null);

    }


    /**
     * Matches by id, not by object, so queueing a video whose id is already present does nothing.
     * Otherwise the video goes to the front and will be the next one started.
     */
    public static void checkAndAddInArray(VideoTestimonialLocalDB videoTestimonialLocalDB) {
        if (null == videoTestimonialLocalDB) return;


        boolean isObjectExist = false;
        for (int i = 0; i < pendingVideos.size(); i++) {
            if (pendingVideos.get(i).getId()==videoTestimonialLocalDB.getId()) {


                isObjectExist = true;
                break;
            }
        }

        if (!isObjectExist) {
            pendingVideos.add(0, videoTestimonialLocalDB);

        }

    }

    /**
     * Removes the first entry with a matching id; a null argument or a missing id leaves the queue
     * unchanged.
     */
    public static void checkAndRemoveObjectFromArray(VideoTestimonialLocalDB videoTestimonialLocalDB) {

        if (null == videoTestimonialLocalDB) return;

        int indexToRemove = -1;

        for (int i = 0; i < pendingVideos.size(); i++) {
            if (pendingVideos.get(i).getId()==videoTestimonialLocalDB.getId()) {
                indexToRemove = i;
                break;
            }
        }

        if (-1 != indexToRemove) {
            pendingVideos.remove(indexToRemove);

        }

    }





    /**
     * Deletes the local video file after its bytes reach the presigned URL; a missing file is only
     * logged.
     */
    public static void removeFileFromStorage(Activity context, VideoTestimonialLocalDB videoTestimonialLocalDB) {

        if (null == videoTestimonialLocalDB) return;

        File file = new File(videoTestimonialLocalDB.getVideoPath());

        if (file.exists()) {
            file.delete();
            Log.i(TAG, "going to delete the file");
        } else {
            Log.i(TAG, "file to delete not found");
        }
    }
}
