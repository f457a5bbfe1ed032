package com.solvolor.tajmahalphotoframes.Utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.metalev.multitouch.controller.ImageEntity;
import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchEntity;

import com.solvolor.tajmahalphotoframes.Activity.CropLandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.LandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.PortraitActivity;

import java.util.ArrayList;

public class PhotoSortrView extends View implements MultiTouchController.MultiTouchObjectCanvas<MultiTouchEntity> {

    public GestureDetector gestureDetector;
    /**
     * Static, so the list is shared by every instance and outlives any single view. Clearing it
     * from one view clears it for all.
     */
    public static ArrayList<MultiTouchEntity> photoList = new ArrayList<>(); // list of photos everyone is sharing
    public int color = 0; // current color of pen
    public Canvas offscreenCanvas; // this is where scribbles are drawn
    public Bitmap offscreenBitmap; // backing bitmap of offscreenCanvas, drawn onto the view
    public Paint bitmapPaint; // paint used to draw offscreenBitmap onto the view
    public Paint strokePaint; // paint used to draw scribbles onto offscreenCanvas
    public Path strokePath; // description of last scribble
    public MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(this);
    public MultiTouchController.PointInfo touchState = new MultiTouchController.PointInfo();

    public int mode = 1;

    /**
     * Works the same as View(Context, AttributeSet)
     *
     * @param context The Context the View is running in.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public PhotoSortrView(Context context, AttributeSet attrs) {
        // The three-argument constructor runs first. The stroke and bitmap paints and the path are
        // created only in this two-argument constructor, so a view built through the
        // three-argument one alone leaves them null.
        this(context, attrs, 0);

        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * PhotoSortrView constructor.
     *
     * @param context      The Context the View is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyle     An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        Resources resources = context.getResources();

        // transparent background
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth, screenHeight;

        // determine screen measurements based on orientation
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            public boolean onDown(MotionEvent arg0) {
                return false;
            }

            public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            public void onLongPress(MotionEvent arg0) {

            }

            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            public void onShowPress(MotionEvent arg0) {

            }

            public boolean onSingleTapUp(MotionEvent arg0) {
                return false;
            }
        });
        // doubleTapListener is declared further down, but field initializers run right after
        // super() and before this body, so it is already set here.
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }

    // double tap moves the first photo to the tapped point, keeping its scale, angle and size
    public GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {

        public boolean onDoubleTap(MotionEvent e) {
            try {
                // An empty list throws IndexOutOfBoundsException, and a first entry that is not an
                // ImageEntity throws ClassCastException. Both are caught and the tap is reported
                // as unhandled.
                MultiTouchEntity photo = (ImageEntity) photoList.get(0);
                photoList.get(0).setPosition(e.getX(), e.getY(), photo.scaleX, photo.scaleY, photo.angle, photo.width, photo.height);

            } catch (Exception e1) {
                return false;
            }
            return true;
        }

    };

    /**
     * Completely clear and reset the photo list.
     */
    public void clearPhotos() {
        // Removing the list from itself empties it, the same as clear().
        photoList.removeAll(photoList);
        invalidate(); // request onDraw()
    }

    public boolean isDragEnabled(){
        return false;
    }

