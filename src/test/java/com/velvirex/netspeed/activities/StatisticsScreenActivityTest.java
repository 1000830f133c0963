/*
 * Checks the statistics screen. Rows saved straight through the DAO are listed newest first, at
 * most ten under a header, and an empty figure shows as dashes. New test opens a test screen and
 * closes the list, and the banner height steps with the screen width.
 */
package com.velvirex.netspeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.internet.speed.test.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.velvirex.netspeed.model.DatabaseHelper;
import com.velvirex.netspeed.model.TestResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StatisticsScreenActivityTest extends AppTest {

	static final long NOON_JAN_1_2026 = 1767268800000L;
	static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void listsTheTenNewestResultsAndNewTestOpensATest() throws Exception {
		Dao<TestResult, String> dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getTestResultDao();
		// Twelve results one day apart, with day 11 the newest; its empty download shows how a
		// blank figure is displayed.
		for (int day = 0; day < 12; day++) {
			TestResult result = new TestResult();
			result.setDate(String.valueOf(NOON_JAN_1_2026 + day * DAY));
			result.setType("GPRS");
			result.setDown(day == 11 ? "" : "2 Mbps");
			result.setUpl("1 Mbps");
			result.setPing("40 ms");
			dao.create(result);
		}
		// Releases this test's use of the helper before the screen takes its own.
		OpenHelperManager.releaseHelper();

		StatisticsScreenActivity statistics = Robolectric.setupActivity(StatisticsScreenActivity.class);
		ListView list = statistics.findViewById(R.id.list_view);
		// The header plus ten rows: days 11 down to 2 appear, and days 0 and 1 are left out.
		assertEquals(1 + 10, list.getCount());
		// The newest result comes first, with the month before the day in its date; its empty
		// download prints as dashes between the date and the upload.
		assertEquals("01/12/2026-------1 Mbps", texts(list, 1, R.id.date, R.id.down, R.id.upl));
		assertEquals("01/11/2026GPRS2 Mbps40 ms", texts(list, 2, R.id.date, R.id.type, R.id.down, R.id.ping));
		// Position 10, the last row, is day 2.
		assertEquals("01/03/2026", texts(list, 10, R.id.date));

		statistics.findViewById(R.id.new_test_button).performClick();
		assertTrue(statistics.isFinishing());
		assertEquals(CurrentTestScreenActivity.class.getName(),
				shadowOf(statistics).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds the row view at the given position and joins the texts of the given views in order,
	 * so one assertion checks several columns.
	 */
	static String texts(ListView list, int position, int... ids) {
		View row = list.getAdapter().getView(position, null, list);
		String texts = "";
		for (int id : ids)
			texts += ((TextView) row.findViewById(id)).getText();
		return texts;
	}

	@Test
	public void bannerHeightFollowsTheScreenWidth() {
		// mdpi makes one dp equal one pixel, so heights compare directly: 50 below 480 dp, 100
		// from 480 dp, and 150 at 720 dp.
		int[][] widthsAndHeights = { { 479, 50 }, { 480, 100 }, { 720, 150 } };
		for (int[] wh : widthsAndHeights) {
			RuntimeEnvironment.setQualifiers("w" + wh[0] + "dp-mdpi");
			ActivityController<StatisticsScreenActivity> controller = Robolectric.buildActivity(StatisticsScreenActivity.class).setup();
			assertEquals("width " + wh[0], wh[1], controller.get().findViewById(R.id.lilayBanner).getLayoutParams().height);
			// Destroyed before the next width's qualifiers are set.
			controller.destroy();
		}
	}
}
