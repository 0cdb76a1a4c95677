/*
 * Click listener that sends every click on its view to FormQueryFeedbackActivity.attemptSubmit,
 * whichever view was clicked.
 */
package com.sellevio.member;

import android.view.View;

class FormQueryFeedbackSubmitClickListener implements View.OnClickListener {
  final FormQueryFeedbackActivity activity;

  FormQueryFeedbackSubmitClickListener(FormQueryFeedbackActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) { activity.attemptSubmit(); }
}
