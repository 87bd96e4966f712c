/*
 * Shows a modal AlertDialog with an icon, a message and one OK button, and can finish the given
 * activity when OK is pressed; both public methods go through show.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message with an icon and an OK button.
 */
public class Resultdialog {

    public static void showdialog(String message, Activity activity, int iconRes) {
        show(message, activity, iconRes, false);
    }

    /**
     * The same, and OK also finishes the activity.
     */
    public static void showdialogfinish(String message, Activity activity, int iconRes) {
        show(message, activity, iconRes, true);
    }

    private static void show(String message, final Activity activity, int iconRes, final boolean finish) {
        // The dialog is not cancelable, so back or an outside touch cannot close it; only OK does,
        // and only OK can finish the activity.
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
