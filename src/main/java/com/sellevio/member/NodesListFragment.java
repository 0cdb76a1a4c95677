/*
 * Fragment listing nodes for one type string, such as recommended or favorites, in a ListView with
 * an empty-text footer. onCreateView builds the list and adapter and requests a page right away
 * from leder_indsigt.php, sending type both as type and as action. NodesFragmentResponseHandler
 * then appends the rows and advances offset. reload starts over from offset 0, and onResume
 * reports the recommended and favorites screens to analytics.
 */
package com.sellevio.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.LederindsigtNodeAdapter;
import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

public class NodesListFragment extends BaseFragment
{
	android.support.v4.app.FragmentActivity activity = null;

	ListView listView;
	TextView emptyText;
	View footerView;

	/**
	 * Read from the arguments in onCreate; it drives the request parameters, the analytics case
	 * and the log tags.
	 */
	private String type = null;
	private boolean loaded = false;

	static NodesListFragment newInstance(String type)
	{
		NodesListFragment f = new NodesListFragment();

		Bundle b = new Bundle();
		b.putString("type", type);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = getActivity();

		// An empty string instead of null keeps the switch in onResume from throwing
		// NullPointerException.
		type = getArguments() != null ? getArguments().getString("type") : "";

		Logger.log("fragment::"+type, "created");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v =  inflater.inflate(R.layout.activity_lederindsigt_nodes, container, false);

		listView = (ListView) v.findViewById(R.id.lederindsigt_nodes_list);

		final LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = vi.inflate(R.layout.empty_footer, null, false);
		emptyText = (TextView) footerView.findViewById(R.id.empty);

		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);

		this.listAdapter = new LederindsigtNodeAdapter(app, activity);

		listView.setAdapter(this.listAdapter);

		listView.setOnItemClickListener(new NodesItemClickListener(this));

		loadData();
		// Set after the first request so setUserVisibleHint can tell that data was already asked
		// for.
		loaded = true;
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if(isVisibleToUser && !loaded)
		{
			Logger.log("fragment::"+type, "load datar");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A type other than these two records no screen view.
		switch(type)
		{
			case "recommended":
				App.getInstance().trackScreen(R.string.analytics_lederindsigt_recommended);
				break;
			case "favorites":
				App.getInstance().trackScreen(R.string.analytics_lederindsigt_favorites);
				break;
		}
	}

	public void reload()
	{
		// Resetting offset and emptying the adapter before loadData makes the reply replace the
		// list instead of extending it.
		offset = 0;
		this.listAdapter.clear();
		this.listAdapter.notifyDataSetChanged();
		loadData();
	}

	private void loadData()
	{
		// The reload and status views are looked up in the hosting activity, so its layout must
		// contain these ids.
		App.setLoadingState(true,
		                    activity.findViewById(R.id.lederindsigt_reload),
		                    activity.findViewById(R.id.lederindsigt_status));

		AsyncRequest ar = new AsyncRequest();
		ar.addDefaultGetArgs(app);
		ar.putGetArg("offset", offset);
		ar.putGetArg("limit", pageSize);
		ar.putGetArg("type", type);
		// The type string doubles as the action parameter here, where CategoryListFragment sends
		// the fixed value list.
		ar.putGetArg("action", type);

		ar.addKey("id");
		ar.addKey("title");
		ar.addKey("image");

		// The AsyncRequest is also passed to the handler, which uses it to extract fields from
		// each returned item.
		AsyncRequest.execute(baseUrl+"leder_indsigt.php", new NodesFragmentResponseHandler(this, ar));
	}
}
