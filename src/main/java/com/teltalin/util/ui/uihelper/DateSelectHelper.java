/*
 * Turns one view, or a pair of start and end views, into date pickers that fill in a date or a
 * date range and report it through a listener. bindListeners tags the views and routes clicks and
 * focus gains to showPicker. showPicker seeds a DatePickerDialog from the stored date and
 * createDialog applies bounds and titles. A confirmed pick lands in handleDateSet, which clamps
 * it, may chain straight into the opposite picker, and ends in dispatchChange. The view tags are
 * the only link between a view, its dialog and the branch taken. The bounds and titles are read
 * each time a dialog opens, so setters take effect on the next picker.
 */
package com.teltalin.util.ui.uihelper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings({"unused"})
public class DateSelectHelper {

    private final Context context;

    private final View startView;
    private View endView;
    // When false, start and end must fall on different days, so createDialog narrows each picker's
    // bound by one day.
    private boolean inclusive = true;
    // Set only by the single-view constructor. It stops a start pick from chaining into an end
    // picker.
    private boolean rangeDisabled = false;
    // Bounds in epoch milliseconds, where null means unbounded. The setters keep minDate no later
    // than maxDate.
    private Long maxDate = null;
    private Long minDate = null;
    private String startTitle;
    private String endTitle;

    private OnDateSelectFactoryListener factoryListener = null;

    // Current selection. A picked start is stored at 00:00:00 and a picked end at 23:59:59, unless
    // clamped to a bound.
    private Date startDate;
    private Date endDate;

    // Range mode. The fields must be assigned before bindListeners, which tags both views and
    // attaches their listeners.
    public DateSelectHelper(final Context context,
                            final View startView,
                            final View endView,
                            final boolean inclusive,
                            final OnDateSelectFactoryListener factoryListener) {
        MemoryCheckUtil.track(this);
        this.context = context;
        this.startView = startView;
        this.endView = endView;
        this.inclusive = inclusive;
        this.factoryListener = factoryListener;
        bindListeners();
    }

    // Single-date mode: endView stays null, so only the start view gets a tag and listeners.
    public DateSelectHelper(final Context context,
                            final View startView,
                            final OnDateSelectFactoryListener factoryListener) {
        MemoryCheckUtil.track(this);
        this.context = context;
        this.startView = startView;
        this.factoryListener = factoryListener;
        this.rangeDisabled = true;
        bindListeners();
    }

    // Equal bounds are accepted. With minDate 1000, passing 999 throws a plain Exception and keeps
    // the old value.
    public DateSelectHelper setMaxDate(final long maxDate) throws Exception {
        if (minDate != null && maxDate < minDate)
            throw new Exception("if (maxDate < minDate)");
        this.maxDate = maxDate;
        return this;
    }

    public DateSelectHelper setStartTitle(final String startTitle) {
        this.startTitle = startTitle;
        return this;
    }

    public DateSelectHelper setTitles(final String startTitle, final String endTitle) {
        this.startTitle = startTitle;
        this.endTitle = endTitle;
        return this;
    }

    // Neither the order nor the bounds are checked here. The listener is notified at once with the
    // new values.
    public DateSelectHelper setSelectedDates(final Date startDate, final Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        dispatchChange();
        return this;
    }

    // Builds the dialog for a trigger view. Any view tagged neither start nor end gets a dialog
    // with no bounds and the default title.
    private DatePickerDialog createDialog(final View view,
                                          final int year,
                                          final int month,
                                          final int day) {
        final DatePickerDialog dpd = new DatePickerDialog(context, dateSetListener, year, month, day);
        // The picker carries the trigger view's tag so handleDateSet can tell a start pick from an
        // end pick.
        dpd.getDatePicker().setTag(view.getTag());

        // When exclusive, the latest start is one day before maxDate, which leaves a day for the
        // end. For example, a maxDate of March 10 caps the start at March 9.
        if (Utils.objectsEqual(view.getTag(), "TAG_KEY_SWITCH_START")) {
            if (maxDate != null) {
                final Long startMaxDate;
                if (!inclusive) {
                    final Calendar c = Calendar.getInstance();
                    c.clear();
                    c.setTimeInMillis(maxDate);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    startMaxDate = c.getTimeInMillis();
                } else {
                    startMaxDate = maxDate;
                }
                dpd.getDatePicker().setMaxDate(startMaxDate);
            }
            if (minDate != null) {
                dpd.getDatePicker().setMinDate(minDate);
            }
            // An empty or null title keeps the dialog's default title.
            if (TextUtils.isEmpty(startTitle)) {
                return dpd;
            }
            dpd.setTitle(startTitle);

        } else if (Utils.objectsEqual(view.getTag(), "TAG_KEY_SWITCH_END")) {
            // This mirrors the start branch: when exclusive, the earliest end is one day after
            // minDate.
            if (maxDate != null) {
                dpd.getDatePicker().setMaxDate(maxDate);
            }

            if (minDate != null) {
                final Long endMinDate;
                if (!inclusive) {
                    final Calendar c = Calendar.getInstance();
                    c.clear();
                    c.setTimeInMillis(minDate);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    endMinDate = c.getTimeInMillis();
                } else {
                    endMinDate = minDate;
                }
                dpd.getDatePicker().setMinDate(endMinDate);
            }
            if (TextUtils.isEmpty(endTitle)) {
                return dpd;
            }
            dpd.setTitle(endTitle);
        }

        return dpd;
    }

