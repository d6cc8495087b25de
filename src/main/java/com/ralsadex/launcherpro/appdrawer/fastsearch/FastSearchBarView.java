/*
 * The search bar view built from its layout. onFinishInflate finds the input field, search icon,
 * delete button, padded input container, and the theme store and drawer style views. setSearchMode
 * switches modes by fading and sliding the two side views out or back in, while the input
 * container's horizontal padding animates to a dimension for the new mode. The delete button
 * clears the input, showSearchIcon and showDeleteButton swap which of those two is shown, and
 * setKeyboardVisible shows or hides the soft keyboard for the input.
 */
package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.graphics.engine.animation.AlphaAnimation;
import com.graphics.engine.animation.Animation;
import com.graphics.engine.animation.AnimationSet;
import com.graphics.engine.animation.Transformation3D;
import com.graphics.engine.animation.TranslateAnimation;
import com.graphics.engine.graphics.GLDrawable;
import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.graphics.engine.widget.GLEditText;
import com.ralsadex.mibc.launcherpro.R;

public class FastSearchBarView extends GLFrameLayout {
    /**
     * setSearchMode compares against this flag, so repeated calls with the same value start no
     * animation.
     */
    private boolean inSearchMode = false;
    private GLEditText searchInput;
    private GLView deleteButton;
    private GLView searchIcon;
    private int leftPadding;
    private int rightPadding;
    private GLView inputContent;
    private GLView themeStoreView;
    private GLView drawerStyleView;

    public FastSearchBarView(Context context) {
        super(context);
    }

    public FastSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated children, so they run here after super.onFinishInflate
        // and not in the constructors.
        searchInput = (GLEditText) findViewById(R.id.search_input);
        searchIcon = findViewById(R.id.search_icon);
        searchIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_bar_icon));
        deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(new GLView.OnClickListener() {
            @Override
            public void onClick(GLView v) {
                searchInput.setText("");
            }
        });
        GLDrawable icon = GLDrawable.getDrawable(getResources().getDrawable(R.drawable.search_bar_icon));

        inputContent = findViewById(R.id.input_content);
        themeStoreView = findViewById(R.id.theme_store);
        themeStoreView.setHasPixelOverlayed(false);
        drawerStyleView = findViewById(R.id.drawer_style);
        drawerStyleView.setHasPixelOverlayed(false);
    }

    public void showSearchIcon() {
        deleteButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
    }

    public void showDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyboardVisible(boolean visible) {
        InputMethodManager inputMgr = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // The keyboard is shown for the EditText inside the GL wrapper and hidden by window
            // token. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
            inputMgr.showSoftInput(searchInput.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMgr.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setSearchMode(boolean inSearchMode) {
        if (this.inSearchMode == inSearchMode) {
            return;
        }

        this.inSearchMode = inSearchMode;
        // Padding animates from the container's current left padding to the new mode's dimension,
        // for example from 40 px to 10 px. Because it starts from the current value, a quick
        // switch back continues from wherever the padding is.
        int start = inputContent.getPaddingLeft();
        int end = this.inSearchMode ?
                getResources().getDimensionPixelSize(R.dimen.fast_search_input_padding_insearch) :
                getResources().getDimensionPixelSize(R.dimen.fast_search_input_padding);

        animateThemeStore(inSearchMode);
        animateDrawerStyle(inSearchMode);

        // The padding animation runs on this view, not on inputContent. It changes no transform
        // and only calls setPadding each frame.
        Animation animation = createPaddingAnimation(end, start);
        // This uses the same 100 ms as the two side-view animations, so all three end together.
        animation.setDuration(100);
        startAnimation(animation);
    }

    private void animateThemeStore(final boolean inSearchMode) {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha;
        TranslateAnimation translate;

        // Entering search fades the theme store out while sliding it left by its own width.
        // Leaving search reverses both.
        if (inSearchMode) {
            alpha = new AlphaAnimation(1f, 0f);
            translate = new TranslateAnimation(0f,
                    -themeStoreView.getWidth(), 0f, 0f);
        } else {
            alpha = new AlphaAnimation(0f, 1f);
            translate = new TranslateAnimation(-themeStoreView.getWidth(),
                    0f, 0f, 0f);
        }

        set.addAnimation(alpha);
        set.addAnimation(translate);
        set.setDuration(100);
        // fillAfter holds the faded, shifted end state until the end listener sets the real
        // visibility.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only after the animation, so the view stays visible while it
                // fades. It is hidden in search mode and shown otherwise.
                themeStoreView.setVisible(!inSearchMode);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        themeStoreView.startAnimation(set);
    }

    private void animateDrawerStyle(final boolean inSearchMode) {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha;
        TranslateAnimation translate;
        if (inSearchMode) {
            alpha = new AlphaAnimation(1f, 0f);
            // This slides right by the theme store view's width, mirroring animateThemeStore, so
            // both side views move the same distance in opposite directions.
            translate = new TranslateAnimation(0f,
                    themeStoreView.getWidth(), 0f, 0f);
        } else {
            alpha = new AlphaAnimation(0f, 1f);
            translate = new TranslateAnimation(themeStoreView.getWidth(),
                    0f, 0f, 0f);
        }
        set.addAnimation(alpha);
        set.addAnimation(translate);
        set.setDuration(100);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                drawerStyleView.setVisible(!inSearchMode);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        drawerStyleView.startAnimation(set);
    }

    @NonNull
    private Animation createPaddingAnimation(final int end, final int start) {
        return new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation3D t) {
                // Blends linearly from start to end and truncates to int. For example, start 40
                // and end 10 at time 0.5 give 25. Left and right padding get the same value, and
                // vertical padding is set to 0.
                int value = (int) (start + (end - start) * interpolatedTime);
                inputContent.setPadding(value, 0, value, 0);
            }
        };
    }
}