    /**
     * The topmost photo under the touch point, or null.
     */
    public MultiTouchEntity getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
        for (int i = photoList.size() - 1; i >= 0; i--) {
            if (photoList.get(i).contains(touchPoint.getX(), touchPoint.getY())) {
                return photoList.get(i);
            }
        }
        return null;
    }

    public void getPositionAndScale(MultiTouchEntity photo, MultiTouchController.PositionAndScale position) {
        position.set(photo.centerX, photo.centerY, photo.scaleX, photo.scaleY, photo.angle);
    }

    public boolean setPositionAndScale(MultiTouchEntity photo, MultiTouchController.PositionAndScale position, MultiTouchController.PointInfo touchPoint) {
        photo.setPosition(position.xOff, position.yOff, position.scaleX, position.scaleY, position.angle, getWidth(), getHeight());
        invalidate();
        return true;
    }
    /**
     * Move the given photo to the top of the list.
     *
     * @param object       The photo to move.
     * @param touchPointer
     */
    public void bringToFront(Object object, MultiTouchController.PointInfo touchPointer) {
        MultiTouchEntity testPhoto = (MultiTouchEntity) object;
        touchState.set(touchPointer);
        // move the photo to the end of the photoList (front of the screen)
        if (testPhoto != null) {
            // Bringing a photo forward resets the pen to colour 0 (fully transparent), so
            // scribbles stay invisible until setColor is called again.
            strokePaint.setColor(0);
            // Removing and re-adding moves the photo to the end, which is drawn last and so sits
            // on top. A photo not yet in the list is simply appended.
            photoList.remove(testPhoto);
            photoList.add(testPhoto);
        }
        invalidate();
    }

    /**
     * Cycles to the next of three modes.
     */
    public void cycleMode() {
        // The mode starts at 1 and cycles 1, 2, 0, 1.
        mode = (mode + 1) % 3;
        invalidate();
    }
    /**
     * Draw all photos onto the canvas
     *
     * @param canvas The canvas to draw onto
     */

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the scribbles on the canvas
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
        // draw the photos, each rotated about its center

        {
            for (int i = 0, n = photoList.size(); i < n; i++) {
                // Every entry in photoList must be an ImageEntity or this cast throws.
                ImageEntity photo = (ImageEntity) photoList.get(i);
                canvas.save();
                float maxX = photo.maxX;
                float minX = photo.minX;
                // The bounds centre is the pivot. For example, minX 100 and maxX 300 give centerX
                // 200.
                float centerX = (maxX + minX) / 2.0F;
                float maxY = photo.maxY;
                float minY = photo.minY;
                float centerY = (maxY + minY) / 2.0F;
                photo.drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
                canvas.translate(centerX, centerY);
                // The angle is in radians and the canvas wants degrees. For example, 1.5708
                // becomes about 90.
                canvas.rotate(photo.angle * 180.0F / 3.1415927F);
                canvas.translate(-centerX, -centerY);
                photo.drawable.draw(canvas);
                canvas.restore();
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Check it is valid to create the offscreen bitmap.
        // Bitmap.createBitmap throws if the dimensions are <= 0
        if (w > 0 && h > 0) {
            // Every real resize replaces the bitmap, so earlier scribbles are lost.
            super.onSizeChanged(w, h, oldw, oldh);
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        }
    }

    /**
     * Add a photo to the view and position it.
     *
     * @param context The Context the View is running in, through which it can access the current theme, resources, etc.
     * @param bitmap  The image to add to the view.
     * @param w       Width of the area the photo is placed in.
     * @param h       Height of the area the photo is placed in.
     */
    public void addPhoto(Context context, Bitmap bitmap, int w, int h) {
        // add the image to the list of photos
        photoList.add(new ImageEntity(bitmap, context.getResources()));

        int logicalx = getWidth() / 2;
        int logicaly = getHeight() / 2;

        ImageEntity photo = (ImageEntity) photoList.get(photoList.size() - 1);
        photo.load(context.getResources());
        photo.width = (photo.drawable = new BitmapDrawable(photo.bitmap)).getIntrinsicWidth();
        int height = photo.drawable.getIntrinsicHeight();
        photo.height = height;

        {
            float x, y, scalex, scaley;
            if (photo.firstLoad) {
                // first time: center the photo and scale it to 90% of the larger display side
                int width = photo.width;
                // Integer arithmetic that lands near the middle of the area. For example, w 1000
                // and width 400 give 300 - 200 + 400 = 500.
                x = (w - width) / 2 - width / 2 + width;
                y = (h - height) / 2 - height / 2 + height;
                // The cast to float comes before the division, so the result is not truncated. For
                // example, a 1080x1920 display and an 800x600 photo give 1920 / 800 = 2.4, which
                // becomes 2.16 after the 0.9 factor.
                double scale = (float) Math.max(photo.displayWidth, photo.displayHeight) / Math.max(photo.width, photo.height);
                photo.firstLoad = false;
                scalex = (float) (scale * 0.9);
                scaley = scalex;
            } else {
                x = photo.centerX;
                y = photo.centerY;
                scalex = photo.scaleX;
                scaley = photo.scaleY;
            }
            photo.setPosition(x, y, scalex, scaley, photo.angle, w, h);
        }

        invalidate();
    }

    /**
     * Update offscreenCanvas based on touch input.
     *
     * @param event The motion event containing the touch data.
     * @return true if the event was handled, false to allow the default event handler to process the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        {
            float x = event.getX();
            float y = event.getY();
            // The masked action lets a second finger's down and up, and a cancel, reach the
            // gesture detector and the multi-touch controller below; any other action returns
            // false here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // hide the menus of the hosting activities
                    try {
                        LandscapeActivity.hideMenus();
                    } catch (Exception e) {
                        android.util.Log.e("error", "" + e.getMessage());
                    }
                    try {
                        PortraitActivity.hideOverlays();
                    } catch (Exception e) {
                        android.util.Log.e("error", "" + e.getMessage());
                    }
                    try {
                        CropLandscapeActivity.hideAllPanels();
                    } catch (Exception e) {
                        android.util.Log.e("error", "" + e.getMessage());
                    }
                    strokePath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    strokePath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    strokePath.lineTo(x, y);
                    // A scribble is committed to the offscreen bitmap only on finger up. onDraw
                    // never draws strokePath, so the stroke in progress stays invisible until
                    // then.
                    offscreenCanvas.drawPath(strokePath, strokePaint);
                    strokePath.reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled scribble is dropped, not committed with the next stroke.
                    strokePath.reset();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                default:
                    return false;
            }

            invalidate(); // request onDraw()
        }
        gestureDetector.onTouchEvent(event);
        // pass the event to the multi-touch controller to move/resize/rotate photos
        boolean handled = false;
        try {
            int pointerCount = MultiTouchController.multiTouchSupported
                    ? (Integer) MultiTouchController.getPointerCountMethod.invoke(event) : 1;
            // A single pointer reaches the controller only while it is already in a mode or
            // accepts single touch.
            if (multiTouchController.mode != 0 || multiTouchController.handleSingleTouch || pointerCount != 1) {
                int action = event.getAction();
                int historySize = event.getHistorySize() / pointerCount;
                // Passes below historySize replay historical samples. The final pass (historyIndex
                // == historySize) uses the current values.
                for (int historyIndex = 0; historyIndex <= historySize; historyIndex++) {
                    // earlier samples come from the event history, the last one is the current position
                    boolean historical = historyIndex < historySize;
                    if (MultiTouchController.multiTouchSupported && pointerCount != 1) {
                        // At most 20 pointers are read, so the shared MultiTouchController arrays must
                        // hold at least that many.
                        int count = Math.min(pointerCount, 20);
                        for (int pointerIndex = 0; pointerIndex < count; pointerIndex++) {
                            int pointerId = (Integer) MultiTouchController.getPointerIdMethod.invoke(event, pointerIndex);
                            MultiTouchController.pointerIds[pointerIndex] = pointerId;
                            MultiTouchController.xVals[pointerIndex] = (Float) (historical
                                    ? MultiTouchController.getHistoricalXMethod.invoke(event, pointerIndex, historyIndex)
                                    : MultiTouchController.getXMethod.invoke(event, pointerIndex));
                            MultiTouchController.yVals[pointerIndex] = (Float) (historical
                                    ? MultiTouchController.getHistoricalYMethod.invoke(event, pointerIndex, historyIndex)
                                    : MultiTouchController.getYMethod.invoke(event, pointerIndex));
                            MultiTouchController.pressureVals[pointerIndex] = (Float) (historical
                                    ? MultiTouchController.getHistoricalPressureMethod.invoke(event, pointerIndex, historyIndex)
                                    : MultiTouchController.getPressureMethod.invoke(event, pointerIndex));
                        }
                    } else {
                        // On the single-pointer path pointerIds is left as it was.
                        MultiTouchController.xVals[0] = historical ? event.getHistoricalX(historyIndex) : event.getX();
                        MultiTouchController.yVals[0] = historical ? event.getHistoricalY(historyIndex) : event.getY();
                        MultiTouchController.pressureVals[0] = historical ? event.getHistoricalPressure(historyIndex) : event.getPressure();
                    }
                    // Historical samples are always sent as ACTION_MOVE. The mask strips the
                    // pointer-index bits, leaving the action code. The down flag is false on up,
                    // pointer up and cancel.
                    multiTouchController.decodeTouchEvent(pointerCount, MultiTouchController.xVals, MultiTouchController.yVals,
                            MultiTouchController.pressureVals, MultiTouchController.pointerIds,
                            historical ? MotionEvent.ACTION_MOVE : action,
                            historical || action != MotionEvent.ACTION_UP
                                    && ((1 << MultiTouchController.actionPointerIndexShift) - 1 & action) != MultiTouchController.actionPointerUp
                                    && action != MotionEvent.ACTION_CANCEL,
                            historical ? event.getHistoricalEventTime(historyIndex) : event.getEventTime());
                }
                // This is true only when the controller was fed. A reflection failure is logged
                // and reported as unhandled.
                handled = true;
            }
        } catch (Exception e) {
            Log.e("MultiTouchController", "onTouchEvent() failed", e);
        }
        return handled;
    }
    public void setColor(String pickerColor) {
        invalidate();
        // parseColor throws IllegalArgumentException on an unknown string, leaving color and the
        // pen unchanged.
        color = Color.parseColor(pickerColor);
        strokePaint.setColor(color);
    }
}
