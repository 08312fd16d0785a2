/*
 * Runs a pick-up search form: the user chooses a country and city, a pick-up and a drop-off point
 * type with matching sub-views, a date, a time and a passenger count, and the activity then opens
 * a business list for that search. On start the country and city come from the device location,
 * with fallbacks, and picking a city or point type fetches point lists from the current sub-views
 * and fills the matching side. All of this state lives in the activity's fields: the selected
 * country and city, the two current sub-views and a cache of inflated sub-views per side and type.
 * A press of the search button validates every field, then joins the date and time into one
 * timestamp and hands a search command to the navigator.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpPointType;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeAirport;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeStation;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpAirportResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpHotelResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPickUpStationResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTIntRangeQuickRule;
import com.teltalin.gtdollar.ui.GTSaripaar.GTNotEmptyQuickRule;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.pickup.PickUpMeetingPointSubView;
import com.teltalin.gtdollar.ui.view.pickup.base.IPickUpSubView;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Gets date-range callbacks from DateSelectHelper and validation results from the Saripaar
 * Validator, and gets location picks from the base activity through onLocationSelected.
 */
public class PickUpSearchActivity extends TaskBaseActivity implements DateSelectHelper.OnDateSelectFactoryListener, Validator.ValidationListener{
    private static final String logTag = LogUtil.getTag(PickUpSearchActivity.class);

    @BindView(R.id.spin_pick_up_type)
    GTSpinner spinPickUpType;
    @BindView(R.id.layout_pick_up_airport)
    ViewStub layoutPickUpAirport;
    @BindView(R.id.layout_pick_up_port)
    ViewStub layoutPickUpPort;
    @BindView(R.id.layout_pick_up_station)
    ViewStub layoutPickUpStation;
    @BindView(R.id.layout_pick_up_hotel)
    ViewStub layoutPickUpHotel;
    @BindView(R.id.layout_pick_up_meeting_point)
    ViewStub layoutPickUpMeetingPoint;

