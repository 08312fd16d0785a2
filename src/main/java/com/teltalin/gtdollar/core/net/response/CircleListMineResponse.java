/*
 * Gson reads the array under the response's "payload" key into a list of Circle objects; the
 * remaining fields come from BaseResponse.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleListMineResponse extends BaseResponse {
    /**
     * Starts as an empty list, so getCircles returns an empty list rather than null when the JSON
     * omits the payload key.
     */
    @SerializedName(value = "payload")
    @Expose
    private List<Circle> circles = new ArrayList<>();

    public List<Circle> getCircles() {
        return circles;
    }
}
