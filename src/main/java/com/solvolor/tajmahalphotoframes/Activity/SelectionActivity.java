/*
 * Lets the user trace a freehand area on the input photo and cuts that area out as a transparent
 * PNG for the erase screen. onCreate redraws AppConfig.inputBitmap onto a screen-sized bitmap,
 * scaled to the screen width and centred in the upper three quarters. It gives that bitmap to a
 * CropingView and shows a hint overlay until Continue is tapped. Done closes the view's
 * selectionPath, masks the bitmap with it (with blurred edges when featherEnabled) and crops to
 * the path's bounds. It then writes the result to a timestamped file, stores it in
 * AppConfig.cutoutBitmap and opens EraseActivity. Reset clears the path.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.state.AppConfig;

import com.solvolor.tajmahalphotoframes.R;
import com.solvolor.tajmahalphotoframes.Utility.CropingView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectionActivity extends AppCompatActivity {
    public Bitmap resultBitmap;
    public int screenWidth, screenHeight;

    public Bitmap sourceBitmap;
    public CropingView cropView;
    public RelativeLayout drawingLayout;
    public RelativeLayout hintLayout, hintTopLayout, continueLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Select Photo Area");
        getSupportActionBar().setElevation(0);

        DisplayMetrics displayMatrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMatrics);
        screenWidth = displayMatrics.widthPixels;
        screenHeight = displayMatrics.heightPixels;

        // With no input bitmap, finish is requested but onCreate keeps running. image.getWidth
        // then throws the NullPointerException caught below, and image stays null.
        if (AppConfig.inputBitmap == null)
            finish();
        else
            this.sourceBitmap = AppConfig.inputBitmap;

        drawingLayout = (RelativeLayout) this.findViewById(R.id.drawing_layout);
        Bitmap image = AppConfig.inputBitmap;
        try {
            Bitmap screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            float imageWidth = image.getWidth();
            float imageHeight = image.getHeight();
            Canvas canvas = new Canvas(screenBitmap);
            // imageWidth is a float, so this is float division; the image is scaled to fill the
            // screen width exactly.
            float scale = screenWidth / imageWidth;
            // Centres the scaled image within the top three quarters of the screen. For a
            // 2000x1500 image on 1080x2280: scale 0.54, scaled height 810, offsetY = (2280 - 570 -
            // 810) / 2 = 450.
            float offsetY = (screenHeight - screenHeight / 4 - imageHeight * scale) / 2.0F;
            Matrix matrix = new Matrix();
            matrix.postTranslate(0.0F, offsetY);
            // preScale after postTranslate means scaling is applied first, so offsetY is in screen
            // pixels.
            matrix.preScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(image, matrix, paint);
            image = screenBitmap;
        } catch (NullPointerException ex) {
        }

        // The crop view works on the screen-sized copy, so traced points share its coordinates.
        this.sourceBitmap = image;
        this.cropView = new CropingView(this);
        this.cropView.setBitmap(this.sourceBitmap);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        drawingLayout.addView(cropView, params);

        hintLayout = (RelativeLayout) findViewById(R.id.hint_lay);
        // The hint is a square 90% of the screen width, e.g. 972 px on a 1080 px screen.
        hintLayout.getLayoutParams().width = screenWidth - (screenWidth / 10);
        hintLayout.getLayoutParams().height = screenWidth - (screenWidth / 10);
        hintLayout.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay clickable, so it takes the taps instead of the
        // crop view beneath it.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        hintTopLayout = (RelativeLayout) findViewById(R.id.hint_top_lay);
        hintTopLayout.getLayoutParams().width = screenWidth;
        // The top bar is full width and a sixth of the width tall; Continue is a third of the
        // width by a sixth.
        hintTopLayout.getLayoutParams().height = screenWidth / 6;

        continueLayout = (RelativeLayout) findViewById(R.id.continue_lay);
        continueLayout.getLayoutParams().width = screenWidth / 3;
        continueLayout.getLayoutParams().height = screenWidth / 6;
        continueLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hintLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * selection_menu supplies the done and reset items handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.selection_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            if (this.cropView.getPoints().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select area to continue", Toast.LENGTH_SHORT).show();
            } else {

                // Closing adds a segment back to the start of the traced outline, so it can be
                // filled as a shape.
                this.cropView.selectionPath.close();

                Bitmap sourceBitmap = this.cropView.bitmap;
                int featherPadding = 0;
                RectF bounds = new RectF();
                // The canvas is 60 px larger in each dimension, and the photo is drawn at (10,10)
                // inside it.
                Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() + 60, sourceBitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
                Canvas scaledBMcanvas = new Canvas(scaledBitmap);
                Paint polygonPaint = new Paint();
                polygonPaint.setAntiAlias(true);
                polygonPaint.setColor(0xFF424242);

                Path polygonPath = new Path();
                // Feathering blurs the mask with radius 30 and widens the later crop by 30 px, so
                // the soft edge is kept.
                if (this.cropView.featherEnabled) {
                    //for edge feather
                    polygonPath.moveTo(10, 10);
                    polygonPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
                    featherPadding = 30;
                }
                polygonPath.addPath(this.cropView.selectionPath);
                polygonPath.close();
                polygonPath.computeBounds(bounds, true);
                scaledBMcanvas.drawPath(polygonPath, polygonPaint);
                // With SRC_IN, the photo keeps only the pixels where the path was painted, and the
                // mask's alpha gives the blurred edge.
                polygonPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                scaledBMcanvas.drawBitmap(sourceBitmap, 10,10, polygonPaint);
                int destWidth = (int) Math.abs(bounds.left - bounds.right);
                int destHeight = (int) Math.abs(bounds.top - bounds.bottom);
                // The crop applies only when the width is above 0 and the height is above 5;
                // otherwise the whole padded bitmap is kept. For example, bounds 100..400 by
                // 200..650 give 300x450 from (100,200), or 330x480 when feathered.
                if ((destWidth > 0) && (destHeight > (5))) {
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, (int) bounds.left, (int) bounds.top, destWidth + featherPadding, destHeight + featherPadding);

                }

                // Save the cut-out as a PNG on external storage
                String storagePath = Environment.getExternalStorageDirectory().toString();
                // The folder name starts with a dot.
                File cutDir = new File(storagePath + "/.Photo Background Eraser");
                cutDir.mkdirs();
                Calendar calendar = Calendar.getInstance();
                // Names have one-second resolution, so a second cut in the same second reuses the
                // name and the old file is deleted first.
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(calendar.getTime());
                File cutFile = new File(cutDir , "Cut-" + timeStamp + ".png");
                if (cutFile.exists()) {cutFile.delete();}
                try
                {
                    FileOutputStream out = new FileOutputStream(cutFile);
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // savedFilePath is set only if opening the stream and compressing do not
                    // throw.
                    this.cropView.savedFilePath = cutFile.getAbsolutePath();
                    out.flush();
                    out.close();
                }
                catch (Exception e)
                {
                    // A failed write is only printed; the cut-out still goes on to the next screen
                    // from memory.
                    e.printStackTrace();
                }
                resultBitmap = scaledBitmap;

                if (resultBitmap != null) {
                    AppConfig.cutoutBitmap = resultBitmap;
                    Intent intent = new Intent(SelectionActivity.this, EraseActivity.class);
                    // FORWARD_RESULT passes EraseActivity's result to whichever activity started
                    // this one for a result.
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                }

            }
            return true;
        }
        else if (item.getItemId() == R.id.reset) {

            // Clears the traced outline and redraws. Execution then falls through past the home
            // check to the superclass.
            this.cropView.selectionPath.reset();
            this.cropView.invalidate();
        }

            // Up acts like Back.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
