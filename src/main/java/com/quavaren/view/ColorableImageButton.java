package com.quavaren.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button whose icon takes its colours from the layout's tint, which follows the button's states.
 */
public class ColorableImageButton extends AppCompatImageButton {
    /**
     * Only the inflation constructor exists, so this is created from layout files.
     */
    public ColorableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
