/*
 * Supplies the sizes and coordinates used to lay out a board: stroke, padding, text and icon
 * sizes, margins, a photo rectangle and an anchor point for each text element. There are two
 * implementations. ScaledBoardLayout works out most values from the board's pixel width and height
 * each time they are read, but keeps the text, stroke, footer and caption sizes constant.
 * FixedBoardLayout returns constants only. A caller picks one implementation and reads the
 * properties it needs, and no state changes between reads.
 */
package com.sylavo.tfam.birthdayboard

import android.graphics.RectF

abstract class BoardLayout {
    /**
     * An x/y point in the same pixel space as photoRect; as a data class, two positions are equal
     * when their coordinates are equal.
     */
    data class Pos(val x: Float, val y: Float)

    abstract val strokeWidth: Float

    abstract val paddingSize: Float
    abstract val footerSize: Float

    abstract val widthHint: Float

    abstract val largeTextSize: Float
    abstract val mediumTextSize: Float
    abstract val smallTextSize: Float

    abstract val iconSize: Float

    abstract val topMargin: Float
    abstract val leftMargin: Float

    abstract val titleTextSize: Float
    abstract val dateTextSize: Float
    abstract val captionSize: Float

    abstract val photoRect: RectF
    abstract val titlePosition: Pos
    abstract val namePosition: Pos
    abstract val subtitlePosition: Pos
    abstract val datePosition: Pos
    abstract val footerPosition: Pos
    abstract val textPosition: Pos
    abstract val coverPosition: Pos

    companion object

    // Sizes and positions given as fractions of the board's width and height
    class ScaledBoardLayout(private val width: Int, private val height: Int) : BoardLayout() {
        /**
         * Computed on every read, so it follows the width given to the constructor; a width of
         * 1080 gives about 790.
         */
        override val widthHint: Float
            get() = width * 0.7314815f
        /**
         * These text, stroke, footer and caption sizes stay the same whatever the board size,
         * unlike the fractional values around them.
         */
        override val largeTextSize: Float = 35f
        override val mediumTextSize: Float = 18f
        override val smallTextSize: Float = 16f
        override val strokeWidth: Float = 10f
        override val paddingSize: Float
            get() = width * 0.107407406f
        override val footerSize: Float = 10f
        override val iconSize: Float
            get() = width * 0.1388889f
        override val topMargin: Float
            get() = height * 0.05235602f
        override val leftMargin: Float
            get() = width * 0.14814815f
        override val titleTextSize: Float
            get() = width * 0.46296296f
        override val dateTextSize: Float
            get() = width * 0.22592592f
        override val captionSize: Float = 13f
        /**
         * Builds a new RectF on each read, so a caller may change the returned rectangle without
         * affecting later reads. At 1080 by 1910 pixels, left is 120 and top is about 807.5, and
         * the box is about 530 wide and 662.5 high.
         */
        override val photoRect: RectF
            get() {
                val top = height * 0.42277488f
                val left = width * 0.11111111f
                return RectF(left, top, left + width * 0.49074075f, top + height * 0.34685865f)
            }
        override val namePosition: Pos
            get() = Pos(width * 0.25925925f,
                    height * 0.2408377f)
        override val subtitlePosition: Pos
            get() = Pos(width * 0.712963f,
                    height * 0.8298429f)
        override val datePosition: Pos
            get() = Pos(width * 0.4148148f,
                    height * 0.87565446f)
        override val footerPosition: Pos
            get() = Pos(width * 0.712963f,
                    height * 0.57591623f)
        override val textPosition: Pos
            get() = Pos(width * 0.12962963f,
                    height * 0.18979058f)
        override val titlePosition: Pos
            get() = Pos(width * 0.712963f,
                    height * 0.5170157f)
        override val coverPosition: Pos
            get() = Pos(width * 0.75555557f,
                    height * 0.88350785f)
    }

    class FixedBoardLayout : BoardLayout() {
        override val largeTextSize: Float = 155f
        override val mediumTextSize: Float = 85f
        override val smallTextSize: Float = 80f
        override val strokeWidth: Float = 50f
        override val paddingSize: Float = 260f
        override val footerSize: Float = 50f
        override val iconSize: Float = 470f
        override val topMargin: Float = 210f
        override val leftMargin: Float = 420f
        override val titleTextSize: Float = 1300f
        override val dateTextSize: Float = 640f
        override val widthHint: Float = 2075f
        override val captionSize: Float = 70f
        /**
         * A getter rather than a stored value, so each read returns a fresh RectF that callers can
         * change; it spans 1400 by 1400 pixels.
         */
        override val photoRect: RectF
            get() = RectF(290f, 1710f, 1690f, 3110f)
        override val titlePosition: Pos = Pos(2012f, 2025f)
        override val namePosition: Pos = Pos(760f, 950f)
        override val subtitlePosition: Pos = Pos(2012f, 3287f)
        override val datePosition: Pos = Pos(1195f, 3500f)
        override val footerPosition: Pos = Pos(2012f, 2250f)
        override val textPosition: Pos = Pos(370f, 790f)
        override val coverPosition: Pos = Pos(2133f, 3530f)
    }
}
