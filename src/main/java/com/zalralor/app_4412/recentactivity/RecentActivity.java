/*
 * Lists the summaries of the recent activity feed and scrolls to the row whose guid the opening
 * intent carries. onCreate asks for the feed at the config's recentActivityUrl, and onDataReady
 * builds the list on the main thread in the model's row order.
 */
package com.zalralor.app_4412.recentactivity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalralor.app_4412.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/** The recent activity feed as a plain list; the row whose guid the intent names is put in view. */
public class RecentActivity extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_activity);
		serviceUrl = confMan.getRecentActivityUrl();
		DataAccess.newInstance().getFreshData(serviceUrl, "RecentActivity", this, null);
	}

	@Override
	public void onDataReady(Object dataObject, String key, Object arg) {
		String guid = getIntent().getStringExtra(IntentExtras.get("guid"));
		ListView list = findViewById(R.id.list);
		List<String> summaries = new ArrayList<String>();
		int selected = 0;
		for (DataRow row : ((RecentActivityModel) dataObject).getData()) {
			if (row.getValue(R.string.K_GUID).equals(guid)) {
				// The count so far is the new row's index: with guids a, b, c and guid b, selected
				// is 1. A later match overwrites an earlier one; no match leaves 0.
				selected = summaries.size();
			}
			summaries.add(row.getValue(R.string.K_SUMMARY));
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, summaries));
		list.setSelection(selected);
	}
}
