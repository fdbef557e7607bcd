package com.renbevia.fragments.casino.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Advances the endless lobby slider by one slide at a fixed interval. It starts in the middle of
 * the endless range so the strip can loop both ways, and stops while paused or after cancel.
 */
public final class SliderTickListener implements Runnable {

    private static final long TICK_INTERVAL = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper;
    private final RecyclerView recyclerView;
    private boolean paused;
    private boolean cancelled;

    public SliderTickListener(LinearLayoutManager layoutManager, PagerSnapHelper snapHelper, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.snapHelper = snapHelper;
        this.recyclerView = recyclerView;
        layoutManager.scrollToPosition(Integer.MAX_VALUE / 2);
        schedule();
    }

    @Override
    public void run() {
        if (paused || cancelled) return;
        onTick(1);
        schedule();
    }

    /**
     * Moves the slider ticksCount slides on from the one in focus; 0 snaps back onto it.
     */
    public void onTick(int ticksCount) {
        int position = getCurrentPosition();
        if (position == RecyclerView.NO_POSITION) return;
        recyclerView.smoothScrollToPosition(position + ticksCount);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    public void resume() {
        if (cancelled || !paused) return;
        paused = false;
        schedule();
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    private void schedule() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, TICK_INTERVAL);
    }

    private int getCurrentPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) return layoutManager.getPosition(snapView);
        return layoutManager.findFirstVisibleItemPosition();
    }
}
