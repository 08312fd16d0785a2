/*
 * Contract for the pick-up sub views. It exposes the pick-up type, the search data built from the
 * form's inputs, and validity checks, including one driven by a caller-supplied Saripaar
 * Validator. It also lets a caller set the point type and the point node list, and it requests the
 * stations for a city as an RxJava Single of the response.
 */
package com.teltalin.gtdollar.ui.view.pickup.base;

import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpPointType;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Single;

import java.util.List;

public interface IPickUpSubView {
    TPickUpType getPickUpType();

    BusinessSearchPickUpPointBase getBusinessSearchPickUpData();

    boolean isInputValid();

    void validateForm(Validator validator);

    void refreshView();

    void reset();

    void setPickUpPointType(TPickUpPointType pickUpPointType);

    List<BusinessPickUpPointNodeBase> getPointData();

    void setPointData(List<BusinessPickUpPointNodeBase> pointData);

    /**
     * The selected city is passed in by the caller, so an implementation does not track the city
     * selection itself.
     */
    Single<BaseResponse> requestPickUpStations(DBCity selectedCity);
}
