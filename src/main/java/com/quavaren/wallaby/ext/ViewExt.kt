package com.quavaren.wallaby.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Applies the block to the view's ConstraintLayout.LayoutParams and sets them back, so the layout updates.
 */
fun View.applyConstraintLayoutParams(block: ConstraintLayout.LayoutParams.() -> Unit) {
    // Throws when the layout params are not ConstraintLayout's, as for a view outside a
    // ConstraintLayout.
    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply(block)
}
