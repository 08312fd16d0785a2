/*
 * Deserializes a red-packet reply whose "payload" object carries a string map under a nested
 * "payload" key, plus receiverBalance and receivedAmount. The outer getters delegate to the nested
 * ResponsePayload, whose getters turn a missing amount into 0.0. ResponsePayload also implements
 * Android's Parcelable, writing the map and both amounts to a Parcel and reading them back through
 * its Parcel constructor, which CREATOR calls.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

///////////////////////////////////////////////////////
// PaymentGetRedPacketResponse
//

public class PaymentGetRedPacketResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    public ResponsePayload payload;

    public Double getReceiverBalance() {
        return payload.getReceiverBalance();
    }

    public Double getReceivedAmount() {
        return payload.getReceivedAmount();
    }

    private static class ResponsePayload implements Parcelable {

        public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() {
            @Override
            public ResponsePayload createFromParcel(final Parcel source) {
                return new ResponsePayload(source);
            }

            @Override
            public ResponsePayload[] newArray(final int size) {
                return new ResponsePayload[size];
            }
        };

        @Expose
        @SerializedName("payload")
        public Map<String, String> payload;

        @Expose
        @SerializedName("receiverBalance")
        public Double receiverBalance;

        @Expose
        @SerializedName("receivedAmount")
        public Double receivedAmount;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor: map first, then
         * receiverBalance, then receivedAmount; changing either side alone mixes up the values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(payload);
            // writeDouble takes a primitive, so a null amount is written as 0; after a round trip
            // the field holds 0.0, which matches what the getters report for null anyway.
            dest.writeDouble(receiverBalance != null ? receiverBalance : 0);
            dest.writeDouble(receivedAmount != null ? receivedAmount : 0);
        }

        public ResponsePayload() {
        }

        ResponsePayload(final Parcel source) {
            payload = source.readHashMap(HashMap.class.getClassLoader());
            receiverBalance = source.readDouble();
            receivedAmount = source.readDouble();
        }

        /**
         * Maps null to 0.0, e.g. a reply without receiverBalance reads as 0.0.
         */
        public Double getReceiverBalance() {
            return receiverBalance == null ? 0.0 : receiverBalance;
        }

        public Double getReceivedAmount() {
            return receivedAmount == null ? 0.0 : receivedAmount;
        }
    }

}
