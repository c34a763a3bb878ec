/*
 * Checks, under Robolectric, that a page built on BaseSimpleFragment places its action bar above
 * or over its content as asked, hides the bar on a flag, and switches between progress, failure
 * and content views, and that OnClickEffectiveListener drops a second click within half a second.
 * Page gives a plain layout and exposes the base's views; show attaches a fresh Page to a fresh
 * activity and lets the main looper run.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFrameworkTest {

    /** A page whose layout has no loading or failure views of its own. */
    public static class Page extends BaseSimpleFragment {
        boolean below = true;
        int retries;

        @Override
        protected View getContentView(LayoutInflater inflater) {
            LinearLayout layout = new LinearLayout(mContext);
            TextView text = new TextView(mContext);
            text.setText("content");
            layout.addView(text);
            mContentView = layout;
            initBaseViews(mContentView);
            // The test clicks the whole failure layout and expects this counter to rise, so that
            // click has to reach this listener.
            mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retries++;
                }
            });
            return mContentView;
        }

        @Override
        protected boolean isBelowActionBar() {
            return below;
        }

        View bar() {
            return actionBar;
        }

        View content() {
            return mContentView;
        }

        View failure() {
            return mLoadingFailureLayout;
        }
    }

    private static Page show(Bundle args, boolean below) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        page.below = below;
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Idling the main looper runs posted work such as layout, so sizes and positions are set
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aPageLaysItsBarAsAskedAndSwitchesLoadingContentAndFailure() {
        Page page = show(new Bundle(), true);
        assertEquals(View.VISIBLE, page.bar().getVisibility());
        // Below the bar, the content's parent starts at the bar's height; the page built next, not
        // below it, starts at 0.
        assertEquals(page.bar().getHeight(), ((View) page.content().getParent()).getTop());
        Page under = show(new Bundle(), false);
        assertEquals(0, ((View) under.content().getParent()).getTop());
        Bundle hidden = new Bundle();
        // HIDE_ACTIONBAR set to "1" hides the bar even for a page that asks to sit below it.
        hidden.putString("HIDE_ACTIONBAR", "1");
        assertEquals(View.GONE, show(hidden, true).bar().getVisibility());

        // Showing progress leaves the content invisible, not gone, so it keeps its place in the
        // layout.
        page.showProgressView(false, page.content());
        assertEquals(View.INVISIBLE, page.content().getVisibility());
        page.showLoadingFailureContainer(false, page.content());
        assertEquals(View.VISIBLE, page.failure().getVisibility());
        assertEquals(View.INVISIBLE, page.content().getVisibility());
        page.failure().performClick();
        assertEquals(1, page.retries);
        page.showContentView(false, page.content());
        assertEquals(View.VISIBLE, page.content().getVisibility());
        assertEquals(View.GONE, page.failure().getVisibility());
    }

    @Test
    public void aSecondTapWithinHalfASecondIsIgnored() {
        // A one-element array lets the anonymous listener change the count.
        final int[] taps = new int[1];
        View view = new View(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                taps[0]++;
            }
        });
        view.performClick();
        view.performClick();
        assertEquals(1, taps[0]);
        // The first two taps came at the same instant; moving the clock on by 500 ms lets the
        // third one through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
        assertEquals(2, taps[0]);
    }
}
