/*
 * Click listener that sends every click on its view to FormQueryActivity.attemptSubmit.
 */
package com.sellevio.member;

import android.view.View;

class FormQuerySubmitClickListener implements View.OnClickListener {
  final FormQueryActivity activity;

  FormQuerySubmitClickListener(FormQueryActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) { activity.attemptSubmit(); }
}
