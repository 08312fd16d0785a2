/*
 * Collects hotel search criteria (country, city, star rating, stay dates, room type, children and
 * infants), validates them, then builds a search command and opens the business list with it. One
 * builder in searchBuilder holds the shared state. Location lookups, the country and city dialogs,
 * the date helper and the room-type spinner write into it as choices are made. Star rating, child
 * age and infant count are read from the views only when fillSearchBuilder runs, before saving
 * state or searching. onServicesReady creates the validator and runs the init methods that attach
 * listeners and apply defaults.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.anonymous.DBGTARoomType;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTARoomTypeManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByGTAHotelAdvance;
import com.teltalin.gtdollar.ui.GTSaripaar.GTIntRange;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the date helper's listener (range shifts and range updates) and the Saripaar
 * validation listener.
 */
public class HotelAdvanceSearchActivity extends BaseActivity implements DateSelectHelper.OnDateSelectFactoryListener, Validator.ValidationListener {

    //region Views


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_country)
    EditText etCountry;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(2)
    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.rdoAll)
    RadioButton rdoAll;
    @BindView(R.id.rdoOne)
    RadioButton rdoOne;
    @BindView(R.id.rdoTwo)
    RadioButton rdoTwo;
    @BindView(R.id.rdoThree)
    RadioButton rdoThree;
    @BindView(R.id.rdoFour)
    RadioButton rdoFour;
    @BindView(R.id.rdoFive)
    RadioButton rdoFive;

    @BindView(R.id.et_check_in_date)
    EditText etCheckInDate;
    @BindView(R.id.et_check_out_date)
    EditText etCheckOutDate;
    @BindView(R.id.spin_room_type)
    GTSpinner spinRoomType;

    @BindView(R.id.cb_have_children)
    CheckBox cbHaveChildren;
    @BindView(R.id.cb_have_infant)
    CheckBox cbHaveInfant;
    /**
     * Must be filled and, read as a whole number, lie between 0 and 2; the emptiness rule is
     * checked first.
     */
    @GTIntRange(minValue = 0, maxValue = 2, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(3)
    @BindView(R.id.et_number_infant)
    EditText etNumberInfant;
    /**
     * Must be filled and lie between 2 and 11; its text is cleared whenever the children box is
     * unchecked.
     */
    @GTIntRange(minValue = 2, maxValue = 11, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(4)
    @BindView(R.id.et_child_age)
    EditText etChildAge;

    //endregion

    private Validator validator;
    /**
     * Drives the two date fields; fillSearchBuilder copies its start and end dates into the
     * builder.
     */
    private DateSelectHelper dateSelectHelper;

    /**
     * Mutable search state shared by every picker and callback, so it must exist before any init
     * method runs.
     */
    private BusinessSearchCMDNodeByGTAHotelAdvance.Builder searchBuilder;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the builder from the node stored under the same key that onSaveInstanceState
        // writes, so codes chosen before recreation are kept.
        searchBuilder = new BusinessSearchCMDNodeByGTAHotelAdvance.Builder(savedInstanceState.<BusinessSearchCMDNodeByGTAHotelAdvance>getParcelable("EXTRA_SAVE_HOTEL_GTA_ADVANCE_SEARCH"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pulls star, guest and date values from the views first, because only location codes and
        // room type are written into the builder as they change.
        fillSearchBuilder();
        outState.putParcelable("EXTRA_SAVE_HOTEL_GTA_ADVANCE_SEARCH", searchBuilder.build());
    }

    /**
     * Picks the first country whose name matches the geocoded country name, or else the first
     * known country, then loads that country's cities and picks the first matching city or else
     * the first city. A null address, or one with an empty name, goes straight to the first entry.
     */
    private void applyLocationDefaults(final GTAddress geoInfo) {
        List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
        DBCountry selectedCountry = null;
        if (geoInfo != null && !TextUtils.isEmpty(geoInfo.getCountryName())) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).matchesName(geoInfo.getCountryName())) {
                    selectedCountry = countries.get(i);
                    break;
                }
            }
        }
        if (selectedCountry == null) {
            selectedCountry = countries.get(0);
        }
        searchBuilder.setCountryCode(selectedCountry.getCode());
        etCountry.setText(selectedCountry.getLocalizedName());
        // bindToLifecycle ties the city load to the activity's lifecycle; on error the trace is
        // printed and the city field is left as it was.
        GTCountryManager.getInstance().loadCities(selectedCountry).compose(bindToLifecycle()).subscribe(new Consumer<List<DBCity>>() {
            @Override
            public void accept(List<DBCity> cities) throws Exception {
                DBCity selectedCity = null;
                if (geoInfo != null && !TextUtils.isEmpty(geoInfo.getCityName())) {
                    for (int i = 0; i < cities.size(); i++) {
                        // Cities use matchesAnyName while countries use matchesName, so a city can
                        // match under any of its names.
                        if (cities.get(i).matchesAnyName(geoInfo.getCityName())) {
                            selectedCity = cities.get(i);
                            break;
                        }
                    }
                }
                if (selectedCity == null) {
                    selectedCity = cities.get(0);
                }
                etCity.setText(selectedCity.getLocalizedName());
                searchBuilder.setCityCode(selectedCity.getCode());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Sets the default stay. If the activity opens on day D, check-in is D+3 at 00:00:00,
     * check-out is D+5 at 23:59:59, and the earliest pickable date is D at 00:00:00.
     */
    private void initDatePickers() {
        dateSelectHelper = new DateSelectHelper(this, etCheckInDate, etCheckOutDate, false, this);

        Calendar calMin = Calendar.getInstance();
        calMin.clear();
        calMin.setTimeInMillis(System.currentTimeMillis());
        calMin.set(Calendar.HOUR_OF_DAY, 0);
        calMin.set(Calendar.MINUTE, 0);
        calMin.set(Calendar.SECOND, 0);
        Date min = calMin.getTime();

        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(System.currentTimeMillis());
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.SECOND, 0);
        // The three days are added after the clock is set to midnight, so the result is midnight
        // three days ahead.
        calStart.add(Calendar.DAY_OF_MONTH, 3);
        Date start = calStart.getTime();

        Calendar calEnd = Calendar.getInstance();
        // Starts from the check-in date, moves the clock to 23:59:59 and adds two days, which
        // gives a two-night default.
        calEnd.setTime(start);
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 59);
        calEnd.add(Calendar.DAY_OF_MONTH, 2);
        Date end = calEnd.getTime();

        dateSelectHelper.setSelectedDates(start, end);
        // If setting the minimum date throws, the trace is printed and the titles are still set.
        try {
            dateSelectHelper.setMinDate(min.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateSelectHelper.setTitles(getString(R.string.nearby_filter_hotel_check_in_date), getString(R.string.nearby_filter_hotel_check_out_date));
    }

    /**
     * Click or focus on either field opens its picker, so the fields act as buttons rather than
     * free text. If either code is missing, the device location is reverse-geocoded into defaults.
     * Otherwise the saved codes are resolved against known countries and cities to show their
     * names.
     */
    private void initLocationListeners() {

        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });
        // Opens only when the field gains focus; losing focus does nothing.
        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCountry.hasFocus()) {
                    showCountryDialog();
                }
            }
        });

        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });
        etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCity.hasFocus()) {
                    showCityDialog();
                }
            }
        });

        //Apply defaults
        if (TextUtils.isEmpty(searchBuilder.getCountryCode()) || TextUtils.isEmpty(searchBuilder.getCityCode())) {
            Location location = GTLocationController.getInstance().getLocation();
            if (location == null) {
                // Without a known location the first country and its first city are used.
                applyLocationDefaults((GTAddress) null);
            } else {
                Single<GTAddress> single = GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude()).compose(bindToLifecycle());
                single.subscribe(new Consumer<GTAddress>() {
                    @Override
                    public void accept(GTAddress geoInfo) throws Exception {
                        applyLocationDefaults(geoInfo);
                    }
                }, new Consumer<Throwable>() {
                    // After a failed address lookup nothing is applied, so both fields stay empty
                    // until the user picks, and the empty-field rules then block the search.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Address lookup errors are ignored
                    }
                });
            }
        } else {
            // Resolves the saved country code, falls back to the first country if it is not found,
            // and writes the code back so the builder and the text agree.
            List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
            DBCountry selectedCountry = null;
            if (!TextUtils.isEmpty(searchBuilder.getCountryCode())) {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).matchesCode(searchBuilder.getCountryCode())) {
                        selectedCountry = countries.get(i);
                        break;
                    }
                }
            }
            if (selectedCountry == null) {
                selectedCountry = countries.get(0);
            }
            searchBuilder.setCountryCode(selectedCountry.getCode());
            etCountry.setText(selectedCountry.getLocalizedName());
            Single<List<DBCity>> single = GTCountryManager.getInstance().loadCities(selectedCountry).compose(bindToLifecycle());
            single.subscribe(new Consumer<List<DBCity>>() {
                @Override
                public void accept(List<DBCity> cities) throws Exception {
                    DBCity selectedCity = null;
                    // The city code is not checked for emptiness here because this branch runs
                    // only when both codes are non-empty.
                    for (int i = 0; i < cities.size(); i++) {
                        if (cities.get(i).matchesCode(searchBuilder.getCityCode())) {
                            selectedCity = cities.get(i);
                            break;
                        }
                    }
                    if (selectedCity == null) {
                        selectedCity = cities.get(0);
                    }
                    etCity.setText(selectedCity.getLocalizedName());
                    searchBuilder.setCityCode(selectedCity.getCode());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    private void showCountryDialog() {
        // A chosen country updates code and name at once. Its first city is loaded in the
        // background as a default, and the city dialog opens right away without waiting for that
        // load.
        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                searchBuilder.setCountryCode(country.getCode());
                etCountry.setText(country.getLocalizedName());
                //Load cities
                GTCountryManager.getInstance().loadCities(country).compose(bindToLifecycle()).subscribe(new Consumer<List<DBCity>>() {
                    @Override
                    public void accept(List<DBCity> cities) throws Exception {
                        // An empty city list leaves the previous city code and text in place.
                        if (cities.size() > 0) {
                            searchBuilder.setCityCode(cities.get(0).getCode());
                            etCity.setText(cities.get(0).getLocalizedName());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

                showCityDialog();
            }
        });
    }

    /**
     * Resolves the builder's country code, or the first country if it is empty or unknown, so the
     * dialog lists that country's cities; cancelling changes nothing.
     */
    private void showCityDialog() {

        List<DBCountry> countries = GTCountryManager.getInstance().getCountries();

        DBCountry selectedCountry = null;
        if (!TextUtils.isEmpty(searchBuilder.getCountryCode())) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).matchesCode(searchBuilder.getCountryCode())) {
                    selectedCountry = countries.get(i);
                    break;
                }
            }
        }
        if (selectedCountry == null) {
            selectedCountry = countries.get(0);
        }

        CitySelectDialog.show(this, selectedCountry, new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelected(DBCity city) {
                searchBuilder.setCityCode(city.getCode());
                etCity.setText(city.getLocalizedName());
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Adds localized names in list order and remembers the index whose code equals the builder's
     * room type, or 0 if none matches.
     */
    private void initRoomTypeSpinner() {
        final ArrayList<DBGTARoomType> roomTypes = GTARoomTypeManager.getInstance().getRoomTypes();
        ArrayList<String> roomTypeNames = new ArrayList<String>();
        int selectedIndex = 0;
        for (int i = 0; i < roomTypes.size(); i++) {
            roomTypeNames.add(roomTypes.get(i).getLocalizedTypeName(this));
            if (Utils.objectsEqual(roomTypes.get(i).getRoomTypeCode(), searchBuilder.getRoomType())) {
                selectedIndex = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, roomTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinRoomType.setAdapter(adapter);
        // Selection is set to 0 before the listener is attached and to the remembered index after
        // it. The listener then writes the selected type's code, so a builder with no room type
        // ends up with the first type's code.
        spinRoomType.setSelection(0);
        spinRoomType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes roomTypes directly because the names were added in the same
                // order.
                searchBuilder.setRoomType(roomTypes.get(position).getRoomTypeCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinRoomType.setSelection(selectedIndex);
    }

    /**
     * A checked box shows its input, moves focus there and makes the check-in field non-focusable.
     * Unchecking hides the input and clears it, so fillSearchBuilder then sends null for that
     * value.
     */
    private void initGuestCheckBoxes() {
        cbHaveChildren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isHaveChildren) {
                if (isHaveChildren) {
                    etCheckInDate.setFocusable(false);
                    etChildAge.setVisibility(View.VISIBLE);
                    etChildAge.requestFocus();
                } else {
                    etChildAge.setVisibility(View.GONE);
                    etChildAge.setText("");
                }
            }
        });

        cbHaveInfant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isHaveInfant) {
                if (isHaveInfant) {
                    etCheckInDate.setFocusable(false);
                    etNumberInfant.setVisibility(View.VISIBLE);
                    etNumberInfant.requestFocus();
                } else {
                    etNumberInfant.setVisibility(View.GONE);
                    etNumberInfant.setText("");
                }
            }
        });

    }

    /**
     * Star is -1 when "all" is checked or no radio is checked, otherwise 1 to 5; with rdoThree
     * checked the builder gets "3". Empty child-age or infant fields become null, and the dates
     * are copied as epoch milliseconds.
     */
    private void fillSearchBuilder() {
        int star = -1;
        if (!rdoAll.isChecked()) {
            if (rdoOne.isChecked()) {
                star = 1;
            } else if (rdoTwo.isChecked()) {
                star = 2;
            } else if (rdoThree.isChecked()) {
                star = 3;
            } else if (rdoFour.isChecked()) {
                star = 4;
            } else if (rdoFive.isChecked()) {
                star = 5;
            }
        }
        searchBuilder.setStar(String.valueOf(star));

        Integer childAge = null;
        if (!TextUtils.isEmpty(etChildAge.getText().toString())) {
            childAge = Integer.valueOf(etChildAge.getText().toString());
        }
        searchBuilder.setChildAgeStr(childAge);

        Integer numberInfant = null;
        if (!TextUtils.isEmpty(etNumberInfant.getText().toString())) {
            numberInfant = Integer.valueOf(etNumberInfant.getText().toString());
        }
        searchBuilder.setNoCot(numberInfant);

        searchBuilder.setCheckInDate(dateSelectHelper.getStartDate().getTime());
        searchBuilder.setCheckOutDate(dateSelectHelper.getEndDate().getTime());
    }

    /**
     * Only hides the keyboard and validates; the search itself starts in onValidationSucceeded.
     */
    @OnClick(R.id.btn_hotel_search)
    protected void SearchHotel(View v) {
        Utils.hideKeyboard(this, v);
        validator.validate();
    }

    //region Implements

    //DateSelectFactoryListener
    @Override
    public Calendar startDateFromEnd(Calendar calendar) {
        // Changes the given calendar in place and returns it. An end on the 12th gives a start on
        // the 10th, mirroring endDateFromStart.
        calendar.add(Calendar.DATE, -2);
        return calendar;
    }

    //DateSelectFactoryListener
    @Override
    @SuppressLint("DefaultLocale")
    public void onRangeChanged(Long startDateMil, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, Long endDateMil, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        // Acts only when both ends are known, and updates the text fields and the builder together
        // so the shown dates match the sent ones.
        if (startDateMil != null && endDateMil != null) {
            etCheckInDate.setText(TimeFormatterUtil.formatDate(startDateMil));
            etCheckOutDate.setText(TimeFormatterUtil.formatDate(endDateMil));
            searchBuilder.setCheckInDate(startDateMil);
            searchBuilder.setCheckOutDate(endDateMil);
        }
    }

    //DateSelectFactoryListener
    @Override
    public Calendar endDateFromStart(Calendar calendar) {
        // Moves the given calendar two days forward, so a start on the 10th gives an end on the
        // 12th.
        calendar.add(Calendar.DATE, 2);
        return calendar;
    }

    @Override
    public boolean canShowPicker() {
        return true;
    }

    /**
     * Only inflates, binds the views and sets up the toolbar; listeners and defaults wait for
     * onServicesReady.
     */
    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_hotel_advance_search);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.meta_business_type_hotel);//Title
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Keeps a builder restored from saved state; only a fresh start gets an empty one.
        if (searchBuilder == null) {
            searchBuilder = new BusinessSearchCMDNodeByGTAHotelAdvance.Builder();
        }
        validator = new Validator(this);
        validator.setValidationListener(this);
        // In immediate mode Saripaar stops at the first failing rule, which is why each validated
        // field carries @Order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        etCheckInDate.requestFocus();

        // These run after the builder exists because initLocationListeners and initRoomTypeSpinner
        // read codes from it.
        initGuestCheckBoxes();
        initLocationListeners();
        initDatePickers();
        initRoomTypeSpinner();

    }

    @Override
    public void onValidationSucceeded() {
        fillSearchBuilder();
        // fillSearchBuilder runs first so star, guests and dates match the views at the moment of
        // the search.
        BusinessSearchCMDNodeByGTAHotelAdvance businessSearchCMDNode = searchBuilder.build();
        Navigator.openBusinessList(this, new SearchCMD(businessSearchCMDNode));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Passes the validator's errors to a shared dialog helper.
        UIDialogHelper.showValidationErrors(errors, this);
    }

    //endregion
}
