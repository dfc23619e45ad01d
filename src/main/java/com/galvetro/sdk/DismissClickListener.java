/*
 * Closes the dialog when its button is clicked; nothing else happens on the click.
 */
package com.galvetro.sdk;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final LocationUpdateCallback owner;

  DismissClickListener(LocationUpdateCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
