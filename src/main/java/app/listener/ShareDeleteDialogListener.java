/*
 * Handles the choice made in a list dialog on the share screen. Position 0 deletes the saved image
 * and, on success, broadcasts so the media store drops it, then closes the dialog and goes back.
 * Position 1 only closes the dialog; any other value does nothing.
 */
package app.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import app.editor.state.AppConfig;
import com.solvolor.tajmahalphotoframes.Activity.ShareActivity;

import java.io.File;

public class ShareDeleteDialogListener implements DialogInterface.OnClickListener {
    public final ShareActivity activity;

    public ShareDeleteDialogListener(ShareActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is an item position here; the dialog's button constants are negative.
        if (which == 0) {
            File file = new File(AppConfig.savedImagePath);
            if (file.delete()) {
                // let the gallery know the file is gone
                Context context = this.activity;
                Uri uri = Uri.parse("file://" + file.toString());
                // From API 19 on, a scan request for the single file URI is sent; older versions
                // get a media-mounted broadcast for the whole external storage.
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                } else {
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
            }
            // Runs whether or not the delete succeeded, so a failed delete still leaves the
            // screen.
            dialog.dismiss();
            this.activity.onBackPressed();
        } else if (which == 1) {
            dialog.dismiss();
        }
    }
}
