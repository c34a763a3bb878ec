/*
 * Builds a floating menu that fans a column of labelled top items and a row of left icon items out
 * from one main button. setup() inflates the layout and creates the reusable rotate and alpha
 * animations, and addMainItem() must then be called to create the main button, since the other
 * paths use mainImageButton. Each open or close rebuilds tempActions from topicAction minus the
 * indices in hideMenus. It then builds one ObjectAnimator per item into the shared arrays and
 * returns an AnimatorSet whose listener toggles visibility, clickability and the main icon. Item
 * clicks collapse the menu and pass the item's id to the registered OnClickListener.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

public class MenuAnimator extends LinearLayout {

    /**
     * Indices into topicAction, in addTopItem call order, that are left out of the next open or
     * close. Duplicates do no harm because only contains() is checked.
     */
    private ArrayList<Integer> hideMenus = new ArrayList<Integer>();
    /**
     * Side length used for every item button and for each top row's height, taken from
     * Util.dip2px(50).
     */
    private int menusize = Util.dip2px(50);
    /**
     * Receives the id given to addLeftItem or addTopItem when that item is tapped.
     */
    public interface OnClickListener {
        void onClick(int id);
    }

    /**
     * Every top row in the order it was added. Positions here are what hideMenuItem refers to.
     */
    ArrayList<LinearLayout> topicAction;
    ArrayList<ImageView> leftAction;

    private MenuAnimator.OnClickListener clickListener;
    private static final int ANIMATION_TIME = 90;
    /**
     * Flipped as soon as a toggle starts, not when its animation ends, so a second tap during the
     * animation reverses direction.
     */
    private boolean isMenuOpened;
    Drawable openMainDrawable;
    Drawable closeMainDrawable;
    RelativeLayout topMenu;
    RelativeLayout leftMenu;
    RelativeLayout mainMenu;
    RelativeLayout frameLayout;
    ImageView mainImageButton;
    RelativeLayout background;
    /**
     * Rebuilt on every open or close by objectAnimatorSetup(), sized to the current tempActions
     * and leftAction counts.
     */
    ObjectAnimator[] objectAnimator;
    ObjectAnimator[] leftobjectAnimator;
    RotateAnimation rotateOpenAnimation;
    RotateAnimation rotateCloseAnimation;
    AlphaAnimation openAlphaAnimation;
    AlphaAnimation closeAlphanimation;
    /**
     * Step distance per item: menusize plus Util.dip2px(5), so items are spaced a small gap apart.
     */
    private int px;
    private int leftpx;
    private LayoutInflater layoutInflater;

    public MenuAnimator(Context context) {
        super(context);
        setup();
    }

    public MenuAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MenuAnimator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Top rows currently shown, rebuilt at the start of each open and close. The animation
     * builders and hidePromotedActions read its size and contents, so it must be filled before
     * they run.
     */
    private ArrayList<LinearLayout> tempActions = new ArrayList<LinearLayout>();

    public void setup(){
        layoutInflater = LayoutInflater.from(getContext());
        // Inflated with a null parent and then added as this layout's only child, so everything
        // the class adds lives inside it.
        frameLayout = (RelativeLayout) layoutInflater.inflate(R.layout.menu_float_layout, null);

        background = frameLayout.findViewById(R.id.background);
        addView(frameLayout);
        topicAction = new ArrayList<LinearLayout>();
        leftAction = new ArrayList<ImageView>();
        mainMenu = frameLayout.findViewById(R.id.main_menu);
        topMenu = frameLayout.findViewById(R.id.top_layout);
        leftMenu = frameLayout.findViewById(R.id.left_layout);
        px = menusize+ Util.dip2px(5);
        leftpx = menusize+ Util.dip2px(5);
        openRotation();
        closeRotation();
        openAlphaAnim();
        closeAlphaAnim();
        // The top column stays invisible until the first open makes it visible.
        topMenu.setVisibility(INVISIBLE);
    }

    /**
     * Stores both icons for the toggles and the item listeners, and returns the created button so
     * callers can adjust it.
     */
    public ImageView addMainItem(final Drawable openMainDrawable, final Drawable closeMainDrawable) {
        this.openMainDrawable = openMainDrawable;
        this.closeMainDrawable = closeMainDrawable;
        ImageView button = new ImageView(getContext());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setLayoutParams(new RelativeLayout.LayoutParams(
                menusize, menusize));
        button.setImageDrawable(openMainDrawable);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening sets topMenu visible before the AnimatorSet starts so the rows can be
                // seen while they slide out. Closing leaves topMenu's hiding to the close set's
                // onAnimationEnd.
                if (isMenuOpened) {
                    setBackgroundColor(Color.TRANSPARENT);
                    mainImageButton.setImageDrawable(openMainDrawable);
                    closePromotedActions().start();
                    closeAlphanimation.start();
                    isMenuOpened = false;
                } else {
                    // Colour applied to this whole view while open. Closing resets it to
                    // transparent.
                    setBackgroundColor(Color.parseColor("#AAFFFFFF"));
                    mainImageButton.setImageDrawable(closeMainDrawable);
                    topMenu.setVisibility(VISIBLE);
                    isMenuOpened = true;
                    openAlphaAnimation.start();
                    openPromotedActions().start();
                }
            }

        });
        mainMenu.addView(button);
        mainImageButton = button;
        return button;
    }

    /**
     * Does the same as the main button's close branch, and nothing if the menu is already closed.
     */
    public void close(){
        if (isMenuOpened) {
            setBackgroundColor(Color.TRANSPARENT);
            mainImageButton.setImageDrawable(openMainDrawable);
            closePromotedActions().start();
            closeAlphanimation.start();
            isMenuOpened = false;
        }
    }

    public boolean isMenuOpened(){
        return isMenuOpened;
    }

    /**
     * The view id is set to the caller's id and the same id is reported to clickListener.
     */
    public void addLeftItem(final Drawable drawable,final int id) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setLayoutParams(new RelativeLayout.LayoutParams(
                menusize, menusize));
        button.setImageDrawable(drawable);
        button.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping any item collapses the menu before notifying the listener, so the
                // listener sees isMenuOpened() already false.
                mainImageButton.setImageDrawable(openMainDrawable);
                closePromotedActions().start();
                closeAlphanimation.start();
                isMenuOpened = false;
                if (clickListener!=null){
                    clickListener.onClick(id);
                }
            }
        });
        leftAction.add(button);
        leftMenu.addView(button);


    }

    /**
     * Each row is a horizontal layout with a weighted label filling the left side, right-aligned
     * text, and the icon button at the right edge.
     */
    public void addTopItem(String content,final Drawable drawable,final int id) {
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LayoutParams.MATCH_PARENT, menusize));
        buttonLayout.setWeightSum(1);
        buttonLayout.setGravity(Gravity.NO_GRAVITY);

        TextView textView = new TextView(getContext());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1);
        titleParams.setMargins(Util.dip2px(0),Util.dip2px(0),Util.dip2px(10),Util.dip2px(0));
        // The text size is given the Util.dip2px(4) result, and setTextSize(float) reads that
        // number as sp.
        textView.setTextSize(Util.dip2px(4));
        textView.setText(content);
        textView.setLayoutParams(titleParams);
        textView.setGravity(Gravity.FILL_VERTICAL|Gravity.RIGHT);
        buttonLayout.addView(textView);

        ImageView button = new ImageView(getContext());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setId(id);
        LayoutParams buttonParams = new LayoutParams(menusize, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.RIGHT;
        button.setLayoutParams(buttonParams);
        button.setImageDrawable(drawable);
        button.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mainImageButton.setImageDrawable(openMainDrawable);
                closePromotedActions().start();
                closeAlphanimation.start();
                isMenuOpened = false;
                if (clickListener!=null){
                    clickListener.onClick(id);
                }
            }
        });
        buttonLayout.addView(button);
        topicAction.add(buttonLayout);
        topMenu.addView(buttonLayout);
        // The row is also put into tempActions here, but each open and close clears and rebuilds
        // that list, so this entry only matters until then.
        tempActions.add(buttonLayout);
    }

    /**
     * Clearing the list does not change visibility right away. Rows become visible again on the
     * next open, through showPromotedActions in its start callback.
     */
    public void showMenuItem(){
        hideMenus.clear();
    }
    /**
     * Positions are indices into topicAction and take effect on the next open or close.
     */
    public void hideMenuItem(int... position){
        for (int i=0;i<position.length;i++){
            hideMenus.add(position[i]);
        }
    }

    public AnimatorSet closePromotedActions() {
        tempActions.clear();
        for (int i = 0; i < topicAction.size(); i++) {
            if (!hideMenus.contains(i)){
                tempActions.add(topicAction.get(i));
            }
        }

        // Hidden rows are set GONE before animating, because showPromotedActions only touches rows
        // in tempActions and would not hide them.
        for (int i = 0; i < topicAction.size(); i++) {
            if (hideMenus.contains(i)){
                topicAction.get(i).setVisibility(GONE);
            }
        }

        Log.i("TAG","topicAction:"+tempActions.size());

        // Reallocates both animator arrays to the sizes just computed, so the loops below fill
        // every slot.
        objectAnimatorSetup();
        AnimatorSet animation = new AnimatorSet();
        for (int i = 0; i < tempActions.size(); i++) {
            objectAnimator[i] = setCloseAnimation(tempActions.get(i), i);

        }
        for (int j = 0; j < leftAction.size(); j++) {
            leftobjectAnimator[j] = setLeftCloseAnimation(leftAction.get(j),  j);
        }
        // An empty array is swapped for null before being passed to playTogether.
        if (objectAnimator.length==0){
            objectAnimator = null;
        }
        if (leftobjectAnimator.length==0){
            leftobjectAnimator = null;
        }
        // Both calls add to the same set, so top and left animators run together. Each lasts
        // according to its own position.
        animation.playTogether(objectAnimator);
        animation.playTogether(leftobjectAnimator);
        animation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The main button is made unclickable for the whole animation so a tap cannot
                // start a second set midway. onAnimationEnd and onAnimationCancel make it
                // clickable again.
                mainImageButton.startAnimation(rotateCloseAnimation);
                mainImageButton.setClickable(false);
                background.startAnimation(closeAlphanimation);
                background.setVisibility(INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the items have slid back, the column and every item are hidden so the
                // collapsed menu takes no touches.
                topMenu.setVisibility(INVISIBLE);
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(openMainDrawable);
                hidePromotedActions();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(closeMainDrawable);
                background.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animation;
    }



    /**
     * Mirrors closePromotedActions, but the animators move items from 0 out to their offsets, and
     * the start callback makes the rows and the background visible.
     */
    public AnimatorSet openPromotedActions() {
        tempActions.clear();
        for (int i = 0; i < topicAction.size(); i++) {
            if (!hideMenus.contains(i)){
                tempActions.add(topicAction.get(i));
            }
        }

        for (int i = 0; i < topicAction.size(); i++) {
            if (hideMenus.contains(i)){
                topicAction.get(i).setVisibility(GONE);
            }
        }

        Log.i("TAG","topicAction:"+tempActions.size());
        objectAnimatorSetup();
        AnimatorSet animation = new AnimatorSet();
        for (int i = 0; i < tempActions.size(); i++) {
            objectAnimator[i] = setTopOpenAnimation(tempActions.get(i), i);
        }
        for (int j = 0; j < leftAction.size(); j++) {
            leftobjectAnimator[j] = setLeftOpenAnimation(leftAction.get(j),  j);
        }

        if (objectAnimator.length==0){
            objectAnimator = null;
        }
        if (leftobjectAnimator.length==0){
            leftobjectAnimator = null;
        }
        animation.playTogether(objectAnimator);
        animation.playTogether(leftobjectAnimator);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mainImageButton.startAnimation(rotateOpenAnimation);
                background.startAnimation(openAlphaAnimation);
                background.setVisibility(VISIBLE);
                mainImageButton.setClickable(false);
                // Rows become visible as the slide starts. If they were set visible at the end
                // instead, the animation would play on invisible views.
                showPromotedActions();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(closeMainDrawable);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mainImageButton.setClickable(true);
                mainImageButton.setImageDrawable(openMainDrawable);
                background.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });


        return animation;
    }

    private void objectAnimatorSetup() {
        objectAnimator = new ObjectAnimator[tempActions.size()];
        leftobjectAnimator = new ObjectAnimator[leftAction.size()];
    }

    /**
     * Moves a row from its open offset back to 0. With n rows in tempActions, a row at position i
     * starts at -px*(n-i) and takes (n-i)*90 ms. For n=3, position 0 starts at -3*px over 270 ms
     * and position 2 at -px over 90 ms, so all rows arrive home together in step. Portrait uses Y
     * and landscape uses X.
     */
    private ObjectAnimator setCloseAnimation(LinearLayout promotedAction, int position) {
        ObjectAnimator objectAnimator;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_Y, -px * (tempActions.size() - position), 0);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((tempActions.size() - position) * ANIMATION_TIME);
        } else {
            // The landscape branch sets no interpolator, so the animator keeps its default
            // interpolator rather than linear motion.
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_X, -px * (tempActions.size() - position), 0);
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((tempActions.size() - position) * ANIMATION_TIME);
        }
        return objectAnimator;
    }

    /**
     * Same timing and offset scheme as setCloseAnimation, using leftpx and the leftAction count.
     * The axes are swapped: X in portrait and Y in landscape, so left items run perpendicular to
     * the top column.
     */
    private ObjectAnimator setLeftCloseAnimation(ImageView promotedAction, int position) {
        ObjectAnimator objectAnimator;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_X, -leftpx * (leftAction.size() - position), 0);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((leftAction.size() - position) * ANIMATION_TIME);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_Y, -leftpx * (leftAction.size() - position), 0);
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((leftAction.size() - position) * ANIMATION_TIME);
        }
        return objectAnimator;
    }

    /**
     * Reverse of setCloseAnimation: from 0 to -px*(n-i). The first-added visible row travels
     * farthest and ends on top. For n=2, position 0 ends at -2*px after 180 ms and position 1 at
     * -px after 90 ms.
     */
    private ObjectAnimator setTopOpenAnimation(LinearLayout promotedAction, int position) {
        ObjectAnimator objectAnimator;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_Y, 0, -px * (tempActions.size() - position));
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((tempActions.size() - position) * ANIMATION_TIME);

        } else {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_X, 0, -px * (tempActions.size() - position));
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((tempActions.size() - position) * ANIMATION_TIME);
        }

        return objectAnimator;
    }

    /**
     * Left items fan out from 0 to -leftpx*(m-j), where m is the left item count and j the item's
     * index, over (m-j)*90 ms.
     */
    private ObjectAnimator setLeftOpenAnimation(ImageView promotedAction, int position) {
        ObjectAnimator objectAnimator;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_X, 0, -leftpx * (leftAction.size() - position));
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((leftAction.size() - position) * ANIMATION_TIME);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(promotedAction, TRANSLATION_Y, 0, -leftpx * (leftAction.size() - position));
            objectAnimator.setRepeatCount(0);
            objectAnimator.setDuration((leftAction.size() - position) * ANIMATION_TIME);
        }
        return objectAnimator;
    }

    /**
     * Only rows in tempActions are touched here. Rows in hideMenus were already set GONE before
     * the animation.
     */
    private void hidePromotedActions() {
        for (int i = 0; i < tempActions.size(); i++) {
            tempActions.get(i).setVisibility(GONE);
        }
        for (int j = 0; j < leftAction.size(); j++) {
            leftAction.get(j).setVisibility(GONE);
        }
    }

    private void showPromotedActions() {
        for (int i = 0; i < tempActions.size(); i++) {
            tempActions.get(i).setVisibility(VISIBLE);
        }
        for (int j = 0; j < leftAction.size(); j++) {
            leftAction.get(j).setVisibility(VISIBLE);
        }
    }

    private void openRotation() {
        // Turns the main button 90 degrees about its centre. With fillAfter it stays turned until
        // rotateCloseAnimation brings it back.
        this.rotateOpenAnimation = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateOpenAnimation.setFillAfter(true);
        this.rotateOpenAnimation.setFillEnabled(true);
        this.rotateOpenAnimation.setDuration(ANIMATION_TIME);
    }

    private void closeRotation() {
        this.rotateCloseAnimation = new RotateAnimation(90.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateCloseAnimation.setFillAfter(true);
        this.rotateCloseAnimation.setFillEnabled(true);
        this.rotateCloseAnimation.setDuration(ANIMATION_TIME);
    }
    private void openAlphaAnim(){
        // Fades the background from transparent to opaque over one ANIMATION_TIME step. fillAfter
        // keeps the end state.
        this.openAlphaAnimation = new AlphaAnimation(0, 1.0F);
        this.openAlphaAnimation.setFillAfter(true);
        this.openAlphaAnimation.setFillEnabled(true);
        this.openAlphaAnimation.setDuration(ANIMATION_TIME);
    }
    public void closeAlphaAnim(){
        this.closeAlphanimation = new AlphaAnimation(1.0F, 0);
        this.closeAlphanimation.setFillAfter(true);
        this.closeAlphanimation.setFillEnabled(true);
        this.closeAlphanimation.setDuration(ANIMATION_TIME);
    }

    /**
     * Replaces any earlier listener. With none set, item taps still collapse the menu.
     */
    public void setOnclikListener(MenuAnimator.OnClickListener listener){
        this.clickListener = listener;
    }
}
