/*
 * Robolectric tests of TextActivity, the screen where the user types a label, picks one of 21
 * fonts and either one of 13 colour swatches or an RGB picker colour, and then returns the text.
 * The tests drive the activity's own fields and read the outcome in three places: the preview
 * label, the result intent's TADA extra, and the static AppConfig.textColor and
 * AppConfig.textTypeface that Done writes. fontOf reads the family name that Robolectric's legacy
 * typeface shadow records, and the tests expect it to equal an entry of fontPaths.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.state.AppConfig;
import com.solvolor.tajmahalphotoframes.Activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest extends AppTestBase {

    private static String fontOf(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void typingShowsThePreviewAndClearingResetsIt() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        activity.labelEdit.setText("Taj");
        assertEquals("Taj", activity.labelView.getText().toString());
        // Clearing the text empties the preview and sets its typeface back to Typeface.DEFAULT.
        activity.labelEdit.setText("");
        assertEquals("", activity.labelView.getText().toString());
        assertEquals(Typeface.DEFAULT, activity.labelView.getTypeface());
    }

    @Test
    public void fontStripShowsEachFontAndSetsTheLabelsFontOnlyWhenThereIsText() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Each of the 21 cells shows "ABC" in the font whose path has the same index in fontPaths.
        assertEquals(21, activity.fontContainer.getChildCount());
        for (int i = 0; i < 21; i++) {
            TextView cell = activity.fontContainer.getChildAt(i).findViewById(R.id.font_TextView);
            assertEquals("ABC", cell.getText().toString());
            assertEquals(activity.fontPaths[i], fontOf(cell.getTypeface()));
        }
        // With no text yet, tapping a font cell stores no typeface.
        activity.fontContainer.getChildAt(3).performClick();
        assertNull(activity.typeface);

        // Once there is text, the same tap sets the preview's typeface to the font at that index.
        activity.labelEdit.setText("Taj");
        activity.fontContainer.getChildAt(3).performClick();
        assertEquals(activity.fontPaths[3], fontOf(activity.labelView.getTypeface()));
    }

    @Test
    public void eachColourSwatchColoursTheLabel() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        assertEquals(13, activity.colorContainer.getChildCount());
        for (int i = 0; i < 13; i++) {
            // Each swatch's listener is on its R.id.mainRelative view, and colors holds strings
            // that Color.parseColor accepts; swatch i gives the parsed colors[i].
            activity.colorContainer.getChildAt(i).findViewById(R.id.mainRelative).performClick();
            assertEquals(Color.parseColor(activity.colors[i]), activity.labelView.getCurrentTextColor());
        }
    }

    /**
     * Collects every SeekBar under the view depth first, in child order, so the picker's bars come
     * back in layout order without knowing their ids.
     */
    private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void colourPickerStartsFromPickerColorAndOkColoursTheLabelWhileCancelDoesNot() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        int start = activity.labelView.getCurrentTextColor();
        // The picker starts from pickerColor, so it is set before the tap; the green bar then
        // shows 20.
        activity.pickerColor = Color.rgb(10, 20, 30);
        activity.colorPicker.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> bars = seekBars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
        // Bars 0, 1 and 2 are red, green and blue, as the 20 on bar 1 and the final rgb(200, 20,
        // 30) show.
        assertEquals(3, bars.size());
        assertEquals(20, bars.get(1).getProgress());
        bars.get(0).setProgress(200);
        // Cancel leaves the label at its starting colour even though the red bar was moved.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(start, activity.labelView.getCurrentTextColor());

        activity.colorPicker.performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening again starts from pickerColor's green 20 and blue 30, and only red moves to
        // 200, so OK gives rgb(200, 20, 30) both on the label and in selectedColor.
        seekBars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>()).get(0).setProgress(200);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.rgb(200, 20, 30), activity.labelView.getCurrentTextColor());
        assertEquals(Color.rgb(200, 20, 30), activity.selectedColor);
    }

    @Test
    public void doneReturnsTheTextWithColourAndFontWhileBackAndUpReturnNoText() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        activity.labelEdit.setText("Taj");
        // The text is typed first because a font tap with no text is ignored.
        activity.colorContainer.getChildAt(2).findViewById(R.id.mainRelative).performClick();
        activity.fontContainer.getChildAt(5).performClick();
        // Done returns RESULT_OK with the text under the TADA extra, writes the chosen colour and
        // font to AppConfig and finishes.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Taj", shadowOf(activity).getResultIntent().getStringExtra("TADA"));
        assertEquals(Color.parseColor(activity.colors[2]), AppConfig.textColor);
        assertEquals(activity.fontPaths[5], fontOf(AppConfig.textTypeface));
        assertTrue(activity.isFinishing());

        TextActivity back = Robolectric.buildActivity(TextActivity.class).setup().get();
        back.labelEdit.setText("Taj");
        // Back discards the typed text: the TADA extra comes back empty.
        back.onBackPressed();
        assertEquals("", shadowOf(back).getResultIntent().getStringExtra("TADA"));
        TextActivity up = Robolectric.buildActivity(TextActivity.class).setup().get();
        up.labelEdit.setText("Taj");
        // The toolbar's home button does the same and also finishes the screen.
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("", shadowOf(up).getResultIntent().getStringExtra("TADA"));
        assertTrue(up.isFinishing());
    }
}
