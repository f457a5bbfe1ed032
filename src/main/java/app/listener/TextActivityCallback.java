package app.listener;

import app.editor.state.ClipartPicker;
import com.solvolor.tajmahalphotoframes.Activity.TextActivity;

/**
 * Picker callback that holds the text screen it belongs to.
 */
public class TextActivityCallback implements ClipartPicker.PickerCallback {
    public final TextActivity activity;

    public TextActivityCallback(TextActivity textActivity) {
        this.activity = textActivity;
    }
}
