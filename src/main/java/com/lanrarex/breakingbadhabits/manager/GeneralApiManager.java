/*
 * Fetches minimum-version data from the API and decides whether to create a ForceAppUpdateDialog.
 * The success callback expects a string of the form minVersion_checkingVersion. The dialog is
 * created when the device's Android release is at least checkingVersion and the installed app
 * version is below minVersion. Both checks go through checkIfVersionIsEqualOrGreater, which only
 * accepts dotted versions with exactly three parts. Request failures are ignored.
 */
package com.lanrarex.breakingbadhabits.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MinimumAppVersionResponse;
import com.lanrarex.breakingbadhabits.ui.dialog.ForceAppUpdateDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeneralApiManager {

    public static final String TAG = "GApiManager";

    public static void getMinimumApiVersion(final Activity context) {
        String authToken = Utilities.getAuthToken(context);

        ApiFactory.getInstance().getMinimumAppVersions(authToken,
                new Callback<MinimumAppVersionResponse>() {
                    @Override
                    public void success(MinimumAppVersionResponse response,
                                        Response response2) {
                        // A missing body or missing nested object ends the check without any
                        // action.
                        if(response == null || response.getLanrarex() == null) {
                            return;
                        }

                        String androidStr = response.getLanrarex().getAndroid();
                        Log.i(TAG,"android str "+androidStr);
                        // For example, "2.5.0_10.0.0" gives minVersion "2.5.0" and checkingVersion
                        // "10.0.0". A string with no underscore returns early.
                        String[] values = androidStr.split("\\_");
                        if (values == null || values.length <= 1) {
                            return;
                        }
                        String minVersion = values[0];
                        String checkingVersion = values[1];

                        // getting current OS version
                        String currentOsVersion = Build.VERSION.RELEASE;
                        Log.i(TAG,"current os version "+currentOsVersion+" checking version "+checkingVersion);
                        String[] myVersionArr = currentOsVersion.split("[.]");

                        // The release is padded to three parts because the comparison rejects any
                        // other length: "11" becomes "11.0.0" and "8.1" becomes "8.1.0".
                        if(myVersionArr.length == 1) {
                            currentOsVersion = currentOsVersion+".0.0";
                        }
                        else if(myVersionArr.length == 2) {
                            currentOsVersion = currentOsVersion+".0";
                        }

                        Log.i(TAG,"final current version "+currentOsVersion);

                        Log.i(TAG,"my version array size"+myVersionArr.length);

                        boolean greaterFlag = checkIfVersionIsEqualOrGreater(currentOsVersion,checkingVersion);


                        // The app version is checked only on devices whose release is at or above
                        // checkingVersion.
                        if(greaterFlag) {
                            Log.i(TAG,"have greater version");

                            // blocking check
                            String appVersion;
                            try {
                                // Reads the installed versionName. If the package lookup fails, no
                                // dialog is created.
                                appVersion = context.getPackageManager()
                                        .getPackageInfo(context.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                return;
                            }
                            boolean isMinimumSupported = checkIfVersionIsEqualOrGreater(appVersion,
                                    minVersion);

                            // For example, app "2.4.9" against minimum "2.5.0" has equal majors
                            // and minor 4 < 5, so the result is false and the dialog is created.
                            // An app version the comparison rejects also leads here.
                            if(!isMinimumSupported) {
                                // show blocking popup here
                                ForceAppUpdateDialog dialog = new ForceAppUpdateDialog(context);
                                dialog.create();
                                Log.i(TAG,"show blocking popup");
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }

    /**
     * Returns true when myVersionString is greater than or equal to checkVersionString, comparing
     * major, then minor, then patch. For example, "10.0.0" against "9.0.0" is decided by the major
     * part, 10 > 9, and returns true.
     */
    private static boolean checkIfVersionIsEqualOrGreater(String myVersionString, String checkVersionString) {

        boolean flag = false;
        String[] checkVersionParts = checkVersionString.split("[.]");
        String[] myVersionParts = myVersionString.split("[.]");

        Log.i(TAG,"checking version arr "+checkVersionParts+"  my v arr "+myVersionParts);

        // Any input that does not split into exactly three dotted parts returns false.
        if(checkVersionParts == null || myVersionParts == null
                || checkVersionParts.length != 3 || myVersionParts.length != 3) {
            return flag;
        }

        // checking major point
        if(!Utilities.isInteger(checkVersionParts[0])) {
            return flag;
        }

        if(!Utilities.isInteger(myVersionParts[0])) {
            return flag;
        }

        int checkVersionInt = Integer.valueOf(checkVersionParts[0]);
        int myVersionInt = Integer.valueOf(myVersionParts[0]);

        if(myVersionInt > checkVersionInt) {
            return true;
        }
        else if(myVersionInt < checkVersionInt) {
            return false;
        }

        // checking minor
        checkVersionInt = Integer.valueOf(checkVersionParts[1]);
        myVersionInt = Integer.valueOf(myVersionParts[1]);

        if(myVersionInt > checkVersionInt) {
            return true;
        }
        else if(myVersionInt < checkVersionInt) {
            return false;
        }

        // check patch
        try {
            checkVersionInt = Integer.valueOf(checkVersionParts[2]);
            myVersionInt = Integer.valueOf(myVersionParts[2]);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        // Equal patches count as a pass, so "10.0.0" against "10.0.0" returns true.
        if(myVersionInt >= checkVersionInt) {
            return true;
        }
        else if(myVersionInt < checkVersionInt) {
            return false;
        }

        return flag;
    }
}
