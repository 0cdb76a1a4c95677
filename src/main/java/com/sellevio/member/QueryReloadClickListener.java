package com.sellevio.member;

import android.view.View;

/**
 * Button handler that reloads the query's answers.
 */
class QueryReloadClickListener implements View.OnClickListener {
    final QueryActivity activity;

    QueryReloadClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // empties the thread first, as onResume does, so that it shows once
        activity.offset = 0;
        activity.queryAdapter.clear();
        activity.queryAdapter.notifyDataSetChanged();
        activity.reloadAnswers();
    }
}
