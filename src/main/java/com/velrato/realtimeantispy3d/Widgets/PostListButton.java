package com.velrato.realtimeantispy3d.Widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The more and details buttons of a list row. There is no art for them, so each shows the word
 * that its layout gives.
 */
public class PostListButton extends AppCompatButton {
    public PostListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
