/*
 * Holds a wrist-worn device's settings and converts them to and from the device's byte-by-byte
 * settings format. getValueToWrite builds one byte per call by appending bit characters from the
 * top bit down and then parsing the string in base 2. The static readByte does the reverse: it
 * turns a received byte array into a new instance by testing characters of zero-padded binary
 * strings. Both take an isDifferentFirmware flag that picks one of two layouts, and the shorter
 * overloads use the standard layout. setIsSleepTrackingOn passes each value to
 * SleepTrackingNotifier, so decoding a standard-layout array also sends that notification.
 */
package com.lanrarex.breakingbadhabits.model;

import android.util.Log;

import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.manager.SleepTrackingNotifier;

public class LanrarexSettings {
    private boolean lightSleep = false;

    public boolean getLightSleep() {
        return lightSleep;
    }

    /**
     * Returns isSafePairOn, the flag stored by setIsSafePairOn and sent as bit 3 in the standard
     * layout.
     */
    public boolean getIsSafePainOn() {
        return isSafePairOn;
    }

    public boolean getIsSleepTrackingOn() {
        return isSleepTrackingOn;
    }

    public boolean getIsButtonPressEnabled() {
        return isButtonPressEnabled;
    }

    public boolean getShockClock() {
        return shockClock;
    }

    public HandDetectionMode getHandDetectionMode(){
        return handDetectionMode;
    }
    public DoubleTapMode getDoubleTapMode(){
        return doubleTapMode;
    }

    public StimulusSettingType getHandDetectionStimulusType() {
        return handDetectionType;
    }

    public StimulusSettingType getButtonPressType() {
        return buttonPressType;
    }

    public boolean getIsWornOnFrontOfWrist() {
        return wornOnFrontOfWrist;
    }

    public void setShockClock(boolean shockClock) {
        this.shockClock = shockClock;
    }

    public void setIsSleepTrackingOn(boolean isSleepTrackingOn) {
        // The notifier runs before the field is updated and on every call, even when the value has
        // not changed.
        SleepTrackingNotifier.notify(isSleepTrackingOn);
        this.isSleepTrackingOn = isSleepTrackingOn;
    }
    public void setLightSleep(boolean lightSleep){
        this.lightSleep = lightSleep;
    }

    public void setIsSafePairOn(boolean isSafePairOn) {
        this.isSafePairOn = isSafePairOn;
    }

    public void setIsButtonPressEnabled(boolean isButtonPressEnabled) {
        this.isButtonPressEnabled = isButtonPressEnabled;
    }

    public void setHandDetectionMode(HandDetectionMode handDetectionMode) {
        this.handDetectionMode = handDetectionMode;
    }

    public void setDoubleTapMode(DoubleTapMode doubleTapMode){
        this.doubleTapMode = doubleTapMode;
    }

    public void setHandDetectionStimulusType(StimulusSettingType handDetectionType) {
        this.handDetectionType = handDetectionType;
    }

    public void setButtonPressType(StimulusSettingType buttonPressType) {
        this.buttonPressType = buttonPressType;
    }

    public void setWornOnFrontOfWrist(boolean wornOnFrontOfWrist) {
        this.wornOnFrontOfWrist = wornOnFrontOfWrist;
    }

    /**
     * Sent as byte 3 with no range check; readByte sets it only from a fourth byte in the
     * alternate layout.
     */
    public int getHandDetectionZapLevel() {
        return handDetectionZapLevel;
    }

    public void setHandDetectionZapLevel(int handDetectionZapLevel) {
        this.handDetectionZapLevel = handDetectionZapLevel;
    }

    /**
     * DISABLED is sent by clearing the hand detection enable bit (bit 0). LEFT_HAND and RIGHT_HAND
     * differ only in bit 4.
     */
    public enum HandDetectionMode{
        DISABLED,
        LEFT_HAND,
        RIGHT_HAND
    }

    /**
     * DISABLED is sent by clearing bit 1. When double tap is enabled, bit 6 is 1 for RECORD_URGE
     * and 0 for ZAP_STRENGTH.
     */
    public enum DoubleTapMode{
        DISABLED,
        ZAP_STRENGTH,
        RECORD_URGE
    }

    /**
     * In standard byte 1 the two-bit codes are VIBRATE 01, BEEP 10 and ZAp 11. The alternate
     * layout sends the hand detection type as a whole byte, 0 to 3 in declaration order, and only
     * that layout can carry COUNTDOWN.
     */
    public enum StimulusSettingType{
        VIBRATE,
        BEEP,
        ZAp,
        COUNTDOWN
    }

    private HandDetectionMode handDetectionMode = HandDetectionMode.DISABLED;
    private DoubleTapMode doubleTapMode = DoubleTapMode.DISABLED;

