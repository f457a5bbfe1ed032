/*
 * Builds an image sticker that can be moved, resized and rotated. It is a RelativeLayout that
 * inflates its own layout holding the image, a border and three control buttons. It places itself
 * through the left and top margins of its own RelativeLayout.LayoutParams, so its parent must be a
 * RelativeLayout. The drag, scale and rotate touch listeners rewrite those margins, the view's
 * size or its rotation, and they share the offset and params fields. Each gesture fills those
 * fields on its own ACTION_DOWN, so a MOVE depends on the matching DOWN having run first.
 */
package app.editor.state;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvolor.tajmahalphotoframes.R;

public class StickerView extends RelativeLayout {
    /**
     * Sticker width and height captured when a scale gesture starts; each MOVE computes the new
     * size from these, not from the current size.
     */
    public int initialWidth;
    public int initialHeight;
    /**
     * Shared params object whose margins position the sticker in its parent; the scale and rotate
     * listeners reload it from getLayoutParams on every event.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Centre of the sticker in parent coordinates, fixed at the start of a rotate gesture.
     */
    public int pivotX;
    public int pivotY;

    public LayoutInflater inflater;

    public Context context;
    public RelativeLayout stickerRoot;

    public ImageButton deleteButton;
    public ImageButton rotateButton;
    public ImageButton scaleButton;
    public ImageView borderImage;
    public ImageView clipartImage;

    public RelativeLayout parentLayout;

    /**
     * Meaning depends on the gesture: the finger's offset from the top-left margin while dragging,
     * the raw start point while scaling, and the start vector from the centre while rotating.
     */
    public int touchOffsetX;
    public int touchOffsetY;

    /**
     * Rotation in degrees at the start of a rotate gesture; the angle the finger sweeps is added
     * to it.
     */
    public float startRotation;

    /**
     * Margins at the start of a scale gesture, shifted back by the projected drag so the sticker
     * grows about its centre.
     */
    public int startLeftMargin;

    public int startTopMargin;
    /**
     * When true, drag, scale, rotate and delete are ignored, but touching the body still shows the
     * controls.
     */
    public boolean frozen = false;

