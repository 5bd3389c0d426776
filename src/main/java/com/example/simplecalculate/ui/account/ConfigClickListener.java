/*
 * Handles clicks from a ConfigFragment. Action 0 opens a dialog to set or change a numeric
 * password, action 1 exports the ledger table to an .xls file, and any other action opens a dialog
 * asking for the current password. The stored password is read as a JSON string from SecurePrefs'
 * encrypted preferences and parsed with Gson into a PasswordRecord kept on the fragment. Both
 * dialogs first build an AlertDialogBuilder from that record and stop with a toast and a vibration
 * when its lock state is non-zero; otherwise the dialog buttons are handed to other listeners.
 */
package com.example.simplecalculate.ui.account;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.core.AlertDialogBuilder;
import export.ExportCallback;
import export.SQLiteExporter;
import util.AppUtils;

import com.example.simplecalculate.data.PasswordRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class ConfigClickListener implements android.view.View.OnClickListener {
   public final int action;
   public final ConfigFragment fragment;

   public ConfigClickListener(ConfigFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Password given to the exporter when no PasswordRecord is held.
      String emptyPassword = "";
      int action = this.action;
      ConfigFragment fragment = this.fragment;
      switch (action) {
         case 0: {
            // Dialog for setting or changing the password
            View content = LayoutInflater.from(fragment.requireContext()).inflate(2131492952, null, false);
            AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), 2131951846);
            builder.setCustomView(content);
            AlertDialog dialog = builder.buildDialog();
            TextView titleView = (TextView) content.findViewById(2131297432);
            EditText oldPasswordInput = (EditText) content.findViewById(2131297442);
            TextView oldPasswordLabel = (TextView) content.findViewById(2131297443);
            EditText newPasswordInput = (EditText) content.findViewById(2131297433);
            EditText confirmPasswordInput = (EditText) content.findViewById(2131296865);
            Button cancelButton = (Button) content.findViewById(2131297430);
            Button confirmButton = (Button) content.findViewById(2131297431);
            confirmButton.setTextColor(fragment.themeColor);
            titleView.setText(fragment.getString(2131886261));
            oldPasswordInput.setVisibility(0);
            oldPasswordLabel.setVisibility(0);
            String[] stored = new String[1];
            // getString returns the empty string when no password key exists; the string is also
            // placed in a one-element array, and that array is what AppUtils.isNotEmpty checks.
            String savedPassword = stored[0] = SecurePrefs.getInstance(fragment.requireContext()).encryptedPrefs.getString("password", "");
            if (AppUtils.isNotEmpty(stored)) {
               // The parsed record is stored on the fragment as well as in a local.
               PasswordRecord record = fragment.passwordRecord = (PasswordRecord) new Gson()
                       .fromJson(savedPassword, new TypeToken<PasswordRecord>() {}.getType());
               // A non-zero lock state aborts before the dialog is shown, and the toast fills the
               // remaining lock minutes into a format string; the builder is also kept on the
               // fragment.
               if ((fragment.dialogBuilder = new AlertDialogBuilder(record)).getLockState() != 0) {
                  Toast.makeText(fragment.requireContext().getApplicationContext(),
                          String.format(fragment.requireContext().getString(2131886676), Long.valueOf(fragment.dialogBuilder.getRemainingLockMinutes())), 0).show();
                  Vibrator vibrator = (Vibrator) fragment.requireActivity().getSystemService("vibrator");
                  if (vibrator != null) {
                     vibrator.vibrate(100L);
                  }
                  return;
               }
            } else {
               // No password stored yet, so the old password is not asked for
               oldPasswordInput.setVisibility(8);
               oldPasswordLabel.setVisibility(8);
            }
            // Raw input type 2 is InputType.TYPE_CLASS_NUMBER, so all three fields get a numeric
            // keyboard.
            oldPasswordInput.setRawInputType(2);
            confirmPasswordInput.setRawInputType(2);
            newPasswordInput.setRawInputType(2);
            AppUtils.showKeyboard(dialog, oldPasswordInput);
            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
            // The confirm listener receives all three fields and the dialog, in its mode 0.
            confirmButton.setOnClickListener(new PasswordConfirmClickListener(fragment, oldPasswordInput, newPasswordInput, confirmPasswordInput, dialog, 0));
            // Touching outside cannot close the dialog, but setCancelable(true) below still lets
            // the back button close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            // The background drawable is applied only on tablets or below API level 31.
            if (AppUtils.isTablet(fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
               window.setBackgroundDrawableResource(2131230861);
            }
            // Width is five sixths of the screen width, capped at 350 dp: on a 1080 px screen at
            // density 3, 1080 / 6 * 5 = 900 is below 1050, so 900 px is used. Dividing before
            // multiplying drops the remainder, and -2 keeps the height at WRAP_CONTENT.
            window.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5, AppUtils.dpToPx(fragment.requireContext(), 350)),
                    -2);
            dialog.setCancelable(true);
            return;
         }
         case 1: {
            // Export the ledger table to an .xls file
            String path = fragment.requireContext().getDatabasePath("account_database.db").getPath();
            String[] stored = new String[1];
            String savedPassword = stored[0] = SecurePrefs.getInstance(fragment.requireContext()).encryptedPrefs.getString("password", "");
            // The record is loaded here only so that its password can be handed to the exporter.
            if (AppUtils.isNotEmpty(stored)) {
               fragment.passwordRecord = (PasswordRecord) new Gson()
                       .fromJson(savedPassword, new TypeToken<PasswordRecord>() {}.getType());
            }
            SQLiteExporter exporter = new SQLiteExporter(fragment.requireContext());
            exporter.dbPath = path;
            // money is stored in hundredths, so dividing by 100.0 turns 1250 into 12.5; at most
            // 10000 rows are exported, with columns renamed to Chinese headers.
            exporter.sql = "SELECT uid as '\u5e8f\u53f7',String_time as '\u65e5\u671f\u65f6\u95f4', type_describe as '\u7c7b\u578b',CAST(money/100.0 AS real) AS '\u91d1\u989d',unit as '\u5355\u4f4d',remark AS '\u5907\u6ce8' FROM dataAccount LIMIT 10000";
            exporter.sheetName = "Sheet1";
            PasswordRecord record = fragment.passwordRecord;
            exporter.password = record != null ? record.password : emptyPassword;
            exporter.fileName = "ledger_" + com.bumptech.glide.d_2.o() + ".xls";
            // ExportCallback with code 12 and the fragment receives the export result.
            exporter.export(new ExportCallback(12, fragment));
            return;
         }
         default: {
            // Dialog asking for the current password
            try {
               View content = LayoutInflater.from(fragment.requireContext()).inflate(2131492939, null, false);
               AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), 2131951846);
               builder.setCustomView(content);
               AlertDialog dialog = builder.buildDialog();
               TextView titleView = (TextView) content.findViewById(2131296365);
               TextView messageView = (TextView) content.findViewById(2131296362);
               Button cancelButton = (Button) content.findViewById(2131296361);
               Button confirmButton = (Button) content.findViewById(2131296363);
               EditText passwordInput = (EditText) content.findViewById(2131296364);
               String[] stored = new String[1];
               String savedPassword = stored[0] = SecurePrefs.getInstance(fragment.requireContext()).encryptedPrefs.getString("password", "");
               if (AppUtils.isNotEmpty(stored)) {
                  PasswordRecord record = fragment.passwordRecord = (PasswordRecord) new Gson()
                          .fromJson(savedPassword, new TypeToken<PasswordRecord>() {}.getType());
                  if ((fragment.dialogBuilder = new AlertDialogBuilder(record)).getLockState() != 0) {
                     Toast.makeText(fragment.requireContext().getApplicationContext(),
                             String.format(fragment.requireContext().getString(2131886676), Long.valueOf(fragment.dialogBuilder.getRemainingLockMinutes())), 0)
                             .show();
                     Vibrator vibrator = (Vibrator) fragment.requireActivity().getSystemService("vibrator");
                     if (vibrator != null) {
                        vibrator.vibrate(100L);
                     }
                     return;
                  }
               } else {
                  // With no stored password the input is hidden, yet the dialog still opens.
                  passwordInput.setVisibility(8);
               }
               passwordInput.setRawInputType(2);
               AppUtils.showKeyboard(dialog, passwordInput);
               titleView.setText(2131886693);
               messageView.setText(2131886692);
               Context context = fragment.requireContext();
               confirmButton.setTextColor(ContextCompat.getColor(context, 2131099920));
               cancelButton.setText(2131886259);
               confirmButton.setText(2131886690);
               cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
               // DispatchingClickListener mode 0 receives the input field and the dialog when
               // confirm is pressed.
               confirmButton.setOnClickListener(new DispatchingClickListener(0, fragment, passwordInput, dialog));
               dialog.show();
               Window window = dialog.getWindow();
               // Same background and width rules as the password dialog.
               if (AppUtils.isTablet(fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                  window.setBackgroundDrawableResource(2131230861);
               }
               window.setLayout(Math.min(AppUtils.getScreenWidth(fragment.requireContext()) / 6 * 5,
                       AppUtils.dpToPx(fragment.requireContext(), 350)), -2);
               dialog.setCancelable(true);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
      }
   }
}
