/*
 * Sets the chosen text colour: the colour string at this listener's index is parsed into an int,
 * stored as the activity's selected colour and applied to the label.
 */
package app.listener;

import android.graphics.Color;
import android.view.View;

import com.solvolor.tajmahalphotoframes.Activity.TextActivity;

public class TextColorListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int index;

    public TextColorListener(TextActivity textActivity, int i) {
        this.activity = textActivity;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectedColor = Color.parseColor(this.activity.colors[this.index]);
        this.activity.labelView.setTextColor(this.activity.selectedColor);
    }
}
