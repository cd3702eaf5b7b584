/*
 * Checks CalendarManager's lookups against the Robolectric environment: accounts from the shadow
 * AccountManager, icons from registered authenticators, and contacts directories read through the
 * content resolver. Each test seeds state through a shadow or an insert, then calls one
 * CalendarManager method.
 */
package net.evnorix.calman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.Directory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

	private final Application mApplication = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own
	 * CalendarManager.
	 */
	private final CalendarManager mCalendarManager = new CalendarManager(mApplication);

	@Test
	public void accountsAreKeyedByNameAndTheLastListedWins() {
		// Two accounts share the name "me", so the name-keyed map holds two entries, and the test
		// expects the one added later, of type "second", to remain.
		for (Account account : new Account[] { new Account("me", "first"), new Account("me", "second"), new Account("you", "first") }) {
			shadowOf(AccountManager.get(mApplication)).addAccount(account);
		}
		HashMap<String, Account> accounts = mCalendarManager.getAccounts();
		assertEquals(2, accounts.size());
		assertEquals("second", accounts.get("me").type);
	}

	@Test
	public void accountIconIsTheAuthenticatorsOrNull() {
		// Only "type" has an authenticator, registered with the app's package and the platform's
		// default icon, so "other" must give null.
		shadowOf(AccountManager.get(mApplication)).addAuthenticator(new AuthenticatorDescription("type", mApplication.getPackageName(), 0, android.R.drawable.sym_def_app_icon, 0, 0));
		assertNotNull(mCalendarManager.getAccountIcon("type"));
		assertNull(mCalendarManager.getAccountIcon("other"));
	}

	@Test
	public void directoriesAreSortedByDisplayName() {
		// Inserted as Work then Home, so Home coming first proves sorting rather than insertion
		// order; the installed provider rejects inserts without the sync-adapter flag only for the
		// calendar authority, so these contacts inserts succeed.
		for (String name : new String[] { "Work", "Home" }) {
			ContentValues values = new ContentValues();
			values.put(Directory.DISPLAY_NAME, name);
			mApplication.getContentResolver().insert(Directory.CONTENT_URI, values);
		}
		Cursor directories = mCalendarManager.getDirectories();
		assertEquals(2, directories.getCount());
		directories.moveToFirst();
		assertEquals("Home", directories.getString(directories.getColumnIndex(Directory.DISPLAY_NAME)));
	}
}
