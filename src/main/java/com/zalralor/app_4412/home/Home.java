/*
 * Shows the home section's feed as a list of titles over the configured background. onCreate sets
 * the layout, takes the feed url from the HomeViewController section, starts the ad and the
 * background, then asks for the feed. onDataReady later fills the list with each row's
 * K_TITLE_TEXT in feed order.
 */
package com.zalralor.app_4412.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalralor.app_4412.R;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/** The launcher screen: the home section's feed as a plain list over the config's background. */
public class Home extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		serviceUrl = confMan.getSectionUrl("HomeViewController");
		initAdNetwork();
		requestAd();
		initBackground();
		// The result comes back on the main thread, so onDataReady may touch views directly.
		DataAccess.newInstance().getFreshData(serviceUrl, "Home", this, null);
	}

	@Override
	protected String getBackgroundImageUrl() {
		return confMan.getBackgroundImageUrl();
	}

	@Override
	public void onDataReady(Object dataObject, String key, Object arg) {
		List<String> titles = new ArrayList<String>();
		for (DataRow row : ((AbstractDataRowModel) dataObject).getData()) {
			titles.add(row.getValue(R.string.K_TITLE_TEXT));
		}
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
