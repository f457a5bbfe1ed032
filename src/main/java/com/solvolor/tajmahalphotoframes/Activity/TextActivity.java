/*
 * Lets the user type a caption, choose one of the bundled fonts and a color, and returns the text
 * to the caller. onCreate builds a horizontal strip of font samples from fontPaths and a strip of
 * color swatches from colors, giving each cell a listener built with this activity and the cell's
 * index. Every edit of labelEdit is mirrored into the labelView preview with the current typeface
 * and textStyle. Done copies selectedColor and typeface into AppConfig and finishes with the text
 * under the "TADA" extra, while back or home finishes with an empty "TADA", both as RESULT_OK.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.TextActivityCallback;
import app.listener.TextColorListener;
import app.listener.TextFontListener;
import app.editor.state.AppConfig;
import app.editor.state.ColorPicker;

import com.solvolor.tajmahalphotoframes.R;

public class TextActivity extends AppCompatActivity
{

    /**
     * selectedColor starts as a fixed dark color set in onCreate, and textStyle holds a Typeface
     * style flag, NORMAL at start.
     */
    public int selectedColor, textStyle;
    /**
     * Starts null, which a TextView treats as its default face.
     */
    public Typeface typeface;
    public int screenHeight;


    public TextView labelView;
    public RelativeLayout colorPicker;
    public HorizontalScrollView fontScrollView, colorScrollView;
    public LinearLayout fontContainer, colorContainer;

    /**
     * Swatch colors as hex strings; a cell's position in this array is the index handed to
     * TextColorListener.
     */
    public String[] colors;
    /**
     * Asset paths of the bundled fonts; a cell's position here is the index handed to
     * TextFontListener, and each path must exist because createFromAsset throws for a missing
     * asset.
     */
    public String[] fontPaths = new String[]{
            "fonts/Beyond Wonderland.ttf",
            "fonts/BrushScriptStd.otf",
            "fonts/FancyPantsNF.otf",
            "fonts/Fiddums Family.ttf",
            "fonts/Fortunaschwein_complete.ttf",
            "fonts/FUNDR__.TTF",
            "fonts/HoboStd.otf",
            "fonts/hotpizza.ttf",
            "fonts/micross.ttf",
            "fonts/NuevaStd-Bold.otf",
            "fonts/NuevaStd-BoldCond.otf",
            "fonts/NuevaStd-BoldCondItalic.otf",
            "fonts/NuevaStd-Cond.otf",
            "fonts/NuevaStd-CondItalic.otf",
            "fonts/NuevaStd-Italic.otf",
            "fonts/Road_Rage.otf",
            "fonts/Scratch X.ttf",
            "fonts/segoepr.ttf",
            "fonts/segoeprb.ttf",
            "fonts/TEXAT BOLD PERSONAL USE__.otf",
            "fonts/Trumpit.otf"
    };
    public EditText labelEdit;
    /**
     * Starts at 0 and is passed as the picker's initial color in openColorPicker.
     */
    public int pickerColor;


    @Override
    public void onBackPressed() {


        // An empty "TADA" tells the caller there is no text; the launching intent itself is reused
        // as the result data.
        getIntent().putExtra("TADA","");
        setResult(RESULT_OK, getIntent());
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        //Define Screen Height & Width here...
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only the height is kept, because all cell and picker sizes here are fractions of it.
        screenHeight = metrics.heightPixels;

        //Instantiate ActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Text");
        getSupportActionBar().setElevation(0);

        //Instantiate LinearLayout.
        fontScrollView = (HorizontalScrollView) findViewById(R.id.font_scrollView);
        fontContainer = (LinearLayout) findViewById(R.id.font_scrolllinear);

        colorScrollView = (HorizontalScrollView) findViewById(R.id.color_scrollView);
        colorContainer = (LinearLayout) findViewById(R.id.color_scrolllinear);

        //Instantiate RelativeLayout.
        colorPicker = (RelativeLayout) findViewById(R.id.colorPicker);
        colorPicker.getLayoutParams().width = screenHeight/12;
        // Square picker button of a twelfth of the height, 160 pixels on a 1920-pixel-tall screen.
        colorPicker.getLayoutParams().height = screenHeight/12;
        colorPicker.setBackgroundResource(R.drawable.colorpicker);
        colorPicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openColorPicker(TextActivity.this);
            }
        });

        //Setup Colors Here...
        colors = new String[]{
                "#b1bc20",
                "#71c9ca",
                "#f47b1e",
                "#f02e25",
                "#ee028b",
                "#00a4e4",
                "#ffd004",
                "#ff5d04",
                "#ec407a",
                "#ab46bc",
                "#26c7db",
                "#ffc928",
                "#9ccc66"
        };

        // Used with setTextSize(float), which reads it as scaled pixels.
        float size = 15;

        // Cleared first so the strip holds only the cells built by this loop.
        fontContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int position = 0; position < fontPaths.length; position++)
        {
            View galleryCell = inflater.inflate(R.layout.font_gallery, null);

            RelativeLayout mainLayout = (RelativeLayout) galleryCell.findViewById(R.id.mainRelative);
            // Width wraps the sample text; height is a twelfth of the screen height, matching the
            // picker and swatches.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight/12);
            params.setMargins(10, 3, 10, 3);

            mainLayout.setLayoutParams(params);

            TextView label = (TextView) galleryCell.findViewById(R.id.font_TextView);
            label.setText("ABC");
            label.setTextSize(size);
            label.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Each sample loads its font from assets, so every cell previews "ABC" in its own
            // face.
            label.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]));
            mainLayout.setBackgroundColor(0);

            galleryCell.setOnClickListener(new TextFontListener(this, position));
            fontContainer.addView(galleryCell);
        }

        String[] tempColors = colors;
        colorContainer.removeAllViews();
        LayoutInflater linflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int position = 0; position < tempColors.length; position++)
        {
            View galleryCell = linflater.inflate(R.layout.font_gallery, null);

            RelativeLayout mainLayout = (RelativeLayout) galleryCell.findViewById(R.id.mainRelative);
            // Swatches are squares of a twelfth of the height, with 3-pixel margins on all sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenHeight/12, screenHeight/12);
            params.setMargins(3, 3, 3, 3);

            mainLayout.setLayoutParams(params);

            TextView label = (TextView) galleryCell.findViewById(R.id.font_TextView);
            // The text is hidden so only the background color shows.
            label.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(Color.parseColor(tempColors[position]));

            // Unlike the font cells, the listener sits on mainLayout rather than on the whole
            // inflated cell.
            mainLayout.setOnClickListener(new TextColorListener(this, position));
            colorContainer.addView(galleryCell);
        }

        selectedColor = Color.parseColor("#31394C");
        textStyle = Typeface.NORMAL;

        //Instantiate TextView & EditText Fields.
        labelView = (TextView) findViewById(R.id.label);
        labelView.setText("");
        labelView.setTextColor(selectedColor);
        // typeface is still null here, so the preview starts in the default face.
        labelView.setTypeface(typeface);
        labelEdit = (EditText)findViewById(R.id.editText_label);

        labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Log.e("char",""+s.toString());

                // Empty input clears the preview and drops back to the default face instead of
                // applying typeface and textStyle.
                if(s.toString().length()==0)
                {
                    labelView.setText("");
                    labelView.setTypeface(Typeface.DEFAULT);
                }
                else
                {
                    labelView.setText(""+s.toString());
                    // Applies the chosen face with the current style flag, so later font choices
                    // show on the next edit.
                    labelView.setTypeface(typeface, textStyle);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done_menu, menu);

        //Get Item.

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.done)
        {

            // AppConfig is written before finish so the caller can read the chosen color and face
            // once the result arrives.
            AppConfig.textColor = selectedColor;
            AppConfig.textTypeface = typeface;

            // The preview's text, not the EditText's, is returned; the two match because the
            // watcher copies every edit.
            getIntent().putExtra("TADA",labelView.getText().toString());
            setResult(RESULT_OK, getIntent());
            finish();
        }

        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public static void openColorPicker(TextActivity activity)
    {
        // Static, so the activity is passed explicitly; the dialog starts at pickerColor and
        // reports through a TextActivityCallback that wraps the activity.
        new ColorPicker(activity, activity.pickerColor, new TextActivityCallback(activity)).show();
    }
}
