/*
 * Provides the airport variant of the pick-up search form, with an airport spinner, a flight
 * number field and departure date and time fields. initView inflates the layout, binds the fields
 * through ButterKnife and sets up the date helper and the time field; reset releases that binding,
 * so methods that touch the fields only work between those two calls. requestPickUpStations
 * fetches the city's airport list, setPointData turns the returned nodes into spinner rows, and a
 * row selection sets selectedAirport. getBusinessSearchPickUpData then combines the chosen
 * airport, the flight number and the date and time text into one search point carrying a departure
 * time in milliseconds.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointAirPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeAirport;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpAirportResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.GTSaripaar.GTSpinnerNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.view.pickup.base.PickUpSubViewBase;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Business Pick Up Search Airport
 */

public class PickUpAirportSubView extends PickUpSubViewBase implements DateSelectHelper.OnDateSelectFactoryListener{

    /**
     * Held weakly so this view does not keep the hosting activity alive; refreshView checks for
     * null before using it.
     */
    private WeakReference<BaseActivity> activityRef;

    @BindView(R.id.spin_airport)
    GTSpinner spinAirport;
    @BindView(R.id.et_flight_number)
    EditText etFlightNumber;
    @BindView(R.id.et_departure_date)
    EditText etDepartureDate;
    @BindView(R.id.et_departure_time)
    EditText etDepartureTime;
    @BindView(R.id.ll_departure)
    LinearLayout llDeparture;

    /**
     * Non-null only from binding in initView until reset; reset uses it to clear the bound fields
     * and then drops it, so a second reset does nothing.
     */
    private Unbinder unbinder;
    /**
     * Filled by setPointData in the order received. selectedAirport is picked from the nodes that
     * have a spinner row.
     */
    private final List<BusinessPickUpPointNodeAirport> airportNodes = new ArrayList<>();
    /**
     * Stays null until the spinner reports a selection, and setPointData does not clear it, so it
     * can still point at a node from an earlier list; getBusinessSearchPickUpData passes it on as
     * it is.
     */
    private BusinessPickUpPointNodeAirport selectedAirport;

    public PickUpAirportSubView(Context context) {
        super(context);
    }

