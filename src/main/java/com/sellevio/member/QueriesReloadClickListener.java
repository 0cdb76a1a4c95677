/*
 * Holds the QueriesFragmentActivity it was built with and answers every click, from any view, by
 * calling its reloadCurrentFragment.
 */
package com.sellevio.member;

import android.view.View;

/**
 * Reloads the fragment currently shown in the queries pager.
 */
class QueriesReloadClickListener implements View.OnClickListener {
	final QueriesFragmentActivity activity;

	QueriesReloadClickListener(QueriesFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		activity.reloadCurrentFragment();
	}
}
