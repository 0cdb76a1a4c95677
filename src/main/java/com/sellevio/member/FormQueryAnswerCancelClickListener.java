/*
 * Cancel button handler for the query answer form. It reads the form's formView and statusView
 * fields, so those must be set before any click.
 */
package com.sellevio.member;

import android.view.View;

class FormQueryAnswerCancelClickListener implements View.OnClickListener {
  final FormQueryAnswerActivity activity;

  FormQueryAnswerCancelClickListener(FormQueryAnswerActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the loading view and closes the activity without sending the answer.
   */
  public void onClick(View v) {
    App.setLoadingState(true, activity.formView, activity.statusView);
    activity.finish();
  }
}
