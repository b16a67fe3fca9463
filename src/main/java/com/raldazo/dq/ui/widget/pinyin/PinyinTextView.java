/*
 * Custom view that lays out a list of PinyinPair cells in wrapped, centred rows. onMeasure and
 * onDraw share breakRows, so the measured height always matches the rows that are drawn. Cell
 * width and row height both depend on the mode, so every setter calls requestLayout and then
 * invalidate. In pinyin mode each row gets an extra band on top for the smaller pinyin text.
 */
package com.raldazo.dq.ui.widget.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws characters in rows, each in its own cell, wrapping to the next row when the width runs
 * out. Mode 2 draws each character's pinyin smaller above it; mode 1 draws the characters only.
 * Rows are centred.
 */
public class PinyinTextView extends View {

    /**
     * Any other mode value, including the default 1, draws the characters only.
     */
    private static final int MODE_PINYIN = 2;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The view keeps its own list, so later changes to the caller's list do not show until the
     * next setPinyinData.
     */
    private final List<PinyinPair> pairs = new ArrayList<>();
    private int mode = 1;
    /** Space between two cells, between the pinyin and its character, and between two rows. */
    private float cellGap, pinyinGap, rowGap;

    public PinyinTextView(Context context) {
        this(context, null);
    }

    public PinyinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinyinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(sp(20));
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pinyinPaint.setTextSize(sp(11));
        pinyinPaint.setColor(Color.parseColor("#666666"));
        pinyinPaint.setTextAlign(Paint.Align.CENTER);
        cellGap = dp(4);
        pinyinGap = dp(2);
        rowGap = dp(6);
    }

    /**
     * Same behaviour as setPinyinData.
     */
    public void setContent(List<PinyinPair> list, int mode) {
        setPinyinData(list, mode);
    }

    /**
     * Replaces the characters and the mode (1: characters only, 2: pinyin above them). A null
     * list draws nothing.
     */
    public void setPinyinData(List<PinyinPair> list, int mode) {
        pairs.clear();
        if (list != null) {
            pairs.addAll(list);
        }
        this.mode = mode;
        // Layout is requested because both the widths and the row height depend on the content and
        // the mode.
        requestLayout();
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
        invalidate();
    }

    /**
     * The typeface of the characters; the pinyin keeps the default one.
     */
    public void setTypeface(Typeface typeface) {
        // A new typeface changes the character widths and font metrics, so the rows and the height
        // must be recomputed.
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        float cells = 0;
        for (int i = 0; i < pairs.size(); i++) {
            cells += cellWidth(pairs.get(i));
        }
        // This is the width of all cells on a single row plus padding; cells of 30.4 and 30.4 give
        // ceil(60.8) = 61, which with 16 px of padding makes 77.
        int contentWidth = (int) Math.ceil(cells) + padding;

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // A content width wider than the limit is capped, and breakRows then wraps the cells
            // onto more rows.
            width = Math.min(widthSize, contentWidth);
        } else {
            width = contentWidth;
        }
        // Rows are counted at the width actually chosen; an empty list gives 0 rows, so the height
        // is padding only.
        int rows = breakRows(width - padding).size();
        int height = (int) Math.ceil(rows * rowHeight()) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most height spec override the computed height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        Paint.FontMetrics pinyinMetrics = pinyinPaint.getFontMetrics();
        float top = getPaddingTop();
        for (float[] row : breakRows(available)) {
            int start = (int) row[0];
            int end = (int) row[1];
            // Centres the row in the space between the paddings; with 300 available and a row 240
            // wide, drawing starts 30 px past the left padding.
            float x = getPaddingLeft() + (available - row[2]) / 2f;
            // ascent is negative, so top - ascent places the baseline one ascent below the row's
            // top.
            float textBaseline = top - textMetrics.ascent;
            if (mode == MODE_PINYIN) {
                // In pinyin mode the characters drop by the pinyin height plus the gap, which
                // leaves the pinyin band above them.
                textBaseline += pinyinHeight() + pinyinGap;
            }
            for (int i = start; i < end; i++) {
                PinyinPair pair = pairs.get(i);
                float cell = cellWidth(pair);
                // Both texts are drawn at this x, and both paints use Align.CENTER, so the pinyin
                // sits centred over its character.
                float centre = x + cell / 2f;
                if (mode == MODE_PINYIN && pair.getPinyin() != null) {
                    // The pinyin baseline sits one pinyin ascent below the row's top.
                    canvas.drawText(pair.getPinyin(), centre, top - pinyinMetrics.ascent, pinyinPaint);
                }
                if (pair.getText() != null) {
                    canvas.drawText(pair.getText(), centre, textBaseline, textPaint);
                }
                x += cell;
            }
            top += rowHeight();
        }
    }

    /**
     * Splits the cells into rows no wider than maxWidth (a row holds at least one cell). Each row
     * is {first index, end index, width}.
     */
    private List<float[]> breakRows(int maxWidth) {
        List<float[]> rows = new ArrayList<>();
        int start = 0;
        float width = 0;
        for (int i = 0; i < pairs.size(); i++) {
            float cell = cellWidth(pairs.get(i));
            // The i > start check gives an over-wide cell a row of its own. With maxWidth 100 and
            // cells of 40, 40 and 40, the third cell would make 120, so the result is rows
            // {0,2,80} and {2,3,40}.
            if (i > start && width + cell > maxWidth) {
                rows.add(new float[]{start, i, width});
                start = i;
                width = 0;
            }
            width += cell;
        }
        // Adds the last open row; an empty list adds no row at all.
        if (start < pairs.size()) {
            rows.add(new float[]{start, pairs.size(), width});
        }
        return rows;
    }

    private float cellWidth(PinyinPair pair) {
        float width = pair.getText() == null ? 0 : textPaint.measureText(pair.getText());
        if (mode == MODE_PINYIN && pair.getPinyin() != null) {
            width = Math.max(width, pinyinPaint.measureText(pair.getPinyin()));
        }
        // The gap is added to every cell, so each row's width includes one trailing gap, and the
        // centring includes it too.
        return width + cellGap;
    }

    private float rowHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // rowGap is part of every row's height, so the measured height also leaves a gap below the
        // last row.
        float height = metrics.descent - metrics.ascent + rowGap;
        if (mode == MODE_PINYIN) {
            height += pinyinHeight() + pinyinGap;
        }
        return height;
    }

    private float pinyinHeight() {
        Paint.FontMetrics metrics = pinyinPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Converts scaled pixels to pixels, so the text size follows the user's font scale.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Converts density-independent pixels to pixels for the gaps.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
