/*
 * Turns touches on a RecyclerView into tap and long-press callbacks that carry the touched row's
 * view and adapter position. Each intercepted event over a row goes to a GestureDetector. A
 * completed tap makes the detector report true, which triggers OnItemClick, while the detector's
 * long-press callback calls OnLongItemClick itself.
 */
package com.calvilor.my_borsad_city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a RecyclerView row with the row's view and position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

        void OnLongItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.OnLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Events over empty space never reach the detector, since the && stops before it.
        if (child != null && detector.onTouchEvent(e)) {
            listener.OnItemClick(child, view.getChildAdapterPosition(child));
            // Returning true claims the gesture, so the RecyclerView sends its remaining events to
            // the empty onTouchEvent below.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
