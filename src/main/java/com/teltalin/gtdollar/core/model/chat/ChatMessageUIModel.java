/*
 * Wraps a stored chat message with the display state a chat list needs: whether a time header goes
 * above it, and that header's text. updateTimeHeader compares this message's send time with the
 * previous one's, so callers run it in list order, passing each model its predecessor.
 * getDisplayTime turns the send time into a relative day label plus hour and minute. Both read
 * dates through Calendar in the default time zone, and the flag survives parceling along with the
 * message.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.util.ApplicationBase;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class ChatMessageUIModel implements Parcelable {

	private DBChatMessage message;
	private boolean       showTimeHeader = false;

	private ChatMessageUIModel(final Parcel source) {
		this.message = source.readParcelable(DBChatMessage.class.getClassLoader());
		this.showTimeHeader = source.readInt() == 1;
	}

	public ChatMessageUIModel(final DBChatMessage message) {
		this.message = message;
	}

	public DBChatMessage getMessage() {
		return message;
	}

	public void setMessage(final DBChatMessage message) {
		this.message = message;
	}

	// The header is shown unless the previous message falls in the same minute
	public void updateTimeHeader(final ChatMessageUIModel previousMessage) {
		// A null previous message means this one is first in the list, and it gets a header.
		if (previousMessage == null) {
			this.showTimeHeader = true;
			return;
		}
		final Date previousDate = new Date(previousMessage.getMessage().getDateSent());
		final Date currentDate = new Date(getMessage().getDateSent());
		final Calendar mCalendar = Calendar.getInstance();
		// The fields are copied into locals because the same Calendar is reused for the current
		// date below.
		mCalendar.clear();
		mCalendar.setTime(previousDate);
		final int year1 = mCalendar.get(Calendar.YEAR);
		final int m1 = mCalendar.get(Calendar.MONTH) + 1;
		final int day1 = mCalendar.get(Calendar.DAY_OF_MONTH);
		final int hour1 = mCalendar.get(Calendar.HOUR_OF_DAY);
		final int minute1 = mCalendar.get(Calendar.MINUTE);

		mCalendar.clear();
		mCalendar.setTime(currentDate);
		final int year2 = mCalendar.get(Calendar.YEAR);
		final int m2 = mCalendar.get(Calendar.MONTH) + 1;
		final int day2 = mCalendar.get(Calendar.DAY_OF_MONTH);
		final int hour2 = mCalendar.get(Calendar.HOUR_OF_DAY);
		final int minute2 = mCalendar.get(Calendar.MINUTE);

		// Example: 10:05:59 and 10:06:01 on the same day differ in the minute, so the header shows
		// although the messages are two seconds apart. 10:05:01 and 10:05:59 share the minute, so
		// the header is hidden.
		this.showTimeHeader = !(year1 == year2 && m1 == m2 && day1 == day2 && hour1 == hour2 && minute1 == minute2);
	}

	public boolean isShowTimeHeader() {
		return showTimeHeader;
	}

	public String getDisplayTime() {
		final Date displayDate = new Date(getMessage().getDateSent());
		final Date nowDate = new Date(System.currentTimeMillis());
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(displayDate);
		final int displayYear = calendar.get(Calendar.YEAR);
		final int displayMonth = calendar.get(Calendar.MONTH) + 1;
		final int displayDay = calendar.get(Calendar.DAY_OF_MONTH);
		final int displayHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int displayMinute = calendar.get(Calendar.MINUTE);
		calendar.clear();
		calendar.setTime(nowDate);
		final int nowYear = calendar.get(Calendar.YEAR);
		final int nowMonth = calendar.get(Calendar.MONTH) + 1;
		final int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		final String prefix;
		// A different year or month shows the full year/month/day, with month and day not
		// zero-padded.
		if (nowYear != displayYear || nowMonth != displayMonth) {
			prefix = displayYear + "/" + displayMonth + "/" + displayDay;
		} else {
			if (nowDay == displayDay) {
				prefix = ApplicationBase.getInstance().getString(R.string.chat_content_today);
			} else {
				// Yesterday is recognized only within the same month. A message from the last day
				// of the previous month, viewed on the 1st, fails the month check above and gets
				// the full date.
				if (nowDay == displayDay + 1) {
					prefix = ApplicationBase.getInstance().getString(R.string.chat_content_yesterday);
				} else {
					prefix = displayYear + "/" + displayMonth + "/" + displayDay;
				}
			}
		}

		// Hour and minute are zero-padded to two digits in 24-hour form, so 9:05 shows as 09:05
		// after the day label.
		return prefix + " " + String.format("%02d:%02d", displayHour, displayMinute);
	}

	public static final Creator<ChatMessageUIModel> CREATOR = new Creator<ChatMessageUIModel>() {
		@Override
		public ChatMessageUIModel[] newArray(final int size) {
			return new ChatMessageUIModel[size];
		}

		@Override
		public ChatMessageUIModel createFromParcel(final Parcel source) {
			return new ChatMessageUIModel(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes the message first, then the flag as 1 or 0, matching the Parcel constructor's
		// read order.
		dest.writeParcelable(message, flags);
		dest.writeInt(showTimeHeader ? 1 : 0);
	}
}
