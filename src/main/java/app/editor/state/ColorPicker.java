/*
 * Builds an AlertDialog in the constructor: a preview strip above three 0-255 channel bars. The
 * color field tracks the colour the bars describe as they move, and OK passes that field to the
 * callback; show() only displays the dialog already built.
 */
package app.editor.state;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker dialog: a preview and a red, a green and a blue bar, starting from the given
 * colour. OK hands the colour to the callback; Cancel changes nothing.
 */
public class ColorPicker {

    /** Gets the colour the user chose. */
    public interface PickerCallback {
        void onColorPicked(int color);
    }

    public AlertDialog dialog;
    public View preview;
    public SeekBar[] channelBars = new SeekBar[3];
    public int color;

    public ColorPicker(Context context, int initialColor, final PickerCallback callback) {
        // Alpha is forced to opaque, so the preview and the callback never get a see-through
        // colour; for example 0x00336699 becomes 0xFF336699.
        color = initialColor | 0xFF000000;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        preview.setBackgroundColor(color);
        // The preview is 120 pixels high and spans the dialog's width.
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);

        SeekBar.OnSeekBarChangeListener channelListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All three bars are read, not just the one that moved, so the result is the same
                // whichever bar fired; Color.rgb always yields alpha 255.
                color = Color.rgb(channelBars[0].getProgress(), channelBars[1].getProgress(), channelBars[2].getProgress());
                preview.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // The starting positions come from the already opaque colour, so the bars and the preview
        // agree before any drag.
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            channelBars[i] = new SeekBar(context);
            channelBars[i].setMax(255);
            channelBars[i].setProgress(start[i]);
            layout.addView(channelBars[i]);
        }
        // Listeners go on after the starting values, when all three bars exist.
        for (SeekBar bar : channelBars) {
            bar.setOnSeekBarChangeListener(channelListener);
        }

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // color is read at the moment OK is pressed, so the callback sees the last
                        // bar move made before that.
                        callback.onColorPicked(color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
