package net.evnorix.calman.stubs;

import android.app.ListActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.evnorix.calman.CalendarsActivity;
import net.evnorix.calman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test: `mvn -q test -Dtest=Launcher` starts CalendarsActivity as the device
 * does and prints what its list shows, a line a row.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		for (String row : rows(Robolectric.buildActivity(CalendarsActivity.class).setup().get())) {
			System.out.println(row);
		}
	}

	/** The text of each row's views, joined by " | ". */
	public static List<String> rows(ListActivity aActivity) {
		ListView list = aActivity.getListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int id : new int[] { R.id.id, R.id.internalname, R.id.displayname, R.id.accountname, R.id.ownername }) {
				text.append(text.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}
}
