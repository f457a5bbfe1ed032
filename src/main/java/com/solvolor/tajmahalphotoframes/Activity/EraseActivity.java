/*
 * Lets the user wipe pixels off a cut-out picture with a finger and paint them back, then saves
 * the result as a PNG. The activity builds the toolbar, seek bars and menu, and hosts an inner
 * view that loads AppConfig.cutoutBitmap whenever it is sized. Dragging, pinching and twisting
 * change the view's imageMatrix. Brush strokes are mapped through the inverse of that matrix into
 * an offscreen mask bitmap, which is both what the screen shows and what gets saved. Finished
 * strokes go on the activity's undo list and are replayed over a fresh copy of the source to undo
 * or redo. Tapping a brush tool after moving the image recomputes the inverse matrix, so strokes
 * land under the drawn cursor.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.EraseClearDialogListener;
import app.listener.EraseCancelDialogListener;
import app.model.PaintedPath;
import app.editor.state.AppConfig;

import com.solvolor.tajmahalphotoframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Owns the tool widgets and the two stroke stacks, and delegates all drawing and touch handling to
 * the inner EraseView, which reads and writes these fields directly.
 */
public class EraseActivity extends AppCompatActivity {
    public EraseView eraseView;
    public SeekBar sizeSeekBar;
    public SeekBar spaceSeekBar;
    public Button eraseButton, repairButton, undoButton, redoButton, zoomButton;
    public TextView eraseText, repairText, undoText, redoText, zoomText;
    public int screenWidth, screenHeight;
    public LinearLayout seekbarLayout;
    public RelativeLayout optLayout;
    /**
     * Strokes in the order they were drawn; the view replays this list, from first to last, to
     * rebuild the mask. The redo list holds undone strokes, with the most recently undone one
     * last.
     */
    public ArrayList<PaintedPath> undoStack = new ArrayList<PaintedPath>();
    public ArrayList<PaintedPath> redoStack = new ArrayList<PaintedPath>();
    public String savedPath;
    /**
     * True while the erase or repair tool is active; the first touch of a stroke then hides the
     * seek bar panel so it does not cover the image.
     */
    public boolean eraseSelected = false;

    /**
     * Shared by both seek bars. It writes straight into the view's fields, so the new cursor
     * offset or brush size shows on the next redraw.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar_space:
                    // The cursor sits this many pixels above the finger, so progress 90 puts the
                    // brush 180 px higher than the touch point.
                    eraseView.spacing = progress * 2;
                    break;
                case R.id.seekBar_size:
                    // Values of 10 or less are ignored, so the brush never gets thinner than that.
                    // Progress 60 gives a 60 px stroke and a 30 px cursor radius, which keeps the
                    // drawn circle the same width as the stroke.
                    if (progress > 10) {
                        eraseView.paint.setStrokeWidth(progress);
                        eraseView.brushSize = progress * 1.0f / 2;
                    }
                    break;
                default:
                    break;
            }
            eraseView.invalidate();
        }
    };




    /**
     * Toolbar handler. Undo, redo and zoom switch the view to move mode and hide the seek bars;
     * erase and repair switch it to brush mode and show them.
     */
    public void click(View v) {

        // Nothing has been loaded before the view is first sized, so every tool is ignored until
        // then.
        if (eraseView.sourceBitmap != null) {
            switch (v.getId()) {
                case R.id.undolinear:
                    setSeekbarVisible(false);
                    eraseSelected = false;
                    eraseView.undo();

                    break;

                case R.id.redolinear:

                    setSeekbarVisible(false);
                    eraseSelected = false;
                    eraseView.redo();

                    break;

                case R.id.earserlinear:
                    setSeekbarVisible(true);
                    eraseSelected = true;
                    eraseView.erase();
                    break;
                case R.id.repairlinear:
                    setSeekbarVisible(true);
                    eraseSelected = true;
                    eraseView.repair();
                    break;
                case R.id.zoomlinear:
                    setSeekbarVisible(false);
                    eraseSelected = false;
                    eraseView.zoom();
                    break;
            }
        }
        // In move mode only imageMatrix changes; its inverse is refreshed here, on entering a
        // brush tool, so screen touches map to the right mask pixels. Without this, strokes would
        // land where the image used to be.
        if (eraseView.toggled && (eraseView.maskBitmap != null)) {
            eraseView.imageMatrix.invert(eraseView.inverseMatrix);
        }
    }