    // The listener may veto opening the dialog. Otherwise the picker opens on the stored date for
    // that side, or on today when none is stored.
    private void showPicker(final View view) {
        if (factoryListener != null && !factoryListener.canShowPicker()) {
            return;
        }

        final Calendar c = Calendar.getInstance();
        if (Utils.objectsEqual(view.getTag(), "TAG_KEY_SWITCH_START")) {
            if (startDate == null) {
                c.setTimeInMillis(System.currentTimeMillis());
            } else {
                c.setTime(startDate);
            }

        } else if (Utils.objectsEqual(view.getTag(), "TAG_KEY_SWITCH_END")) {
            if (endDate == null) {
                c.setTimeInMillis(System.currentTimeMillis());
            } else {
                c.setTime(endDate);
            }
        }

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        createDialog(view, year, month, day).show();
    }

    // This field is initialized before the constructor body runs, so it already exists when a view
    // first triggers createDialog.
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            handleDateSet(view, year, monthOfYear, dayOfMonth);
        }
    };

    // Picks arrive here with a zero-based month. The picker's tag decides which side was chosen.
    private void handleDateSet(final DatePicker pickerView, final int year, final int monthOfYear, final int dayOfMonth) {

        if (Utils.objectsEqual(pickerView.getTag(), "TAG_KEY_SWITCH_START")) {
            final Calendar c = Calendar.getInstance();
            c.clear();
            // c.clear() also zeroes milliseconds, so the start is exactly midnight of the picked
            // day.
            c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            startDate = c.getTime();
            // This catches a minDate whose time of day falls after midnight on the same day. The
            // start is raised to that exact instant.
            if (minDate != null && new Date(minDate).after(startDate)) {
                startDate = new Date(minDate);
            }

            // Without a valid end date the end picker is opened next
            if (!rangeDisabled && (endDate == null || startDate.after(endDate) || (!inclusive && isSameDay(startDate, endDate)))) {
                c.clear();
                c.setTime(startDate);
                // Without a listener the suggested end is the start day itself. Either way the
                // time is then forced to 23:59:59. For example, a start of March 5 gives an end of
                // March 5 23:59:59.
                final Calendar endCalendar = factoryListener != null ? factoryListener.endDateFromStart(c) : c;
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endDate = endCalendar.getTime();
                // The suggested end never passes maxDate.
                if (maxDate != null && endDate.after(new Date(maxDate))) {
                    endDate = new Date(maxDate);
                }

                // The clamped end is read back so the chained dialog opens on the date actually
                // stored.
                endCalendar.setTime(endDate);
                final int nextYear = endCalendar.get(Calendar.YEAR);
                final int nextMonth = endCalendar.get(Calendar.MONTH);
                final int nextDay = endCalendar.get(Calendar.DAY_OF_MONTH);
                // Cancelling the follow-up picker still reports the auto-filled end date.
                // Confirming it goes through handleDateSet instead.
                final DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        dispatchChange();
                    }
                };
                final DatePickerDialog mDatePickerDialog = createDialog(endView, nextYear, nextMonth, nextDay);
                mDatePickerDialog.setOnCancelListener(listener);
                mDatePickerDialog.show();

            } else {
                dispatchChange();
            }

        } else if (Utils.objectsEqual(pickerView.getTag(), "TAG_KEY_SWITCH_END")) {
            final Calendar c = Calendar.getInstance();
            // An end pick is stored as the last second of the picked day.
            c.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
            endDate = c.getTime();
            if (maxDate != null && endDate.after(new Date(maxDate))) {
                endDate = new Date(maxDate);
            }

            // Without a valid start date the start picker is opened next
            if (startDate == null || startDate.after(endDate) || (!inclusive && isSameDay(startDate, endDate))) {
                c.clear();
                c.setTime(endDate);
                // This mirrors the start branch: the suggested start comes from the listener, or
                // from the end day itself, and is moved to 00:00:00 before it is clamped to
                // minDate.
                final Calendar startCalendar = factoryListener != null ? factoryListener.startDateFromEnd(c) : c;
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                startDate = startCalendar.getTime();
                if (minDate != null && new Date(minDate).after(startDate)) {
                    startDate = new Date(minDate);
                }

                startCalendar.setTime(startDate);
                final int nextYear = startCalendar.get(Calendar.YEAR);
                final int nextMonth = startCalendar.get(Calendar.MONTH);
                final int nextDay = startCalendar.get(Calendar.DAY_OF_MONTH);

                // As with the start branch, cancelling keeps and reports the auto-filled start.
                final DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        dispatchChange();
                    }
                };
                final DatePickerDialog mDatePickerDialog = createDialog(startView, nextYear, nextMonth, nextDay);
                mDatePickerDialog.setOnCancelListener(listener);
                mDatePickerDialog.show();

            } else {
                dispatchChange();
            }
        }
    }

    // Compares year, month and day in the default time zone. A null on either side counts as
    // different days.
    private boolean isSameDay(final Date date, final Date endDate) {
        if (date == null || endDate == null) {
            return false;
        }
        final Calendar c = Calendar.getInstance();

        c.clear();
        c.setTime(date);
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        c.clear();
        c.setTime(endDate);
        final int year2 = c.get(Calendar.YEAR);
        final int month2 = c.get(Calendar.MONTH);
        final int day2 = c.get(Calendar.DAY_OF_MONTH);
        return year == year2 && month == month2 && day == day2;
    }

    // Unpacks both dates into calendar fields for the listener. A missing date is sent as a null
    // millis value and -1 in every int field. Months are zero-based, so 0 means January.
    private void dispatchChange() {
        int sYear = -1;
        int sMonth = -1;
        int sDay = -1;
        int sHour = -1;
        int sMinute = -1;
        int sSecond = -1;
        Long sTime = null;

        int eYear = -1;
        int eMonth = -1;
        int eDay = -1;
        int eHour = -1;
        int eMinute = -1;
        int eSecond = -1;
        Long eTime = null;

        if (startDate != null) {
            final Calendar c = Calendar.getInstance();
            c.clear();
            c.setTime(startDate);
            sTime = c.getTimeInMillis();
            sYear = c.get(Calendar.YEAR);
            sMonth = c.get(Calendar.MONTH);
            sDay = c.get(Calendar.DAY_OF_MONTH);
            sHour = c.get(Calendar.HOUR_OF_DAY);
            sMinute = c.get(Calendar.MINUTE);
            sSecond = c.get(Calendar.SECOND);
        }

        if (endDate != null) {
            final Calendar c = Calendar.getInstance();
            c.clear();
            c.setTime(endDate);
            eTime = c.getTimeInMillis();
            eYear = c.get(Calendar.YEAR);
            eMonth = c.get(Calendar.MONTH);
            eDay = c.get(Calendar.DAY_OF_MONTH);
            eHour = c.get(Calendar.HOUR_OF_DAY);
            eMinute = c.get(Calendar.MINUTE);
            eSecond = c.get(Calendar.SECOND);
        }

        if (factoryListener != null) {
            factoryListener.onRangeChanged(sTime, sYear, sMonth, sDay, sHour, sMinute, sSecond,
                    eTime,
                    eYear, eMonth, eDay, eHour, eMinute, eSecond);
        }
    }

    // Clicking a tagged view or giving it focus opens its picker. These calls replace any tag and
    // listeners already set on the views.
    private void bindListeners() {

        final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPicker(v);
            }
        };

        final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    showPicker(v);
                }
            }
        };

        if (startView != null) {
            startView.setTag("TAG_KEY_SWITCH_START");
            startView.setOnClickListener(mOnClickListener);
            startView.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        if (endView != null) {
            endView.setTag("TAG_KEY_SWITCH_END");
            endView.setOnClickListener(mOnClickListener);
            endView.setOnFocusChangeListener(mOnFocusChangeListener);
        }
    }

    // Returns the stored Date object itself.
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    // This mirrors setMaxDate: with maxDate 500, passing 501 throws and keeps the old minDate.
    public DateSelectHelper setMinDate(final long minDate) throws Exception {
        if (maxDate != null && maxDate < minDate)
            throw new Exception("if (maxDate < minDate)");
        this.minDate = minDate;
        return this;
    }

    // startDateFromEnd and endDateFromStart suggest the opposite bound from a copy of the picked
    // date. Their result has its time of day overwritten. canShowPicker returning false suppresses
    // every dialog.
    public interface OnDateSelectFactoryListener {

        void onRangeChanged(final Long start,
                            final int startYear,
                            final int startMonth,
                            final int startDay,
                            final int startHour,
                            final int startMinute,
                            final int startSecond,
                            final Long endTime,
                            final int endYear,
                            final int endMonth,
                            final int endDay,
                            final int endHour,
                            final int endMinute,
                            final int endSecond);

        Calendar startDateFromEnd(final Calendar c);

        Calendar endDateFromStart(final Calendar c);

        boolean canShowPicker();
    }
}
