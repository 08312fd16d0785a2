/*
 * Holds one transfer booking as read from JSON by Gson: passenger counts, the transfer date, the
 * pick-up time, a vehicle code and the vehicle and place names. It is Parcelable, so the private
 * Parcel constructor and writeToParcel copy the same nine fields in one fixed order, and the two
 * must always match. getTransferMillis joins the separate date and pick-up time strings into a
 * single millisecond value.
 */
package com.teltalin.gtdollar.core.model.gta.pickUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings({"unused"})
public class GTABookTransferRequest implements Parcelable {

    // Android rebuilds instances from a Parcel through this CREATOR, which calls the private
    // Parcel constructor.
    public static final Creator<GTABookTransferRequest> CREATOR = new Creator<GTABookTransferRequest>() {
        @Override
        public GTABookTransferRequest createFromParcel(Parcel in) {
            return new GTABookTransferRequest(in);
        }

        @Override
        public GTABookTransferRequest[] newArray(int size) {
            return new GTABookTransferRequest[size];
        }
    };
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "estimatedTransferTime")
    private String estimatedTransferTime;
    @Expose
    @SerializedName(value = "maxPassengers")
    private Integer maxPassengers;
    @Expose
    @SerializedName(value = "noOfPassengers")
    private Integer noOfPassengers;
    @Expose
    @SerializedName(value = "transferDate")
    private String transferDate;
    @Expose
    @SerializedName(value = "pickUpTime")
    private String pickUpTime;
    @Expose
    @SerializedName(value = "vehicleCode")
    private String vehicleCode;
    @Expose
    @SerializedName(value = "pickUpName")
    private String pickUpName;
    @Expose
    @SerializedName(value = "dropOffName")
    private String dropOffName;
    @Expose
    @SerializedName(value = "vehicleName")
    private String vehicleName;

    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a field on only one side shifts every later read onto the wrong value.
    private GTABookTransferRequest(Parcel in) {
        estimatedTransferTime = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null Integer comes back as null
        // rather than 0, as it would with readInt.
        maxPassengers = (Integer) in.readValue(Integer.class.getClassLoader());
        noOfPassengers = (Integer) in.readValue(Integer.class.getClassLoader());
        transferDate = in.readString();
        pickUpTime = in.readString();
        vehicleCode = in.readString();
        pickUpName = in.readString();
        dropOffName = in.readString();
        vehicleName = in.readString();
    }

    public String getEstimatedTransferTime() {
        return estimatedTransferTime;
    }

    public Integer getNoOfPassengers() {
        return noOfPassengers;
    }

    public String getPickUpName() {
        return pickUpName;
    }

    public String getDropOffName() {
        return dropOffName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    // Parses transferDate as "yyyy-MM-dd" and pickUpTime as "HH.mm", with a dot between hour and
    // minute. It then sets the hour and minute of the time onto the parsed day. For example,
    // "09.30" gives 9 and 30, and the result is that day at 09:30. A parse failure is only
    // printed; the method still returns a value.
    public long getTransferMillis() {
        Date date = null;
        Date time = null;

        try {
            date = TimeFormatterUtil.parseDateTime(transferDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            time = TimeFormatterUtil.parseDateTime(pickUpTime, "HH.mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Calendar timeCal = Calendar.getInstance();

        // clear() wipes the "now" that getInstance set. If pickUpTime fails to parse, the hour and
        // minute read below are then 0 rather than the current time.
        timeCal.clear();
        if (time != null) {
            timeCal.setTime(time);
        }

        int hourOfDay = timeCal.get(Calendar.HOUR_OF_DAY);
        int minute = timeCal.get(Calendar.MINUTE);

        // Clears again so the day parsed from the time string is dropped. If transferDate fails to
        // parse, the result falls on the cleared calendar's epoch day.
        timeCal.clear();

        if (date != null) {
            timeCal.setTime(date);
        }
        timeCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        timeCal.set(Calendar.MINUTE, minute);

        // Seconds and milliseconds stay zero because neither parse sets them and the hour and
        // minute are set explicitly.
        return timeCal.getTimeInMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(estimatedTransferTime);
        dest.writeValue(maxPassengers);
        dest.writeValue(noOfPassengers);
        dest.writeString(transferDate);
        dest.writeString(pickUpTime);
        dest.writeString(vehicleCode);
        dest.writeString(pickUpName);
        dest.writeString(dropOffName);
        dest.writeString(vehicleName);
    }
}
