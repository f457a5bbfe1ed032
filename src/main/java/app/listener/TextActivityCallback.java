package app.listener;

import app.editor.state.ColorPicker;
import com.solvolor.tajmahalphotoframes.Activity.TextActivity;

/**
 * Picker callback that holds the text screen it belongs to.
 */
public class TextActivityCallback implements ColorPicker.PickerCallback {
    public final TextActivity activity;

    public TextActivityCallback(TextActivity textActivity) {
        this.activity = textActivity;
    }

    /**
     * Colours the label with the picked colour, as a palette swatch does.
     */
    @Override
    public void onColorPicked(int color) {
        this.activity.selectedColor = color;
        this.activity.labelView.setTextColor(color);
    }
}
