/*
 * Uploads the pictures attached to coach tasks one at a time, then marks each task complete on the
 * server. syncPictureToServer puts a task at the front of a static queue and, unless the sync flag
 * is already set, takes the head task. It fetches a pre-signed URL, PUTs the image bytes from an
 * AsyncTask, deletes the local file, and reports the task complete with that URL. Upload outcomes
 * are posted as a PictureUploadCoachEvent on the EventBus, and each path ends in
 * setUpArrayAfterCompletionAndStartSync, which drops the task and restarts the loop so the queue
 * drains. The queue and the flag are static and shared by every caller.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CoachTaskMetaData;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CompleteCoachTaskParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PreSignedUrlCoach;
import com.lanrarex.breakingbadhabits.model.PictureUploadCoachEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.VideoTestimonialFragment;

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
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PictureUploadManagerCoach {

    public static final String TAG = "VideoUploadSync";
    /**
     * Set while the head task is being worked on so that a second call only queues its task; it is
     * cleared in setUpArrayAfterCompletionAndStartSync before the next task starts, or here when
     * the queue turns out to be empty.
     */
    public static boolean syncInProcessPicture = false;


    //Queue of tasks whose pictures are waiting to be uploaded
    public static List<CoachTaskResponse> pendingTasks = new ArrayList<>();

    /**
     * Entry point, and also the loop step: passing null adds nothing and just picks up the next
     * queued task.
     */
    public static final void syncPictureToServer(final Activity context, CoachTaskResponse task) {

        // The task is queued before the flag is checked, so a task submitted during a running sync
        // waits. Example: A is in progress with queue [A]; B arrives and the queue becomes [B, A];
        // A is later removed by id and B becomes the head.
        checkAndAddInArray(task);

        if (syncInProcessPicture) {
            return;
        }
        if (!syncInProcessPicture && pendingTasks != null && pendingTasks.size() > 0) {
            syncInProcessPicture = true;
            // The head stays in the list until its processing ends, because
            // checkAndRemoveObjectFromArray removes it by id.
            final CoachTaskResponse nextTask = pendingTasks.get(0);

            // A task with no image is removed and the loop moves on at once, with no event posted.
            if (nextTask.getImageUri() != null) {
                Log.i(TAG, "videos List size is " + pendingTasks.size() + " video id is " + nextTask.getId());
                getPreSignedUrl(context, nextTask);
            } else {
                setUpArrayAfterCompletionAndStartSync(context, nextTask);
            }
        } else {
            Log.i(TAG, "video upload session ended");
            syncInProcessPicture = false;
        }
    }


    /**
     * Requests a pre-signed upload URL with the user's auth token. Success continues in
     * startUpload, and each failure removes the task and posts a failed event.
     */
    public static void getPreSignedUrl(final Activity context, final CoachTaskResponse coachTaskResponse) {
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(context));

        ApiFactory.getInstance().getPreSignedUrlForCoachTaskVideo(accessTokenParam, new Callback<PreSignedUrlCoach>() {
            @Override
            public void success(PreSignedUrlCoach preSignedUrlCoach, Response response) {
                Log.i(TAG, "got presigned url response");
                if (preSignedUrlCoach != null) {
                    String preSignedUrl = preSignedUrlCoach.getUrl();
                    Log.i(TAG, "pre signed url is " + preSignedUrlCoach.getUrl());

                    String pictureLinkAws = preSignedUrlCoach.getName();
                    try {
                        // Resolves the content URI to a file path and stores it on the task;
                        // readBytesFromFile, the Content-Type logic and removeFileFromStorage all
                        // read it back later.
                        String videoUriPath = VideoTestimonialFragment.generatePath(coachTaskResponse.getImageUri(), context);
                        coachTaskResponse.setImagePath(videoUriPath);
                        coachTaskResponse.setMediaUrl(preSignedUrl);

                        // Building the URL can throw MalformedURLException, which is treated like
                        // any other failure of this task.
                        URL url = new URL(preSignedUrl);
                        startUpload(preSignedUrl, url, coachTaskResponse, context, pictureLinkAws);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        setUpArrayAfterCompletionAndStartSync(context, coachTaskResponse);

                        EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
                    }
                } else {
                    setUpArrayAfterCompletionAndStartSync(context, coachTaskResponse);
                    EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                setUpArrayAfterCompletionAndStartSync(context, coachTaskResponse);
                EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
            }
        });
    }

    /**
     * The order matters: the task is removed first, the flag is cleared next, and only then is the
     * next task started. If the flag were still set, the restart call would return immediately and
     * the queue would stall.
     */
    public static void setUpArrayAfterCompletionAndStartSync(Activity context, CoachTaskResponse coachTaskResponse) {
        checkAndRemoveObjectFromArray(coachTaskResponse);

        syncInProcessPicture = false;

        syncPictureToServer(context, null);
    }


    /*
    //Removes the task from the queue if it is present
     */
    public static void checkAndRemoveObjectFromArray(CoachTaskResponse coachTaskResponse) {
        if (coachTaskResponse == null) {
            return;
        }
        // Matches by id, and only the first match is removed; checkAndAddInArray refuses duplicate
        // ids, so a queue filled through it holds at most one.
        int position = -1;
        for (int i=0;i<pendingTasks.size();i++) {
            if (pendingTasks.get(i).getId() == coachTaskResponse.getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            pendingTasks.remove(position);
        }
    }

    public static void checkAndAddInArray(CoachTaskResponse coachTaskResponse) {
        if (coachTaskResponse == null) {
            return;
        }

        boolean alreadyAdded = false;
        for (int i=0;i<pendingTasks.size();i++) {
            if (pendingTasks.get(i).getId() == coachTaskResponse.getId()) {
                alreadyAdded = true;
                break;
            }
        }

        if (!alreadyAdded) {
            // New tasks go to index 0, so the most recently submitted task is the next one
            // processed.
            pendingTasks.add(0, coachTaskResponse);
        }
    }

    /**
     * Runs the HTTP PUT off the main thread. onPostExecute then runs on the main thread and either
     * completes the task on the server or fails it and continues the queue.
     */
    private static void startUpload(final String urlAws, final URL url, final CoachTaskResponse sessionToUpdate,
                                    final Activity context, final String pictureLinkAws) {

        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                Log.i(TAG, "in upload");
                // The whole file is loaded into memory; a null result skips the upload and leaves
                // the result false.
                byte[] bytes = readBytesFromFile(sessionToUpdate, context);
                Boolean result = false;
                if (bytes != null) {
                    Log.i(TAG, "going to upload, file size is " + bytes.length);
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoOutput(true);
                        connection.setRequestMethod("PUT");

                        // The Content-Type comes from the text after the last dot in the path. For
                        // example, "/x/photo.jpg" gives "image/jpg". A path with no dot makes
                        // lastIndexOf return -1, so the whole path is used.
                        String type = sessionToUpdate.getImagePath()
                                .substring(sessionToUpdate.getImagePath().lastIndexOf(".") + 1);
                        Log.i(TAG, "type is " + type);
                        connection.setRequestProperty("Content-Type", "image/" + type);

                        OutputStream outputStream = connection.getOutputStream();
                        InputStream inputStream = new ByteArrayInputStream(bytes);

                        int bufferSize = 4096;
                        byte[] buffer = new byte[bufferSize];
                        int length;
                        int totalBytes = bytes.length;
                        int percent = 0;
                        int uploadedBytes = 0;

                        // Copies the buffered bytes in chunks of 4096 to the connection stream.
                        while ((length = inputStream.read(buffer)) != -1) {
                            uploadedBytes += length;
                            int progress = Math.round((((float)uploadedBytes) / totalBytes) * 100);
                            // The threshold rises by only 10 per chunk that passes it. For a
                            // 10000-byte file the chunks reach 41%, 82% and 100%, which pass
                            // thresholds 0, 10 and 20, so every chunk is logged.
                            if (progress > percent) {
                                percent = percent + 10;
                                Log.i(TAG, "percent  is " + progress);
                            }
                            outputStream.write(buffer, 0, length);
                        }

                        outputStream.flush();
                        outputStream.close();
                        Log.i(TAG, "request response code is " + connection.getResponseCode());
                        // Only an HTTP 200 counts as success; any exception or other status leaves
                        // the result false.
                        if (connection.getResponseCode() == 200) {
                            result = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                Log.i(TAG, "on post execute, result is " + aBoolean);
                // On success the local image is deleted, and the pre-signed URL, as received,
                // becomes the media URL that submitTaskToServer sends.
                if (aBoolean) {
                    removeFileFromStorage(context, sessionToUpdate);
                    Log.i(TAG, "url aws is " + urlAws);
                    sessionToUpdate.setMediaUrl(urlAws);
                    submitTaskToServer(sessionToUpdate, context);
                } else {
                    EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
                    setUpArrayAfterCompletionAndStartSync(context, sessionToUpdate);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                Log.i(TAG, "progress is " + values[0]);
            }
        }.execute();
    }

    /**
     * Marks the task complete with its comment, its uploaded image URL and the current time as
     * metadata.
     */
    public static void submitTaskToServer(final CoachTaskResponse taskModel, final Activity context) {

        String reflectionEntered = taskModel.getComment();


        Calendar calendar = Calendar.getInstance();
        // The completion time is the device's current time, formatted by Utilities for the server.
        String completedDateTime = Utilities.getStringForServerDateFormatWithSpaces(calendar.getTimeInMillis());
        String imageUrl = taskModel.getMediaUrl();

        CoachTaskMetaData metaData = new CoachTaskMetaData(reflectionEntered, imageUrl, completedDateTime);


        CompleteCoachTaskParam completeCoachTaskParam = new CompleteCoachTaskParam(Utilities.getAuthToken(context),
                metaData);


        ApiFactory.getInstance().markCoachTaskComplete(String.valueOf(taskModel.getId()), completeCoachTaskParam, new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject metaDataResponse, Response response) {
                // Only status 200 posts a successful event carrying the task. Every branch,
                // failure included, removes the task and continues the queue.
                if (response.getStatus() == 200) {
                    EventBus.getDefault().post(new PictureUploadCoachEvent(true, taskModel));
                    setUpArrayAfterCompletionAndStartSync(context, taskModel);
                } else {
                    EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
                    setUpArrayAfterCompletionAndStartSync(context, taskModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new PictureUploadCoachEvent(false, null));
                setUpArrayAfterCompletionAndStartSync(context, taskModel);
            }
        });
    }

    /**
     * Returns the file's bytes, or null when the task or its path is null or the file can't be
     * opened or read.
     */
    public static byte[] readBytesFromFile(CoachTaskResponse response, Context context) {
        if (response == null) {
            return null;
        }
        Log.i(TAG, "going to read from file");
        if (response.getImagePath() != null) {
            File file = new File(response.getImagePath());
            // The array is sized from file.length() cast to int. A missing file gives length 0,
            // and opening it then throws FileNotFoundException, so the method returns null.
            byte[] bytes = new byte[(int) file.length()];
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                bufferedInputStream.read(bytes, 0, bytes.length);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bytes;
        } else {
            return null;
        }
    }

    /**
     * Called only after a successful PUT, so the local copy is removed once the server holds the
     * image.
     */
    public static void removeFileFromStorage(Activity context, CoachTaskResponse mVideo) {
        if (mVideo == null) {
            return;
        }
        File file = new File(mVideo.getImagePath());
        if (file.exists()) {
            file.delete();
            Log.i(TAG, "going to delete the file");
        } else {
            Log.i(TAG, "file to delete not found");
        }
    }


}
