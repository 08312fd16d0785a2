/*
 * Deserializes a top-up reply whose "payload" object may carry a transaction id, a url, a
 * WeChatPay object and a tn string. The public getters reach each value through the private
 * PaymentTopUpPayload holder, and any value whose key is absent comes back null.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.WeChatPay;
import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

///////////////////////////////////////////////////////
// PaymentTopUpResponse
//

public class PaymentTopUpResponse extends PaymentBaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentTopUpPayload payload;

    public String getTransactionId() {return payload.getTransactionId();}

    public String getUrl() {return payload.getUrl();}

    public WeChatPay getPayInfo(){
        return payload.getWeChatPay();
    }

    public String getTn() {
        return  payload.getTn();
    }

    private class PaymentTopUpPayload {

        /**
         * Bound to the snake_case key "transaction_id" by SerializedName, unlike the camelCase
         * keys beside it.
         */
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;

        @Expose
        @SerializedName("url")
        private String url;

        /**
         * Parsed as a nested object into WeChatPay rather than as a string.
         */
        @Expose
        @SerializedName("wechatPay")
        private WeChatPay weChatPay;

        @Expose
        @SerializedName("tn")
        private String tn;


        String getTransactionId() {
            return transactionId;
        }

        public String getUrl() {
            return url;
        }

        WeChatPay getWeChatPay(){
            return weChatPay;
        }

        public String getTn() {
            return tn;
        }

        class DPS {
        }
    }

}
