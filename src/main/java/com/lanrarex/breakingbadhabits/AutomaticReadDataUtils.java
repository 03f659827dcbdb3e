/*
 * Pulls the tracker's stored activity log over Bluetooth LE, decodes it and saves it locally.
 * readAutomaticData subscribes to one notify characteristic and writes a start command carrying
 * the last inode already stored for the requested kind of log. It collects every notified byte
 * and, once notifications stay quiet for 1.5 s, hands the bytes to parseAutomaticData. The parser
 * walks timestamp, transfer, sector, general, sleep, energy and step records, keeping running base
 * times and second deltas, then a background thread stores sleep sessions, hourly energy and
 * hourly step totals and uploads the raw bytes when steps were stored. The static
 * isReadingAutomaticData flag is raised when a read begins and lowered by readAutomaticData's
 * failure paths or when the storage thread ends.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.AutoSleepInterface;
import com.lanrarex.breakingbadhabits.manager.sync.EnergyManager;
import com.lanrarex.breakingbadhabits.manager.sync.StepsManager;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.event.OnEnergyLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowHideProgressOverlayEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.EnergyStepWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Every member is static, so the class is used without creating instances.
 */
public class AutomaticReadDataUtils {

    /**
     * Record-type bytes compared with the first byte of each record in parseAutomaticData. They
     * are declared short, but each value fits in a byte, which lets them serve as case labels in
     * the switch on a byte value.
     */
    public static final short timeStampShort = 0x0001;
    public static final short energyShort = 0x0020;
    public static final short sleepHeaderShort = 0x0021;
    public static final short stepsShort = 0x0022;
    public static final short sectorHeaderShort = 0x007f;
    public static final short transferHeaderShort = 0x0043;
    /**
     * Set to true as soon as readAutomaticData is called. It is cleared when that read fails or
     * when the storage thread started by parseAutomaticData finishes.
     */
    public static boolean isReadingAutomaticData = false;
    private static final String TAG = "AutoSleepUtil";

