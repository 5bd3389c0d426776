/*
 * Closes its dialog when the button it is attached to is clicked.
 */
package com.example.simplecalculate.ui.account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements android.view.View.OnClickListener {
   public final android.app.Dialog dialog;
   /**
    * Stored but not read by onClick.
    */
   public final int action;

   public DialogDismissListener(android.app.Dialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Every action only closes the dialog
      this.dialog.dismiss();
   }
}