    public StickerView(Context context, Bitmap bitmap, int width, int height) {
        super(context);

        this.context = context;
        stickerRoot = this;
        touchOffsetX = 0;
        touchOffsetY = 0;
        pivotX = 0;
        pivotY = 0;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true puts the inflated children inside this view, which is why
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.clipart, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        borderImage = (ImageView) findViewById(R.id.image);

        // The caller picks the starting size; the margins start at 0, so a new sticker sits at its
        // parent's top-left corner.
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        stickerRoot.setLayoutParams(this.layoutParams);

        clipartImage = (ImageView) findViewById(R.id.clipart);
        clipartImage.setImageBitmap(bitmap);

        // Each control button becomes a square one sixth of the starting width, e.g. 45 px for a
        // 270 px sticker; later scaling does not resize them.
        final ViewGroup.LayoutParams deleteButtonParams = deleteButton.getLayoutParams();
        deleteButtonParams.width = width / 6;
        deleteButtonParams.height = width / 6;

        final ViewGroup.LayoutParams rotateButtonParams = rotateButton.getLayoutParams();
        rotateButtonParams.width = width / 6;
        rotateButtonParams.height = width / 6;

        final ViewGroup.LayoutParams scaleButtonParams = scaleButton.getLayoutParams();
        scaleButtonParams.width = width / 6;
        scaleButtonParams.height = width / 6;

        // The tag holds the last tint colour set through setColor and starts at 0.
        clipartImage.setTag(0);

        // dragging the whole sticker
        this.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the body shows the controls and border, even while frozen.
                deleteButton.setVisibility(VISIBLE);
                rotateButton.setVisibility(VISIBLE);
                scaleButton.setVisibility(VISIBLE);
                borderImage.setVisibility(VISIBLE);
                if (!frozen) {
                    int curX = 0;
                    int curY = 0;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stickerRoot.invalidate();
                            gestureDetector.onTouchEvent(event);
                            stickerRoot.bringToFront();
                            stickerRoot.performClick();
                            // Offset of the finger from the sticker's top-left margin; on MOVE,
                            // margin = raw position - offset keeps the same point of the sticker
                            // under the finger.
                            touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            curX = (int) event.getRawX();
                            curY = (int) event.getRawY();
                            parentLayout = (RelativeLayout) StickerView.this.getParent();
                            // A new left margin is accepted only while at least a third of the
                            // sticker stays inside the parent: for a 300 px sticker in a 1080 px
                            // parent it must lie strictly between -200 and 980. Outside that range
                            // the axis keeps its last value.
                            if (curX - touchOffsetX > (-(2 * stickerRoot.getWidth())) / 3 && curX - touchOffsetX < parentLayout.getWidth() - (stickerRoot.getWidth() / 3)) {
                                layoutParams.leftMargin = curX - touchOffsetX;
                            }
                            if (curY - touchOffsetY > (-(2 * stickerRoot.getHeight())) / 3 && curY - touchOffsetY < parentLayout.getHeight() - (stickerRoot.getHeight() / 3)) {
                                layoutParams.topMargin = curY - touchOffsetY;
                            }
                            // Large negative right and bottom margins stop the RelativeLayout from
                            // shrinking the sticker when it is pushed past the parent's right or
                            // bottom edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            stickerRoot.setLayoutParams(layoutParams);
                            break;
                    }
                }
                // always consume the touch event
                return true;
            }
        });

        // handling rotation and scaling
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint({"NewApi"})
            public boolean onTouch(View v, MotionEvent event) {
                // Inside this branch frozen is true, so the events are consumed without changing
                // anything.
                if (frozen) {
                    return frozen;
                }
                int pointerX = (int) event.getRawX();
                int pointerY = (int) event.getRawY();
                layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stickerRoot.invalidate();
                        // For scaling, these fields hold the finger's raw start point rather than
                        // an offset.
                        touchOffsetX = pointerX;
                        touchOffsetY = pointerY;
                        initialWidth = stickerRoot.getWidth();
                        initialHeight = stickerRoot.getHeight();
                        int[] location = new int[2];
                        stickerRoot.getLocationOnScreen(location);
                        startLeftMargin = StickerView.this.layoutParams.leftMargin;
                        startTopMargin = StickerView.this.layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Direction of the drag vector in screen degrees, moved into the range 0
                        // to 360.
                        float curAngle = (float) Math.toDegrees(Math.atan2((double) (pointerY - touchOffsetY), (double) (pointerX - touchOffsetX)));
                        if (curAngle < 0.0f) {
                            curAngle += 360.0f;
                        }
                        // drag distance projected onto the sticker's rotated axes
                        int dx = (int) (Math.cos(Math.toRadians((double) (curAngle - stickerRoot.getRotation()))) * Math.sqrt((double) (((pointerX - touchOffsetX) * (pointerX - touchOffsetX)) + ((pointerY - touchOffsetY) * (pointerY - touchOffsetY)))));
                        int dy = (int) (Math.sin(Math.toRadians((double) (curAngle - stickerRoot.getRotation()))) * Math.sqrt((double) (((pointerX - touchOffsetX) * (pointerX - touchOffsetX)) + ((pointerY - touchOffsetY) * (pointerY - touchOffsetY)))));
                        // Each side grows by twice its projected component while its margin moves
                        // back by one, so the sticker grows about its centre. Unrotated, a drag of
                        // 40 right and 30 down on a 300 by 300 sticker gives 380 by 360, with
                        // margins shifted by -40 and -30.
                        int newx = initialWidth + (dx * 2);
                        int newy = initialHeight + (dy * 2);
                        // A dimension is applied only above 150 px; a drag that would make it
                        // smaller leaves that side at its last applied size and margin.
                        if (newx > 150) {
                            StickerView.this.layoutParams.width = newx;
                            StickerView.this.layoutParams.leftMargin = startLeftMargin - dx;
                        }
                        if (newy > 150) {
                            StickerView.this.layoutParams.height = newy;
                            StickerView.this.layoutParams.topMargin = startTopMargin - dy;
                        }
                        stickerRoot.setLayoutParams(StickerView.this.layoutParams);
                        // Fires any long-click listener on the sticker after each resize step.
                        stickerRoot.performLongClick();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideControls();
                        break;
                }
                return true;
            }
        });
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint({"NewApi"})
            public boolean onTouch(View v, MotionEvent event) {
                if (frozen) {
                    return frozen;
                }
                layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();

                parentLayout = (RelativeLayout) StickerView.this.getParent();
                int[] parentLocations = new int[2];
                parentLayout.getLocationOnScreen(parentLocations);
                // Finger position relative to the parent's top-left on screen, in the same
                // coordinates as the margins.
                int x = ((int) event.getRawX()) - parentLocations[0];
                int y = ((int) event.getRawY()) - parentLocations[1];


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stickerRoot.invalidate();
                        startRotation = stickerRoot.getRotation();
                        // Centre of the sticker in parent coordinates, from its margins and
                        // current size.
                        pivotX = layoutParams.leftMargin + ( getWidth() / 2);
                        pivotY = layoutParams.topMargin + ( getHeight() / 2);

                        touchOffsetX =  x - pivotX;
                        // The y difference is taken as pivotY - y so that atan2 works with y
                        // pointing up.
                        touchOffsetY =  pivotY - y;


                        break;
                    case MotionEvent.ACTION_MOVE:
                        final double curTheta = Math.atan2(touchOffsetY, touchOffsetX);
                        final double theta = Math.atan2(pivotY - y, x - pivotX);

                        // Start angle minus current angle, truncated to whole degrees. Because y
                        // is flipped, a clockwise finger sweep on screen gives a positive value,
                        // and setRotation also turns clockwise: starting right of the centre and
                        // moving straight below it gives 0 - (-90) = 90.
                        int angle = (int) (Math.toDegrees(curTheta) - Math.toDegrees(theta));

                        // Negative values are moved into the range 0 to 359, and the modulo then
                        // keeps the sum with the start rotation below 360.
                        if (angle < 0) {
                            angle = 360 + angle;
                        }

                        float rotation = (startRotation + angle) % 360.0f;
                        stickerRoot.setRotation(rotation);
                        break;
                    case MotionEvent.ACTION_UP:
                        hideControls();
                        break;
                }


                return true;
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent's click action runs before the sticker is removed, so it runs while
                // the sticker is still attached.
                if (!frozen) {
                    parentLayout = (RelativeLayout) StickerView.this.getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(stickerRoot);
                }
            }
        });
    }

    /**
     * INVISIBLE hides the controls and border but keeps their layout space, so the sticker's size
     * does not change when they disappear.
     */
    public void hideControls()
    {
        deleteButton.setVisibility(INVISIBLE);
        rotateButton.setVisibility(INVISIBLE);
        scaleButton.setVisibility(INVISIBLE);
        borderImage.setVisibility(INVISIBLE);
    }

    public ImageView getImageView() {
        return clipartImage;
    }

    /**
     * View.getAlpha exists from API 11 on; the value runs from 0 for transparent to 1 for opaque.
     */
    @TargetApi(11)
    public float getOpacity() {
        return clipartImage.getAlpha();
    }

    public void setColor(int color) {
        clipartImage.getDrawable().setColorFilter(null);
        // Each red, green and blue output becomes 0.33 times the sum of the pixel's three channels
        // plus the matching channel of color, and alpha is kept. A pixel (90, 120, 150) tinted
        // pure red comes out near (255, 119, 119) after clamping.
        clipartImage.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, (float) Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, (float) Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Records the tint so it can be read back from the image view's tag.
        clipartImage.setTag(color);
        stickerRoot.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }
}
