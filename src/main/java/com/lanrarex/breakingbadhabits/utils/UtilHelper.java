/*
 * Drops the first three characters of the script string, decodes the rest with jBaseZ85, puts two
 * fixed header bytes in front and passes the list to ServiceCallbackRegistrar.sendStimulsScript.
 */
package com.lanrarex.breakingbadhabits.utils;

import android.util.Log;

import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

import java.util.ArrayList;

public class UtilHelper {
    private static final String TAG = "UtilHelper";
    public static void decodeZ85String(String scriptToDecode) {
        // A string of three characters or fewer is decoded as it is.
        if(scriptToDecode.length()>3){
            scriptToDecode = scriptToDecode.substring(3,scriptToDecode.length());
        }
        Log.i(TAG,"decodeZ85String: final data to parse "+scriptToDecode);
        ArrayList<Byte> finalArraySTim=new ArrayList<>();
        finalArraySTim.add((byte)0x50);
        finalArraySTim.add((byte)0x42);
        byte[] decodedData=jBaseZ85.decode(scriptToDecode);
        for(int i=0;i<decodedData.length;i++){
            finalArraySTim.add(decodedData[i]);
        }
        ServiceCallbackRegistrar.getInstance().sendStimulsScript(finalArraySTim);
    }
}
