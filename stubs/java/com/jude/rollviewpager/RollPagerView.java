/*
 * Stand-in for RollPagerView from Jude95's RollViewPager library (com.jude:rollviewpager).
 * It is a banner carousel: it shows one page of a LoopPagerAdapter at a time and, when there is
 * more than one page, switches to the next page every play delay with a fade-in over the
 * animation duration, keeping an optional dot hint view in step. There is no swiping.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::showNext;
    private FrameLayout pageContainer;
    private ColorPointHintView hintView;
    private LoopPagerAdapter adapter;
    private int playDelay = 3000;
    private int animationDuration = 500;
    private int current;

    public RollPagerView(Context context) {
        super(context);
        init();
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pageContainer = new FrameLayout(getContext());
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayDelay(int ms) {
        playDelay = ms;
    }

    public void setAnimationDurtion(int ms) {
        animationDuration = ms;
    }

    public void setHintView(ColorPointHintView hint) {
        // An earlier hint view stays in the layout beside the new one; the library's RollPagerView
        // removes the old one first.
        hintView = hint;
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        handler.removeCallbacks(tick);
        this.adapter = adapter;
        current = 0;
        pageContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getRealCount();
        if (count > 0) {
            showPage(0);
        }
        if (hintView != null) {
            hintView.initView(count);
            hintView.setCurrent(0);
        }
        if (count > 1) {
            handler.postDelayed(tick, playDelay);
        }
    }

    private View showPage(int index) {
        pageContainer.removeAllViews();
        View page = adapter.getView(pageContainer, index);
        pageContainer.addView(page);
        return page;
    }

    private void showNext() {
        int count = adapter == null ? 0 : adapter.getRealCount();
        if (count == 0) {
            return;
        }
        current = (current + 1) % count;
        fadeIn(showPage(current), 0);
        if (hintView != null) {
            hintView.setCurrent(current);
        }
        handler.postDelayed(tick, playDelay);
    }

    // The fade runs in ten steps on the handler rather than on animation frames.
    private void fadeIn(View page, int step) {
        page.setAlpha(step / 10f);
        if (step < 10) {
            handler.postDelayed(() -> fadeIn(page, step + 1), animationDuration / 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
