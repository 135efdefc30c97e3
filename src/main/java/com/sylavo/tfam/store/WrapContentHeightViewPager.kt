/*
 * Makes a ViewPager as tall as its tallest page. Each child is measured with unbounded height, and
 * the largest measured height becomes an exact height spec for the pager itself.
 */
package com.sylavo.tfam.store

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

//ViewPager wrapper to adapt to children
class WrapContentHeightViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec: Int = widthMeasureSpec
        var heightMeasureSpec: Int = heightMeasureSpec
        var height = 0
        for (i in 0..<getChildCount()) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.getMeasuredHeight()
            if (h > height) height = h
        }

        // For pages measuring 120, 300 and 200 pixels, the pager gets exactly 300; with no
        // attached children it gets 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