    public PickUpAirportSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickUpAirportSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens a time dialog starting at the given hour and minute and writes the chosen time back
     * into the time field as HH:mm text.
     */
    private void showTimePicker(int hour, int minute) {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // clear() resets every other calendar field first, so the millis carry only the
                // picked hour and minute.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                etDepartureTime.setText(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis()
                        , "HH:mm"));
            }
        };

        // The final true argument selects 24-hour mode, matching the HH:mm pattern the field is
        // read and written with.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getContext()
                , onTimeSetListener
                , hour
                , minute
                , true
        );

        timePickerDialog.setTitle(getContext().getString(R.string.nearby_filter_transport_pick_up_time));
        timePickerDialog.show();
    }

    /**
     * Binds the date field to a DateSelectHelper, with the current time as the minimum and a point
     * three days later passed to setSelectedDates. For example, set up at 10:00, that second value
     * is three days on at 10:00.
     */
    @SuppressLint("DefaultLocale")
    private void initDatePicker() {
        // This view is passed as the helper's listener, so a chosen date comes back through
        // onRangeChanged.
        DateSelectHelper dateSelectHelper = new DateSelectHelper(getContext()
                , etDepartureDate, this);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date currentDate = calendar.getTime();
        // currentDate was taken before this add, so it keeps the present moment while the calendar
        // moves three days ahead.
        calendar.add(Calendar.DATE, 3);

        Date minDate = currentDate;
        Date maxDate = calendar.getTime();
        dateSelectHelper.setSelectedDates(maxDate, null);
        // A failure in setMinDate is only logged, so it does not stop the rest of view setup.
        try {
            dateSelectHelper.setMinDate(minDate.getTime());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        dateSelectHelper.setStartTitle(getContext().getString(R.string.nearby_filter_transport_pick_up_date));
    }

    /**
     * Prefills the time field with the time two hours from now and opens the picker both on click
     * and when the field gains focus. For example, at 22:30 the text becomes 00:30, since adding
     * to HOUR_OF_DAY rolls over into the next day.
     */
    private void initTimeField() {
        View.OnClickListener onClickListenerTime = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeFieldActivated();
            }
        };

        View.OnFocusChangeListener onFocusChangeListenerTime = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the picker; losing focus does nothing.
                if (etDepartureTime.hasFocus()) {
                    onTimeFieldActivated();
                }
            }
        };

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.HOUR_OF_DAY, 2);

        etDepartureTime.setText(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "HH:mm"));
        etDepartureTime.setOnClickListener(onClickListenerTime);
        etDepartureTime.setOnFocusChangeListener(onFocusChangeListenerTime);
    }

    /**
     * Reopens the picker at the time already in the field. If the text does not parse as HH:mm,
     * the exception is only logged and the cleared calendar gives hour and minute 0, so the picker
     * starts at 00:00.
     */
    private void onTimeFieldActivated() {
        final String time = etDepartureTime.getText().toString();
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();

        try {
            date = TimeFormatterUtil.parseDateTime(time, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            calendar.setTime(date);
        }

        showTimePicker(
                calendar.get(Calendar.HOUR_OF_DAY)
                , calendar.get(Calendar.MINUTE)
        );
    }

    /**
     * Wraps the airport-list call for the city's code, routed through APITranslate.withLoginRetry,
     * in a Single that forwards its one success or error. The inner subscription is registered
     * with setDisposable, so disposing the returned Single also disposes the network call; city
     * must be non-null because getCode is called on it.
     */
    @Override
    public Single<BaseResponse> requestPickUpStations(final DBCity city) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                emitter.setDisposable(APITranslate.withLoginRetry(ApiManager.getApiService().businessAirportList(city.getCode()))
                        .subscribe(new Consumer<BusinessPickUpAirportResponse>() {
                            @Override
                            public void accept(BusinessPickUpAirportResponse response) throws Exception {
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
     * No start date is derived from an end date here; the result is null for any input.
     */
    @Override
    public Calendar startDateFromEnd(Calendar calendar) {
        return null;
    }

    /**
     * After this, the bound fields are null, so methods that read them must not run until the view
     * is bound again.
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_pick_up_airport, null);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));

        // In the layout editor only the inflated layout is shown. At runtime the cast below needs
        // the context to be a BaseActivity, otherwise it throws ClassCastException.
        if (this.isInEditMode()) return;

        BaseActivity activity = (BaseActivity) context;
        activityRef = new WeakReference<>(activity);
        // Binding has to come before initDatePicker and initTimeField, since both use the bound
        // EditTexts.
        unbinder = ButterKnife.bind(this);
        initDatePicker();
        initTimeField();
    }

    /**
     * 功能: process form validator
     */
    @Override
    public void validateForm(Validator validator) {
        // Adds one rule for each of the four inputs to the caller's validator; no validation runs
        // here.
        validator.put(spinAirport, new GTSpinnerNotEmptyQuickRule(1));
        validator.put(etFlightNumber, new GTNotEmptyQuickRule(1));
        validator.put(etDepartureDate, new GTNotEmptyQuickRule(1));
        validator.put(etDepartureTime, new GTNotEmptyQuickRule(1));
    }

    @Override
    public void onRangeChanged(Long startDate, int startYear, int startMonth, int startDayOfMonth, int startHour, int startMinute, int startSecond, Long endDate, int endYear, int endMonth, int endDayOfMonth, int endHour, int endMinute, int endSecond) {
        // Only the start date is used; the end values are ignored, and a null start leaves the
        // field unchanged.
        if (startDate != null) {
            etDepartureDate.setText(TimeFormatterUtil.formatDate(startDate.longValue()));
        }
    }

    /**
     * Replaces the stored nodes and rebuilds the spinner. Each node is cast to
     * BusinessPickUpPointNodeAirport, so a node of any other subtype throws ClassCastException.
     */
    @Override
    public void setPointData(List<BusinessPickUpPointNodeBase> data) {
        airportNodes.clear();

        for (BusinessPickUpPointNodeBase node : data) {
            BusinessPickUpPointNodeAirport nodeAirport = (BusinessPickUpPointNodeAirport) node;
            airportNodes.add(nodeAirport);
        }

        // textArray and shownNodes grow together, so spinner position i maps to shownNodes.get(i),
        // while nodes with a null or empty display name stay in airportNodes but get no row. For
        // example, nodes A, blank, C give rows A and C, and position 1 selects C.
        List<String> textArray = new ArrayList<>();
        final List<BusinessPickUpPointNodeAirport> shownNodes = new ArrayList<>();

        for (BusinessPickUpPointNodeAirport node : airportNodes) {
            if(!TextUtils.isEmpty(node.getDisplayName())) {
                textArray.add(node.getDisplayName());
                shownNodes.add(node);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, textArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinAirport.setAdapter(adapter);

        // The listener closes over this call's shownNodes, so each setPointData call installs a
        // new listener with its own list.
        spinAirport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedAirport = shownNodes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public Calendar endDateFromStart(Calendar calendar) {
        return null;
    }

    /**
     * Hides the soft keyboard for each text field, but only while the activity is still
     * referenced.
     */
    @Override
    public void refreshView() {
        final BaseActivity activity = activityRef.get();

        if (activity != null) {
            Utils.hideKeyboard(activity, etFlightNumber);
            Utils.hideKeyboard(activity, etDepartureDate);
            Utils.hideKeyboard(activity, etDepartureTime);
        }
    }

    @Override
    public boolean isInputValid() {
        return airportNodes.size() <= 0;
    }

    /**
     * Parses the date text as yyyy-MM-dd and the time text as HH:mm, then copies hour and minute
     * onto the date. A parse failure is only logged: an unparsed time falls back to 00:00, and an
     * unparsed date to the cleared calendar's epoch date. For example, time text 18:45 sets hour
     * 18 and minute 45 on the parsed day.
     */
    @Override
    public BusinessSearchPickUpPointBase getBusinessSearchPickUpData() {
        final String dateStr = etDepartureDate.getText().toString();
        final String timeStr = etDepartureTime.getText().toString();

        Date date = null;

        try {
            date = TimeFormatterUtil.parseDateTime(dateStr, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date time = null;

        try {
            time = TimeFormatterUtil.parseDateTime(timeStr, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendarTime = Calendar.getInstance();
        calendarTime.clear();
        if (time != null) {
            calendarTime.setTime(time);
        }
        final int hr = calendarTime.get(Calendar.HOUR_OF_DAY);
        final int min = calendarTime.get(Calendar.MINUTE);

        // A separate calendar holds the date, so setting hour and minute below changes only the
        // time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);

        final String flightNumber = etFlightNumber.getText().toString();
        final long departureTimeMills = calendar.getTimeInMillis();
        return new BusinessSearchPickUpPointAirPort(selectedAirport, flightNumber, departureTimeMills);
    }

    @Override
    public TPickUpType getPickUpType() {
        return TPickUpType.EAirport;
    }

    /**
     * Returns a new list holding the same node objects, so changes to the list itself do not
     * affect airportNodes.
     */
    @Override
    public List<BusinessPickUpPointNodeBase> getPointData() {
        List<BusinessPickUpPointNodeBase> data = new ArrayList<>();
        for (BusinessPickUpPointNodeAirport node : airportNodes) {
            data.add(node);
        }
        return data;
    }

    @Override
    public boolean canShowPicker() {
        return true;
    }

    /**
     * The super call comes first so the base class records the type; the rest only changes
     * visibility.
     */
    @Override
    public void setPickUpPointType(TPickUpPointType pickUpPointType) {
        super.setPickUpPointType(pickUpPointType);

        // departure details are hidden for pick-up points
        final int visibility;
        if (pickUpPointType == TPickUpPointType.EPickUp) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }

        // GONE also removes the fields from the layout, unlike INVISIBLE, which would keep their
        // space.
        llDeparture.setVisibility(visibility);
        etDepartureDate.setVisibility(visibility);
        etDepartureTime.setVisibility(visibility);
    }
}
