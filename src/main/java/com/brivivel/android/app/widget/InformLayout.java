/*
 * A frame that inflates a hint layout into itself, lets callers set its text, and on the close
 * button hides itself before notifying a listener.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;

/**
 * A hint bar with a text and a button that closes it.
 */
public class InformLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final TextView text;

    public InformLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_inform, this, true);
        text = (TextView) findViewById(R.id.inform_text);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        // Each call replaces the button's earlier click handler. The view hides itself first, so
        // the listener already sees it GONE; a null listener throws on the click, not here.
        findViewById(R.id.inform_close).setOnClickListener(v -> {
            setVisibility(GONE);
            listener.onClose();
        });
    }
}
