/*
 * Wraps the Android account, calendar and contacts-directory providers in one helper that works
 * through a caller's Context. The query methods return open cursors sorted by display name, and
 * the caller must close them. addLocalCalendar inserts a calendar row as a sync adapter under an
 * account type derived from LOCAL_ACCOUNT_NAME, and deleteCalendar removes a calendar row by its
 * _ID. The public Context field is read on every call, so it must stay valid for as long as the
 * manager is used.
 */
package net.evnorix.calman;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.HashMap;

public class CalendarManager {
	
	public static final String LOCAL_ACCOUNT_NAME =  "Local";

	public Context Context;

	public CalendarManager(Context aContext) {
		Context = aContext;
	}
	
	/**
	 * Checks each registered authenticator for an exact type match and loads that authenticator's
	 * icon from its own package with no theme. Returns null when no type matches.
	 */
	public Drawable getAccountIcon(String aAccountType) {
		AuthenticatorDescription[] descriptions = AccountManager.get(Context).getAuthenticatorTypes();
		for (AuthenticatorDescription description : descriptions) {
			if (description.type.equals(aAccountType)) {
				PackageManager pm = Context.getPackageManager();
				return pm.getDrawable(description.packageName, description.iconId, null);
			}
		}
		return null;
	}
	
	/**
	 * Keys accounts by name only, so when two accounts of different types share a name, the later
	 * one in the account manager's list replaces the earlier one.
	 */
	public HashMap<String, Account> getAccounts() {
		HashMap<String, Account> result = new HashMap<String, Account>();
		for (Account account :  AccountManager.get(Context).getAccounts()) {
			result.put(account.name, account);
		}
		return result;
	}

	public Cursor getCalendars() {
		// A null projection returns every column, which the activity's adapter relies on for its
		// bound columns.
		return Context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
	}

	public Cursor getDirectories() {
		return Context.getContentResolver().query(ContactsContract.Directory.CONTENT_URI, null, null, null, ContactsContract.Directory.DISPLAY_NAME);
	}

	public void addLocalCalendar(String aAccountName, String aCalendarName) {
		ContentValues cv = new ContentValues();
		cv.put(CalendarContract.Calendars.ACCOUNT_NAME, aAccountName);
		// The account type is the upper-cased constant, "LOCAL", while the activity passes "Local"
		// as the account name.
		cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, LOCAL_ACCOUNT_NAME.toUpperCase());
		// The internal name joins the account and display names, so account "Local" and calendar
		// "Work" give "Local-Work".
		cv.put(CalendarContract.Calendars.NAME, aAccountName + "-" + aCalendarName);
		cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, aCalendarName);
		cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, aAccountName);
		cv.put(CalendarContract.Calendars.VISIBLE, 1);
		cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		// The calendar provider only accepts new calendar rows from a sync adapter. The account
		// name and type query parameters must match the ACCOUNT_NAME and ACCOUNT_TYPE values set
		// above.
		Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", aAccountName).appendQueryParameter("account_type", LOCAL_ACCOUNT_NAME.toUpperCase()).build();
		Context.getContentResolver().insert(uri, cv);
	}
	
	public void deleteCalendar(long aID) {
		// Appending the _ID to the calendars URI limits the delete to that single row.
		Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, aID );
		Context.getContentResolver().delete(deleteUri, null, null);
	}
}
