/*
 * Groups small helpers: a GATT cache refresh done by reflection, map printing, a firmware record
 * per device kept in shared preferences, and opening the support chat screen.
 * addValuesInMacAdressHash and checkIfFirmwareVersionChangedForMacAddress share the stored map,
 * which is keyed by MAC address.
 */
package com.lanrarex.breakingbadhabits.utils;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.ReamazeActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class UtilitiesV3 {

    public final static String TAG = "UtiltiesV3";

    public static void refreshGattServices(BluetoothGatt mBluetoothGatt) {
        try {
            // refresh is not part of BluetoothGatt's public API, so it is looked up by reflection;
            // if it is missing, getMethod throws and the catch only prints the stack trace, so
            // callers never see a failure.
            Method localMethod = mBluetoothGatt.getClass().getMethod("refresh", new Class[0	]);
            if (localMethod != null) {
                localMethod.invoke(mBluetoothGatt);//real refresh
            }
        }catch(Exception e){e.printStackTrace();}
    }


    public static void printHashmap(HashMap<String, String> map){
        System.out.println(Arrays.asList(new HashMap[]{map}));
    }

    /**
     * Overwrites any version stored earlier for the same address, and starts a new map when none
     * is saved.
     */
    public static void addValuesInMacAdressHash(String firmwareVersion,String macAdress,Context context){
        HashMap<String,String> macFirmwareHash=SharedPrefUtils.getDevicesMacAdressHashMap(context);
        if(macFirmwareHash==null){
            macFirmwareHash=new HashMap<>();
        }
        macFirmwareHash.put(macAdress,firmwareVersion);
        SharedPrefUtils.saveDevicesMacAdressHashMap(context,macFirmwareHash);

    }

    /**
     * Compares the stored value with Utilities.getFirmwareVersion(context), not with a parameter.
     * It returns false only when an entry exists and matches; it returns true when no map or no
     * entry is saved, or when the values differ.
     */
    public static boolean checkIfFirmwareVersionChangedForMacAddress(String macAdress,Context context) {
        HashMap<String,String> macFirmwareHash=SharedPrefUtils.getDevicesMacAdressHashMap(context);
        if(macFirmwareHash==null) {
            return true;
        }else {
                String value=macFirmwareHash.get(macAdress);
                if(value!=null && !Utilities.getFirmwareVersion(context).equals(value)){
                    return true;
                }else if(value==null){
                    Log.i(TAG, "checkIfFirmwareVersionChangedForMacAddress: old firmware does not exist");
                    return true;
                }else {
                    return false;
                }
        }
    }

    public static void  openReAmazeChat(Activity context){
        Intent intent = new Intent(context, ReamazeActivity.class);
        intent.putExtra("brand","lanrarex");
        context.startActivity(intent);
    }

}