    private boolean isSafePairOn =  false;
    private boolean isSleepTrackingOn = false;
    private boolean isButtonPressEnabled = false;
    private boolean shockClock = false;
    /**
     * These defaults stay in place when readByte finds a 00 code, or an alternate-layout third
     * byte above 3.
     */
    private StimulusSettingType handDetectionType = StimulusSettingType.VIBRATE;
    private StimulusSettingType buttonPressType = StimulusSettingType.ZAp;
    private boolean wornOnFrontOfWrist = false;

    private int handDetectionLevel = 0;
    private int handDetectionZapLevel = 0;

    public static final String TAG = "LanrarexSettings";

    public LanrarexSettings(){

    }

    /**
     * Returns the value for settings byte byteIndex, and 0 for any index other than 0 to 3. Byte 0
     * packs eight flags. Byte 1 packs the stimulus types, or is 0 in the alternate layout. Byte 2
     * is light sleep, or the hand detection type in the alternate layout. Byte 3 is the zap level.
     */
    public int getValueToWrite(int byteIndex,boolean isDifferentFirmware) {
        if (byteIndex == 0) {
            // Characters are appended from bit 7 down to bit 0, matching readByte's charAt(0) to
            // charAt(7). Example: shock clock on, RECORD_URGE, sleep tracking off, LEFT_HAND, safe
            // pair off, button press on gives 11010111, which is 215.
            String byteString = "";
            // The alternate layout writes 0 into bit 7 in place of the shock clock flag.
            if(isDifferentFirmware){
                byteString += getBitValueFromBoolean(false);//unused
            }else {
                byteString += getBitValueFromBoolean(shockClock);//shock clock
            }
            //double tap mode: 1 for record urge, 0 for zap strength or disabled
            if(doubleTapMode != DoubleTapMode.DISABLED)
                byteString += getBitValueFromBoolean(doubleTapMode == DoubleTapMode.RECORD_URGE);
            else
                byteString += getBitValueFromBoolean(false); //unused0
            // Bit 5 carries sleep tracking only in the standard layout.
            if(!isDifferentFirmware)
                byteString += getBitValueFromBoolean(isSleepTrackingOn); //sleep tracking enabled
            else
                byteString += getBitValueFromBoolean(false); //unused0

            // Bit 4 is 1 only for LEFT_HAND. RIGHT_HAND and DISABLED both give 0 here and are told
            // apart by bit 0.
            if(handDetectionMode != HandDetectionMode.DISABLED) {
                Log.i(TAG, "going to save hd hand value "+(handDetectionMode == HandDetectionMode.LEFT_HAND));
                byteString += getBitValueFromBoolean(handDetectionMode == HandDetectionMode.LEFT_HAND); //hand detection on left hand
            }else
                byteString += getBitValueFromBoolean(false); //unused0
            // Bits 3 and 2 read this instance.
            if(!isDifferentFirmware)
                byteString += getBitValueFromBoolean(isSafePairOn); //safe pair
            else
                byteString += getBitValueFromBoolean(wornOnFrontOfWrist); //worn on front of wrist
            byteString += getBitValueFromBoolean(isButtonPressEnabled);//button press enabled
            // readByte applies bits 1 and 0 after bits 6 and 4, so a 0 here overrides the mode
            // bit.
            byteString += getBitValueFromBoolean(doubleTapMode != DoubleTapMode.DISABLED);// double tap enabled or not- external to double tap mode
            byteString += getBitValueFromBoolean(handDetectionMode == HandDetectionMode.DISABLED ? false : true);// hand detection enabled or not- external to hand detection mode
            Log.i(TAG,"string value for byte 1 "+byteString);
            // Exactly eight characters are appended, so the result lies between 0 and 255.
            int byteValue = Integer.parseInt(byteString, 2);
            return byteValue;
        }else if(byteIndex == 1){
            // The alternate layout leaves this byte as all zeros.
            String byteString = "00000000";

            if(!isDifferentFirmware) {
                byteString = "";
                // The layout is 00, the hand detection code, 00, then the button press code. For
                // example, BEEP with ZAp gives 00100011, which is 35.
                byteString += "00";
                if (handDetectionType == StimulusSettingType.VIBRATE) byteString += "01"; else if (handDetectionType == StimulusSettingType.BEEP) byteString += "10"; else if (handDetectionType == StimulusSettingType.ZAp) byteString += "11"; //hand detection type
                byteString += "00";
                if (buttonPressType == StimulusSettingType.VIBRATE) byteString += "01"; else if (buttonPressType == StimulusSettingType.BEEP) byteString += "10"; else if (buttonPressType == StimulusSettingType.ZAp) byteString += "11"; //button press type
                Log.i(TAG,"string value for byte 2 "+byteString);
            }
            int byteValue = Integer.parseInt(byteString, 2);
            return byteValue;
        }else if(byteIndex == 2){
            // The alternate layout sends the hand detection type's index here, so COUNTDOWN gives
            // 3. The standard layout sends light sleep as 1 or 0.
            if(isDifferentFirmware) {
                String byteString = "";
                if(handDetectionType == StimulusSettingType.VIBRATE) byteString = "00000000"; else if (handDetectionType == StimulusSettingType.BEEP) byteString = "00000001"; else if (handDetectionType == StimulusSettingType.ZAp) byteString = "00000010"; else if (handDetectionType == StimulusSettingType.COUNTDOWN) byteString ="00000011"; //hand detection type
                Log.i(TAG,"string value for byte 3 "+byteString);
                int byteValue = Integer.parseInt(byteString, 2);
                return byteValue;
            }
            else {
                Log.i(TAG,"light sleep value while writting "+lightSleep);
                return lightSleep ? 1 : 0;
            }
        }else if(byteIndex == 3){
          return handDetectionZapLevel;
        }

        return 0;
    }

