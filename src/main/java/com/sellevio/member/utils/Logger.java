/*
 * Static helpers: thin wrappers over android.util.Log at info and debug level, plus conversions of
 * server text for display. formatDate, formatDateTime and parseDate all go through parse, which
 * builds a new US-locale SimpleDateFormat on every call, so the fixed patterns read the same on
 * every device and no formatter is shared between threads. When parsing fails they fall back to
 * the input text or to the epoch.
 */
package com.sellevio.member.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging and the formatting of server dates, file sizes and file names.
 * Server date-times (Date keys) come as "yyyy-MM-dd HH:mm:ss"; meeting dates as "dd-MM-yyyy HH:mm".
 */
public class Logger {

	/** Date-time format of the API's Date values. */
	public static final String API_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/** Format of a meeting's StartDate + " " + StartTime (and of Start, End). */
	public static final String MEETING_DATE_TIME = "dd-MM-yyyy HH:mm";

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * The date part of an API date-time, in the device's date format; unreadable text is returned
	 * as it came.
	 */
	public static String formatDate(Context context, String apiDateTime) {
		Date date = parse(API_DATE_TIME, apiDateTime);
		if (date == null) {
			return apiDateTime;
		}
		return DateFormat.getDateFormat(context).format(date);
	}

	/**
	 * An API date-time in the device's date and time formats; unreadable text is returned as it
	 * came.
	 */
	public static String formatDateTime(Context context, String apiDateTime) {
		Date date = parse(API_DATE_TIME, apiDateTime);
		if (date == null) {
			return apiDateTime;
		}
		return DateFormat.getDateFormat(context).format(date) + " "
				+ DateFormat.getTimeFormat(context).format(date);
	}

	/**
	 * A meeting's "dd-MM-yyyy HH:mm"; unreadable text gives the epoch, so it sorts first.
	 */
	public static Date parseDate(String meetingDateTime) {
		Date date = parse(MEETING_DATE_TIME, meetingDateTime);
		return date != null ? date : new Date(0);
	}

	/**
	 * For example 512 gives "512 B", 2048 gives "2.0 KB", 3145728 gives "3.0 MB".
	 */
	public static String formatFileSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double size = bytes / 1024.0;
		int unit = 0;
		// For example, 3145728 bytes first gives 3072.0 KB, and one more division gives 3.0 MB; TB
		// is the last unit, so larger sizes stay in TB with values above 1024.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal separator a dot whatever the device language is.
		return String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	/**
	 * The part after the last "/", without any query string.
	 */
	public static String fileNameFromUrl(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// With no "/" in the name, lastIndexOf returns -1 and the whole name is kept; for example
		// "a/b/c.pdf?x=1" gives "c.pdf".
		return name.substring(name.lastIndexOf('/') + 1);
	}

	private static Date parse(String pattern, String text) {
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing; for example month 13 becomes January of the following year.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
