/*
 * Click listener that sends every click on its view to FormQueryAnswerActivity.attemptSubmit,
 * whichever view was clicked.
 */
package com.sellevio.member;

import android.view.View;

class FormQueryAnswerSubmitClickListener implements View.OnClickListener {
  final FormQueryAnswerActivity activity;

  FormQueryAnswerSubmitClickListener(FormQueryAnswerActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) { activity.attemptSubmit(); }
}
