/*
 * Provides the hotel variant of the pick-up search form, which is a single hotel spinner. initView
 * inflates the layout and binds the spinner through ButterKnife, and reset releases that binding.
 * requestPickUpStations fetches the city's hotel list; setPointData turns the returned nodes into
 * spinner rows, and a row selection sets selectedHotel, which getBusinessSearchPickUpData wraps
 * into the search point.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpHotelResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTSpinnerNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.view.pickup.base.PickUpSubViewBase;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Business Pick Up Hotel Pick Up
 */

public class PickUpHotelSubView extends PickUpSubViewBase {

    /**
     * Held weakly so this view does not keep the hosting activity alive.
     */
    private WeakReference<BaseActivity> activityRef;

    @BindView(R.id.spin_hotel)
    GTSpinner spinHotel;

    /**
     * Non-null only from binding in initView until reset, which uses it once and then drops it.
     */
    private Unbinder unbinder;
    /**
     * Kept in the order received. selectedHotel is picked from the hotels that have a spinner row.
     */
    private final List<BusinessPickUpPointNodeHotel> hotelNodes = new ArrayList<>();
    /**
     * Null until a spinner row is selected, and not cleared when setPointData loads a new list.
     */
    private BusinessPickUpPointNodeHotel selectedHotel;

    public PickUpHotelSubView(Context context) {
        super(context);
    }

    public PickUpHotelSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickUpHotelSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same pattern as the airport view, but for the hotel list: the call is registered with
     * setDisposable, so disposing the returned Single disposes the request, and city must be
     * non-null.
     */
    @Override
    public Single<BaseResponse> requestPickUpStations(final DBCity city) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                emitter.setDisposable(APITranslate.withLoginRetry(ApiManager.getApiService().businessHotelsList(city.getCode()))
                        .subscribe(new Consumer<BusinessPickUpHotelResponse>() {
                            @Override
                            public void accept(BusinessPickUpHotelResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        }));
            }
        });
    }

    /**
     * After this, spinHotel is null until the view is bound again.
     */
    @Override
    public void reset() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pick_up_hotel, null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));

        // In the layout editor only the inflated layout is shown; at runtime the cast below needs
        // a BaseActivity context.
        if (this.isInEditMode()) return;

        BaseActivity activity = (BaseActivity) context;
        activityRef = new WeakReference<>(activity);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 功能: process form validator
     */
    @Override
    public void validateForm(Validator validator) {
        // The spinner is the only input in this form, so it gets the only rule.
        validator.put(spinHotel, new GTSpinnerNotEmptyQuickRule(1));
    }

    /**
     * Replaces the stored nodes; each one is cast to BusinessPickUpPointNodeHotel, so a node of
     * another subtype throws ClassCastException.
     */
    @Override
    public void setPointData(List<BusinessPickUpPointNodeBase> data) {
        hotelNodes.clear();

        for (BusinessPickUpPointNodeBase node : data) {
            BusinessPickUpPointNodeHotel nodeHotel = (BusinessPickUpPointNodeHotel) node;
            hotelNodes.add(nodeHotel);
        }

        // Rows and shownNodes are filled together, so spinner position i maps to
        // shownNodes.get(i); hotels with a null or empty display name get no row.
        List<String> textArray = new ArrayList<>();
        final List<BusinessPickUpPointNodeHotel> shownNodes = new ArrayList<>();

        for (BusinessPickUpPointNodeHotel node : hotelNodes) {
            if(!TextUtils.isEmpty(node.getDisplayName())) {
                textArray.add(node.getDisplayName());
                shownNodes.add(node);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, textArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinHotel.setAdapter(adapter);

        // Each call installs a new listener bound to that call's shownNodes.
        spinHotel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHotel = shownNodes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void refreshView() {
        final BaseActivity activity = activityRef.get();
    }

    @Override
    public boolean isInputValid() {
        return hotelNodes.size() <= 0;
    }

    @Override
    public BusinessSearchPickUpPointBase getBusinessSearchPickUpData() {
        // selectedHotel is passed as it is, so the point holds null if no row was ever selected.
        return new BusinessSearchPickUpPointHotel(selectedHotel);
    }

    @Override
    public TPickUpType getPickUpType() {
        return TPickUpType.EHotel;
    }

    /**
     * Returns a new list holding the same node objects, not the internal list.
     */
    @Override
    public List<BusinessPickUpPointNodeBase> getPointData() {
        List<BusinessPickUpPointNodeBase> data = new ArrayList<>();
        for (BusinessPickUpPointNodeHotel node : hotelNodes) {
            data.add(node);
        }
        return data;
    }

}