    /**
     * Uses the standard layout.
     */
    public int getValueToWrite(int byteIndex) {
        return getValueToWrite(byteIndex, false);
    }

    public static LanrarexSettings readByte(byte[] bytesArray){
        return readByte(bytesArray, false);
    }

    /**
     * Needs at least two bytes: an array of one or zero bytes returns an instance with every
     * default, and a null array throws. Each byte is masked with 0xFF to read it as 0 to 255 and
     * padded to eight binary digits, so the length checks always pass and charAt(0) is the top
     * bit.
     */
    public static LanrarexSettings readByte(byte[] bytesArray, boolean isDifferentFirmware){
        LanrarexSettings lanrarexSetting = new LanrarexSettings();
        if(bytesArray.length > 1) {
            Log.i(TAG, "inside reading hand detect data");
            int firstInt = (int) bytesArray[0] & 0xFF;
            int secondInt = (int) bytesArray[1] & 0xFF;
            Log.i(TAG, "READ," + "first int " + firstInt + " second int " + secondInt);
            String binaryStringFirst = String.format("%8s", Integer.toBinaryString(firstInt)).replace(' ', '0');
            Log.i(TAG, "binray first " + binaryStringFirst);
            if (binaryStringFirst.length() == 8) {
                if (binaryStringFirst.charAt(0) == '1') {
                    // In the alternate layout bits 7 and 5 are ignored, so shock clock and sleep
                    // tracking stay false.
                    if (!isDifferentFirmware)lanrarexSetting.setShockClock(true);
                } else {
                    if (!isDifferentFirmware)lanrarexSetting.setShockClock(false);
                }
                // Bits 6 and 4 choose a mode first, and bits 1 and 0 further down can then replace
                // it with DISABLED. Swapping these steps would let a mode bit undo a disabled
                // state.
                if (binaryStringFirst.charAt(1) == '1')
                    lanrarexSetting.setDoubleTapMode(DoubleTapMode.RECORD_URGE);
                else
                    lanrarexSetting.setDoubleTapMode(DoubleTapMode.ZAP_STRENGTH);
                if (binaryStringFirst.charAt(2) == '1') {
                    // This setter also calls SleepTrackingNotifier.
                    if (!isDifferentFirmware) lanrarexSetting.setIsSleepTrackingOn(true);
                } else {
                    if (!isDifferentFirmware) lanrarexSetting.setIsSleepTrackingOn(false);
                }
                if (binaryStringFirst.charAt(3) == '1') {
                    Log.i(TAG, "have read hd left hand");
                    lanrarexSetting.setHandDetectionMode(HandDetectionMode.LEFT_HAND);
                } else {
                    Log.i(TAG, "have read hd right hand");
                    lanrarexSetting.setHandDetectionMode(HandDetectionMode.RIGHT_HAND);
                }
                // Bit 3 means worn on front of wrist in the alternate layout and safe pair in the
                // standard one.
                if (binaryStringFirst.charAt(4) == '1') {
                    if(isDifferentFirmware)
                        lanrarexSetting.setWornOnFrontOfWrist(true);
                    else
                        lanrarexSetting.setIsSafePairOn(true);
                } else {
                    if(isDifferentFirmware)
                        lanrarexSetting.setWornOnFrontOfWrist(false);
                    else
                        lanrarexSetting.setIsSafePairOn(false);
                }

                if (binaryStringFirst.charAt(5) == '1')
                    lanrarexSetting.setIsButtonPressEnabled(true);
                else
                    lanrarexSetting.setIsButtonPressEnabled(false);
                if (binaryStringFirst.charAt(6) == '0')
                    lanrarexSetting.setDoubleTapMode(DoubleTapMode.DISABLED);
                if (binaryStringFirst.charAt(7) == '0')
                    lanrarexSetting.setHandDetectionMode(HandDetectionMode.DISABLED);
            }
            String binaryStringSecond = String.format("%8s", Integer.toBinaryString(secondInt)).replace(' ', '0');
            Log.i(TAG, "binray second " + binaryStringSecond);
            if (binaryStringSecond.length() == 8) {
                // In the alternate layout a third byte sets the hand detection type: 0 to 3 map to
                // VIBRATE, BEEP, ZAp and COUNTDOWN, and other values keep VIBRATE. The button
                // press type is never read in this layout, so it stays ZAp.
                if(isDifferentFirmware) {
                    //hand detection stimulus type
                    if(bytesArray.length > 2) {
                        int thirdInt = (int) bytesArray[2] & 0xFF;
                        Log.i(TAG, "READ," + "third int " + thirdInt);
                        if (thirdInt == 0)
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.VIBRATE);
                        else if (thirdInt == 1)
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.BEEP);
                        else if (thirdInt == 2)
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.ZAp);
                        else if (thirdInt == 3)
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.COUNTDOWN);

                        if(bytesArray.length > 3){
                            // Only the alternate layout reads the zap level, from the fourth byte
                            // taken as 0 to 255.
                            int forthInt = (int) bytesArray[3] & 0xFF;
                            Log.i(TAG, "READ," + "forth int " + forthInt);
                            lanrarexSetting.setHandDetectionZapLevel(forthInt);
                        }
                    }else{
                        //no third byte: take the type from the last two bits of the second byte
                        if(binaryStringSecond.charAt(6) == '0' && binaryStringSecond.charAt(7) == '1'){
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.VIBRATE);
                        }else if(binaryStringSecond.charAt(6) == '1' && binaryStringSecond.charAt(7) == '0'){
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.BEEP);
                        }else if(binaryStringSecond.charAt(6) == '1' && binaryStringSecond.charAt(7) == '1'){
                            lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.ZAp);
                        }
                    }
                }else {
                    // Characters 2-3 and 6-7 hold the codes written by getValueToWrite(1). A code
                    // of 00 matches no branch and keeps the default.
                    if (binaryStringSecond.charAt(2) == '0' && binaryStringSecond.charAt(3) == '1') {
                        lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.VIBRATE);
                    } else if (binaryStringSecond.charAt(2) == '1' && binaryStringSecond.charAt(3) == '0') {
                        lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.BEEP);
                    } else if (binaryStringSecond.charAt(2) == '1' && binaryStringSecond.charAt(3) == '1') {
                        lanrarexSetting.setHandDetectionStimulusType(StimulusSettingType.ZAp);
                    }
                    //button press type
                    if (binaryStringSecond.charAt(6) == '0' && binaryStringSecond.charAt(7) == '1') {
                        lanrarexSetting.setButtonPressType(StimulusSettingType.VIBRATE);
                    } else if (binaryStringSecond.charAt(6) == '1' && binaryStringSecond.charAt(7) == '0') {
                        lanrarexSetting.setButtonPressType(StimulusSettingType.BEEP);
                    } else if (binaryStringSecond.charAt(6) == '1' && binaryStringSecond.charAt(7) == '1') {
                        lanrarexSetting.setButtonPressType(StimulusSettingType.ZAp);
                    }
                }
            }

            // Runs for both layouts and reads light sleep from the lowest bit of the third byte.
            // In the alternate layout, type bytes 1 (BEEP) and 3 (COUNTDOWN) therefore also turn
            // light sleep on.
            if(bytesArray.length > 2){
                int thirdInt = (int) bytesArray[2] & 0xFF;
                String binaryStringThird = String.format("%8s", Integer.toBinaryString(thirdInt)).replace(' ', '0');
                Log.i(TAG, "binray third " + binaryStringThird);
                if (binaryStringThird.length() == 8) {
                    if (binaryStringThird.charAt(7) == '0') {
                        Log.i(TAG, "binray third value at char 0 is "+binaryStringThird.charAt(0));
                        lanrarexSetting.setLightSleep(false);
                    }else{
                        lanrarexSetting.setLightSleep(true);
                    }
                }
            }
        }
        return lanrarexSetting;
    }
    /**
     * Returns one bit character, which callers concatenate into an eight-character binary string.
     */
    String getBitValueFromBoolean(boolean newBitValue) {
        return  newBitValue ? "1" : "0";

    }

}
