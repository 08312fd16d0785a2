/*
 * Gson reads the JSON "payload" object into a Circle, which getCircle returns, or null when
 * absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class CircleCreateResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private Circle circle;

    public Circle getCircle() {
        return circle;
    }
}
