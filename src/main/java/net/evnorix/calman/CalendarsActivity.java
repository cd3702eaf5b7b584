/*
 * Shows the device's calendars in a list and lets the user add a local calendar from the options
 * menu or delete one by tapping its row. Both actions go through a dialog, call into
 * CalendarManager and then rebuild the list with refreshListView so it shows the provider's
 * current rows. The manager is created in onCreate before the first refresh, and onDestroy
 * detaches the adapter's cursor.
 */
package net.evnorix.calman;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class CalendarsActivity extends ListActivity {

	public CalendarManager mCalendarManager;
	public SimpleCursorAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_calendars);
		
		// The manager must exist before refreshListView, which queries through it.
		mCalendarManager = new CalendarManager(this);
		refreshListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// mAdapter is always set by the refresh in onCreate, so it is non-null here. Detaching the
		// cursor closes it when the screen goes away.
		mAdapter.changeCursor(null);
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick (ListView aListView, View aView, int aPosition, long aID) {
		// The id is read from the text that refreshListView binds from the _ID column to R.id.id,
		// so that pairing must be kept. parseLong throws if the text is not a number.
		final long id = Long.parseLong(((TextView) aView.findViewById(R.id.id)).getText().toString());
		// The display name is used only in the confirmation message.
		final String name = ((TextView) aView.findViewById(R.id.displayname)).getText().toString();
		new AlertDialog.Builder(this)
    	.setTitle("Delete calendar and events?")
    	.setMessage("Confirm to delete calendar '" + name + "' and all events inside.")
		.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// The delete runs only after the user confirms. The list is then re-queried so the
		    	// removed row disappears.
		    	mCalendarManager.deleteCalendar(id);
		    	refreshListView();
		    }})
		 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
				return;		    		    
		    }}).show();					
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_calendars, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// item1 opens an input dialog that asks for the new calendar's display name.
		case R.id.item1: {
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this)
			.setTitle("Add calendar")
			.setMessage("Enter a display name for the new calendar:")
			.setView(input)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	// Every new calendar is filed under LOCAL_ACCOUNT_NAME. An empty entry still
			    	// creates a calendar, with an empty display name and the internal name
			    	// "Local-".
			    	mCalendarManager.addLocalCalendar(CalendarManager.LOCAL_ACCOUNT_NAME, input.getText().toString());
			    	refreshListView();
			    }})
			 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
					return;		    		    
			    }}).show();	
			 // Returning true consumes the event. Any other item falls through to the default
			 // handling.
			 return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each call builds a new adapter over a fresh cursor sorted by display name. The column and
	 * view arrays pair up by index, so they must keep the same order and length. Flag 0 registers
	 * no content observer. The last cursor is closed.
	 */
	public void refreshListView() {
		if (mAdapter != null) mAdapter.changeCursor(null);
		setListAdapter(mAdapter = new SimpleCursorAdapter(this, R.layout.listitem_calendar, mCalendarManager.getCalendars(), new String[] { CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.OWNER_ACCOUNT  }, new int[] {R.id.id, R.id.internalname, R.id.displayname, R.id.accountname, R.id.ownername }, 0));
	}

}