    @BindView(R.id.btn_pick_up_search)
    GTButton btnPickUpSearch;
    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_pick_up_time)
    EditText etPickUpTime;
    @BindView(R.id.et_pick_up_date)
    EditText etPickUpDate;
    @BindView(R.id.et_passenger_number)
    EditText etPassengerNumber;
    @BindView(R.id.layout_drop_off_meeting_point)
    ViewStub layoutDropOffMeetingPoint;
    @BindView(R.id.layout_drop_off_airport)
    ViewStub layoutDropOffAirport;
    @BindView(R.id.layout_drop_off_port)
    ViewStub layoutDropOffPort;
    @BindView(R.id.layout_drop_off_station)
    ViewStub layoutDropOffStation;
    @BindView(R.id.layout_drop_off_hotel)
    ViewStub layoutDropOffHotel;

    @BindView(R.id.spin_drop_off_type)
    GTSpinner spinDropOffType;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The sub-views on show for each side; both are set by setupPointTypeSpinners before any point
     * load, and loadPickUpPoints, onValidationSucceeded and onLocationSelected read them without a
     * null check.
     */
    private IPickUpSubView currentPickUpView = null;
    private IPickUpSubView currentDropOffView = null;

    /**
     * One cached pick-up sub-view per point type, filled the first time that type's ViewStub is
     * inflated; a ViewStub can be inflated only once, so these fields stop a second inflate of the
     * same stub.
     */
    private IPickUpSubView airportPickUpView = null;
    private IPickUpSubView portPickUpView = null;
    private IPickUpSubView stationPickUpView = null;
    private IPickUpSubView hotelPickUpView = null;
    private IPickUpSubView meetingPointPickUpView = null;

    /**
     * The drop-off counterparts of the pick-up cache above, kept apart because each side has its
     * own five stubs.
     */
    private IPickUpSubView airportDropOffView = null;
    private IPickUpSubView portDropOffView = null;
    private IPickUpSubView stationDropOffView = null;
    private IPickUpSubView hotelDropOffView = null;
    private IPickUpSubView meetingPointDropOffView = null;

    /**
     * The selected country and city; the city stays null until cities load or one is picked, and
     * loadPickUpPoints does nothing while it is null.
     */
    private DBCountry selectedCountry = null;
    private DBCity selectedCity = null;

    /**
     * Opens the city picker for the selected country; a pick replaces the city, empties both point
     * lists and fetches new points.
     */
    private void showCitySelectDialog(){
        CitySelectDialog.show(this, selectedCountry, new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelected(DBCity city) {
                selectedCity = city;
                etCity.setText(selectedCity.getLocalizedName());
                clearPointLists();
                loadPickUpPoints();
            }

            @Override
            public void onCancelled() {
                // A cancel still triggers a load, so that a city preselected by
                // showCountrySelectDialog, whose lists were already cleared, still gets its
                // points.
                loadPickUpPoints();
            }
        });
    }

    /**
     * Shows a 24-hour time dialog seeded with the given hour and minute and writes the chosen time
     * back into the time field.
     */
    private void showPickUpTimePicker(int hour, int minute){
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Clearing the calendar first leaves only hour and minute set, so formatting with
                // HH:mm gives back just the picked time; for example 14 and 5 become "14:05".
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                etPickUpTime.setText(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "HH:mm"));
            }
        };

        TimePickerDialog dialog = new TimePickerDialog(this, onTimeSetListener, hour, minute, true);
        dialog.setTitle(getString(R.string.nearby_filter_transport_pick_up_time));
        dialog.show();
    }

    /**
     * Seeds the time dialog from the text already in the time field.
     */
    private void showTimePickerFromField(){
        String timeString = etPickUpTime.getText().toString();
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        try {
            date = TimeFormatterUtil.parseDateTime(timeString, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the text does not parse, the cleared calendar is used, so hour and minute read as 0
        // and the dialog opens at 00:00.
        if(date != null){
            calendar.setTime(date);
        }
        
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        showPickUpTimePicker(hour, minute);
    }

    /**
     * Shows the pick-up sub-view for the given point type, inflating its stub on first use, and
     * gives it an empty point list; with refreshPoints set it then fetches points for the new
     * type.
     */
    private void updatePickUpView(TPickUpType pointType, boolean refreshPoints){
        // Choosing the type already on show changes nothing; this is what makes the spinner's
        // first callback after setup a no-op.
        if((currentPickUpView != null) &&
                (currentPickUpView.getPickUpType() == pointType)){
            return;
        }

        // Setting GONE on a stub that has been inflated hides its inflated view, so all five
        // layouts are hidden before one is shown again.
        layoutPickUpAirport.setVisibility(View.GONE);
        layoutPickUpHotel.setVisibility(View.GONE);
        layoutPickUpMeetingPoint.setVisibility(View.GONE);
        layoutPickUpPort.setVisibility(View.GONE);
        layoutPickUpStation.setVisibility(View.GONE);

        ViewStub viewStub;
        int viewId = 0;
        switch (pointType){
            case EAirport:
                viewStub = layoutPickUpAirport;
                viewId = R.id.inflated_pick_up_airport;
                // Inflates only when the cache is empty, because inflating a stub a second time
                // would throw.
                if(airportPickUpView == null){
                    airportPickUpView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EHotel:
                viewStub = layoutPickUpHotel;
                viewId = R.id.inflated_pick_up_hotel;
                if(hotelPickUpView == null){
                    hotelPickUpView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EPort:
                viewStub = layoutPickUpPort;
                viewId = R.id.inflated_pick_up_port;
                if(portPickUpView == null){
                    portPickUpView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EStation:
                viewStub = layoutPickUpStation;
                viewId = R.id.inflated_pick_up_station;
                if(stationPickUpView == null){
                    stationPickUpView = (IPickUpSubView) viewStub.inflate();
                }
                break;

            default:
                viewStub = layoutPickUpMeetingPoint;
                viewId = R.id.inflated_pick_up_meeting_point;
                if(meetingPointPickUpView == null){
                    meetingPointPickUpView = (IPickUpSubView) viewStub.inflate();
                }
                break;
        }

        // The current view is found by the inflated layout's id rather than taken from the cached
        // field, so it stays null if the layout lacks that id, and the guard below skips it.
        currentPickUpView = (IPickUpSubView) findViewById(viewId);
        viewStub.setVisibility(View.VISIBLE);

        // Marks the sub-view as the pick-up side and empties its list, so a type switch never
        // shows points left over from the last time that type was on show.
        if(currentPickUpView != null){
            currentPickUpView.setPickUpPointType(TPickUpPointType.EPickUp);
            currentPickUpView.setPointData(new ArrayList<BusinessPickUpPointNodeBase>());
        }

        // Setup passes false because no city is chosen yet at that point.
        if(refreshPoints) {
            loadPickUpPoints();
        } 
    }

    /**
     * Mirrors updatePickUpView for the drop-off stubs, tagging the sub-view as the drop-off side.
     */
    private void updateDropOffView(TPickUpType pointType, boolean refreshPoints){
        if((currentDropOffView != null) &&
                (currentDropOffView.getPickUpType() == pointType)){
            return;
        }

        layoutDropOffAirport.setVisibility(View.GONE);
        layoutDropOffHotel.setVisibility(View.GONE);
        layoutDropOffMeetingPoint.setVisibility(View.GONE);
        layoutDropOffPort.setVisibility(View.GONE);
        layoutDropOffStation.setVisibility(View.GONE);

        ViewStub viewStub;
        int viewId = 0;
        switch (pointType){
            case EAirport:
                viewStub = layoutDropOffAirport;
                viewId = R.id.inflated_drop_off_airport;
                if(airportDropOffView == null){
                    airportDropOffView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EHotel:
                viewStub = layoutDropOffHotel;
                viewId = R.id.inflated_drop_off_hotel;
                if(hotelDropOffView == null){
                    hotelDropOffView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EPort:
                viewStub = layoutDropOffPort;
                viewId = R.id.inflated_drop_off_port;
                if(portDropOffView == null){
                    portDropOffView = (IPickUpSubView) viewStub.inflate();
                }
                break;
            case EStation:
                viewStub = layoutDropOffStation;
                viewId = R.id.inflated_drop_off_station;
                if(stationDropOffView == null){
                    stationDropOffView = (IPickUpSubView) viewStub.inflate();
                }
                break;

            default:
                viewStub = layoutDropOffMeetingPoint;
                viewId = R.id.inflated_drop_off_meeting_point;
                if(meetingPointDropOffView == null){
                    meetingPointDropOffView = (IPickUpSubView) viewStub.inflate();
                }
                break;
        }

        currentDropOffView = (IPickUpSubView) findViewById(viewId);
        viewStub.setVisibility(View.VISIBLE);

        if(currentDropOffView != null){
            currentDropOffView.setPickUpPointType(TPickUpPointType.EDropOff);
            currentDropOffView.setPointData(new ArrayList<BusinessPickUpPointNodeBase>());
        }

        if(refreshPoints) {
            loadPickUpPoints();
        }
    }
    
    /**
     * Chooses the country from the address or the fallbacks, then loads its cities and chooses
     * one, which starts the first point load.
     */
    private void loadCountryAndCity(final GTAddress address){
        if(address != null) {
            // A null address skips straight to the fallbacks.
            selectedCountry = GTCountryManager.getInstance().findCountryByName(address.getCountryName());
        }

        // The country is chosen in this order: from the reverse-geocoded country name, then from
        // the current user's country code, then the device's (SIM / network) country, as the
        // business search falls back, then the first known country.
        if(selectedCountry == null){
            GTUser user = GTAccountManager.getInstance().getCurrentUser();
            selectedCountry = GTCountryManager.getInstance().findCountryByCode(user.getCountry());
        }

        if(selectedCountry == null){
            selectedCountry = GTCountryManager.getInstance().findCountryByCode(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso());
        }

        if(selectedCountry == null){
            // The last fallback takes the first stored country, so a country is chosen whenever
            // the country list is not empty.
            selectedCountry = (DBCountry) GTCountryManager.getInstance().getCountries().get(0);
        }

        etCountry.setText(selectedCountry.getLocalizedName());
        GTCountryManager.getInstance().loadCities(selectedCountry)
        .compose(bindToLifecycle())
        .subscribe(new Consumer<List<DBCity>>() {
            @Override
            public void accept(List<DBCity> cities) throws Exception {

                // Takes a city whose names match the geocoded city name; the loop does not stop at
                // a match, so with two matches the later one in the list wins.
                DBCity foundCity = null;
                if(address != null) {
                    for (DBCity city : cities) {
                        if (city.matchesAnyName(address.getCityName())) {
                            foundCity = city;
                        }
                    }
                }

                // Without a match the first city is used, so this step expects the loaded list to
                // hold at least one city.
                if(foundCity == null){
                    foundCity = cities.get(0);
                }

                selectedCity = foundCity;
                etCity.setText(selectedCity.getLocalizedName());

                // Lists are emptied before the load so points of the old city are not left on show
                // while the request runs.
                clearPointLists();
                loadPickUpPoints();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
    
    /**
     * Each field opens its picker on a click and also when it gains focus, so the tap that first
     * focuses the field opens the picker too.
     */
    private void setupCountryAndCityListeners(){
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountrySelectDialog();
            }
        });

        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCountry.hasFocus()) {
                    showCountrySelectDialog();
                }
            }
        });

        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCitySelectDialog();
            }
        });

        etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCity.hasFocus()) {
                    showCitySelectDialog();
                }
            }
        });
    }
    
    /**
     * Both spinners share one adapter built from the pick_up_type array, and both sides start on
     * hotel without loading points.
     */
    private void setupPointTypeSpinners(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pick_up_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinPickUpType.setAdapter(adapter);
        spinDropOffType.setAdapter(adapter);

        // These calls must run before the listeners fire and before any city loads, since
        // loadPickUpPoints reads both current views.
        updatePickUpView(TPickUpType.EHotel, false);
        updateDropOffView(TPickUpType.EHotel, false);

        spinPickUpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TPickUpType pointType = TPickUpType.EMeetingPoint;
                // Spinner positions map to types in the order of the pick_up_type array: 0 hotel,
                // 1 airport, 2 port, 3 station, and any other position meeting point; changing the
                // array order means changing both switches.
                switch (position){
                    case 0:
                        pointType = TPickUpType.EHotel;
                        break;

                    case 1:
                        pointType = TPickUpType.EAirport;
                        break;

                    case 2:
                        pointType = TPickUpType.EPort;
                        break;

                    case 3:
                        pointType = TPickUpType.EStation;
                        break;

                    default:
                        pointType = TPickUpType.EMeetingPoint;
                        break;
                }

                updatePickUpView(pointType, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The same mapping as the pick-up spinner, applied to the drop-off side.
        spinDropOffType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TPickUpType pointType = TPickUpType.EMeetingPoint;
                switch (position){
                    case 0:
                        pointType = TPickUpType.EHotel;
                        break;

                    case 1:
                        pointType = TPickUpType.EAirport;
                        break;

                    case 2:
                        pointType = TPickUpType.EPort;
                        break;

                    case 3:
                        pointType = TPickUpType.EStation;
                        break;

                    default:
                        pointType = TPickUpType.EMeetingPoint;
                        break;
                }

                updateDropOffView(pointType, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    
    /**
     * Binds a single-date picker to the date field, with the current moment as the earliest date
     * and a default three days ahead.
     */
    @SuppressLint("DefaultLocale")
    private void setupPickUpDateField(){
        // setup pick up date dialog
        DateSelectHelper dateSelectHelper = new DateSelectHelper(this, etPickUpDate, this);

        Calendar today = Calendar.getInstance();
        today.clear();
        today.setTimeInMillis(System.currentTimeMillis());
        Date startDate = today.getTime();

        Calendar endDate = Calendar.getInstance();
        // Calendar.add rolls over months and years, so three days after the 30th of a 31-day month
        // lands on the 2nd of the next month.
        endDate.add(Calendar.DATE, 3);
        dateSelectHelper.setSelectedDates(endDate.getTime(), null);

        // An exception from setMinDate is only printed; the picker is still set up without that
        // bound.
        try {
            dateSelectHelper.setMinDate(startDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateSelectHelper.setStartTitle(getString(R.string.nearby_filter_transport_pick_up_date));
    }
    
    /**
     * Prefills the time field with the current time as HH:mm and opens the time dialog on click or
     * on focus.
     */
    private void setupPickUpTimeField(){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerFromField();
            }
        };

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etPickUpTime.hasFocus()) {
                    showTimePickerFromField();
                }
            }
        };

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        etPickUpTime.setText(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "HH:mm"));

        etPickUpTime.setOnClickListener(onClickListener);
        etPickUpTime.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Fetches point lists for the current sub-views in the selected city and puts each result on
     * every side whose type matches it; it needs a city and both current views.
     */
    private void loadPickUpPoints(){
        if(selectedCity == null){
            return;
        }

        // When both sides have the same type, a side whose input is not valid takes the other
        // side's list, so both sides show the same points.
        if(currentPickUpView.getPickUpType() == currentDropOffView.getPickUpType()){
            if(!currentPickUpView.isInputValid()){
                currentDropOffView.setPointData(currentPickUpView.getPointData());
            }

            if(!currentDropOffView.isInputValid()){
                currentPickUpView.setPointData(currentDropOffView.getPointData());
            }
        }

        Flowable<BaseResponse> pickUpFlowable = null;
        Flowable<BaseResponse> dropOffFlowable = null;
        
        // A request goes out only for a side whose input is valid; if neither side is valid,
        // nothing is fetched.
        if(currentPickUpView.isInputValid()){
            pickUpFlowable = currentPickUpView.requestPickUpStations(selectedCity).toFlowable();
        }

        // A drop-off request is skipped when its type matches the pick-up type, since one response
        // fills both sides below.
        if(currentDropOffView.isInputValid() && (currentPickUpView.getPickUpType() != currentDropOffView.getPickUpType())){
            dropOffFlowable = currentDropOffView.requestPickUpStations(selectedCity).toFlowable();

            if(pickUpFlowable == null){
                pickUpFlowable = dropOffFlowable;
            } else {
                // Merging lets the two responses arrive in either order, and each is handled on
                // its own.
                pickUpFlowable = Flowable.mergeArray(new Publisher[]{pickUpFlowable, dropOffFlowable});
            }
        }

        if(pickUpFlowable != null){
            // The emissions are handled on the main thread because setPointData changes views.
            pickUpFlowable.compose(bindToLifecycle())
                    .compose(Utils.flowableWithProgress(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            if (baseResponse.isOk()) {
                                // A response of any other class keeps pointType null with an empty
                                // list; only airport, hotel and station responses are turned into
                                // points here.
                                TPickUpType pointType = null;
                                
                                List<BusinessPickUpPointNodeBase> resultList = new ArrayList<BusinessPickUpPointNodeBase>();
                                if(baseResponse instanceof BusinessPickUpAirportResponse){
                                    pointType = TPickUpType.EAirport;
                                    BusinessPickUpAirportResponse airportResponse = (BusinessPickUpAirportResponse)baseResponse;
                                    if(airportResponse.getAirportNodes() != null) {
                                        for (BusinessPickUpPointNodeAirport node : airportResponse.getAirportNodes()) {
                                            resultList.add(node);
                                        }
                                    }
                                }else if (baseResponse instanceof BusinessPickUpHotelResponse){
                                    pointType = TPickUpType.EHotel;
                                    BusinessPickUpHotelResponse hotelResponse = (BusinessPickUpHotelResponse)baseResponse;
                                    if(hotelResponse.getHotelNodes() != null) {
                                        for(BusinessPickUpPointNodeHotel node : hotelResponse.getHotelNodes()){
                                            resultList.add(node);
                                        }
                                    }
                                }else if (baseResponse instanceof BusinessPickUpStationResponse){
                                    pointType = TPickUpType.EStation;
                                    BusinessPickUpStationResponse stationResponse = (BusinessPickUpStationResponse)baseResponse;
                                    if(stationResponse.getStationNodes() != null) {
                                        for (BusinessPickUpPointNodeStation node : stationResponse.getStationNodes()) {
                                            resultList.add(node);
                                        }
                                    }
                                }

                                // Sorts by display name with String.compareTo, which is
                                // case-sensitive, so "Zeta" sorts before "alpha".
                                Collections.sort(resultList, new Comparator<BusinessPickUpPointNodeBase>() {
                                    public int compareNodes(BusinessPickUpPointNodeBase p1, BusinessPickUpPointNodeBase p2) {
                                        return p1.getDisplayName().compareTo(p2.getDisplayName());
                                    }

                                    public int compare(BusinessPickUpPointNodeBase p1, BusinessPickUpPointNodeBase p2) {
                                        return compareNodes(p1, p2);
                                    }
                                });

                                // The same sorted list can go to both sides when both have this
                                // type.
                                if(pointType == currentPickUpView.getPickUpType()) {
                                    currentPickUpView.setPointData(resultList);
                                }

                                if(pointType == currentDropOffView.getPickUpType()) {
                                    currentDropOffView.setPointData(resultList);
                                }

                            } else {
                                // A response that is not ok shows its error message in a snackbar
                                // and leaves both lists as they were.
                                Utils.showSnackbarText(PickUpSearchActivity.this, baseResponse.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(PickUpSearchActivity.this, throwable.getMessage());
                        }
                    });
        }
        
    }

    /**
     * Empties the point lists of whichever current views exist.
     */
    private void clearPointLists(){
        if(currentPickUpView != null){
            currentPickUpView.setPointData(new ArrayList<BusinessPickUpPointNodeBase>());
        }

        if(currentDropOffView != null){
            currentDropOffView.setPointData(new ArrayList<BusinessPickUpPointNodeBase>());
        }
    }

    /**
     * Looks up the address of the last known location and passes it on; with no location, or when
     * the lookup fails, it passes null, so country and city still load through the fallbacks.
     */
    private void loadCountryAndCityFromLocation(){
        Location location = GTLocationController.getInstance().getLocation();
        if(location != null) {

            GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<GTAddress>() {
                        @Override
                        public void accept(final GTAddress address) throws Exception {
                            loadCountryAndCity(address);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadCountryAndCity(null);
                        }
                    });
        } else {
            loadCountryAndCity(null);
        }
    }

    /**
     * Opens the country picker; a pick clears the city and both point lists, then loads the new
     * country's cities.
     */
    private void showCountrySelectDialog() {
        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                selectedCountry = country;
                etCountry.setText(selectedCountry.getLocalizedName());
                selectedCity = null;
                etCity.setText("");

                clearPointLists();

                GTCountryManager.getInstance().loadCities(selectedCountry)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<List<DBCity>>() {
                            @Override
                            public void accept(List<DBCity> cities) throws Exception {
                                // With cities present the first is preselected and the city picker
                                // opens; with none, selectedCity stays null and point loads stop
                                // early.
                                if (cities.size() > 0) {
                                    selectedCity = cities.get(0);
                                    etCity.setText(selectedCity.getLocalizedName());

                                    // show city dialog
                                    showCitySelectDialog();

                                    // Lists are cleared again once the preselected city is set, so
                                    // none remain from before the city loaded.
                                    clearPointLists();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
    }

    /**
     * Checks the form through Saripaar; the result comes back through onValidationFailed or
     * onValidationSucceeded, since this activity is the listener.
     */
    @OnClick(R.id.btn_pick_up_search)
    protected void SearchPickUp(View view) {
        // Nothing happens until both sides have a sub-view on show.
        if (currentPickUpView == null || currentDropOffView == null) {
            return;
        }

        Validator validator = new Validator(this);
        validator.setValidationListener(this);
        validator.put(etCountry, new GTNotEmptyQuickRule(1));
        validator.put(etCity, new GTNotEmptyQuickRule(1));

        // Each sub-view adds rules for its own inputs to the same validator, so every rule is
        // checked in one pass.
        currentPickUpView.validateForm(validator);
        currentDropOffView.validateForm(validator);

        // The passenger field gets both a not-empty rule and an integer range rule;
        // onValidationSucceeded parses it with Integer.valueOf and relies on these rules passing.
        validator.put(etPassengerNumber, new GTNotEmptyQuickRule(1));
        validator.put(etPassengerNumber, new GTIntRangeQuickRule(2, 1, 99));

        validator.validate();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    /**
     * Content is set up here, not in setupContent, and bindings come first because every setup
     * step after it uses the bound views.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_pick_up_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nearby_pickup_pick_up));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        setupCountryAndCityListeners();
        setupPointTypeSpinners();
        setupPickUpDateField();
        setupPickUpTimeField();

        // Runs last, because the city it sets starts loadPickUpPoints, which needs the sub-views
        // made by setupPointTypeSpinners.
        loadCountryAndCityFromLocation();
    }

    /**
     * Writes only the chosen start date into the date field, using TimeFormatterUtil.formatDate;
     * onValidationSucceeded parses that text as yyyy-MM-dd, so the two formats must agree for the
     * date to be kept.
     */
    @Override
    public void onRangeChanged(Long start, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, Long end, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        if(start != null) {
            etPickUpDate.setText(TimeFormatterUtil.formatDate(start));
        }
    }

    /**
     * No end date is derived from the start, nor a start from the end.
     */
    @Override
    public Calendar endDateFromStart(Calendar startCalendar) {
        return null;
    }

    @Override
    public Calendar startDateFromEnd(Calendar endCalendar) {
        return null;
    }

    /**
     * The date picker may always be shown.
     */
    @Override
    public boolean canShowPicker() {
        return true;
    }

    /**
     * Resets each cached sub-view and drops the reference; the two current-view fields are left
     * set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(airportPickUpView != null){
            airportPickUpView.reset();
            airportPickUpView = null;
        }

        if(hotelPickUpView != null){
            hotelPickUpView.reset();
            hotelPickUpView = null;
        }

        if(meetingPointPickUpView != null){
            meetingPointPickUpView.reset();
            meetingPointPickUpView = null;
        }

        if(portPickUpView != null){
            portPickUpView.reset();
            portPickUpView = null;
        }

        if(stationPickUpView != null){
            stationPickUpView.reset();
            stationPickUpView = null;
        }

        if(airportDropOffView != null){
            airportDropOffView.reset();
            airportDropOffView = null;
        }

        if(hotelDropOffView != null){
            hotelDropOffView.reset();
            hotelDropOffView = null;
        }

        if(meetingPointDropOffView != null){
            meetingPointDropOffView.reset();
            meetingPointDropOffView = null;
        }

        if(portDropOffView != null){
            portDropOffView.reset();
            portDropOffView = null;
        }

        if(stationDropOffView != null){
            stationDropOffView.reset();
            stationDropOffView = null;
        }
    }

    /**
     * Shows every failed rule through the dialog helper; no search is opened.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * Hides the keyboard from each field, refreshes both sub-views, joins the date and time fields
     * into one timestamp and opens the business list with the search command.
     */
    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, etCountry);
        Utils.hideKeyboard(this, etCity);
        Utils.hideKeyboard(this, etPickUpDate);
        Utils.hideKeyboard(this, etPickUpTime);
        Utils.hideKeyboard(this, etPassengerNumber);

        currentPickUpView.refreshView();
        currentDropOffView.refreshView();

        final String pickUpDateField = etPickUpDate.getText().toString();
        final String pickUpTimeField = etPickUpTime.getText().toString();

        // A date that does not parse is only printed and leaves date null, and the time parse
        // below works the same way.
        Date date = null;
        try {
            date = TimeFormatterUtil.parseDateTime(pickUpDateField, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date time = null;
        try {
            time = TimeFormatterUtil.parseDateTime(pickUpTimeField, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Hour and minute are read from the parsed time first, because the same calendar is then
        // cleared and reused for the date; a time of 09:30 gives hour 9 and minute 30.
        Calendar timeCal = Calendar.getInstance();
        timeCal.clear();
        if(time != null){
            timeCal.setTime(time);
        }

        int hour = timeCal.get(Calendar.HOUR_OF_DAY);
        int minute = timeCal.get(Calendar.MINUTE);

        // The second clear drops the time's epoch date before the picked date is set; with no
        // date, the timestamp falls on the cleared calendar's epoch date.
        timeCal.clear();
        if(date != null){
            timeCal.setTime(date);
        }

        // Writes the saved hour and minute onto the chosen date, so a picked day plus 09:30 gives
        // that day at 09:30 in the default time zone, in milliseconds.
        timeCal.set(Calendar.HOUR_OF_DAY, hour);
        timeCal.set(Calendar.MINUTE, minute);
        long pickUpDate = timeCal.getTimeInMillis();
        int passengerCount = Integer.valueOf(etPassengerNumber.getText().toString());

        // The search node carries the city code, the pick-up timestamp, the passenger count and
        // the search data from each side, in that order.
        ServiceSearchCMDNodeByPickUpAdvance advance = new ServiceSearchCMDNodeByPickUpAdvance(selectedCity.getCode(),
                pickUpDate,
                passengerCount,
                currentPickUpView.getBusinessSearchPickUpData(),
                currentDropOffView.getBusinessSearchPickUpData());
        SearchCMD command = new SearchCMD(advance);
        Navigator.openBusinessList(this, command);
    }

    /**
     * Records which side asked for a location and opens the location-select prompt;
     * onLocationSelected reads this side when the user picks a place.
     */
    public void selectPointLocation(TPickUpPointType type){
        currentPointType = type;
        showAlert(getString(R.string.common_title_select_location));
    }

    /**
     * Set by selectPointLocation and read in onLocationSelected to route the chosen address to one
     * side.
     */
    private TPickUpPointType currentPointType;
    @Override
    protected void onLocationSelected(GTLocation location, GTAddress address) {
        super.onLocationSelected(location, address);
        IPickUpSubView view;

        // Only a meeting-point sub-view receives the address, and it is cast to
        // PickUpMeetingPointSubView to fill it; a pick for a side showing any other type is
        // ignored.
        switch (currentPointType){
            case EPickUp:
                if(currentPickUpView.getPickUpType() == TPickUpType.EMeetingPoint){
                    view = currentPickUpView;
                }else {
                    return;
                }
                break;

            case EDropOff:
                if(currentDropOffView.getPickUpType() == TPickUpType.EMeetingPoint){
                    view = currentDropOffView;
                }else {
                    return;
                }
                break;

            default:
                return;
        }

        ((PickUpMeetingPointSubView)view).fillAddress(address);
    }
}
