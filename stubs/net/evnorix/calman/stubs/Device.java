package net.evnorix.calman.stubs;

import android.app.Application;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device in every Robolectric run (robolectric.properties names it): installs
 * SystemProvider as the calendar provider and as the contacts provider.
 */
public class Device extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Robolectric.setupContentProvider(SystemProvider.class, CalendarContract.AUTHORITY);
		Robolectric.setupContentProvider(SystemProvider.class, ContactsContract.AUTHORITY);
	}
}
