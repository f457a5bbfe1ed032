/*
 * Empties the activity's redo and undo stacks first, then has the canvas redraw its strokes and
 * repaint before the dialog closes, so the redraw runs on the emptied history.
 */
package app.listener;

import android.content.DialogInterface;

import com.solvolor.tajmahalphotoframes.Activity.EraseActivity;

public class EraseClearDialogListener implements DialogInterface.OnClickListener {
    public final EraseActivity.EraseView canvas;

    public EraseClearDialogListener(EraseActivity.EraseView eraseView) {
        this.canvas = eraseView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.canvas.activity.redoStack.clear();
        this.canvas.activity.undoStack.clear();
        this.canvas.redrawStrokes();
        this.canvas.invalidate();
        dialog.dismiss();
    }
}
