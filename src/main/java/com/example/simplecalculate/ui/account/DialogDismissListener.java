package com.example.simplecalculate.ui.account;

import android.view.View;

/**
 * Closes only the dialog it was built with. Both cancel buttons in ConfigClickListener use it.
 */
public final class DialogDismissListener implements android.view.View.OnClickListener {
   public final f.i_2 dialog;
   public final int action;

   public DialogDismissListener(f.i_2 dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Every action only closes the dialog
      this.dialog.dismiss();
   }
}
