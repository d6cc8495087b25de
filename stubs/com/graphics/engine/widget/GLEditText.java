/*
 * Stand-in for the GL view engine's text field (com.graphics.engine), a renderer that can't be
 * had here. The text lives in a real Android EditText (made with the same XML attributes), which
 * joins the Android view group laid over the GL surface when the field takes the focus, so the
 * keyboard can type into it. Nothing is drawn.
 */
package com.graphics.engine.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLView;

public class GLEditText extends GLView {
    private final EditText editText;

    public GLEditText(Context context) {
        this(context, null);
    }

    public GLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public EditText getEditText() {
        return editText;
    }

    public View getView() {
        return editText;
    }

    @Override
    public boolean requestFocus() {
        if (!super.requestFocus()) {
            return false;
        }
        ViewGroup overlay = overlay();
        if (overlay != null && editText.getParent() == null) {
            Rect r = new Rect();
            getGlobalVisibleRect(r);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
            lp.leftMargin = r.left;
            lp.topMargin = r.top;
            overlay.addView(editText, lp);
        }
        editText.requestFocus();
        return true;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editText.clearFocus();
    }

    private ViewGroup overlay() {
        GLContentView host = GLContentView.of(this);
        return host != null ? host.getOverlayedViewGroup() : null;
    }
}
