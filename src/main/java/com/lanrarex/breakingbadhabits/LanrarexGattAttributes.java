/*
 * Holds the GATT service and characteristic identifiers the app uses to talk to its devices, plus
 * a small table that turns some of them back into readable names. String constants cover one set
 * of identifiers, and UUID constants suffixed LANRAREX2 cover another; callers read both directly
 * as public static fields. The static block fills the name table once, when the class loads, and
 * lookup only reads it, so the table holds just what that block registers.
 */
package com.lanrarex.breakingbadhabits;

import java.util.HashMap;
import java.util.UUID;

public class LanrarexGattAttributes {
    /**
     * Keyed by the exact UUID text. Reassigning one of the non-final String fields later does not
     * change these keys, because the static block stores the values the fields held when it ran.
     */
    private static HashMap<String, String> attributes = new HashMap();
    public static String BATTERY_LEVEL_CHARACTERISTIC = "00002a19-0000-1000-8000-00805f9b34fb";
    /**
     * Holds the same text as BATTERY_POOL_PERIOD, so code matching either name matches the same
     * characteristic.
     */
    public static String BATTERY_POOL_PERIOD_CHARACTERISTIC_WRITE = "26CB603D-0F79-4E5E-BB9C-B56C84761537";
    public static String BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";
    public static String BATTERY_POOL_PERIOD = "26CB603D-0F79-4E5E-BB9C-B56C84761537";
    public static String RTC_CHARACTERISTIC = "e6b17021-195d-4e84-b216-034caeb05498";
    public static String ZAP_LOG_COMMAND_CHARACTERISTIC="fbdd1135-9121-49de-bc0d-fc7432486afb";
    public static String ZAP_DATA_CHARACTERISTIC="4149908d-0d64-409c-bdef-8a3e105e89c8";
    public static String ACCELEROMETER_SERVICES = "F211B484-50CD-4DBD-97EF-BAF1CBA7B36A";
    /**
     * Same text as ACCELEROMETER_SERVICES, so both names refer to one identifier, and lookup on
     * either returns "Accelerometer Services".
     */
    public static String FILTER_FOR_LANRAREX = "F211B484-50CD-4DBD-97EF-BAF1CBA7B36A";
    public static String FILTER_FOR_NEW_LANRAREX = "f589ace3-962c-43cd-ad55-e62d2fd891a7";
    public static String FILTER_FOR_LANRAREX_S = "156E0000-A300-4FEA-897B-86F698D74461";



    /**
     * Identifiers ending in -0000-1000-8000-00805f9b34fb are built on the Bluetooth base UUID; the
     * others are full 128-bit identifiers of their own.
     */
    public static String MANUFACTURER_NAME_ATTRIBUTE = "00002a29-0000-1000-8000-00805f9b34fb";
    public static String FIRMWARE_REVISION_ATTRIBUTE = "00002a26-0000-1000-8000-00805f9b34fb";
    public static String HARDWARE_REVISION_ATTRIBUTE = "00002a27-0000-1000-8000-00805f9b34fb";
    public static String SERIAL_ATTRIBUTE = "00002a25-0000-1000-8000-00805f9b34fb";

    public static String CONNECTION_CHARACTERISTIC = "B641ABCD-62E0-4CEA-983E-498550C27305";
    public static String Device_Name_UUID = "00002a00-0000-1000-8000-00805f9b34fb";
    public static String DEVICE_INFORMATION_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";

    /*Alert Services*/
    public static String ALERT_SERVICES = "75dbc164-476f-44ec-8894-23fd0bb2f081";
    public static String VIBRATION_MOTOR = "7eca7033-fc71-4a58-8775-225e813a03fb";
    public static String BEEP = "efd6fd9d-681b-4f19-9121-59900f57a401";
    public static String SHOCK = "6e9d7a34-ddc0-4b47-9df4-fc45d2891827";
    public static String SHOCK_COUNTER = "6647679b-2bf8-4baf-bdd2-969f51aeb90e";
    public static String LED = "0102A282-7F71-4D53-85D4-C5F039491DE5";
    public static String CHARACTER_HAND_MOVEMENT = "b641c9b0-62e0-4cea-983e-498550c27305";
    public static String CHARACTER_PUSH_BUTTON = "C2E1D352-55A0-4316-B61C-0EBD1E8D419F";

    /**
     * These UUID-typed constants are parsed once when the class loads, so a malformed string would
     * make UUID.fromString throw and the class fail to initialise. None of them is registered in
     * the name table.
     */
    public static UUID BATTERY_LEVEL_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static UUID DIAGNOSTIC_COMMAND_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00000008-0000-1000-8000-00805f9b34fb");