    public void setSeekbarVisible(boolean visible) {
        if (visible)
            seekbarLayout.setVisibility(View.VISIBLE);
        else
            seekbarLayout.setVisibility(View.INVISIBLE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Eraser");
        getSupportActionBar().setElevation(0);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        eraseText = (TextView) findViewById(R.id.erasetext);
        repairText = (TextView) findViewById(R.id.repairtext);
        undoText = (TextView) findViewById(R.id.undotext);
        redoText = (TextView) findViewById(R.id.redotext);
        zoomText = (TextView) findViewById(R.id.zoomtext);

        seekbarLayout = (LinearLayout) findViewById(R.id.seekbarLayout);
        // Panel and buttons scale with the screen: on a 1080 x 1920 display the panel is 192 px
        // tall and each button is a 108 px square.
        seekbarLayout.getLayoutParams().height = screenHeight / 10;

        eraseButton = (Button) findViewById(R.id.earse);
        eraseButton.getLayoutParams().width = screenWidth / 10;
        eraseButton.getLayoutParams().height = screenWidth / 10;
        repairButton = (Button) findViewById(R.id.repaint);
        repairButton.getLayoutParams().width = screenWidth / 10;
        repairButton.getLayoutParams().height = screenWidth / 10;
        undoButton = (Button) findViewById(R.id.undo);
        undoButton.getLayoutParams().width = screenWidth / 10;
        undoButton.getLayoutParams().height = screenWidth / 10;
        redoButton = (Button) findViewById(R.id.redo);
        redoButton.getLayoutParams().width = screenWidth / 10;
        redoButton.getLayoutParams().height = screenWidth / 10;

        zoomButton = (Button) findViewById(R.id.zoom);
        zoomButton.getLayoutParams().width = screenWidth / 10;
        zoomButton.getLayoutParams().height = screenWidth / 10;

        optLayout = (RelativeLayout) findViewById(R.id.opt_lay);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view is created in code and fills opt_lay; its first onSizeChanged loads the
        // picture.
        eraseView = new EraseView(this);

        optLayout.addView(eraseView, layoutParams);

        spaceSeekBar = findViewById(R.id.seekBar_space);
        sizeSeekBar = findViewById(R.id.seekBar_size);
        // The listener is attached only after these calls, so they move the thumbs without calling
        // onProgressChanged; the view keeps its own defaults (spacing 180, brush radius 60, stroke
        // 120) until a bar is dragged.
        sizeSeekBar.setProgress(60);
        spaceSeekBar.setProgress(180);

        setSeekbarVisible(false);

        spaceSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.earser_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reset asks for confirmation, Done saves and closes, and Up behaves like Back. Anything else
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.reset) {

            eraseView.reset();

            return true;

        } else if (id == R.id.done) {

            saveImage();

            return true;

        }
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Publishes the mask bitmap in AppConfig.stickerBitmap for other screens, writes it to a
     * timestamped PNG, and finishes with result code 10. If writing fails, a toast is shown and
     * the activity stays open.
     */
    private void saveImage() {
        // This is assigned before any file work, so the edited bitmap is published even if the
        // write below fails.
        AppConfig.stickerBitmap = eraseView.maskBitmap;

        // The target is "Taj Mahal Photo Frames/Crop History" under the external storage root;
        // both folders are created if missing, and a failed mkdirs is not checked.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        File dir = new File(mediaStorageDir, "Taj Mahal Photo Frames");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, "Crop History");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds, so one save per millisecond yields unique
        // files. An existing file of that name is deleted and recreated.
        File destination = new File(file.getAbsolutePath(),
                (System.currentTimeMillis() + ".png"));
        Log.i("file", "" + destination);
        if (destination.exists()) {
            destination.delete();
        }

        if (!destination.exists()) {
            try {
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;

        try {
            // The bitmap is compressed straight into the stream; savedPath is set only after
            // compress returns without throwing.
            fileOutputStream = new FileOutputStream(destination);
            AppConfig.stickerBitmap
                    .compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream);
            savedPath = destination.getAbsolutePath();
            fileOutputStream.flush();
            Log.e("saved", "" + savedPath);
            // The intent only carries result code 10 back to the caller; it is not used to start
            // CropLandscapeActivity.
            setResult(10, new Intent(this, CropLandscapeActivity.class));
            finish();
        } catch (Exception e) {
            Log.e("not saved", "" + savedPath);
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner view that shows the mask bitmap and turns touches into either image moves or brush
     * strokes, depending on toggled. It shares the activity's stroke stacks and seek bar state.
     */
    public class EraseView extends View {
        public EraseActivity activity = EraseActivity.this;
        /**
         * sourceBitmap is the untouched picture; maskBitmap starts as a copy of it and receives
         * every stroke, and is what onDraw shows and saveImage writes.
         */
        public Bitmap sourceBitmap,  maskBitmap;
        public Canvas maskCanvas;
        public Matrix inverseMatrix;
        public Shader shader;
        public int viewWidth, viewHeight;
        public Path path;
        public Paint paint;
        public boolean toggled = false;
        public Matrix imageMatrix = new Matrix();
        public Matrix savedMatrix = new Matrix();

        /**
         * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch; it is only used in
         * move mode.
         */
        public int touchMode = 0;
        public PointF lastTouchPoint = new PointF();
        public PointF midPoint = new PointF();
        public float initialSpacing = 1, startRotation = 0, currentRotation = 0;
        /**
         * Holds both finger positions from the start of a pinch; while it is non-null, rotation is
         * applied during ACTION_MOVE.
         */
        public float[] touchPoints = null;
        public float lastX, lastY;

        /**
         * Initial cursor offset and brush radius, used until the seek bars change them.
         */
        public int spacing = 180;
        public float brushSize = 60;
        public float iconScale = 0;
        public float cursorX;
        public float cursorY;
        public Paint cursorPaint;
        public Bitmap cursorIcon;
        public Matrix iconMatrix;
        /**
         * Starting finger position, so the cursor has a place to appear before the first touch.
         */
        public float touchX = 150;
        public float touchY = 250;

        /**
         * Sets up the default erase brush (a round stroke that clears pixels), the red cursor
         * paint and the cursor icon. The bitmap itself arrives later, in onSizeChanged.
         */
        public EraseView(Context context) {
            super(context);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.TRANSPARENT);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(brushSize * 2);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setColor(Color.parseColor("#ea083b"));
            cursorPaint.setStrokeWidth(5);

            path = new Path();

            cursorIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add_circle_white_48dp);
            iconMatrix = new Matrix();
        }

        /**
         * Loads a new picture: makes a fresh mask copy, fits it to the view, builds the inverse
         * matrix and clears both stroke stacks. Any earlier edits are dropped.
         */
        private void setBitmap(Bitmap bitmap) {
            sourceBitmap = bitmap;
            maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float widthScale = viewWidth * 1.0f / (bitmap.getWidth() * 1.0f);
            float heightScale = viewHeight * 1.0f / (bitmap.getHeight() * 1.0f);
            // The larger scale makes the image cover the view. For a 1080 x 1600 view and a 540 x
            // 1000 bitmap, the scales are 2.0 and 1.6, so 2.0 is used and the image is 1080 x
            // 2000, filling the width and running past the bottom.
            float maxScale = (widthScale > heightScale)? widthScale : heightScale;
            imageMatrix.setScale(maxScale, maxScale);

            maskCanvas = new Canvas(maskBitmap);
            inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);

            maskCanvas.drawBitmap(bitmap, 0, 0, null);
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // A copy of the matrix is passed, so later moves of imageMatrix do not shift this
            // shader.
            shader.setLocalMatrix(new Matrix(imageMatrix));
            undoStack.clear();
            redoStack.clear();

            invalidate();
        }

        /**
         * Rebuilds the mask from scratch: clears it, draws the source with an identity matrix,
         * then redraws each stroke in undoStack with the matrix and paint it was recorded with.
         * Undo and redo both rely on this full replay.
         */
        public void redrawStrokes() {
            Matrix matrix = new Matrix();
            maskCanvas.setMatrix(matrix);
            // Clearing first matters because the source may have transparent areas; drawing over
            // the old mask would leave erased or repaired pixels behind.
            maskCanvas.drawColor(0,  PorterDuff.Mode.CLEAR);
            maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            for (PaintedPath pp : undoStack) {
                maskCanvas.setMatrix(pp.matrix);
                maskCanvas.drawPath(pp.path, pp.paint);
            }
        }

        /**
         * Moves the last undone stroke back onto undoStack and replays the mask. With nothing to
         * redo, it only shows a toast.
         */
        void redo() {
            if (! redoStack.isEmpty()) {
                int index = redoStack.size() - 1;
                PaintedPath pp = redoStack.remove(index);
                undoStack.add(pp);
                redrawStrokes();
                invalidate();
            }
            else {
                Toast.makeText(getApplicationContext(), "There is no forward", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Moves the newest stroke onto redoStack and replays the mask without it. With an empty
         * history, it only shows a toast.
         */
        void undo() {
            if (! undoStack.isEmpty()) {
                int index = undoStack.size() - 1;
                PaintedPath pp = undoStack.remove(index);
                redoStack.add(pp);
                redrawStrokes();
                invalidate();
            }
            else{
                Toast.makeText(getApplicationContext(), "There is no Backward", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Switches the brush so it paints the original picture back instead of clearing.
         */
        void repair() {
            setToggle(true);

            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shader maps the source through imageMatrix to screen space, and the stroke is
            // drawn through inverseMatrix back to bitmap space. Each source pixel therefore lands
            // on its own spot, as long as the image has not moved since this call.
            shader.setLocalMatrix(new Matrix(imageMatrix));
            paint.setShader(shader);
            paint.setColor(Color.WHITE);
            paint.setXfermode(null);
        }

        /**
         * Restores the clearing brush: the CLEAR mode makes every stroke pixel transparent,
         * whatever the paint color.
         */
        void erase() {
            setToggle(true);
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setShader(null);
        }

        /**
         * Asks for confirmation. The dialog listeners receive this view, and the choice is handled
         * there. The two branches differ only in the dialog theme used on Lollipop and later.
         */
        void reset() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EraseActivity.this,
                        android.R.style.Theme_Material_Dialog_Alert);
                builder.setTitle("Reset");
                builder.setMessage("Do you want to Reset?");
                builder.setPositiveButton("Yes", new EraseClearDialogListener(this));
                builder.setNegativeButton("No", new EraseCancelDialogListener(this));
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EraseActivity.this);
                builder.setTitle("Reset");
                builder.setMessage("Do you want to Reset?");
                builder.setPositiveButton("Yes", new EraseClearDialogListener(this));
                builder.setNegativeButton("No", new EraseCancelDialogListener(this));
                builder.create().show();
            }

        }

        /**
         * Leaves brush mode so touches pan, zoom and rotate the image instead of drawing.
         */
        void zoom() {
            setToggle(false);
        }

        public void setToggle(boolean checked) {
            this.toggled = checked;
            invalidate();
        }

        /**
         * Draws the mask through imageMatrix. In brush mode it also draws the cursor and a finger
         * marker, then renders the stroke in progress into the mask. Because of that last step, a
         * stroke is applied to the mask as it is being drawn, not only when it is recorded.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, imageMatrix, null);
                if (toggled) {


                    cursorX = touchX;
                    // The cursor uses the same upward offset as onTouchEvent, so the circle sits
                    // exactly where the path is drawn.
                    cursorY = touchY - spacing;
                    // The icon is scaled to the brush diameter: with a 30 px radius and an icon
                    // 120 px wide, the scale is 0.5 and the icon covers the 60 px circle. It is
                    // then moved by the radius so it sits over the circle.
                    iconScale = brushSize * 2 / (1.0f * cursorIcon.getWidth());
                    iconMatrix.setScale(iconScale, iconScale);
                    iconMatrix.postTranslate(cursorX - brushSize, cursorY - brushSize);

                    canvas.drawCircle(cursorX, cursorY, brushSize, cursorPaint);
                    canvas.drawBitmap(cursorIcon, iconMatrix, null);
                    // A small dot under the finger, with radius one fortieth of the view width (27
                    // px on a 1080 px view), shows where the touch is as opposed to where the
                    // brush is.
                    canvas.drawCircle(touchX, touchY, viewWidth /40, cursorPaint);

                    // The path is in screen coordinates; the inverse matrix converts it to bitmap
                    // pixels whatever the current zoom or rotation.
                    maskCanvas.setMatrix(inverseMatrix);
                    maskCanvas.drawPath(path, paint);

                }
            } else {
                // Uses the brush paint to draw the text.
                paint.setTextSize(50);
                canvas.drawText("No image", viewWidth / 4, viewHeight / 2, paint);
            }
        }

        /**
         * Stores the size needed for fitting, then reloads the cut-out. Each size change therefore
         * resets the mask and both stacks.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            viewWidth = w;
            viewHeight = h;

            setBitmap(AppConfig.cutoutBitmap);
        }

        /**
         * In brush mode, touches build a smoothed path offset above the finger and record it on
         * release. In move mode, one finger drags and two fingers scale and rotate, always
         * starting again from the matrix saved when the gesture began.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();

            float x = touchX;
            // Brush coordinates are moved up by spacing, so the finger does not hide the area
            // being edited.
            float y = touchY - spacing;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                if (eraseSelected) {
                    setSeekbarVisible(false);
                }
                // A new stroke makes the undone strokes unreachable, so the redo list is emptied
                // here, as in most editors.
                if (toggled) {
                    if (!redoStack.isEmpty())
                        redoStack.clear();
                    path.reset();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                } else {
                    // Moves are applied to this saved copy rather than added up frame by frame, so
                    // the drift is always measured from the first touch point.
                    savedMatrix.set(imageMatrix);
                    lastTouchPoint.set(event.getX(), event.getY());
                    touchMode = 1; // DRAG;
                }

                break;

                case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger in move mode starts a pinch.
                if (!toggled) {
                    // Multi-point touch event
                    initialSpacing = getSpacing(event);
                    // Pinches that start with the fingers 10 px or less apart are not treated as
                    // zoom; this avoids dividing by a near-zero start distance.
                    if (initialSpacing > 10f) {
                        savedMatrix.set(imageMatrix);
                        midPoint.set((event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                        touchMode = 2; //ZOOM;
                    }
                    // Filling this array also turns on rotation for the gesture, even when the
                    // fingers were too close to zoom.
                    touchPoints = new float[4]; // Save 4 points.
                    touchPoints[0] = event.getX(0);
                    touchPoints[1] = event.getX(1);
                    touchPoints[2] = event.getY(0);
                    touchPoints[3] = event.getY(1);
                    startRotation = getAngle(event);
                }
                break;

                case MotionEvent.ACTION_UP:
                if (toggled) {
                    path.lineTo(lastX, lastY);
                    // The stroke is recorded with the current inverse matrix and brush paint, so
                    // redrawStrokes can repeat it exactly.
                    undoStack.add(new PaintedPath(path, inverseMatrix, paint));
                    path.reset();
                }
                // falls through: only the last finger's release finishes a stroke
                case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger in move mode ends the gesture; the next ACTION_DOWN starts a
                // fresh drag.
                if (!toggled) {
                    touchPoints = null;
                    touchMode = 0; //NONE;
                }
                break;

                case MotionEvent.ACTION_MOVE:
                if (toggled) {
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);

                    // Movements under 4 px on both axes are ignored, which keeps the path from
                    // gathering tiny segments.
                    if ((dx >= 4) || (dy >= 4)) {
                        // The curve uses the last point as its control point and ends at the
                        // midpoint between it and the new point, which rounds the corners between
                        // samples.
                        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                        lastX = x;
                        lastY = y;
                    }
                } else {
                    if (touchMode == 1) { // DRAG
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
                    } else if (touchMode == 2) { // ZOOM

                        float newSpacing = getSpacing(event);

                        if (newSpacing > 10f) {
                            imageMatrix.set(savedMatrix);
                            // The scale is relative to the distance at pinch start: fingers
                            // starting 500 px apart and now 750 px apart give 1.5, centred on the
                            // first midpoint.
                            float scaleF = newSpacing / initialSpacing;
                            imageMatrix.postScale(scaleF, scaleF, midPoint.x, midPoint.y);
                        }

                        // Rotation turns about the centre of the view, not the finger midpoint,
                        // and is added after the scale.
                        if (touchPoints != null) {
                            currentRotation = getAngle(event);
                            float rotationDelta = currentRotation - startRotation;

                            imageMatrix.postRotate(rotationDelta, EraseActivity.this.eraseView.getMeasuredWidth() / 2, EraseActivity.this.eraseView.getMeasuredHeight() / 2);
                        }
                    }
                }
                break;

            }
            invalidate();
            return true;
        }

        /**
         * Returns the direction of the line from the second finger to the first, in degrees from
         * -180 to 180. With the first finger at (0,0) and the second at (100,100), the deltas are
         * -100 and -100, giving -135.
         */
        public final float getAngle(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        @SuppressLint("FloatMath")
        public final float getSpacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }
}
