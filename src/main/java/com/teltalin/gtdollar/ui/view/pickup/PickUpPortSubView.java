/*
 * Collects a port pick-up request (port name, ship name, shipping company, departure date and
 * time) and turns it into a BusinessSearchPickUpPointPort carrying one millisecond timestamp.
 * initView() inflates the layout, binds the fields, then prefills the date three days ahead and
 * the time two hours ahead. A chosen date comes back through onRangeChanged() from
 * DateSelectHelper, and a chosen time through a TimePickerDialog callback. Both are written as
 * text that getBusinessSearchPickUpData() parses back. reset() releases the view bindings, so it
 * belongs at the end of the view's use.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpPointType;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.view.pickup.base.PickUpSubViewBase;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickUpPortSubView extends PickUpSubViewBase implements DateSelectHelper.OnDateSelectFactoryListener {

    /**
     * Set by initView() and cleared by reset(); null means the fields are not bound.
     */
    private Unbinder unbinder;

    @BindView(R.id.et_port_name)
    EditText etPortName;

    @BindView(R.id.et_ship_name)
    EditText etShipName;

    @BindView(R.id.et_shipping_company)
    EditText etShippingCompany;

    @BindView(R.id.et_departure_date)
    EditText etDepartureDate;

    @BindView(R.id.et_departure_time)
    EditText etDepartureTime;

    @BindView(R.id.ll_departure)
    LinearLayout llDeparture;

    /**
     * Weak so this view does not keep a finished activity alive; refreshView() does nothing once
     * the activity has been collected.
     */
    private WeakReference<BaseActivity> activityRef;

    public PickUpPortSubView(Context context) {
        super(context);
    }

    public PickUpPortSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickUpPortSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showTimePickerDialog(int hour, int min) {

        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

                // Clearing first means only the picked hour and minute reach the text. Picking 9
                // and 5 writes "09:05", which openTimePicker() and getBusinessSearchPickUpData()
                // parse back with the same HH:mm pattern.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                String time = TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "HH:mm");
                etDepartureTime.setText(time);
            }
        };

        // The final true selects the 24-hour picker, matching the HH pattern of the field text.
        TimePickerDialog pickerDialog = new TimePickerDialog(getContext(), timePickerListener, hour, min, true);
        pickerDialog.setTitle(getContext().getString(R.string.nearby_filter_transport_pick_up_time));
        pickerDialog.show();
    }

    @SuppressLint("DefaultLocale")
    private void setupDatePicker() {
        // The helper gets the date field and this view as its listener, so chosen dates arrive in
        // onRangeChanged().
        DateSelectHelper dateSelectHelper = new DateSelectHelper(getContext(), etDepartureDate, this);

        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        // getTime() returns a new Date, so adding three days to nowCal below leaves currentDate at
        // the present moment.
        Date currentDate = nowCal.getTime();

        nowCal.add(Calendar.DATE, 3);
        // Preselects the day three days from now with no end date; onRangeChanged() reads only the
        // start.
        dateSelectHelper.setSelectedDates(nowCal.getTime(), null);

        try {
            // The present moment becomes the helper's minimum date; any exception is printed and
            // setup continues.
            dateSelectHelper.setMinDate(currentDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dateSelectHelper.setStartTitle(getContext().getString(R.string.nearby_filter_transport_pick_up_date));
    }

    private void setupTimeField() {
        View.OnClickListener openTimePickerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker();
            }
        };
        // A tap that first moves focus into an EditText does not fire its click listener. The
        // focus listener therefore opens the picker when the field gains focus, and losing focus
        // does nothing.
        View.OnFocusChangeListener openTimePickerFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (etDepartureTime.hasFocus()) {
                    openTimePicker();
                }
            }
        };

        Calendar nowCal = Calendar.getInstance();
        nowCal.clear();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        // The default is two hours from now, and the hour wraps past midnight, so at 22:30 the
        // field shows 00:30.
        nowCal.add(Calendar.HOUR_OF_DAY, 2);
        String nextTwoHourString = TimeFormatterUtil.formatDateTime(nowCal.getTimeInMillis(), "HH:mm");

        etDepartureTime.setText(nextTwoHourString);
        etDepartureTime.setOnClickListener(openTimePickerClickListener);
        etDepartureTime.setOnFocusChangeListener(openTimePickerFocusListener);

    }

    private void openTimePicker() {
        String currentStr = etDepartureTime.getText().toString();

        Calendar currentCalendar = Calendar.getInstance();
        // Because the calendar is cleared, text that fails to parse (for example an empty field)
        // opens the picker at 00:00 rather than at the current time.
        currentCalendar.clear();

        Date currentDate = null;
        try {
            currentDate = TimeFormatterUtil.parseDateTime(currentStr, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentDate != null) {
            currentCalendar.setTime(currentDate);
        }

        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int min = currentCalendar.get(Calendar.MINUTE);


        showTimePickerDialog(hour, min);
    }

    @Override
    public Single<BaseResponse> requestPickUpStations(DBCity city) {
        return null;
    }

    @Override
    public Calendar startDateFromEnd(Calendar inputCalendar) {
        return null;
    }

    @Override
    public void reset() {
        // The null check keeps a second reset() from reaching unbind(), which throws
        // IllegalStateException once the bindings are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void initView(Context context) {
        // The layout is inflated without a parent, so its root layout params are not applied;
        // full-width, wrap-height params are supplied when adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pick_up_port, null);
        LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, linearlayoutParams);
        // The layout editor stops here, before the cast to BaseActivity and the binding and picker
        // setup.
        if (isInEditMode()) {
            return;
        }
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        this.activityRef = new WeakReference<>(activity);

        // Binding must come before both setup calls, which write to the bound fields and attach
        // listeners to them.
        unbinder = ButterKnife.bind(this);
        setupDatePicker();
        setupTimeField();
    }

    @Override
    public void validateForm(Validator validator) {
        // Each of the five text fields, including the prefilled date and time, gets the same
        // non-empty rule.
        validator.put(etPortName, new GTNotEmptyQuickRule(1));
        validator.put(etShipName, new GTNotEmptyQuickRule(1));
        validator.put(etShippingCompany, new GTNotEmptyQuickRule(1));
        validator.put(etDepartureDate, new GTNotEmptyQuickRule(1));
        validator.put(etDepartureTime, new GTNotEmptyQuickRule(1));
    }

    @Override
    public void onRangeChanged(Long startDate, int startYear, int startMonth, int startDayOfMonth, int startHour, int startMinute, int startSecond, Long endDate, int endYear, int endMonth, int endDayOfMonth, int endHour, int endMinute, int endSecond) {
        // Only the start date is used, because the helper was given no end date; a null start
        // leaves the field unchanged.
        if (startDate != null) {
            etDepartureDate.setText(TimeFormatterUtil.formatDate(startDate));
        }
    }

    @Override
    public void setPointData(List<BusinessPickUpPointNodeBase> pointList) {

    }

    @Override
    public Calendar endDateFromStart(Calendar toCalendar) {
        return null;
    }

    @Override
    public void refreshView() {

        BaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        // Hides the soft keyboard for each of the five fields in turn.
        Utils.hideKeyboard(activity, etPortName);
        Utils.hideKeyboard(activity, etShipName);
        Utils.hideKeyboard(activity, etShippingCompany);
        Utils.hideKeyboard(activity, etDepartureDate);
        Utils.hideKeyboard(activity, etDepartureTime);
    }

    @Override
    public boolean isInputValid() {
        return false;
    }

    @Override
    public BusinessSearchPickUpPointBase getBusinessSearchPickUpData() {
        // The date and time are parsed separately, with yyyy-MM-dd and HH:mm. A failed parse is
        // printed and leaves that part null, and the code below falls back for it.
        String dateString = etDepartureDate.getText().toString();
        String timeString = etDepartureTime.getText().toString();
        Date date = null;
        Date time = null;
        try {
            date = TimeFormatterUtil.parseDateTime(dateString, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            time = TimeFormatterUtil.parseDateTime(timeString, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar dateCal = Calendar.getInstance();
        dateCal.clear();
        // take hour and minute from the time field, then apply them to the selected date
        if (time != null) {
            dateCal.setTime(time);
        }
        int hour = dateCal.get(Calendar.HOUR_OF_DAY);
        int minute = dateCal.get(Calendar.MINUTE);

        // The second clear() drops the time field's epoch date, and seconds and milliseconds stay
        // zero. For example, a parsed date with "14:30" gives that day at 14:30:00.000 local time.
        // An unparsable time gives midnight; an unparsable date keeps the cleared calendar's epoch
        // day with the time applied.
        dateCal.clear();
        if (date != null) {
            dateCal.setTime(date);
        }
        dateCal.set(Calendar.HOUR_OF_DAY, hour);
        dateCal.set(Calendar.MINUTE, minute);


        String portName = etPortName.getText().toString();
        String shipName = etShipName.getText().toString();
        String company = etShippingCompany.getText().toString();
        long timestamp = dateCal.getTimeInMillis();

        return new BusinessSearchPickUpPointPort(portName, shipName, company, timestamp);
    }

    @Override
    public TPickUpType getPickUpType() {
        return TPickUpType.EPort;
    }

    @Override
    public List<BusinessPickUpPointNodeBase> getPointData() {
        return null;
    }

    @Override
    public boolean canShowPicker() {
        return true;
    }

    @Override
    public void setPickUpPointType(TPickUpPointType pickUpPointType) {
        super.setPickUpPointType(pickUpPointType);
        // EPickUp removes the departure block from the layout, and every other type shows it. The
        // date and time fields are toggled along with their container.
        int isVisible = (pickUpPointType == TPickUpPointType.EPickUp) ? GONE : VISIBLE;
        llDeparture.setVisibility(isVisible);
        etDepartureDate.setVisibility(isVisible);
        etDepartureTime.setVisibility(isVisible);
    }
}
