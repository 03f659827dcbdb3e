/*
 * Builds chat room objects and message routing ids from user ids, keeps the current user's token
 * in a room's token list, and sends picked or captured images into the active chat. An image goes
 * from handleGalleryImageForUserChat or handleCameraResultUserChat to uploadImageToFireStoreCloud.
 * Once Firebase Storage returns a download URL, addImageToUserChat posts an image message through
 * FireChatRoomRepository. These steps share static fields of UserChatMessengerView: the camera
 * image URI, and activeChatRoomForImageUpload, which names the uploaded file and picks the room
 * that receives the message. Without an active room the file is still uploaded, but no message is
 * sent.
 */
package com.lanrarex.breakingbadhabits.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.manager.sync.FireChatRoomRepository;
import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.lanrarex.breakingbadhabits.model.ChatRoomBoolean;
import com.lanrarex.breakingbadhabits.model.FirebaseChatModel;
import com.lanrarex.breakingbadhabits.model.FirebaseChatUser;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.UserChatMessengerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Utility functions for chat rooms, chat messages and chat image uploads.
 */

public class FirebaseChatUtils {

    private static final String TAG = "FirebaseUtils";

    /**
     * Both people in a one-to-one chat get the same id because the smaller numeric user id goes
     * first: sender 42 with receiver 7 gives "7_42", and so does sender 7 with receiver 42. Only
     * the first receiver is used, and a non-numeric id makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String getNodeValue(FirebaseChatModel firebaseChatModel) {
        String nodeValue = "";
        int userId = Integer.valueOf(firebaseChatModel.senderUid);
        int otherUserId = Integer.valueOf(firebaseChatModel.receiverUids.get(0));

        if (userId < otherUserId) {
            nodeValue = userId + "_" + otherUserId;
        } else {
            nodeValue = otherUserId + "_" + userId;
        }
        return nodeValue;
    }

    /**
     * A linear match on room id; entries whose room has a null id are skipped, and an empty list
     * gives false.
     */
    public static boolean isListeningToRoomAlready(List<ChatRoomBoolean> chatRoomsBoolean, ChatRoom chatRoom) {
        for (int i = 0; i < chatRoomsBoolean.size(); i++) {
            if (chatRoomsBoolean.get(i).getChatRoom().getId() != null) {
                if (chatRoomsBoolean.get(i).getChatRoom().getId().equals(chatRoom.getId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Changes and returns the list it is given, or a new list when it is null; the token is added
     * only if no equal entry exists, so repeated calls never add a second copy.
     */
    public static List<String> checkAndAddUpdateMyToken(List<String> receiverTokens, String myToken) {
        if (receiverTokens == null) {
            receiverTokens = new ArrayList<>();
        } else {
            for (int j = 0; j < receiverTokens.size(); j++) {
                if (receiverTokens.get(j).equals(myToken)) {
                    return receiverTokens;
                }
            }
        }
        receiverTokens.add(myToken);
        return receiverTokens;

    }

    /**
     * receiverTokens must not be null. Only the first equal entry is removed and the same list is
     * returned; if the token is absent, the list comes back unchanged.
     */
    public static List<String> checkAndDeleteMyToken(List<String> receiverTokens, String myToken) {

        for (int j = 0; j < receiverTokens.size(); j++) {
            if (receiverTokens.get(j).equals(myToken)) {
                receiverTokens.remove(j);
                Log.i(TAG, "gonna remove my token");
                return receiverTokens;
            }
        }

        return receiverTokens;

    }

    /**
     * Uses the same match as isListeningToRoomAlready but returns the matching entry, or null when
     * none matches; rooms with a null id are logged by name and skipped.
     */
    public static ChatRoomBoolean getListeningRoomFromCurrentLoop(List<ChatRoomBoolean> chatRoomsBoolean, ChatRoom chatRoom) {
        for (int i = 0; i < chatRoomsBoolean.size(); i++) {
            if (chatRoomsBoolean.get(i).getChatRoom().getId() != null) {
                if (chatRoomsBoolean.get(i).getChatRoom().getId().equals(chatRoom.getId())) {
                    return chatRoomsBoolean.get(i);
                }
            } else {
                Log.i(TAG, "has null room id " + chatRoomsBoolean.get(i).getChatRoom().getName());
            }

        }
        return null;
    }

    /**
     * Each call creates a new room with a random UUID as its id, the members' ids as strings in
     * list order, the group flag set and the given name.
     */
    public static ChatRoom getGroupChatRoomObjectToStartChat(List<FirebaseChatUser> firebaseChatUsers, String groupName) {
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < firebaseChatUsers.size(); i++) {
            userIds.add(String.valueOf(firebaseChatUsers.get(i).id));
        }
        String chatRoomId = UUID.randomUUID().toString();
        ChatRoom chatRoom = new ChatRoom(userIds, chatRoomId, firebaseChatUsers, true, groupName);
        return chatRoom;
    }

    /**
     * Builds a two-member room: the current user, read through Utilities, and the model's first
     * receiver with the given picture URL. Ids are stored with the sender first, the room id is
     * taken as passed in, the group flag is false and the name is empty.
     */
    public static ChatRoom getChatRoomObjectToStartChat(FirebaseChatModel firebaseChatModel, Activity activity, String pictureUrl, String chatRoomIdFromStringApi) {
        //TODO not naming the group as of now.
        FirebaseChatUser userChatUser = new FirebaseChatUser(Utilities.getUserName(activity), Utilities.getProfilePictureUrl(activity), Utilities.getUserId(activity));
        FirebaseChatUser otherChatUser = new FirebaseChatUser(firebaseChatModel.receivers.get(0), pictureUrl, Integer.valueOf(firebaseChatModel.receiverUids.get(0)));
        List<String> userIds = new ArrayList<>();
        userIds.add(firebaseChatModel.senderUid);
        userIds.add(firebaseChatModel.receiverUids.get(0));
        List<FirebaseChatUser> firebaseChatUsers = new ArrayList<>();
        firebaseChatUsers.add(userChatUser);
        firebaseChatUsers.add(otherChatUser);
        ChatRoom chatRoom = new ChatRoom(userIds, chatRoomIdFromStringApi, firebaseChatUsers, false, "");
        return chatRoom;

    }

    /**
     * Keeps every member whose id differs from the current user's, in room order; a room that
     * holds only the current user gives an empty list.
     */
    public static List<String> getReceiverNames(ChatRoom chatRoom, Activity activity) {
        List<String> receiverNames = new ArrayList<>();
        int myId = Utilities.getUserId(activity);
        for (int i = 0; i < chatRoom.getUsers().size(); i++) {
            if (chatRoom.getUsers().get(i).getId() != myId) {
                receiverNames.add(chatRoom.getUsers().get(i).name);
            }
        }
        return receiverNames;
    }

    /**
     * Getting the ids of the chatUsers who are not equal to my id, i.e. receivers for this room
     */
    public static List<String> getReceiverIds(ChatRoom chatRoom, Activity activity) {
        List<String> receiverIds = new ArrayList<>();
        int myId = Utilities.getUserId(activity);
        for (int i = 0; i < chatRoom.getUsers().size(); i++) {
            if (chatRoom.getUsers().get(i).getId() != myId) {
                receiverIds.add(String.valueOf(chatRoom.getUsers().get(i).id));
            }
        }
        return receiverIds;
    }


    /**
     * Gets the picked image's file path from the MediaStore DATA column of the content URI and
     * decodes that file. The image then goes through the same rotate, resize, re-encode and upload
     * steps as the camera path.
     */
    public static void handleGalleryImageForUserChat(Activity activity, Intent data) {
        if (activity == null) {
            return;
        }
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        Bitmap photoBitmap = BitmapFactory.decodeFile(imagePath);
        activity.getResources();
        // Rotation is corrected from the file before the bitmap is resized with a target of 500.
        photoBitmap = Utilities.resizeBitmapToSizeForSmallerDimension(ProfilePictureActivity.rotateBackImageIfRequired(photoBitmap, imagePath), 500f);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 80; the bytes are decoded back
        // into a new bitmap, and that bitmap is uploaded.
        photoBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] imageByte = baos.toByteArray();
        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        uploadImageToFireStoreCloud(compressedBitmap, activity);
        Log.i(TAG, "compressed bitmap is " + compressedBitmap);

    }

    /**
     * The image is read from UserChatMessengerView.cameraImageUri, not from the intent. If that is
     * null, nothing happens. Any exception is printed, a toast tells the upload failed and nothing
     * is uploaded.
     */
    public static void handleCameraResultUserChat(Activity activity, Intent data) {

        if (activity == null) {
            return;
        }
        if (UserChatMessengerView.cameraImageUri != null) {
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), UserChatMessengerView.cameraImageUri);
                Log.i(TAG, "bitmap has data " + bitmap);
                // The rotation helper gets the URI's path string here, not a file path read from
                // MediaStore.
                bitmap = Utilities.resizeBitmapToSizeForSmallerDimension(ProfilePictureActivity.rotateBackImageIfRequired(bitmap, UserChatMessengerView.cameraImageUri.getPath()), 500f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                byte[] imageByte = baos.toByteArray();
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                uploadImageToFireStoreCloud(compressedBitmap, activity);


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Image upload failed.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and uploads it with putBytes to a storage
     * reference named after the active room id and the current time. A progress dialog shows from
     * before the upload until it succeeds or fails. The dialog and the failure toast are both
     * created from the activity, so it must be able to show them.
     */
    private static void uploadImageToFireStoreCloud(Bitmap bitmap, Activity activity) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        StorageReference mStorageRef = firebaseStorage.getReference();
        Calendar calendar = Calendar.getInstance();
        String serverDateFormat = Utilities.getStringForServerDateFormat(calendar.getTimeInMillis());

        // With an active room whose id is abc, the name is abc_ followed by the server-format time
        // string; with no active room it is the time string alone.
        String fileName = (UserChatMessengerView.activeChatRoomForImageUpload == null ? "" : UserChatMessengerView.activeChatRoomForImageUpload.getId() + "_") + serverDateFormat;
        // The upload below uses this reference, which sits directly under the bucket root.
        StorageReference reference = mStorageRef.child(fileName);
        StorageReference chatImageReference = mStorageRef.child("chatImages" + "/" + fileName);

        reference.getName().equals(chatImageReference.getName());
        reference.getPath().equals(chatImageReference.getPath());


        ByteArrayOutputStream uploadStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, uploadStream);
        byte[] data = uploadStream.toByteArray();


        progressDialog.setTitle("Uploading Image");
        progressDialog.show();

        OnProgressListener onProgressListener = new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // The share of bytes sent, truncated for display: 50,000 of 200,000 bytes gives
                // 25.0, shown as Uploaded 25%.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                progressDialog.setMessage("Uploaded " + ((int) progress) + "%");
            }
        };

        OnFailureListener onFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                progressDialog.dismiss();
                Log.i(TAG, "upload image failed");
                Toast.makeText(activity, "Image upload failed.", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        };

        // The message is posted only after a second asynchronous step: once the upload succeeds,
        // the download URL is requested and addImageToUserChat runs with it. If the metadata or
        // its reference is missing, the dialog closes and nothing is posted.
        OnSuccessListener onSuccessListener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                progressDialog.dismiss();
                if (taskSnapshot.getMetadata() != null) {
                    Log.i(TAG, "image uploaded");
                    if (taskSnapshot.getMetadata().getReference() != null) {
                        Task<Uri> result = taskSnapshot.getStorage().getDownloadUrl();
                        result.addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {

                                String imageUrl = uri.toString();
                                Log.i(TAG, "image url is " + imageUrl);
                                addImageToUserChat(imageUrl, activity);
                            }
                        });


                    }
                }
            }
        };


        // Listeners go on the returned task; the dialog is already showing, and either the failure
        // listener or the success listener dismisses it.
        UploadTask uploadTask = reference.putBytes(data);
        uploadTask.addOnProgressListener(onProgressListener)
                .addOnFailureListener(onFailureListener)
                .addOnSuccessListener(onSuccessListener);


    }

    /**
     * Runs only when a room is active. The message carries the image URL, the room's other members
     * as receivers and the current user as sender, and is stamped with the current time.
     */
    private static void addImageToUserChat(String imageUrl, Activity activity) {
        ChatRoom activeChatRoomForImageUpload = UserChatMessengerView.activeChatRoomForImageUpload;
        if (activeChatRoomForImageUpload != null) {
            FirebaseChatModel firebaseChatModel = new FirebaseChatModel(imageUrl, "", getReceiverNames(activeChatRoomForImageUpload, activity), getReceiverIds(activeChatRoomForImageUpload, activity), Utilities.getUserName(activity), String.valueOf(Utilities.getUserId(activity)), Calendar.getInstance().getTimeInMillis());

            String nodeValue = getNodeValue(firebaseChatModel);
            // Group rooms keep their stored id; one-to-one rooms use the ordered pair from
            // getNodeValue, so user 42 sending to receiver 7 posts to 7_42. getNodeValue runs for
            // both kinds of room, so the room needs at least one other member either way.
            firebaseChatModel.chatRoomId = activeChatRoomForImageUpload.isGroupChat() ? activeChatRoomForImageUpload.getId() : nodeValue;


            OnSuccessListener<DocumentReference> onSuccessListener = new OnSuccessListener<DocumentReference>() {
                @Override
                public void onSuccess(DocumentReference documentReference) {
                    Log.i(TAG, "image message sent chatRoomId " + firebaseChatModel.chatRoomId);
                }
            };

            OnFailureListener onFailureListener = new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                }
            };
            FireChatRoomRepository firestoreRepository = new FireChatRoomRepository(FirebaseFirestore.getInstance());
            // The group flag is passed to the repository; success and failure are only logged.
            firestoreRepository.addMessageToChatRoom(firebaseChatModel, activeChatRoomForImageUpload.isGroupChat(), onSuccessListener, onFailureListener);

        }
    }

}
