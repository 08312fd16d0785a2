/*
 * Provides the meeting-point variant of the pick-up search form, where the user types an address
 * and a postcode instead of choosing from a fetched list. initView inflates the layout and binds
 * the fields; fillAddress writes a given address into them, and the location button asks the
 * hosting PickUpSearchActivity to pick a location for the current point type.
 * getBusinessSearchPickUpData builds the search point straight from the two text fields.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointMeetingPoint;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.activity.PickUpSearchActivity;
import com.teltalin.gtdollar.ui.view.pickup.base.PickUpSubViewBase;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Business Pick Up Search Meeting Point
 */

public class PickUpMeetingPointSubView extends PickUpSubViewBase {

    /**
     * Held weakly so this view does not keep the hosting activity alive; both refreshView and
     * onClick check it before use.
     */
    private WeakReference<BaseActivity> activityRef;

    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_postcode)
    EditText etPostcode;
    @BindView(R.id.ib_destination_location)
    ImageView ibDestinationLocation;

    /**
     * Non-null only from binding in initView until reset, which uses it once and then drops it.
     */
    private Unbinder unbinder;

    public PickUpMeetingPointSubView(Context context) {
        super(context);
    }

    public PickUpMeetingPointSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickUpMeetingPointSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Single<BaseResponse> requestPickUpStations(DBCity city) {
        return null;
    }

    @Override
    public void reset() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pick_up_meeting_point, null);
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
     * 功能: fill address fields from the given address.
     */
    public void fillAddress(GTAddress gtAddress) {
        // gtAddress must be non-null and the fields must be bound; a null address text or postcode
        // shows as an empty field.
        etAddress.setText(gtAddress.getAddressText());
        etPostcode.setText(gtAddress.getPostalCode());
    }

    /**
     * 功能: process form validator
     */
    @Override
    public void validateForm(Validator validator) {
        // Both text fields get a rule; this form uses no fetched lookup data, so setPointData
        // below ignores its input.
        validator.put(etAddress, new GTNotEmptyQuickRule(1));
        validator.put(etPostcode, new GTNotEmptyQuickRule(1));
    }

    @Override
    public void setPointData(List<BusinessPickUpPointNodeBase> data) {

    }

    @Override
    public void refreshView() {
        // Hides the keyboard for both fields only while the activity is still referenced.
        final BaseActivity activity = activityRef.get();

        if (activity != null) {
            Utils.hideKeyboard(activity, etAddress);
            Utils.hideKeyboard(activity, etPostcode);
        }
    }

    @Override
    public boolean isInputValid() {
        return false;
    }

    @Override
    public BusinessSearchPickUpPointBase getBusinessSearchPickUpData() {
        // The text is passed exactly as typed, without trimming; the rules added in validateForm
        // are the only checks.
        final String addressStr = etAddress.getText().toString();
        final String postcode = etPostcode.getText().toString();

        return new BusinessSearchPickUpPointMeetingPoint(addressStr, postcode);
    }

    @Override
    public TPickUpType getPickUpType() {
        return TPickUpType.EMeetingPoint;
    }

    @Override
    public List<BusinessPickUpPointNodeBase> getPointData() {
        return null;
    }

    @OnClick(R.id.ib_destination_location)
    public void onClick() {
        // The instanceof test also rejects null, so a tap does nothing if the activity is gone or
        // is some other BaseActivity. pickUpPointType is the value held by the base class.
        final BaseActivity baseActivity = activityRef.get();
        if (baseActivity != null && baseActivity instanceof PickUpSearchActivity) {
            ((PickUpSearchActivity) baseActivity).selectPointLocation(pickUpPointType);
        }
    }

}
