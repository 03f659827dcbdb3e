/*
 * Builds small command packets for a timer and a stopwatch on a connected Bluetooth device, and
 * writes each one to a single timer characteristic through the ServiceCallbackRegistrar singleton;
 * it also posts a notification when a timer ends. The first byte of every packet selects the
 * command: 0x01 to 0x04 start, stop, pause and resume the stopwatch, and 0x05 to 0x08 do the same
 * for the countdown timer. The two start methods share one 10-byte layout: the command, a zero
 * byte, an action code, the intensity, two zero bytes, then the duration as four little-endian
 * bytes from getLittleEndian, appended by addContentsOffArray. Every other command is that single
 * byte alone.
 */
package com.lanrarex.breakingbadhabits.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanrarex.breakingbadhabits.Lanrarex2Utilities;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class StopwatchTimerBLEUtils {
    private static final String TAG = "StopwatchUtils";

    /**
     * Duration is in seconds here and is cast to int, keeping its low 32 bits; VIB_REQ with
     * intensity 50 and 90 seconds gives the packet 05 00 01 32 00 00 5A 00 00 00.
     */
    public static void startCountDownTimer(int timerActionTypes, int intensity, long durationInSeconds) {
        Log.i(TAG, "gonna start timer ");
        List<Byte> allByte =new ArrayList<>();
        byte start=0x05;
        allByte.add(start);
        byte reservedByte =0x00;
        allByte.add(reservedByte);
        byte vibrationByte = 0x00;

        // Only BEEP_REQ, VIB_REQ and ZAP_REQ map to a vibration code. Any other action type sends 0.
        switch (timerActionTypes) {
            case Lanrarex2Utilities.BEEP_REQ:
                vibrationByte = 2;
                break;
            case Lanrarex2Utilities.VIB_REQ:
                vibrationByte = 1;
                break;
            case Lanrarex2Utilities.ZAP_REQ:
                vibrationByte = 3;
                break;
        }
        allByte.add(vibrationByte);
        // Only the low 8 bits survive the cast, so an intensity of 300 is sent as 44.
        byte intenstiyByte = (byte)intensity;
        allByte.add(intenstiyByte);
        // These two zero bytes put the duration at offsets 6 to 9 of the packet.
        allByte.add(reservedByte);
        allByte.add(reservedByte);
        byte[] durationByte = getLittleEndian( (int) durationInSeconds);
        List<Byte> finalByteArray =addContentsOffArray(durationByte,allByte);
        // Unboxes the list into the byte[] that the write call takes; the copy keeps the list
        // order, so the layout is unchanged.
        byte[] finalArray =new byte[finalByteArray.size()];
        for(int j=0;j<finalByteArray.size();j++)
            finalArray[j]=finalByteArray.get(j).byteValue();
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    public static void stopCountDownTimer() {
        Log.i(TAG, "gonna stop timer");
        byte[] finalArray =new byte[1];
        finalArray[0]=0x06;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);

    }

    public static void pauseCountDownTimer() {
        Log.i(TAG, "gonna pause timer");
        byte[] finalArray =new byte[1];
        finalArray[0]=0x07;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    public static void resumeCountDownTimer() {
        Log.i(TAG, "gonna resume timer");
        byte[] finalArray =new byte[1];
        finalArray[0]=0x08;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }



    //Stopwatch timer
    public static void startStopwatch(int timerActionTypes, int intensity, long durationInMilliSec) {
        // Same layout as startCountDownTimer but with command 0x01 and the duration in
        // milliseconds; the (int) cast keeps the low 32 bits, so 1500 ms becomes DC 05 00 00.
        List<Byte> allByte =new ArrayList<>();
        byte start=0x01;
        allByte.add(start);
        byte reservedByte =0x00;
        allByte.add(reservedByte);
        byte vibrationByte = 0x00;

        // As in the countdown start, any action type other than the three handled leaves the code
        // at 0.
        switch (timerActionTypes) {
            case Lanrarex2Utilities.BEEP_REQ:
                vibrationByte = 2;
                break;
            case Lanrarex2Utilities.VIB_REQ:
                vibrationByte = 1;
                break;
            case Lanrarex2Utilities.ZAP_REQ:
                vibrationByte = 3;
                break;
        }
        allByte.add(vibrationByte);
        byte intenstiyByte = (byte)intensity;
        allByte.add(intenstiyByte);
        allByte.add(reservedByte);
        allByte.add(reservedByte);
        Log.i(TAG,"duration is "+durationInMilliSec);
        byte[] durationByte = getLittleEndian( (int)durationInMilliSec);
        List<Byte> finalByteArray =addContentsOffArray(durationByte,allByte);
        Log.i(TAG,"bytes size "+finalByteArray.size());
        Log.i(TAG,"all the bytes "+Utilities.printHexValueFromByteList(finalByteArray));
        byte[] finalArray =new byte[finalByteArray.size()];
        for(int j=0;j<finalByteArray.size();j++)
            finalArray[j]=finalByteArray.get(j).byteValue();
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    public static void pauseStopwatch() {
        Log.i(TAG, "gonna pause stopwatch");
        byte[] finalArray =new byte[1];
        finalArray[0]=0x03;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    public static void stopStopwatch() {
        byte[] finalArray =new byte[1];
        finalArray[0]=0x02;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    public static void resumeStopwatch() {
        Log.i(TAG, "gonna resume stopwatch");
        byte[] finalArray =new byte[1];
        finalArray[0]=0x04;
        ServiceCallbackRegistrar.getInstance().writeDataInLanrarex2(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, finalArray);
    }

    /**
     * Splits value into four bytes, lowest first, by shifting and masking each octet; 300 (0x012C)
     * gives 2C 01 00 00, and a negative int yields its two's-complement bytes, so -1 gives FF FF
     * FF FF.
     */
    public static byte[] getLittleEndian(int value){
        byte[] bytes = new byte[4];
        bytes[0]= (byte)(value & 0xFF);
        bytes[1]= (byte)((value >> 8) & 0xFF);
        bytes[2]= (byte)((value >> 16) & 0xFF);
        bytes[3]= (byte)((value >> 24) & 0xFF);
        Log.i(TAG,"time byte "+bytes[0]+":"+bytes[1]);
        return bytes;
    }

    /**
     * Appends bytes to the end of data in order and returns that same list rather than a copy, so
     * the caller's list is changed.
     */
    public static List<Byte> addContentsOffArray(byte[] bytes, List<Byte> data){
        for(int n=0;n<bytes.length;n++){
            data.add(bytes[n]);
        }
        return data;
    }

    public static void showTimerEndNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Notification channels exist only from Android 8.0 on, so the channel is created here on
        // every call under the same id; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel-timer-lanrarex", "Lanrarex Timer",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-timer-lanrarex")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message);

        // The PendingIntent is built from a task stack that holds only notifyIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notifyIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls;
        // FLAG_IMMUTABLE declares its mutability, which Android 12 and later require.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        builder.setContentIntent(resultPendingIntent);
        // With the fixed id 1, a new timer-end notification replaces the one shown before instead
        // of stacking.
        manager.notify(1, builder.build());
    }
}
