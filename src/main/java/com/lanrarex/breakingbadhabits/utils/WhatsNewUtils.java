package com.lanrarex.breakingbadhabits.utils;

import android.app.Activity;

import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.ui.dialog.WhatsNewDialog;

public class WhatsNewUtils {

    public static void showWhatsNewPopUp(Activity context){
        // The resource looked up is "version_" plus this number, e.g. version_210. The shown-check
        // is keyed by it too, so changing it makes the popup eligible again.
        int latestBuildNumber = 210;// We want to show a peice of text if the build number is different from our current build

        boolean isDone = SharedPrefUtils.haveShowedWhatsNewPopUp(context,latestBuildNumber);
        if(!isDone) {
            String whatsNewText = getTextAccordingToBuildNumber(latestBuildNumber, context);
            // An empty string means no resource exists for this build, so no dialog is created.
            if (whatsNewText != null && !whatsNewText.isEmpty()) {//Only shows the dialog only when a text needs to be set
                WhatsNewDialog alert = new WhatsNewDialog(context, whatsNewText);
                alert.create();
            }
        }
    }

    /**
     * When no resource exists, getIdentifier returns 0 and getString throws. That exception is
     * caught here, so this returns "" instead of failing.
     */
    public static String getTextAccordingToBuildNumber(int latestBuildNumber, Activity context){
        String whatsNewText = "";
        int resourceId = context.getResources().getIdentifier("version_" + latestBuildNumber, "string", context.getPackageName());
        try{
            String textFromResource = context.getResources().getString(resourceId);
            if(textFromResource != null){
                whatsNewText = textFromResource;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return whatsNewText;
    }

}
