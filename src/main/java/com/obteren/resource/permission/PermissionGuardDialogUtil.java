/*
 * Shows a non-cancelable AlertDialog that lists the permission groups still needed, one row each
 * with icon, name and description, and connects its two buttons to a PermissionsDispatcher
 * request, the app's system settings page or finishing the activity. All four public entries go
 * through show(). They differ only in the positive button's text and in the two listeners they
 * pass. A rationale dialog continues or cancels the pending request, and a never-ask-again dialog
 * sends the user to the app's details screen in settings. Because back and outside touches do not
 * dismiss it, the user leaves the dialog only through one of its buttons.
 */
package com.obteren.resource.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obteren.resource.permission.bean.PermissionGroup;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Dialogs that tell the user which permission groups the app still needs: before asking again
 * (rationale) and after "never ask again" (to the app's system settings). The CancelQuitApp forms
 * close the screen when the user refuses.
 */
public class PermissionGuardDialogUtil {

    /**
     * Lets the caller act right after the settings screen has been started from the quitting
     * never-ask-again dialog. The calling activity stays open at that point.
     */
    public interface OpenSettingCallback {
        void callback();
    }

    /**
     * The positive button calls proceed, which continues the pending request. The negative button
     * calls cancel, which ends it as refused, so the request is settled whichever button is
     * pressed.
     */
    public static void showRationaleDialog(Activity activity, final PermissionRequest request, List<PermissionGroup> groups) {
        show(activity, groups, "去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        });
    }

    /**
     * Unlike showRationaleDialog, the negative button finishes the activity and does not call
     * request.cancel().
     */
    public static void showRationaleDialogCancelQuitApp(final Activity activity, final PermissionRequest request, List<PermissionGroup> groups) {
        show(activity, groups, "去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }, quit(activity));
    }

    /**
     * With a null negative listener, the button only closes the dialog and nothing is reported
     * back. The positive button leaves the activity running behind the settings screen.
     */
    public static void showNeverAskAgainDialog(final Activity activity, List<PermissionGroup> groups) {
        show(activity, groups, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSetting(activity);
            }
        }, null);
    }

    /**
     * The callback may be null. When it is set, it runs after startActivity has been called for
     * settings, in the same click.
     */
    public static void showNeverAskAgainDialogCancelQuitApp(final Activity activity, List<PermissionGroup> groups, final OpenSettingCallback callback) {
        show(activity, groups, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSetting(activity);
                if (callback != null) {
                    callback.callback();
                }
            }
        }, quit(activity));
    }

    /**
     * Builds a new listener bound to the given activity, so each dialog finishes the screen that
     * showed it.
     */
    private static DialogInterface.OnClickListener quit(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
    }

    private static void openSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects this app's own details page. A
        // null fragment adds nothing after the name.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * One row per group: its icon, its name and its description.
     */
    private static void show(Activity activity, List<PermissionGroup> groups, String positive,
                             DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels and truncates, for example 16 × 2.75 = 44 px. The same value
        // pads the list and separates the rows.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        // The bottom padding is 0 because each row's text block already adds bottom padding below
        // itself.
        list.setPadding(padding, padding, padding, 0);
        // An empty list still shows a dialog, with only the title and the two buttons.
        for (PermissionGroup group : groups) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(activity);
            // getIcon is used as a drawable resource id, so it must name an existing drawable or
            // inflating the row fails.
            icon.setImageResource(group.getIcon());
            row.addView(icon);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            // The left padding keeps the text off the icon, and the bottom padding spaces this row
            // from the next.
            texts.setPadding(padding, 0, 0, padding);
            TextView name = new TextView(activity);
            name.setText(group.getName());
            texts.addView(name);
            TextView desc = new TextView(activity);
            desc.setText(group.getDesc());
            texts.addView(desc);
            row.addView(texts);
            list.addView(row);
        }
        // show() builds and displays the dialog at once. It needs the UI thread and an activity
        // that has not finished.
        new AlertDialog.Builder(activity)
                .setTitle("需要以下权限")
                .setView(list)
                .setCancelable(false)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton("取消", onNegative)
                .show();
    }
}
