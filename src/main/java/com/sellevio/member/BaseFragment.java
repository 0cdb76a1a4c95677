/*
 * Fragment counterpart of BaseActivity: on creation it reaches App through the host activity,
 * loads settings, copies the base URL and keeps paging fields and a list adapter for subclasses.
 */
package com.sellevio.member;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;

import com.sellevio.member.adapter.MapListAdapter;
import com.sellevio.member.utils.Logger;

public class BaseFragment extends Fragment 
{
	protected MapListAdapter listAdapter;
	
	protected App app = null;
	protected int offset = 0;
	protected int pageSize = 25;
	protected boolean loading = false;
	protected String baseUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		Logger.log("EF", "create");
		// getActivity() is non-null here because onCreate runs after the fragment is attached.
		app = (App) this.getActivity().getApplicationContext();
		app.loadSettings();
		baseUrl = app.baseUrl;
		// Permit network access on the main thread
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}
    @Override
    public void onResume()
    {
    	super.onResume();
    }
}
