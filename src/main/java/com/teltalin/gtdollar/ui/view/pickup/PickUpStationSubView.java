/*
 * Collects a train-station pick-up request: a station picked from a spinner, a train name, and a
 * departure date and time, combined into a BusinessSearchPickUpPointStation with one millisecond
 * timestamp. requestPickUpStations() fetches a city's station list. setPointData() takes station
 * nodes and fills the spinner, whose selection sets selectedStation for
 * getBusinessSearchPickUpData(). initView() binds the fields and prefills the date three days
 * ahead and the time two hours ahead, while reset() releases the bindings.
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
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointStation;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeStation;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpStationResponse;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickUpStationSubView extends PickUpSubViewBase implements DateSelectHelper.OnDateSelectFactoryListener {

    /**
     * Set in initView() and cleared in reset(); the null check there keeps unbind() from running
     * twice.
     */
    private Unbinder unbinder;

    /**
     * Holds every node given to setPointData(), in order. The spinner's item-selected listener
     * indexes the list of shown stations by position.
     */
    private final List<BusinessPickUpPointNodeStation> stations = new ArrayList<>();

    @BindView(R.id.spin_station)
    GTSpinner spinStation;

    @BindView(R.id.et_train_name)
    EditText etTrainName;

    @BindView(R.id.et_departure_date)
    EditText etDepartureDate;

    @BindView(R.id.et_departure_time)
    EditText etDepartureTime;

    @BindView(R.id.ll_departure)
    LinearLayout llDeparture;

    /**
     * Weak so this view does not keep a finished activity alive; refreshView() returns early once
     * it is gone.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * The station last reported by the spinner's item-selected listener; it stays null until the
     * spinner reports a selection after setPointData().
     */
    private BusinessPickUpPointNodeStation selectedStation;

    public PickUpStationSubView(Context context) {
        super(context);
    }

    public PickUpStationSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickUpStationSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showTimePickerDialog(int hour, int min) {


        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

                // The cleared calendar carries only the picked hour and minute, so picking 18 and
                // 0 writes "18:00" in the HH:mm form the other methods parse.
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
        // Chosen dates come back to this view through onRangeChanged().
        DateSelectHelper dateSelectHelper = new DateSelectHelper(getContext(), etDepartureDate, this);

        Calendar startCal = Calendar.getInstance();
        startCal.clear();
        startCal.setTimeInMillis(System.currentTimeMillis());
        Date currentDate = startCal.getTime();

        // A separate calendar holds the three-day offset, so currentDate stays at the present
        // moment; the helper preselects that later day with no end date.
        Calendar endCal = Calendar.getInstance();
        endCal.clear();
        endCal.setTime(currentDate);
        endCal.add(Calendar.DATE, 3);
        dateSelectHelper.setSelectedDates(endCal.getTime(), null);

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
        // The first tap only focuses an EditText without firing its click listener, so gaining
        // focus also opens the picker; losing focus does nothing.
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
        // The default is two hours ahead, with the hour wrapping past midnight: at 23:15 the field
        // shows 01:15.
        nowCal.add(Calendar.HOUR_OF_DAY, 2);
        String nextTwoHourString = TimeFormatterUtil.formatDateTime(nowCal.getTimeInMillis(), "HH:mm");

        etDepartureTime.setText(nextTwoHourString);
        etDepartureTime.setOnClickListener(openTimePickerClickListener);
        etDepartureTime.setOnFocusChangeListener(openTimePickerFocusListener);
    }

    private void openTimePicker() {
        String currentStr = etDepartureTime.getText().toString();

        Calendar currentCalendar = Calendar.getInstance();
        // If the text does not parse, the cleared calendar opens the picker at 00:00.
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
    public Single<BaseResponse> requestPickUpStations(final DBCity city) {
        // Single.create is lazy: no request is sent until something subscribes, and each
        // subscription sends its own request.
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                // The city's code selects the station list; the inner call's success or failure is
                // forwarded unchanged to the outer emitter.
                Disposable disposable = APITranslate.withLoginRetry(ApiManager.getApiService().businessStationList(city.getCode()))
                        .subscribe(new Consumer<BusinessPickUpStationResponse>() {
                            @Override
                            public void accept(BusinessPickUpStationResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
                // Disposing the returned Single also disposes this inner subscription, so a caller
                // that disposes before the reply arrives gets no callback.
                emitter.setDisposable(disposable);
            }
        });

    }

    @Override
    public Calendar startDateFromEnd(Calendar inputCalendar) {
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
        // Inflated without a parent, so explicit full-width, wrap-height params are supplied when
        // adding the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pick_up_station, null);
        LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, linearlayoutParams);
        // The layout editor stops here, before the BaseActivity cast, which would otherwise throw
        // ClassCastException for a non-activity context.
        if (isInEditMode()) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        this.activityRef = new WeakReference<>(activity);

        // Binding must precede the setup calls, which use the bound date and time fields.
        unbinder = ButterKnife.bind(this);
        setupDatePicker();
        setupTimeField();
    }

    @Override
    public void validateForm(Validator validator) {
        // Every text field must be non-empty, including the prefilled date and time.
        validator.put(etTrainName, new GTNotEmptyQuickRule(1));
        // The spinner gets GTSpinnerNotEmptyQuickRule, while the text fields use GTNotEmptyQuickRule.
        validator.put(spinStation, new GTSpinnerNotEmptyQuickRule(1));
        validator.put(etDepartureDate, new GTNotEmptyQuickRule(1));
        validator.put(etDepartureTime, new GTNotEmptyQuickRule(1));
    }

    @Override
    public void onRangeChanged(Long startDate, int startYear, int startMonth, int startDayOfMonth, int startHour, int startMinute, int startSecond, Long endDate, int endYear, int endMonth, int endDayOfMonth, int endHour, int endMinute, int endSecond) {
        // Only the start date is used, since no end date was set; a null start leaves the field as
        // it was.
        if (startDate != null) {
            etDepartureDate.setText(TimeFormatterUtil.formatDate(startDate));
        }
    }

    @Override
    public void setPointData(List<BusinessPickUpPointNodeBase> pointList) {
        // Each node must be a BusinessPickUpPointNodeStation, or the cast throws
        // ClassCastException.
        stations.clear();
        for (BusinessPickUpPointNodeBase station : pointList) {
            stations.add((BusinessPickUpPointNodeStation) station);
        }
        // Nodes with a null or empty display name stay in stations but get no spinner row.
        // stationNames and shownStations are therefore built together so their positions match:
        // for nodes A, (empty), C the spinner shows A and C, and position 1 selects C.
        List<String> stationNames = new ArrayList<>();
        final List<BusinessPickUpPointNodeStation> shownStations = new ArrayList<>();
        for (BusinessPickUpPointNodeStation station : stations) {
            String displayName = station.getDisplayName();
            if (TextUtils.isEmpty(displayName)) {
                continue;
            }
            stationNames.add(displayName);
            shownStations.add(station);
        }
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, stationNames);
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each call installs a new adapter and listener, and the listener captures this call's
        // shownStations, so a selection indexes the list built here.
        spinStation.setAdapter(spinAdapter);
        spinStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PickUpStationSubView.this.selectedStation = shownStations.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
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
        // Hides the soft keyboard for the train name, date and time fields; the spinner is not
        // included.
        Utils.hideKeyboard(activity, etTrainName);
        Utils.hideKeyboard(activity, etDepartureDate);
        Utils.hideKeyboard(activity, etDepartureTime);
    }

    @Override
    public boolean isInputValid() {
        return (stations.size() <= 0);
    }

    @Override
    public BusinessSearchPickUpPointBase getBusinessSearchPickUpData() {
        // Both texts are parsed separately, and a failed parse is printed and leaves that part
        // null for the fallback below.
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

        // The second clear() discards the time field's epoch date before the chosen date is
        // applied. A parsed date with "07:45" gives that day at 07:45:00.000 local time, and an
        // unparsable time gives midnight.
        dateCal.clear();
        if (date != null) {
            dateCal.setTime(date);
        }
        dateCal.set(Calendar.HOUR_OF_DAY, hour);
        dateCal.set(Calendar.MINUTE, minute);

        String trainName = etTrainName.getText().toString();
        long timestamp = dateCal.getTimeInMillis();

        // The station sent is whatever the spinner last reported, not looked up again from
        // stations.
        return new BusinessSearchPickUpPointStation(selectedStation, trainName, timestamp);
    }

    @Override
    public TPickUpType getPickUpType() {
        return TPickUpType.EStation;
    }

    @Override
    public List<BusinessPickUpPointNodeBase> getPointData() {
        // Copies into a new list typed as the base node, so callers changing the result do not
        // change stations; an empty stations list yields an empty result.
        List<BusinessPickUpPointNodeBase> pointNodeList = new ArrayList<>();
        for (BusinessPickUpPointNodeStation station : stations) {
            pointNodeList.add(station);
        }
        return pointNodeList;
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
