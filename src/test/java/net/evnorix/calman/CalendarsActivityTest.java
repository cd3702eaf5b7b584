/*
 * Drives CalendarsActivity end to end: calendars are seeded through
 * CalendarManager.addLocalCalendar, the activity is built and set up, and its list is read back as
 * text rows by Launcher.rows. Dialogs are reached through the latest shown AlertDialog.
 */
package net.evnorix.calman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;

import net.evnorix.calman.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalendarsActivityTest {

	/**
	 * Seeding happens before the activity is built so its first query sees the rows; ids follow
	 * insertion order, so ("Work", "Home") gives Work 1 and Home 2.
	 */
	private CalendarsActivity start(String... aCalendarNames) {
		for (String name : aCalendarNames) {
			new CalendarManager(RuntimeEnvironment.getApplication()).addLocalCalendar(CalendarManager.LOCAL_ACCOUNT_NAME, name);
		}
		return Robolectric.buildActivity(CalendarsActivity.class).setup().get();
	}

	private void click(int aButton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(aButton).performClick();
		// Idling the main looper lets work posted by the button, such as the list reload, finish
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsCalendarsSortedByDisplayNameWithHomeIconHidden() {
		CalendarsActivity activity = start("Work", "Home");
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME);
		// Rows read id | internal name | display name | account name | owner name, and Home (id 2)
		// comes first because of the sort.
		assertEquals(Arrays.asList("2 | Local-Home | Home | Local | Local", "1 | Local-Work | Work | Local | Local"), Launcher.rows(activity));
	}

	@Test
	public void menuAddsLocalCalendarOnOkAndNothingOnCancel() {
		CalendarsActivity activity = start();
		// Cancel runs before OK, both with "Work" typed, so the single expected row shows that
		// cancelling added nothing.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			shadowOf(activity).clickMenuItem(R.id.item1);
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Work");
			click(button);
		}
		assertEquals(Arrays.asList("1 | Local-Work | Work | Local | Local"), Launcher.rows(activity));
		Cursor calendar = activity.mCalendarManager.getCalendars();
		calendar.moveToFirst();
		// The (?s) flag lets .* cross the dump's line breaks; 700 is the owner access level in
		// CalendarContract.
		assertTrue(DatabaseUtils.dumpCurrentRowToString(calendar).matches("(?s).*account_type=LOCAL.*calendar_access_level=700.*visible=1\\s+sync_events=1.*"));
	}

	@Test
	public void tapDeletesTheRowsCalendarOnDeleteAndKeepsItOnCancel() {
		CalendarsActivity activity = start("Work", "Home");
		// The first cursor is kept to check it is closed once a delete swaps in a new one.
		Cursor shown = activity.mAdapter.getCursor();
		// Position 1 is Work, since the list is sorted as Home, Work.
		shadowOf(activity.getListView()).performItemClick(1);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("'Work'"));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, Launcher.rows(activity).size());
		shadowOf(activity.getListView()).performItemClick(1);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("2 | Local-Home | Home | Local | Local"), Launcher.rows(activity));
		assertTrue(shown.isClosed());
		shown = activity.mAdapter.getCursor();
		// Recreating the activity must close the cursor its adapter held before.
		activity.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown.isClosed());
	}
}
