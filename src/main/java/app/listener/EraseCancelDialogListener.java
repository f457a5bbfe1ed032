/*
 * Answers a dialog button by only dismissing the dialog, leaving the erase canvas and its undo and
 * redo history as they were.
 */
package app.listener;

import android.content.DialogInterface;

import com.solvolor.tajmahalphotoframes.Activity.EraseActivity;

public class EraseCancelDialogListener implements DialogInterface.OnClickListener {
    public final EraseActivity.EraseView canvas;

    public EraseCancelDialogListener(EraseActivity.EraseView eraseView) {
        this.canvas = eraseView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