    public static UUID VIB_UUID_LANRAREX2 = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    public static UUID BEEP_UUID_LANRAREX2 = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    public static UUID ZAP_UUID_LANRAREX2 = UUID.fromString("00001003-0000-1000-8000-00805f9b34fb");
    public static UUID LED_UUID_LANRAREX2 = UUID.fromString("00001004-0000-1000-8000-00805f9b34fb");
    public static UUID TIME_SET_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00001005-0000-1000-8000-00805f9b34fb");

    public static UUID HAND_DETECTION_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00001006-0000-1000-8000-00805f9b34fb");
    public static UUID PUSH_BUTTON_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00001007-0000-1000-8000-00805f9b34fb");
    public static UUID SLEEP_TRACKING_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00001008-0000-1000-8000-00805f9b34fb");

    public static UUID READ_TIME_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00002001-0000-1000-8000-00805f9b34fb");

    public static UUID TIMER_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00002003-0000-1000-8000-00805f9b34fb");
    public static UUID ALARM_TIME_CHARACTERISTIC_LANRAREX2 = UUID.fromString("0000200a-0000-1000-8000-00805f9b34fb");

    public static UUID MODEL_NUMBER_LANRAREX2 = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static UUID FIRMWARE_REVISION_ATTRIBUTE_LANRAREX2 = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static UUID HARDWARE_REVISION_ATTRIBUTE_LANRAREX2 = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static UUID SERIAL_ATTRIBUTE_LANRAREX2 = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static UUID SOFTWARE_ATTRIBUTE_LANRAREX2 = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static UUID SLEEP_TRACKING_READ_LANRAREX2 = UUID.fromString("00002009-0000-1000-8000-00805f9b34fb");


    public static UUID AUTO_DATA_EVENT_LANRAREX2 = UUID.fromString("00002002-0000-1000-8000-00805f9b34fb");
    public static UUID BUTTON_PRESS_COUNT_LANRAREX2 = UUID.fromString("00002004-0000-1000-8000-00805f9b34fb");

    public static UUID APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2  = UUID.fromString("00005001-0000-1000-8000-00805f9b34fb");
    public static UUID APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2  = UUID.fromString("00005002-0000-1000-8000-00805f9b34fb");
    public static UUID ALARM_INFO_CHARACTERISTIC_LANRAREX2 = UUID.fromString("00005003-0000-1000-8000-00805f9b34fb");

    public static UUID SEND_FIRMWARE_CHARACTERISTIC_LANRAREX2  = UUID.fromString("00006002-0000-1000-8000-00805f9b34fb");

    /**
     * Unlike the other identifiers, these three are final and cannot be reassigned at run time.
     */
    public static final String OTA_CONTROL_REQUEST_WITH_RESPONSE = "f7bf3564-fb6d-4e53-88a4-5e37e0326063";
    public static final String OTA_DATA_REQUEST_WITHOUT_RESPONSE = "984227f3-34fc-4045-a5d0-2c581f81a153";
    public static final String OTA_CHECKSUM = "9673d35f-773e-4b84-b9e1-108f88533d72";

    public static UUID TRAINING_DATA_CHARACTERISTIC = UUID.fromString("00004001-0000-1000-8000-00805f9b34fb");
    public static UUID TRAINING_DATA_CONTROL_BYTE_CHARACTERISTIC = UUID.fromString("00004002-0000-1000-8000-00805f9b34fb");




    static {
        // Services.
        attributes.put(BATTERY_SERVICE, "Battery Service");
        // Only the entries put here are known to lookup. For example, SHOCK_COUNTER and
        // CHARACTER_PUSH_BUTTON are defined above, but lookup returns null for them.
        attributes.put(DEVICE_INFORMATION_SERVICE, "Device Information Service");
        attributes.put(ALERT_SERVICES, "Alert Services");

        attributes.put(ACCELEROMETER_SERVICES, "Accelerometer Services");


        // Characteristics.
        attributes.put(BATTERY_LEVEL_CHARACTERISTIC, "Battery Level");
        attributes.put(MANUFACTURER_NAME_ATTRIBUTE, "Manufacturer Name String");
        attributes.put(VIBRATION_MOTOR, "Vibration Motor");
        attributes.put(BEEP, "Beep");
        attributes.put(SHOCK, "Shock");
        attributes.put(LED, "LED");
        attributes.put(RTC_CHARACTERISTIC, "RTC Characteristic");
        attributes.put(CHARACTER_HAND_MOVEMENT, "Character Hand Movement");


    }

    /**
     * Returns the registered name for the exact string given, or null when it is not registered.
     * Matching is case-sensitive: lookup("0000180f-0000-1000-8000-00805f9b34fb") gives "Battery
     * Service", but the same text in upper case gives null. A null argument also gives null, since
     * HashMap accepts null keys.
     */
    public static String lookup(String uuid) {
        return attributes.get(uuid);
    }
}
