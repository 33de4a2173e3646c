/*
 * Builds touch streams: touch sends a down event, moves and an up event 20 ms apart at one height,
 * and the tap helpers reduce a list item or a word to one point, then send a down and an up there.
 */
package com.rendavel.freebibliastrong;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

/**
 * A user's touches, dispatched to the views as real motion events.
 */
final class Gestures {

    private Gestures() {
    }

    /** Down, moves through each x in turn, then up, all at height y. */
    static void touch(View view, float y, float... xs) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // With two x values this is a tap, down then up; with a single value only a down is
            // sent, since index 0 is also the last.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 20L * i, action, xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    static void tapItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        touch(list, item.getY() + item.getHeight() / 2f, x, x);
    }

    static void tapWord(TextView text, String word) {
        // The +1 aims at the word's second character, so the point lands inside the word and not
        // on its left edge; if the word is absent, indexOf gives -1 and the offset becomes 0.
        int offset = text.getText().toString().indexOf(word) + 1;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        touch(text, text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f, x, x);
    }
}
