/*
 * Lets the user pinch-zoom the image: a ScaleGestureDetector that is fed every touch rescales the
 * image matrix about the gesture's focus point.
 */
package com.calvilor.my_borsad_city;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view; a pinch zooms it around the fingers.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each step starts from the matrix on screen, so factors multiply: 1.1 then 1.2
                // gives 1.32.
                matrix.set(getImageMatrix());
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                // Switching to MATRIX makes the view draw with this matrix instead of refitting
                // the picture.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }
}
