/*
 * Cancel button handler for the query form. It uses the form's formView and statusView fields,
 * which must be set before a click arrives.
 */
package com.sellevio.member;

import android.view.View;

class FormQueryCancelClickListener implements View.OnClickListener {
  final FormQueryActivity activity;

  FormQueryCancelClickListener(FormQueryActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the loading view and closes the activity without sending anything.
   */
  public void onClick(View v) {
    App.setLoadingState(true, activity.formView, activity.statusView);
    activity.finish();
  }
}
