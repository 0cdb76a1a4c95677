/*
 * Cancel button handler for the query feedback form. It reads the form's formView and statusView
 * fields, so those must be set before a click.
 */
package com.sellevio.member;

import android.view.View;

class FormQueryFeedbackCancelClickListener implements View.OnClickListener {
  final FormQueryFeedbackActivity activity;

  FormQueryFeedbackCancelClickListener(FormQueryFeedbackActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the loading view and closes the activity without sending the feedback.
   */
  public void onClick(View v) {
    App.setLoadingState(true, activity.formView, activity.statusView);
    activity.finish();
  }
}
