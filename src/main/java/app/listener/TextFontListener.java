/*
 * Applies the font at this listener's index to the label, loaded from the app's assets with the
 * current text style. When the label is empty nothing changes, so picking a font before typing has
 * no effect.
 */
package app.listener;

import android.graphics.Typeface;
import android.view.View;

import com.solvolor.tajmahalphotoframes.Activity.TextActivity;

public class TextFontListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int index;

    public TextFontListener(TextActivity textActivity, int i) {
        this.activity = textActivity;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.labelView.getText().toString().length() != 0) {
            this.activity.typeface = Typeface.createFromAsset(this.activity.getAssets(), this.activity.fontPaths[this.index]);
            this.activity.labelView.setTypeface(this.activity.typeface, this.activity.textStyle);
        }
    }
}
