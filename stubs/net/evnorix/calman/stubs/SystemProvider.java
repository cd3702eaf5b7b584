package net.evnorix.calman.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Stand-in for the device's calendar provider and the contacts provider's directories, which
 * Robolectric lacks: an in-memory SQLite database whose table is the URI's first path segment,
 * calendars or directories.
 */
public class SystemProvider extends ContentProvider {

	private SQLiteDatabase mDatabase;

	@Override
	public boolean onCreate() {
		mDatabase = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name, calendar_displayName, calendar_access_level, ownerAccount, visible, sync_events)");
				db.execSQL("CREATE TABLE directories (_id INTEGER PRIMARY KEY, displayName, accountName, accountType, packageName, authority)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDatabase.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** As on the device, only a sync adapter may add a calendar. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (CalendarContract.AUTHORITY.equals(uri.getAuthority()) && !"true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER))) {
			throw new IllegalArgumentException(uri.toString());
		}
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), mDatabase.insert(uri.getPathSegments().get(0), null, values));
	}

	/** Deletes the row whose id ends the URI. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDatabase.delete(uri.getPathSegments().get(0), "_id = ?", new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
