/*
 * Latitude and longitude pair built from plain doubles, an Android Location or a Maps LatLng, and
 * turned back into a LatLng with toLatLng. Gson writes latitude under the key "x" and longitude
 * under "y". A Parcel carries both as doubles, latitude first, in the order the private
 * constructor reads them back.
 */
package com.teltalin.util.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTLocation implements Parcelable {
    @Expose
    @SerializedName("x")
    private double latitude = 0.00;

    @Expose
    @SerializedName("y")
    private double longitude = 0.00;

    public GTLocation(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * loc must not be null, since both of its getters are called on it directly.
     */
    public GTLocation(Location loc) {
        this.latitude = loc.getLatitude();
        this.longitude = loc.getLongitude();
    }

    public GTLocation(LatLng loc) {
        this.latitude = loc.latitude;
        this.longitude = loc.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        // Prints latitude first, e.g. latitude 1.5 and longitude 2.0 give "[1.5, 2.0]".
        return "[" + latitude + ", " + longitude + "]";
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<GTLocation> CREATOR = new Creator<GTLocation>() {

        @Override
        public GTLocation createFromParcel(Parcel source) {
            return new GTLocation(source);
        }

        @Override
        public GTLocation[] newArray(int size) {
            return new GTLocation[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order, latitude then longitude; swapping them would
     * transpose the point.
     */
    private GTLocation(Parcel p) {
        this.latitude = p.readDouble();
        this.longitude = p.readDouble();
    }
}
