/*
 * Click handler holding a QueryActivity; every click, from any view, calls its reloadAnswers.
 */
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
        activity.reloadAnswers();
    }
}