    /**
     * Starts reading one kind of stored log and returns at once; results and failures arrive later
     * through autoInterface. Three timers drive it: each notification posts a 1.5 s quiet check
     * that triggers parsing, the start command is written 700 ms after the call, and a 2.5 s check
     * reports failure if no notification has arrived. Each Handler is created without a Looper
     * argument, so it binds to the Looper of the thread that creates it; that thread must have
     * one.
     */
    public static void readAutomaticData(final AutoDataType dataType, final BleDevice currentDevice, final AutoSleepInterface autoInterface, final Context context) {

        Log.i(TAG, "going to read auto sleep tracking");

        // Every notified byte is appended here in arrival order, and parseAutomaticData walks this
        // same list once notifications go quiet.
        final List<Byte> read_bytes_data = new ArrayList<>();
        final List<SleepData> read_sleep_data = new ArrayList<>();

        // Holds the time of the most recent notification. Each delayed check compares against it,
        // so only a check posted after the last notification sees a full 1.5 s gap.
        final Calendar last_notification_time = Calendar.getInstance();
        // One-element arrays let the anonymous listener and runnables change these flags, because
        // captured locals must be effectively final. got_notification is read by the 2.5 s failure
        // check, and parsing_started stops a second delayed check from parsing the same bytes
        // again.
        final boolean[] got_notification = {false};
        final boolean[] parsing_started = {false};
        isReadingAutomaticData = true;

        // The listener is registered here, before the start command goes out 700 ms later. Events
        // for other characteristics are ignored by the UUID test.
        currentDevice.enableNotify(LanrarexGattAttributes.SLEEP_TRACKING_READ_LANRAREX2, new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent event) {

                // The failures reported below name the read type that matches dataType.
                if (event.isNotification() && event.charUuid().equals(LanrarexGattAttributes.SLEEP_TRACKING_READ_LANRAREX2)) {

                    if (event.wasSuccess()) {

                        byte[] data = event.data();

                        if (data != null) {

                            // Marking that data arrived disarms the 2.5 s failure check, and
                            // refreshing the time restarts the quiet window.
                            got_notification[0] = true;
                            last_notification_time.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

                            // Each notification posts its own check 1.5 s later on the Looper of
                            // the callback thread. For example, notifications at 0 ms and 800 ms
                            // post checks at 1500 ms, which sees a 700 ms gap and does nothing,
                            // and at 2300 ms, which sees 1500 ms and starts parsing.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Calendar current_time = Calendar.getInstance();

                                    // The gap shows that notifications have stopped. The flag
                                    // keeps any later check from parsing a second time.
                                    if ((current_time.getTimeInMillis() - last_notification_time.getTimeInMillis() >= 1500) && !parsing_started[0]) {

                                        Log.i(TAG, "started parsing is " + parsing_started[0]);
                                        currentDevice.disableNotify(LanrarexGattAttributes.SLEEP_TRACKING_READ_LANRAREX2);
                                        parsing_started[0] = true;
                                        Log.i(TAG, "notifications have stopped  let's returns array");
                                        Log.i(TAG, "/////////////////////////////////////////////////////////");
                                        Log.i(TAG, "data count is " + read_bytes_data.size());
                                        Log.i(TAG, "data read is " + Utilities.printHexValueFromByteList(read_bytes_data));

                                        // The adapter forwards parser results to autoInterface. On
                                        // a parse failure it also clears isReadingAutomaticData,
                                        // because a failed parse returns before starting the
                                        // storage thread that would otherwise clear it.
                                        AutomaticReadDataUtils.parseAutomaticData(dataType, read_bytes_data, context, new AutoSleepInterfaceTemp() {
                                            @Override
                                            public void returnTrackingDataTemp(List<SleepData> sleep_data, List<Byte> read_data, BluetoothLeService.ReadDataTypeLanrarex2 readDataType) {
                                                autoInterface.returnTrackingDataThis(sleep_data, read_data, readDataType);
                                            }

                                            @Override
                                            public void sendTrackingReadFailedErrorTemp(BluetoothLeService.ReadDataTypeLanrarex2 readDataType) {
                                                autoInterface.sendTrackingReadFailedErrorThis(readDataType);
                                                isReadingAutomaticData = false;
                                            }
                                        });
                                    }
                                }
                            }, 1500);

                            // Bytes are appended after the check is posted but within this same
                            // callback, so they are already in the list when the check runs 1.5 s
                            // later.
                            for (int i = 0; i < data.length; i++) {
                                read_bytes_data.add(data[i]);
                            }

                        } else {
                            // A successful notification with no payload ends the read at once with
                            // a failure report.
                            isReadingAutomaticData = false;
                            Log.i(TAG, "going to auto send sleep reading failure, because dtaa is null");
                            autoInterface.sendTrackingReadFailedErrorThis(readTypeFor(dataType));
                        }

                    } else {
                        // An unsuccessful notification event on this characteristic also clears
                        // the flag and reports a failure.
                        isReadingAutomaticData = false;
                        Log.i(TAG, "going to send auto sleep reading failure, because notification failed");
                        autoInterface.sendTrackingReadFailedErrorThis(readTypeFor(dataType));
                    }
                }
            }
        });

        // Timer that writes the start command 700 ms after the call.
        Handler handler  = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Layout of the 9-byte start command: byte 0 is 0x03, bytes 1 to 4 hold the last
                // stored inode value, and bytes 5 to 8 are all 0xff.
                byte start[] = new byte[9];
                start[0] = 0x03;
                // The inode is chosen per data type. STEP_TRACKING has no branch and keeps 0, as
                // does any type whose store returns nothing.
                int last_inode_value = 0;
                if (dataType == AutoDataType.SLEEP) {
                    // For sleep, the inode comes from the session DatabaseEditor returns as the
                    // last one with an inode. A null result leaves 0.
                    SleepSession sleepSession = DatabaseEditor.getInstance(context).getLastInodeSleepSession(context);
                    Log.i(TAG, "last sleep session with inode value is " + sleepSession);
                    if (sleepSession != null) {
                        last_inode_value = sleepSession.getInodeValue();
                    }
                } else if (dataType == AutoDataType.ENERGY_LOG) {
                    // Energy and step logs are looked up by the serial number from
                    // Utilities.getSerialNumber. Only the first element of the returned list is
                    // used, and its inode is narrowed to int.
                    List<Energy> energy = DatabaseEditor.getInstance(context).getLastEnergyWithMacAddress(Utilities.getSerialNumber(context));
                    Log.i(TAG, "last energy log with inode value is " + energy);
                    if (energy != null && energy.size() > 0) {
                        last_inode_value = (int) energy.get(0).getInodeValue();
                    }
                } else if (dataType == AutoDataType.STEP_LOG) {
                    List<Step> steps = DatabaseEditor.getInstance(context).getLastStepWithMacAddress(Utilities.getSerialNumber(context));
                    Log.i(TAG, "last step log with inode value is " + steps);
                    if (steps != null && steps.size() > 0) {
                        last_inode_value = (int) steps.get(0).getInodeValue();
                    }
                }

                // ByteBuffer writes big-endian by default, so the most significant byte comes
                // first. For example, inode 258 gives 00 00 01 02, and the command becomes 03 00
                // 00 01 02 ff ff ff ff.
                byte[] last_inode_bytes = ByteBuffer.allocate(4).putInt(last_inode_value).array();
                Log.i(TAG, "last inode bytes " + Utilities.printHexValueFromByteArray(last_inode_bytes));
                if (last_inode_bytes.length == 4) {
                    start[1] = last_inode_bytes[0];
                    start[2] = last_inode_bytes[1];
                    start[3] = last_inode_bytes[2];
                    start[4] = last_inode_bytes[3];
                } else {
                    start[1] = 0;
                    start[2] = 0;
                    start[3] = 0;
                    start[4] = 0;
                }
                start[5] = (byte) 0xff;
                start[6] = (byte) 0xff;
                start[7] = (byte) 0xff;
                start[8] = (byte) 0xff;
                Log.i(TAG, "data to write " + Utilities.printHexValueFromByteArray(start));
                // The command is written to the same characteristic that delivers the
                // notifications.
                currentDevice.write(LanrarexGattAttributes.SLEEP_TRACKING_READ_LANRAREX2, start);
            }
        }, 700);

        handler  = new Handler();

        // This check runs 2.5 s after the call, about 1.8 s after the start command. It acts only
        // if no notification at all has arrived. Once any notification arrives, completion depends
        // on the quiet-window check instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "in check got auto sleep notification or not ");
                if (!got_notification[0]) {
                    Log.i(TAG, "in does not get notification auto sleep tracking");
                    // Before the failure is reported, progress is set to 100 with a patience
                    // message.
                    ServiceCallbackRegistrar.getInstance().onPercentageUpdate(100, "Please be patient.Processing may take upto 2 minutes");

                    currentDevice.disableNotify(LanrarexGattAttributes.SLEEP_TRACKING_READ_LANRAREX2);
                    isReadingAutomaticData = false;
                    autoInterface.sendTrackingReadFailedErrorThis(readTypeFor(dataType));
                }
            }
        }, 2500);

        // Logged immediately, although the write itself happens later from the 700 ms timer.
        Log.i(TAG, "written start command");
    }

    /**
     * Walks the byte list record by record. Each record's handler is chosen from its first byte,
     * and the index advances by that record's own length. A truncated or unreadable record reports
     * failure through autoSleepInterface and returns without storing anything. At the end it
     * starts a background thread that stores the results. An empty list skips the loop and still
     * runs that thread with empty results.
     */
    public static void parseAutomaticData(final AutoDataType dataType, final List<Byte> data, final Context context, final AutoSleepInterfaceTemp autoSleepInterface) {

        Log.i(TAG, "going to parse data");
        // Collects sleep sessions, energy samples and step samples. All three fill up whatever
        // dataType was requested, because records are handled by their type byte.
        final List<SleepSession> sessions = new ArrayList<>();


        final List<Energy> energy_log_values = new ArrayList<>();
        final List<Step> step_log_values = new ArrayList<>();
        final String serial_number = Utilities.getSerialNumber(context);

        // The read type passed with every failure report here. It uses the same mapping as
        // readTypeFor.
        BluetoothLeService.ReadDataTypeLanrarex2 read_data_type = BluetoothLeService.ReadDataTypeLanrarex2.SLEEP_TRACKING;
        if (dataType == AutoDataType.ENERGY_LOG) {
            read_data_type = BluetoothLeService.ReadDataTypeLanrarex2.ENERGY;
        } else if (dataType == AutoDataType.STEP_LOG) {
            read_data_type = BluetoothLeService.ReadDataTypeLanrarex2.STEP;
        }

        // Base times and the seconds elapsed since them. A timestamp record sets both bases. Every
        // record carrying a delta adds it to both counters, and a stored energy or step sample
        // moves only its own base forward and zeroes its own counter. Energy and step records seen
        // before any timestamp record have no base and are not stored.
        Calendar base_calendar_energy = null;
        Calendar base_calendar_step = null;
        // Time of the previous energy sample. Each stored energy value is the record's value
        // multiplied by the seconds since this time.
        Calendar last_energy_time = null;
        long base_delta_energy = 0;
        long base_delta_step = 0;

        // has_transfer_header_completed forces the next unmatched record to be read as a sector
        // header. number_of_bytes_read counts bytes consumed in the current sector, and when it
        // equals number_of_bytes_in_current_sector the next unmatched record is again a sector
        // header. Both counters start at 0, so the first unmatched record is a sector header even
        // without a transfer header. inode_value holds the latest sector header's inode and is
        // stamped on every session and sample after it.
        boolean has_transfer_header_completed = false;
        long number_of_bytes_in_current_sector = 0;
        long number_of_bytes_read = 0;
        long inode_value = 0;
        // The index advances inside each case by the size of that record. A jump past the end
        // simply ends the loop.
        for (int i = 0; i < data.size(); ) {

            byte byteData = data.get(i);
            Log.i(TAG, "value of index " + i + " is " + byteData);

            // Java takes default only when no case label matches, whatever its position, so the
            // sleep, energy and step cases after it still get their bytes. A sector header or
            // general record whose first byte equals one of the type constants is handled by that
            // case instead.
            switch (byteData) {

                // A timestamp record has 4 header bytes followed by 4 bytes of seconds since the
                // Unix epoch.
                case timeStampShort:

                    Log.i(TAG, "==================================\u00A0case\u00A0timestamp\u00A0record\u00A0==============\u00A0");
                    if (!hasBytes(data, i, 8)) {
                        Log.i(TAG, "going to send sleep reading failure, because timestamp record is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    // The header word is built from byte i followed by bytes i+3, i+2 and i+1.
                    // Every record header below is assembled the same way.
                    byte[] timestamp_header_bytes = new byte[4];
                    timestamp_header_bytes[0] = data.get(i + 0);
                    timestamp_header_bytes[1] = data.get(i + 3);
                    timestamp_header_bytes[2] = data.get(i + 2);
                    timestamp_header_bytes[3] = data.get(i + 1);

                    Log.i(TAG, "time stamp header hex is " + Utilities.printHexValueFromByteArray(timestamp_header_bytes));
                    long time_stamp_header = 0;
                    try {
                        time_stamp_header = Utilities.getUInt32(timestamp_header_bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because timestamp header parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    // The record length is taken from the header through
                    // getSpecificBitsValueFromInt with 10. The index then skips that many bytes
                    // plus the 4 header bytes.
                    long record_length_timestamp_bytes_count = Utilities.getSpecificBitsValueFromInt(time_stamp_header, 10);
                    Log.i(TAG, "length of time record bytes" + record_length_timestamp_bytes_count);

                    // The seconds value is read from bytes i+4 to i+7 in reverse order.
                    byte[] timestamp_record_bytes = new byte[4];
                    timestamp_record_bytes[0] = data.get(i + 7);
                    timestamp_record_bytes[1] = data.get(i + 6);
                    timestamp_record_bytes[2] = data.get(i + 5);
                    timestamp_record_bytes[3] = data.get(i + 4);

                    long time_stamp_value = 0;
                    try {
                        time_stamp_value = Utilities.getUInt32(timestamp_record_bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because timestamp parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    // Both bases restart at this time and both delta counters are cleared, so
                    // later deltas count from here. last_energy_time is left unchanged.
                    base_calendar_energy = Calendar.getInstance();
                    base_calendar_energy.setTimeInMillis(time_stamp_value * 1000L);

                    base_calendar_step = Calendar.getInstance();
                    base_calendar_step.setTimeInMillis(time_stamp_value * 1000L);

                    base_delta_energy = 0;
                    base_delta_step = 0;


                    Log.i(TAG, "base deta is " + base_delta_energy);

                    //4 extra bytes skip the record header
                    i += record_length_timestamp_bytes_count + 4;
                    // Timestamp records count toward the bytes read in the current sector.
                    number_of_bytes_read += record_length_timestamp_bytes_count + 4;
                    break;

                // A transfer header holds the tail in bytes 2 to 5, the sector count in bytes 6 to
                // 9 and the estimated count in bytes 10 and 11, each read in reverse order. Only a
                // header at index 0 is parsed.
                case transferHeaderShort:

                    Log.i(TAG, "====================== case transfer header ============== ");

                    //skip reading transfer header if it is not a start index
                    if (i != 0) {
                        // A transfer header found anywhere else is jumped over by 14 bytes. This
                        // skip is not added to number_of_bytes_read.
                        i += 14;
                        break;
                    }

                    Log.i(TAG, "parsing transfer header");
                    // Twelve bytes are needed to read the fields, while the index then advances by
                    // 14.
                    if (!hasBytes(data, i, 12)) {
                        Log.i(TAG, "going to send sleep reading failure, because transfer header is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    // If any of the three fields can't be read, the whole parse stops with the
                    // failure callback.
                    byte[] tail_bytes = new byte[4];
                    tail_bytes[0] = data.get(i + 5);
                    tail_bytes[1] = data.get(i + 4);
                    tail_bytes[2] = data.get(i + 3);
                    tail_bytes[3] = data.get(i + 2);
                    Log.i(TAG, "transfer header, tail  hex is " + Utilities.printHexValueFromByteArray(tail_bytes));
                    long tail_bytes_value = 0;
                    try {
                        tail_bytes_value = Utilities.getUInt32(tail_bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because tail parsing failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "tail is " + tail_bytes_value);

                    byte[] sector_bytes = new byte[4];
                    sector_bytes[0] = data.get(i + 9);
                    sector_bytes[1] = data.get(i + 8);
                    sector_bytes[2] = data.get(i + 7);
                    sector_bytes[3] = data.get(i + 6);
                    Log.i(TAG, "transfer header, sector  hex is " + Utilities.printHexValueFromByteArray(sector_bytes));

                    long sector_bytes_value = 0;
                    try {
                        sector_bytes_value = Utilities.getUInt32(sector_bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because sector count parsing failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "sector count  is " + sector_bytes_value);

                    byte[] estimated_count_bytes = new byte[2];
                    estimated_count_bytes[0] = data.get(i + 11);
                    estimated_count_bytes[1] = data.get(i + 10);

                    Log.i(TAG, "estimated count of bytes hex is " + Utilities.printHexValueFromByteArray(estimated_count_bytes));
                    long estimated_to_count_value = 0;
                    try {
                        estimated_to_count_value = Utilities.getUInt16(estimated_count_bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because sector count parsing failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "estimated count of bytes val " + estimated_to_count_value);
                    // Makes the next unmatched record be read as a sector header.
                    has_transfer_header_completed = true;
                    i += 14;
                    break;

                // An unmatched first byte starts either a sector header or a general record. A
                // general record's body is skipped, and only its time delta is used.
                default:
                    Log.i(TAG, "================== case general record ============== ");

                    //right after the transfer header or at a sector boundary the record is a sector header
                    if (has_transfer_header_completed || number_of_bytes_read == number_of_bytes_in_current_sector) {
                        Log.i(TAG, "================== case sector header ============== ");
                        Log.i(TAG, "7th bit is " + (data.get(i) >> 7));
                        Log.i(TAG, "parsing sector header");

                        // A sector header gives the sector's byte count in bytes 2 and 3 and its
                        // inode in bytes 4 to 7, both read in reverse order. It occupies 12 bytes,
                        // although 8 are checked.
                        if (!hasBytes(data, i, 8)) {
                            Log.i(TAG, "going to send sleep reading failure, because sector header is incomplete in noti");
                            autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                            return;
                        }

                        byte[] number_of_bytes_in_sector_bytes = new byte[2];
                        number_of_bytes_in_sector_bytes[0] = data.get(i + 3);
                        number_of_bytes_in_sector_bytes[1] = data.get(i + 2);

                        try {
                            // This becomes the boundary that number_of_bytes_read is compared
                            // against.
                            number_of_bytes_in_current_sector = Utilities.getUInt16(number_of_bytes_in_sector_bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "going to send sleep reading failure, because sector byte count parsing failed  failed in noti");
                            autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                            return;
                        }

                        Log.i(TAG, "numberOfBytesInCurrentSector " + number_of_bytes_in_current_sector);

                        byte[] inode_value_bytes = new byte[4];
                        inode_value_bytes[0] = data.get(i + 7);
                        inode_value_bytes[1] = data.get(i + 6);
                        inode_value_bytes[2] = data.get(i + 5);
                        inode_value_bytes[3] = data.get(i + 4);

                        try {
                            // Every session and sample parsed after this header is stamped with
                            // this inode.
                            inode_value = Utilities.getUInt32(inode_value_bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "going to send sleep reading failure, because sector byte inode value parsing failed in noti");
                            autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                            return;
                        }
                        Log.i(TAG, "inode value  " + inode_value);
                        //a set top bit skips the whole sector
                        if (data.get(i)>>7 == 0) {
                            // data.get(i) is a signed byte, so the shift gives 0 for 0x00 to 0x7f
                            // and -1 when the top bit is set. A clear bit steps past the 12-byte
                            // header and restarts the sector count. A set bit also jumps over the
                            // contents (for example 12 + 256 bytes for a 256-byte sector) and
                            // marks the sector as fully read, so the next unmatched record is
                            // another sector header.
                            i += 12;
                            number_of_bytes_read = 0;
                        } else {
                            i += 12 + number_of_bytes_in_current_sector;
                            number_of_bytes_read = number_of_bytes_in_current_sector;
                        }

                        // Cleared so that only the record right after the transfer header is
                        // forced to be a sector header.
                        has_transfer_header_completed = false;
                        break;
                    }

                    Log.i(TAG, "================== case actual general record ============== ");

                    // A general record's 4-byte header gives a length and a time delta. The body
                    // is skipped, but the delta still advances both the energy and step times.
                    if (!hasBytes(data, i, 4)) {
                        Log.i(TAG, "going to send sleep reading failure, because record header is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    byte[] record_header_bytes = new byte[4];
                    record_header_bytes[0] = data.get(i + 0);
                    record_header_bytes[1] = data.get(i + 3);
                    record_header_bytes[2] = data.get(i + 2);
                    record_header_bytes[3] = data.get(i + 1);

                    Log.i(TAG, "record header hex : " + Utilities.printHexValueFromByteArray(record_header_bytes));
                    long record_header = 0;
                    try {
                        record_header = Utilities.getUInt32(record_header_bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because record byte count parsing failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "record header is  " + record_header);
                    // bitRange(header, 10, 23) is used as the seconds since the previous record,
                    // since it is later added to calendars with Calendar.SECOND.
                    long delta = Utilities.bitRange((int) record_header, 10, 23);
                    base_delta_energy += delta;
                    base_delta_step += delta;
                    long number_of_bytes_in_parse = Utilities.getSpecificBitsValueFromInt(record_header, 10);
                    // Example: a length of 6 moves the index 10 bytes ahead and adds 10 to the
                    // sector count.
                    int actual_number_of_bytes_parsed = (int) number_of_bytes_in_parse + 4;
                    i += actual_number_of_bytes_parsed;
                    number_of_bytes_read += actual_number_of_bytes_parsed;
                    break;

                // A sleep record has a 4-byte header, its start in seconds at bytes 4 to 7, its
                // duration in seconds at bytes 8 and 9, and one sleep value per byte from byte 10
                // to the record's end.
                case sleepHeaderShort:

                    Log.i(TAG, "=============== case sleep record ============== ");
                    Log.i(TAG, "sleep record type " + data.get(i));
                    // A fresh list for each record, so each sleep record becomes its own session.
                    final List<SleepData> sleep_read_data = new ArrayList<>();
                    if (!hasBytes(data, i, 4)) {
                        Log.i(TAG, "going to send sleep reading failure, because sleep header is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    byte[] sleepHeader_byte_array = new byte[4];
                    sleepHeader_byte_array[0] = data.get(i + 0);
                    sleepHeader_byte_array[1] = data.get(i + 3);
                    sleepHeader_byte_array[2] = data.get(i + 2);
                    sleepHeader_byte_array[3] = data.get(i + 1);
                    long sleepHeader = 0;
                    try {
                        sleepHeader = Utilities.getUInt32(sleepHeader_byte_array);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because sleep header parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    Log.i(TAG, "sleepHeader " + sleepHeader);


                    // The sleep record's delta advances both counters, just like any other record.
                    long sleep_delta = Utilities.bitRange((int) sleepHeader, 10, 23);
                    Log.i(TAG, "delta of sleep is " + sleep_delta);
                    base_delta_energy += sleep_delta;
                    base_delta_step += sleep_delta;

                    final long sleep_bytes_length = Utilities.getSpecificBitsValueFromInt(sleepHeader, 10);
                    Log.i(TAG, "length of sleep bytes " + sleep_bytes_length);

                    // The record must reach both its fixed fields, which take 10 bytes, and its
                    // declared end at length + 4. For example, length 16 needs 20 bytes from i.
                    if (!hasBytes(data, i, Math.max(10, sleep_bytes_length + 4))) {
                        Log.i(TAG, "going to send sleep reading failure, because sleep record is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    // Duration is read from bytes 8 and 9 in reverse order and treated as seconds
                    // when the end time is computed.
                    byte[] sleep_duration_bytes = new byte[2];
                    sleep_duration_bytes[0] = data.get(i + 9);
                    sleep_duration_bytes[1] = data.get(i + 8);

                    long sleep_duration = 0;
                    try {
                        sleep_duration = Utilities.getUInt16(sleep_duration_bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because sleep duration parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "duration of sleep bytes + " + sleep_duration + " seconds");


                    byte[] time_stamp_sleep = new byte[4];
                    time_stamp_sleep[0] = data.get(i + 7);
                    time_stamp_sleep[1] = data.get(i + 6);
                    time_stamp_sleep[2] = data.get(i + 5);
                    time_stamp_sleep[3] = data.get(i + 4);
                    Log.i(TAG, "time stamp hex is " + Utilities.printHexValueFromByteArray(time_stamp_sleep));

                    long time_stamp_sleep_value = 0;
                    try {
                        time_stamp_sleep_value = Utilities.toUnsignedInt(time_stamp_sleep);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because sleep timestamp parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "Time stamp is " + time_stamp_sleep_value);
                    // Seconds are turned into the milliseconds that Calendar expects.
                    time_stamp_sleep_value = time_stamp_sleep_value * 1000;

                    Log.i(TAG, "Time stamp is " + Utilities.getDateTimeInHumanReadableFormatMilis(time_stamp_sleep_value));

                    Calendar minute_time_sleep_start = Calendar.getInstance();
                    minute_time_sleep_start.setTimeInMillis(time_stamp_sleep_value);

                    Calendar last_sleep_entry_time = Calendar.getInstance();
                    last_sleep_entry_time.setTimeInMillis(time_stamp_sleep_value);

                    int sleep_counter = 0;

                    // Offsets 10 to length + 3 inclusive are samples, so a record holds length
                    // minus 6 of them; length 16 gives 10. Each sample takes a copy of the running
                    // time, which moves forward 5 minutes after each sample, so ten samples sit at
                    // start, +5, +10 and so on up to +45 minutes.
                    for (int j = 10; j <= sleep_bytes_length + 3; j++) {

                        sleep_counter++;

                        final Calendar current_sleep_entry_time = Calendar.getInstance();
                        current_sleep_entry_time.setTimeInMillis(last_sleep_entry_time.getTimeInMillis());
                        Log.i(TAG, "data value is " + data.get(i + j));
                        // & 0xff turns the signed byte into a value from 0 to 255.
                        final SleepData sleepData = new SleepData(data.get(i + j) & 0xff, current_sleep_entry_time, 0);
                        if (j == sleep_bytes_length + 3) {

                            int remainder = (int) sleep_duration % (sleep_counter * 5 * 60);

                            Log.i(TAG, "going to add remainder " + remainder);
                            last_sleep_entry_time.add(Calendar.SECOND, remainder);
                        } else {
                            Log.i(TAG, "going to add 5 minutes ");
                            last_sleep_entry_time.add(Calendar.MINUTE, 5);
                        }
                        sleep_read_data.add(sleepData);
                    }

                    // A record with a length of 6 or less gives no samples and no session,
                    // although its bytes are still skipped.
                    if (sleep_read_data.size() > 0) {
                        Calendar calendar_end_time_sleep = Calendar.getInstance();
                        calendar_end_time_sleep.setTimeInMillis(minute_time_sleep_start.getTimeInMillis());
                        // The end time is the start plus the duration field, whatever the sample
                        // count. For example, a start at 23:00 with a duration of 27000 s ends at
                        // 06:30.
                        calendar_end_time_sleep.add(Calendar.SECOND, (int) sleep_duration);
                        Log.i(TAG, "sleep end time while reading " + Utilities.getDateTimeInHumanReadableFormat(calendar_end_time_sleep.getTimeInMillis()));

                        SleepSession sleepSession = new SleepSession(0, minute_time_sleep_start.getTimeInMillis(), calendar_end_time_sleep.getTimeInMillis(), 123L, 1);
                        // The session carries the latest sector inode and stores the serial number
                        // as its MAC address.
                        sleepSession.setInodeValue((int) inode_value);
                        sleepSession.setMacAddress(Utilities.getSerialNumber(context));

                        Log.i(TAG, "number of logs for sleep are " + sleep_read_data.size());


                        sleepSession.setSleepData(sleep_read_data);
                        sleepSession.setValidated(1);
                        sessions.add(sleepSession);
                    }

                    // The whole record, header included, counts toward the current sector.
                    i += sleep_bytes_length + 4;
                    number_of_bytes_read += sleep_bytes_length + 4;
                    break;

                // An energy record has a 4-byte header and a 16-bit value at bytes 4 and 5, read
                // in reverse order.
                case energyShort:

                    Log.i(TAG, "==================================\u00A0case\u00A0energy\u00A0record\u00A0==============\u00A0");

                    // A truncated energy record ends parsing with the failure callback, and
                    // nothing parsed so far is stored.
                    if (!hasBytes(data, i, 6)) {
                        Log.i(TAG, "going to send energy reading failure, because energy record is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    byte[] energy_record = new byte[4];
                    energy_record[0] = data.get(i + 0);
                    energy_record[1] = data.get(i + 3);
                    energy_record[2] = data.get(i + 2);
                    energy_record[3] = data.get(i + 1);

                    long energy_header = 0;
                    try {
                        energy_header = Utilities.getUInt32(energy_record);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send energy reading failure, because energy header parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    byte[] energy_value = new byte[2];
                    energy_value[0] = data.get(i + 5);
                    energy_value[1] = data.get(i + 4);

                    long energy_value_value = 0;
                    try {
                        energy_value_value = Utilities.getUInt16(energy_value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because energy value parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "energy value is  " + energy_value_value);
                    long length2 = 0;

                    length2 = Utilities.getSpecificBitsValueFromInt(energy_header, 10);
                    // The delta advances both counters, so step times stay aligned with energy
                    // records too.
                    long delta2 = Utilities.bitRange((int) energy_header, 10, 23);
                    base_delta_energy += delta2;
                    base_delta_step += delta2;

                    // Without an earlier timestamp record there is no base, and this sample is
                    // dropped.
                    if (base_calendar_energy != null) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(base_calendar_energy.getTimeInMillis());
                        calendar.add(Calendar.SECOND, (int) base_delta_energy);

                        // The first energy sample in a parse only sets last_energy_time and stores
                        // nothing. In that branch the base and delta are left alone, so the next
                        // sample's time is still the base plus every delta since it. After that,
                        // each sample stores value times seconds since the previous sample; for
                        // example, a value of 12 sixty seconds after the previous sample stores
                        // 720.
                        if (last_energy_time != null) {

                            long time_diff = calendar.getTimeInMillis() - last_energy_time.getTimeInMillis();
                            time_diff = time_diff / 1000;
                            last_energy_time.setTimeInMillis(calendar.getTimeInMillis());
                            Log.i(TAG, "calculated time is  " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
                            double energy_final_value = energy_value_value * time_diff;
                            // A sample timed before the previous one, for instance after a
                            // timestamp record moves the base back, gives a negative product,
                            // which is stored as 0.
                            if (energy_final_value < 0) {
                                energy_final_value = 0;
                            }
                            Log.i(TAG, "final energy value is  " + energy_final_value);
                            energy_log_values.add(new Energy(energy_final_value, calendar.getTimeInMillis(), inode_value, serial_number, Utilities.getStepsEnergyLiveValueBasedOnDate(calendar.getTimeInMillis(), false)));
                            // Moving the base to this sample and zeroing the delta keeps later
                            // times relative to it.
                            base_calendar_energy.setTimeInMillis(calendar.getTimeInMillis());
                            base_delta_energy = 0;
                        } else {
                            last_energy_time = Calendar.getInstance();
                            last_energy_time.setTimeInMillis(calendar.getTimeInMillis());
                            Log.i(TAG, "calculated time in no last energy time is  " + Utilities.getDateTimeInHumanReadableFormat(last_energy_time.getTimeInMillis()));
                        }
                    } else {
                        Log.i(TAG, "base date is null in energy");
                    }

                    // The index moves by the header's length plus 4, not by the 6 bytes read here.
                    i += length2 + 4;
                    number_of_bytes_read += length2 + 4;

                    break;

                // A step record has a 4-byte header, a 16-bit count at bytes 4 and 5 read in
                // reverse order, and a byte 6 that is only written to the log after dividing by
                // 50.
                case stepsShort:

                    Log.i(TAG, "==================================\u00A0case\u00A0steps\u00A0record\u00A0==============\u00A0");

                    // A truncated step record ends parsing the same way as a truncated energy
                    // record: failure callback, nothing stored.
                    if (!hasBytes(data, i, 7)) {
                        Log.i(TAG, "going to send steps reading failure, because steps record is incomplete in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }

                    byte[] steps_header_bytes = new byte[4];
                    steps_header_bytes[0] = data.get(i + 0);
                    steps_header_bytes[1] = data.get(i + 3);
                    steps_header_bytes[2] = data.get(i + 2);
                    steps_header_bytes[3] = data.get(i + 1);

                    Log.i(TAG, "steps header hex is " + Utilities.printHexValueFromByteArray(steps_header_bytes));

                    long steps_header = 0;
                    try {
                        steps_header = Utilities.getUInt32(steps_header_bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send steps reading failure, because steps header parsing failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "steps header is  " + steps_header);
                    long length4 = 0;

                    length4 = Utilities.getSpecificBitsValueFromInt(steps_header, 10);
                    Log.i(TAG, "length of steps record bytes" + length4);
                    long delta4 = Utilities.bitRange((int) steps_header, 10, 23);
                    Log.i(TAG, "delta of steps is " + delta4);
                    // Step deltas also advance the energy counter, keeping both timelines in step.
                    base_delta_step += delta4;
                    base_delta_energy += delta4;
                    Log.i(TAG, "base steps delta " + base_delta_step);
                    byte[] step_value_bytes = new byte[2];
                    step_value_bytes[0] = data.get(i + 5);
                    step_value_bytes[1] = data.get(i + 4);

                    long step_value_value = 0;
                    try {
                        step_value_value = Utilities.getUInt16(step_value_bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "going to send sleep reading failure, because steps value parsing failed failed in noti");
                        autoSleepInterface.sendTrackingReadFailedErrorTemp(read_data_type);
                        return;
                    }
                    Log.i(TAG, "steps count value is " + step_value_value);
                    Log.i(TAG, "steps per second count is " + (data.get(i + 6) / 50.0));

                    // Unlike energy, every step sample that has a base is stored, at the base plus
                    // the accumulated seconds, and then becomes the new base.
                    if (base_calendar_step != null) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(base_calendar_step.getTimeInMillis());
                        calendar.add(Calendar.SECOND, (int) base_delta_step);
                        Log.i(TAG, "calculated step time is  " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
                        step_log_values.add(new Step(step_value_value, calendar.getTimeInMillis(), inode_value, serial_number, Utilities.getStepsEnergyLiveValueBasedOnDate(calendar.getTimeInMillis(), true)));
                        base_calendar_step.setTimeInMillis(calendar.getTimeInMillis());
                        base_delta_step = 0;
                    }
                    i += length4 + 4;

                    number_of_bytes_read += length4 + 4;

                    Log.i(TAG, "index is " + i);

                    break;
            }

            // After each record, progress is the index as a percentage of the list size, truncated
            // to int. For example, index 150 of 600 reports 25.
            double percent = ((double) i / (double) data.size()) * 100;
            Log.i(TAG, "=========== progress is " + percent + " =================");
            ServiceCallbackRegistrar.getInstance().onPercentageUpdate((int) percent, "");
        }

        Log.i(TAG, "end processing data");

        // Storage runs off the calling thread in this order: sleep sessions, hourly energy, hourly
        // steps, last sync time, widget refresh, and finally clearing isReadingAutomaticData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "start entering data in db");
                enterSleepDataInDb(dataType, sessions, context);
                calculateEnergyDataAccordingtoHours(dataType, energy_log_values, context, sessions);
                // The raw byte list is passed along so it can be uploaded once steps are stored.
                calculateStepsDataAccordingtoHours(dataType, step_log_values, context, sessions, data);
                SharedPrefUtils.saveLastFitnessAutoSyncTime(context, Calendar.getInstance().getTimeInMillis());
                EnergyStepWidget.triggerUpdate(context);
                Log.i(TAG, "end entering data in db");
                isReadingAutomaticData = false;
            }
        }).start();

    }

    /**
     * True when the count bytes starting at index all lie inside the list. count is long, so index
     * + count is computed in long and can't wrap around. Example: with size 10 and index 4, count
     * 6 passes and count 7 fails.
     */
    private static boolean hasBytes(List<Byte> data, int index, long count) {
        return index >= 0 && count >= 0 && index + count <= data.size();
    }

    /**
     * ENERGY_LOG and STEP_LOG map to their own read types, while SLEEP and STEP_TRACKING both map
     * to SLEEP_TRACKING.
     */
    private static BluetoothLeService.ReadDataTypeLanrarex2 readTypeFor(AutoDataType dataType) {
        if (dataType == AutoDataType.ENERGY_LOG) {
            return BluetoothLeService.ReadDataTypeLanrarex2.ENERGY;
        } else if (dataType == AutoDataType.STEP_LOG) {
            return BluetoothLeService.ReadDataTypeLanrarex2.STEP;
        }
        return BluetoothLeService.ReadDataTypeLanrarex2.SLEEP_TRACKING;
    }

    /**
     * Truncates a time to the start of its hour in the default time zone. For example,
     * 14:37:12.500 becomes 14:00:00.000.
     */
    private static Calendar getDateFromTimeForStartHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Drops steps that fall inside any parsed sleep session and merges consecutive steps of the
     * same hour into one total stamped at the hour's start. The result goes to enterStepDataInDb
     * together with the raw bytes.
     */
    public static void calculateStepsDataAccordingtoHours(final AutoDataType dataType, final List<Step> step_log_values, final Context context, List<SleepSession> sessions, List<Byte> data) {

        final List<Step> final_steps = new ArrayList<>();

        Log.i(TAG, "steps size before exluding sleep durations " + step_log_values.size());
        //remove steps that have been recorded during sleep
        List<Step> valid_steps = new ArrayList<>();
        for (int j = 0; j < step_log_values.size(); j++) {
            Step step = step_log_values.get(j);
            boolean is_in_sleep = false;
            for (int i = 0; i < sessions.size(); i++) {
                // Session bounds are inclusive, so a step exactly at a session's start or end is
                // dropped.
                if (step.getTime() >= sessions.get(i).getStartTime() && step.getTime() <= sessions.get(i).getEndTime()) {
                    is_in_sleep = true;
                    break;
                }
            }
            if (!is_in_sleep) {
                valid_steps.add(step);
            } else {
                Log.i(TAG, "gonna skip step saving because it's in sleep session");
            }
        }

        Log.i(TAG, "steps size " + valid_steps.size());
        // Only the last bucket is compared, so two same-hour steps separated by a step from
        // another hour end up in separate buckets. Example: 10:05 (30), 10:40 (20) and 11:02 (5)
        // give 10:00 with 50 and 11:00 with 5.
        for (int i = 0; i < valid_steps.size(); i++) {

            Step step = valid_steps.get(i);
            if (final_steps.size() == 0) {

                // A new bucket takes the step's count at the start of its hour.
                final_steps.add(new Step(step.getStepCount(), getDateFromTimeForStartHour(step.getTime()).getTimeInMillis(), step.getInodeValue(), step.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(step.getTime(), true)));
            } else {

                Step previous_step = final_steps.get(final_steps.size() - 1);
                int last_time_hour = previous_step.getCalenderTime().get(Calendar.HOUR_OF_DAY);
                int current_time_hour = valid_steps.get(i).getCalenderTime().get(Calendar.HOUR_OF_DAY);
                int last_time_year = previous_step.getCalenderTime().get(Calendar.DAY_OF_MONTH);
                int current_time_year = valid_steps.get(i).getCalenderTime().get(Calendar.DAY_OF_MONTH);

                // The match compares month, day of month (held in the *_year variables) and hour
                // of day from each entry's calendar.
                if (previous_step.getCalenderTime().get(Calendar.MONTH) == valid_steps.get(i).getCalenderTime().get(Calendar.MONTH) &&
                        last_time_year == current_time_year &&
                        last_time_hour == current_time_hour) {

                    // The merged bucket keeps the earlier hour-start time and sums the counts,
                    // taking inode and MAC address from the newer step.
                    double final_steps_count = step.getStepCount() + previous_step.getStepCount();
                    Step step_entry = new Step(final_steps_count, previous_step.getTime(), step.getInodeValue(), step.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(previous_step.getTime(), true));
                    final_steps.set(final_steps.size() - 1, step_entry);
                } else {

                    final_steps.add(new Step(step.getStepCount(), getDateFromTimeForStartHour(step.getTime()).getTimeInMillis(), step.getInodeValue(), step.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(step.getTime(), true)));
                }
            }
        }

        Log.i(TAG, "steps final size " + final_steps.size());
        enterStepDataInDb(dataType, final_steps, context, data);
    }

    /**
     * Uses the same hourly merging as calculateStepsDataAccordingtoHours, but without the sleep
     * filter, and hands the buckets to enterEnergyDataInDb.
     */
    public static void calculateEnergyDataAccordingtoHours(final AutoDataType dataType, final List<Energy> energy_log_values, final Context context, List<SleepSession> sessions) {

        final List<Energy> final_energy_logs = new ArrayList<>();

        for (int i = 0; i < energy_log_values.size(); i++) {
            Energy energy = energy_log_values.get(i);
            if (final_energy_logs.size() == 0) {

                final_energy_logs.add(new Energy(energy.getValue(), getDateFromTimeForStartHour(energy.getTime()).getTimeInMillis(), energy.getInodeValue(), energy.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(energy.getTime(), false)));
            } else {

                Energy previous_step = final_energy_logs.get(final_energy_logs.size() - 1);
                int last_time_hour = previous_step.getCalenderTime().get(Calendar.HOUR_OF_DAY);
                int current_time_hour = energy_log_values.get(i).getCalenderTime().get(Calendar.HOUR_OF_DAY);
                int last_time_year = previous_step.getCalenderTime().get(Calendar.DAY_OF_MONTH);
                int current_time_year = energy_log_values.get(i).getCalenderTime().get(Calendar.DAY_OF_MONTH);

                if (previous_step.getCalenderTime().get(Calendar.MONTH) == energy_log_values.get(i).getCalenderTime().get(Calendar.MONTH) &&
                        last_time_year == current_time_year &&
                        last_time_hour == current_time_hour) {

                    Energy last_energy = final_energy_logs.get(final_energy_logs.size() - 1);
                    // Stored values are summed. For example, 720 and 300 in the same hour become
                    // 1020 at the hour's start.
                    double total_energy = energy.getValue() + last_energy.getValue();
                    Energy step_entry = new Energy(total_energy, previous_step.getTime(), energy.getInodeValue(), energy.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(previous_step.getTime(), false));
                    final_energy_logs.set(final_energy_logs.size() - 1, step_entry);
                } else {
                    final_energy_logs.add(new Energy(energy.getValue(), getDateFromTimeForStartHour(energy.getTime()).getTimeInMillis(), energy.getInodeValue(), energy.getMacAddress(), Utilities.getStepsEnergyLiveValueBasedOnDate(energy.getTime(), false)));
                }
            }
        }

        enterEnergyDataInDb(dataType, final_energy_logs, context);

    }

    /**
     * Stores hourly step buckets against the newest stored step with the same MAC address. If none
     * is stored, every bucket is inserted. Otherwise later buckets are inserted, one at the same
     * hour-start time is updated, and earlier ones are skipped. It then uploads the raw bytes,
     * reports progress and posts events.
     */
    public static void enterStepDataInDb(final AutoDataType dataType, final List<Step> energy_log_values, final Context context, List<Byte> data) {

        Log.i(TAG, "final step records are " + energy_log_values.size());
        // Set on every pass of the loop, so it is true whenever at least one bucket exists,
        // whether that bucket was inserted, updated or skipped.
        boolean are_step_logs_saved = false;
        if (energy_log_values.size() > 0) {

            // The lookup uses the MAC address of the first bucket and compares against the first
            // element returned.
            List<Step> steps = DatabaseEditor.getInstance(context).getLastStepWithMacAddress(energy_log_values.get(0).getMacAddress());
            Step previous_step = null;
            if (steps.size() > 0) {
                previous_step = steps.get(0);
            }

            for (int i = 0; i < energy_log_values.size(); i++) {
                Log.i(TAG, "");
            }
            for (int i = 0; i < energy_log_values.size(); i++) {

                Step log_value = energy_log_values.get(i);
                if (previous_step == null) {
                    DatabaseEditor.getInstance(context).insertStepsLogValue(log_value);
                } else {

                    // Example: with the newest stored bucket at 10:00, buckets at 09:00, 10:00 and
                    // 11:00 are skipped, updated and inserted in turn.
                    if (log_value.getTime() > previous_step.getTime()) {
                        DatabaseEditor.getInstance(context).insertStepsLogValue(log_value);
                    } else if (log_value.getTime() == previous_step.getTime()) {
                        DatabaseEditor.getInstance(context).updateStepsLogValue(log_value, true);
                    }
                }

                // Progress rises from 0 toward 100 across the buckets, and the 100 itself is
                // reported after the loop.
                double percent = ((double) i / (double) energy_log_values.size()) * 100;
                ServiceCallbackRegistrar.getInstance().onPercentageUpdate((int) percent, "");
                are_step_logs_saved = true;
            }
        }

        // Raw bytes are uploaded only when this read produced step buckets.
        if (are_step_logs_saved) {
            sendStepsRaw(context, data);
        }

        ServiceCallbackRegistrar.getInstance().onPercentageUpdate(100, "");

        // An energy-log read that stored steps tells the step listeners too; unsynced steps are
        // posted in every case.
        if (dataType == AutoDataType.STEP_LOG || are_step_logs_saved) {
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(false));
            EventBus.getDefault().post(new OnStepLogReadEvent(are_step_logs_saved, true));
        }

        // Runs even when nothing was stored.
        StepsManager.postUnsyncedSteps(context);
    }

    /**
     * Base64-encodes the whole raw byte list and writes it to temp.txt in the cache directory,
     * replacing any earlier copy. It logs the file's content, then uploads the file as multipart
     * form data tagged with the current date string and a device id, and only logs the outcome.
     */
    public static void sendStepsRaw(final Context context, List<Byte> data) {
        Log.i(TAG, "in send steps raw");
        byte[] cur_bytes = new byte[data.size()];
        for (int i=0; i<data.size(); i++) {
            cur_bytes[i] = data.get(i);
        }
        // Flag 0 is Base64.DEFAULT, which wraps the encoded text into lines.
        String encoded = Base64.encodeToString(cur_bytes, 0);
        if (encoded == null) {
            return;
        }

        File temp_file;
        String filepath = "temp";

        final File outputDirectory = context.getCacheDir();
        // A fixed name, so each call overwrites the previous file.
        temp_file = new File(outputDirectory, filepath + ".txt" );

        FileWriter fWriter;

        try {
            fWriter = new FileWriter(temp_file);
            fWriter.append(encoded);

            fWriter.flush();
            fWriter.close();
        } catch (IOException e) {
            Log.i(TAG, "file exception");
            e.printStackTrace();
        }

        try {
            Scanner scanner = new Scanner(temp_file);
            try {
                // The \A delimiter matches only the start of input, so next() returns the whole
                // file as one token.
                String file_string = scanner.useDelimiter("\\A").next();
                Log.i(TAG, "file data is " + file_string);
            } finally {
                scanner.close();
            }
        } catch (FileNotFoundException e) {
            Log.i(TAG, "file reading exception");
            e.printStackTrace();
        }

        Log.i(TAG, "file temp is " + temp_file.getName() + " " + temp_file.getAbsolutePath());

        TypedFile typedFile = new TypedFile("multipart/form-data", new File(temp_file.getAbsolutePath()));

        String backup_device_address = Utilities.readDeviceBackupAddress(context);
        String current_device_address = Utilities.getSerialNumber(context);
        String device_id = "";
        // When both addresses are missing, the method returns before any upload, although the file
        // has already been written.
        if ((backup_device_address == null || backup_device_address.isEmpty()) && (current_device_address == null || current_device_address.isEmpty())) {
            return;
        } else {
            // The current serial number wins, and the backup address is used only when it is null
            // or empty.
            if (current_device_address != null && !current_device_address.isEmpty()) {
                device_id = current_device_address;
            } else {
                device_id = backup_device_address;
            }
        }

        ApiFactory.getInstance("").uploadStepsRaw(Utilities.getDateStringIterationFormat(Calendar.getInstance().getTimeInMillis()), device_id, "jsns  j", typedFile,
                new Callback<EmptyObject>() {

                    @Override
                    public void success(EmptyObject o, Response response) {
                        Log.i(TAG, "success steps raw");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(TAG, "failed steps raw" + error.getLocalizedMessage());
                    }
                });
    }

    /**
     * Stores hourly energy buckets using the same insert, update or skip rule as
     * enterStepDataInDb, then reports progress, posts events and posts unsynced energy. No raw
     * upload happens here.
     */
    public static void enterEnergyDataInDb(final AutoDataType dataType, final List<Energy> energy_log_values, final Context context) {

        Log.i(TAG, "final energy records are " + energy_log_values.size());
        // True whenever the bucket list is non-empty, because the loop sets it on every pass.
        boolean are_energy_logs_saved = false;
        if (energy_log_values.size() > 0) {

            // The last stored energy for the first bucket's MAC address is the reference point for
            // all buckets.
            List<Energy> energies = DatabaseEditor.getInstance(context).getLastEnergyWithMacAddress(energy_log_values.get(0).getMacAddress());
            Energy previous_energy = null;
            if (energies.size() > 0) {
                previous_energy = energies.get(0);
            }

            for (int i = 0; i < energy_log_values.size(); i++) {
                Log.i(TAG, "");
            }

            for (int i = 0; i < energy_log_values.size(); i++) {

                Energy log_value = energy_log_values.get(i);

                if (previous_energy == null) {
                    DatabaseEditor.getInstance(context).insertEnergyLogValue(log_value);
                } else {

                    if (log_value.getTime() > previous_energy.getTime()) {
                        DatabaseEditor.getInstance(context).insertEnergyLogValue(log_value);
                    } else if (log_value.getTime() == previous_energy.getTime()) {
                        //log has been saved in db before
                        DatabaseEditor.getInstance(context).updateEnergyLogValue(log_value, true);
                    }

                }

                // Progress runs from 0 up to just under 100; four buckets give 0, 25, 50 and 75,
                // and the final 100 follows the loop.
                double percent = ((double) i / (double) energy_log_values.size()) * 100;
                ServiceCallbackRegistrar.getInstance().onPercentageUpdate((int) percent, "");
                are_energy_logs_saved = true;
            }
        }

        ServiceCallbackRegistrar.getInstance().onPercentageUpdate(100, "");
        // A step-log read that stored energy tells the energy listeners too.
        if (dataType == AutoDataType.ENERGY_LOG || are_energy_logs_saved) {
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(false));
            EventBus.getDefault().post(new OnEnergyLogReadEvent(are_energy_logs_saved, true));
        }
        // Called in every case, just like postUnsyncedSteps.
        EnergyManager.postUnsyncedEnergy(context);
    }

    /**
     * For each parsed session, the session is kept only if one of its plotting values is above 5.
     * A stored session with the same start time is reused, or a new one is inserted. New sleep
     * samples are appended, and the session's end time, graph string and server id are rewritten.
     */
    public static void enterSleepDataInDb(final AutoDataType dataType, List<SleepSession> sleepSessions, final Context context) {

        Log.i(TAG, "sleep sessions are " + sleepSessions.size());
        boolean are_sleep_logs_saved = false;
        for (int i = 0; i < sleepSessions.size(); i++) {

            List<SleepData> read_sleep_data = sleepSessions.get(i).getSleepData();
            List<String> plotting_values = SleepUtilities.calculatePlottingSleepData(read_sleep_data, context);

            /* only sessions with a plotting value above 5 are saved */

            boolean save_this_data = false;

            for (int j = 0; j < plotting_values.size(); j++) {
                String value = plotting_values.get(j);
                // Values that isFloat rejects are ignored.
                if (Utilities.isFloat(value)) {
                    float value_float = Float.valueOf(value);
                    if (value_float > 5) {
                        save_this_data = true;
                        break;
                    }
                }
            }

            if (save_this_data) {

                Log.i(TAG, "sleep start time " + Utilities.getDateTimeInHumanReadableFormat(sleepSessions.get(i).getStartTime()));
                // Sessions are matched on exact start time, so a session read again in a later
                // sync maps to the stored row.
                SleepSession session = DatabaseEditor.getInstance(context).getSleepSessionWithStartTime(sleepSessions.get(i).getStartTime());
                int db_sleep_data_count = 0;
                if (session != null) {
                    List<SleepData> sleepData_db = DatabaseEditor.getInstance(context).getSleepDataWithDate(session.getId());
                    db_sleep_data_count = sleepData_db.size();
                }

                Log.i(TAG, "last session for start time " + Utilities.getDateTimeInHumanReadableFormatMilis(sleepSessions.get(i).getStartTime()) + " is " + session);
                long sessionId = 0;
                if (session != null) {
                    sessionId = session.getId();
                } else {
                    sessionId = DatabaseEditor.getInstance(context).insertSleepSessionValue(sleepSessions.get(i));
                }

                Log.i(TAG, "db logs size for session " + i + " are " + db_sleep_data_count + " and read logs " + read_sleep_data.size());

                // Only reads with more samples than are stored add data. Example: with 4 stored
                // and 10 read, indices 3 to 9 are inserted; with 0 stored, all 10 are inserted;
                // with 10 or more stored, nothing is inserted.
                if (read_sleep_data.size() > db_sleep_data_count) {

                    int j;
                    if (db_sleep_data_count == 0) {
                        j = 0;
                    } else {
                        //the last stored entry is written again
                        j = db_sleep_data_count - 1;
                    }
                    for (; j < read_sleep_data.size(); j++) {
                        // Each sample is linked to the stored or new session id before it is
                        // inserted.
                        read_sleep_data.get(j).setSessionId(sessionId);
                        DatabaseEditor.getInstance(context).insertSleepValue(read_sleep_data.get(j), context);
                        are_sleep_logs_saved = true;
                    }
                }

                // The plotting values joined by commas become the session's graph data.
                String graph_data = "";
                if (plotting_values != null && plotting_values.size() > 0) {
                    graph_data = TextUtils.join(",", plotting_values);
                }

                // A new session gets server id 0, while an existing one keeps its own.
                long server_id = 0;
                if (session != null) {
                    server_id = session.getServerId();
                }
                // Runs even when no samples were inserted, so an existing session's end time and
                // graph are refreshed on each sync.
                DatabaseEditor.getInstance(context).updateEndTimeOfSession(sleepSessions.get(i).getEndTime(), sessionId, sleepSessions.get(i).getStartTime(), 1, graph_data, server_id);
            } else {
                Log.i(TAG, "gonna skip saving graph " + Utilities.getDateTimeInHumanReadableFormatMilis(sleepSessions.get(i).getStartTime()));
            }
            // Progress is reported per session, counting only sessions already finished.
            double percent = ((double) i / (double) sleepSessions.size()) * 100;
            ServiceCallbackRegistrar.getInstance().onPercentageUpdate((int) percent, "");
        }
        ServiceCallbackRegistrar.getInstance().onPercentageUpdate(100, "");
        // Only a SLEEP read reports completion here, together with whether any sample was
        // inserted.
        if (dataType == AutoDataType.SLEEP) {
            ServiceCallbackRegistrar.getInstance().onReadingSleepTrackingData(true, are_sleep_logs_saved);
        }
        // The stored sleep-tracking start time is removed when compareFirmwareVersionsForLanrarex2
        // returns true for the device's firmware version against the listed version.
        if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context), "5.6.172")) {
            Utilities.removeSleepTrackingStartTime(context);
        }

    }

    /**
     * The requested kind of log. SLEEP, ENERGY_LOG and STEP_LOG each choose a starting inode for
     * the start command and get their own completion signal after storage, while STEP_TRACKING
     * starts from inode 0 and is reported as SLEEP_TRACKING.
     */
    public enum AutoDataType {
        SLEEP,
        ENERGY_LOG,
        STEP_TRACKING,
        STEP_LOG
    }

    /**
     * Logs the reason and reports a SLEEP_TRACKING failure, whatever kind of read was running.
     */
    public static void sendTrackingReadFailure(AutoSleepInterface autoSleepInterface, String reason) {
        Log.i(TAG, "going to send sleep reading failure, because " + reason + "in noti");
        autoSleepInterface.sendTrackingReadFailedErrorThis(BluetoothLeService.ReadDataTypeLanrarex2.SLEEP_TRACKING);
    }

    /**
     * Result callbacks used by parseAutomaticData; readAutomaticData adapts them to
     * AutoSleepInterface.
     */
    public interface AutoSleepInterfaceTemp {
         void returnTrackingDataTemp(List<SleepData> sleepDataList, List<Byte> readBytes, BluetoothLeService.ReadDataTypeLanrarex2 readDataType);

         void sendTrackingReadFailedErrorTemp(BluetoothLeService.ReadDataTypeLanrarex2 readDataType);
     }
}
