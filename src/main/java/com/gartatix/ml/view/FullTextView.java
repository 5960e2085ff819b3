/*
 * Draws a string that mixes plain text with emoji images, wrapping it across lines by measuring
 * each character. The text is split into a list of spans: one TextSpan per run of plain text, and
 * one ImageSpan per pattern match that has a drawable. Both onMeasure and onDraw walk that same
 * list by character offset. onMeasure builds the list lazily, then sizes the view from a one-line
 * width and a simulated wrap, and onDraw repeats the wrap while moving the canvas. The first line
 * can be indented, and setText clears the list so the next measure rebuilds it.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.R;
import com.lqr.emoji.EmojiManager;
import com.lqr.emoji.LQREmotionKit;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class FullTextView extends View {


    /**
     * Source string; when null, initSpan leaves spans empty and onDraw returns at once.
     */
    private String text;
    /**
     * Paint color; stays 0 when the view is built without attributes.
     */
    private int textColor;
    /**
     * Text size in pixels handed to textPaint; stays 0 when the view is built without attributes.
     */
    private float textFontSize;
    /**
     * 是否开启自动填充
     */
    private boolean autoFull;
    /**
     * Horizontal offset of the first line only: onDraw shifts the canvas by it, and measureHeight
     * subtracts it from the first line's usable width.
     */
    private int indentWidth;
    /**
     * Single paint used for character widths, font metrics and drawing; every TextSpan keeps a
     * reference to this same object.
     */
    TextPaint textPaint;
    /**
     * Ignored unless autoFull is on, and even then onMeasure may overwrite the value with the
     * width of the parent's first child.
     */
    public void setIndentWidth(int indentWidth){
        if(autoFull){
            this.indentWidth = indentWidth;
        }
    }


    public FullTextView(Context context) {
        this(context, null);
    }

    public FullTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The font size is in pixels (default 20).
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fullTextView,defStyleAttr,0);
            text = typedArray.getString(R.styleable.fullTextView_ftv_text);
            // Starts from the default dark grey. When the attribute is present it is read again as
            // a color state list, so a selector resource also works and its default color is used.
            textColor= typedArray.getColor(R.styleable.fullTextView_ftv_textColor, 0xff333333);
            if (typedArray.hasValue(R.styleable.fullTextView_ftv_textColor)) {
                textColor = typedArray.getColorStateList(R.styleable.fullTextView_ftv_textColor).getDefaultColor();
            }
            textFontSize = typedArray.getDimensionPixelSize(R.styleable.fullTextView_ftv_textFontSize, 20);
            autoFull = typedArray.getBoolean(R.styleable.fullTextView_ftv_autoFull,false);
            typedArray.recycle();
        }
        // Built after the attribute block so it picks up the parsed color and size, or 0 for both
        // when attrs is null.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textFontSize);
    }

    /**
     * Looks up the drawable for an emoji key and scales it to the font height; returns null when
     * the key has no drawable. Example: a 64 by 64 image with fontheight 32 gets scale 0.5 + 0.03
     * = 0.53 and bounds of 33 by 33 after truncation. ImageSpan later reads its width and height
     * from these bounds.
     */
    private static Drawable getEmotDrawable(Context context, String text,
                                            float fontheight) {
        Drawable drawable =  EmojiManager.getDrawable(context,text);
        if (drawable != null) {
            float d = (float) drawable.getIntrinsicHeight();
            float scale = fontheight / d + 0.03f;
            // 表情大小

            drawable.setBounds(0, 0,
                    (int) (scale * drawable.getIntrinsicWidth()),
                    (int) (scale * drawable.getIntrinsicHeight()));
        }
        return drawable;
    }

    /**
     * Layout units shared by onMeasure, measureHeight and onDraw; initSpan fills the list only
     * while it is empty, and setText clears it.
     */
    ArrayList<MySpan> spans = new ArrayList<>();

    /**
     * Splits text into spans in reading order and appends them to spans; fontHeight sets the emoji
     * size. Example: for two letters, one emoji key at 2..5, then two more letters (length 7), it
     * adds a TextSpan over 0..2, an ImageSpan, then a TextSpan over 5..7.
     */
    private void initSpan(Context context, TextPaint textPaint,float fontHeight) {


        //初始化emoji
        LQREmotionKit.init(context);

        // The emoji kit is initialized even when there is no text; with null text the span list
        // stays empty.
        if (text == null) {
            return;
        }

        /**
         * 文字与表情拆分成span
         */
        Matcher m = EmojiManager.getPattern().matcher(text);
        String faceKey;
        Drawable faceDrawable;
        int start = 0;
        int end =0;
        int old = 0;
        float descent = textPaint.getFontMetrics().descent;
        float  ascent = textPaint.getFontMetrics().ascent;
        while (m.find()) {
            start = m.start();
            end = m.end();

            // 表情前面的文字

            if (old != start) {
                // Only a non-empty gap between the previous match end and this match start becomes
                // a TextSpan, so back-to-back emoji add no empty text spans.
                TextSpan keySpan = new TextSpan(text,textPaint,old,start);
                spans.add(keySpan);
            }


            faceKey = text.subSequence(start, end).toString();
            faceDrawable = getEmotDrawable(context,faceKey,fontHeight);
            // A key with no drawable adds no span, so its characters are neither measured nor
            // drawn.
            if (faceDrawable != null) {
                // The start and end given here are only stored; drawing and wrapping use the
                // span's single width entry.
                ImageSpan imageSpan = new ImageSpan(faceDrawable,textPaint,0,end);
                spans.add(imageSpan);
            }

            // Moves the text cursor past the match so the next gap, or the tail, starts here.
            old = end;

        }

        // For non-empty matches old ends past start, so end becomes the text length and the tail
        // after the last match becomes the final TextSpan. With no match both are 0, and the whole
        // text becomes one TextSpan.
        if (start != 0 && old <= start) {
            end = start;
        }else {
            end = text.length();
        }

        // 便利最后的文字

        if (old != end) {

            TextSpan eSpan = new TextSpan(text,textPaint,old, end);
            spans.add(eSpan);
        }
    }

    /**
     * Unit walked by measure and draw. getWidths gives one entry per character for text and a
     * single entry for an image. onDraw passes the two int arguments of draw as a start and an end
     * index into those widths.
     */
    public interface  MySpan {
        void draw(Canvas canvas,int offsetX,int offsetY);

        /**
         * 行高
         * @return
         */
        float getLineHeight();

        float[] getWidths();

        float getHeight();

        float getWidth();

        int getStart();

        int getEnd();
    }

    /**
     * Draws one emoji drawable as a single unbreakable unit whose width and height come from the
     * bounds set in getEmotDrawable.
     */
    public class ImageSpan implements MySpan {
        Drawable drawable;
        float[] widths;
        int start;
        int end;
        float height;
        float translateY;
        public ImageSpan(Drawable drawable,TextPaint textPaint,int start, int end){
            this.drawable = drawable;
            this.start = start;
            this.end = end;
            widths = new float[1];
            widths[0] = drawable.getBounds().width();
            height = drawable.getBounds().height();
            float  ascent = textPaint.getFontMetrics().ascent;
            float  top = textPaint.getFontMetrics().top;
            // Pushes the image down, when drawn, by the distance from the font's top line to its
            // ascent line plus half a pixel.
            translateY = ascent - top + 0.5f;
        }

        /**
         * Ignores the offsets and leaves the canvas moved right by the image width, so whatever
         * follows on the line starts after it; onDraw adds that width to translateX so the move
         * can be undone on a wrap.
         */
        public void draw(Canvas canvas,int starOffset,int endOffset) {
            canvas.translate(0,translateY);
            drawable.draw(canvas);
            canvas.translate(widths[0],-translateY);
        }

        public float getLineHeight(){
            return height;
        }

        public float[] getWidths(){
            return widths;
        }

        public float getHeight(){
            return height;
        }
        public float getWidth(){
            float w = 0;
            for (int i = 0; i < widths.length; i++) {
                w = w+ widths[i];
            }
            return w;
        }
        public int getStart(){
            return start;
        }

        public int getEnd(){
            return end;
        }
    }

        /**
         * Draws characters start..end of the full string. It never moves the canvas, so onDraw
         * itself shifts the canvas by the drawn text width before the next image.
         */
        public class TextSpan implements MySpan {
            float height;
            private String text;
            float[] widths;
            private int start;
            private int end;
            float topGap;
            float lineHeight;
            TextPaint textPaint;

            public TextSpan(String text, TextPaint textPaint,int start, int end) {

                this.text = text;
                this.start = start;
                this.end = end;
                this.textPaint = textPaint;
                // One width per character of the run, filled by getTextWidths from the shared
                // paint; their sum is the run's width.
                widths = new float[end - start];
                float descent = textPaint.getFontMetrics().descent;
                float  ascent = textPaint.getFontMetrics().ascent;
                float  top = textPaint.getFontMetrics().top;
                float  bottom = textPaint.getFontMetrics().bottom;
                textPaint.getTextWidths(text, start, end, widths);
                // Ascent and top are negative in Android font metrics, so height, topGap and
                // lineHeight all come out as positive distances; lineHeight is what measureHeight
                // uses per line.
                height = descent - ascent;
                topGap = ascent - top;
                lineHeight = bottom - ascent;
            }

            public float[] getWidths(){
                return widths;
            }

            public float getHeight(){
                return height;
            }

            public float getWidth(){
                float w = 0;
                for (int i = 0; i < widths.length; i++) {
                    w = w+ widths[i];
                }
                return w;
            }

            public float getLineHeight(){
                return lineHeight;
            }


            public int getStart(){
                return start;
            }

            public int getEnd(){
                return end;
            }

            /**
             * The offsets are relative to the run, so they are shifted by start before indexing
             * the full string. endOffset is exclusive, so the character at which onDraw's line
             * filled up is left for the next line. The baseline y is height minus topGap.
             */
            public void draw(Canvas canvas, int starOffset, int endOffset) {

                canvas.drawText(text,start + starOffset,start + endOffset,0,height - topGap,textPaint);
            }
        }

    /**
     * Replays the wrap over spans while moving the canvas. Each pass draws the part of one span
     * that fits. When a span is cut, the loop index steps back so the same span resumes from
     * startOffset on the next line. Each step down uses the height of the span that opens the new
     * line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null) {
            return;
        }



        int viewWidth = getWidth();

        canvas.translate(indentWidth,0);

        float cachePaddingWidth = indentWidth;

        // Room on the current line: the view width minus the indent on the first line, the full
        // view width after a wrap.
        float last = viewWidth - indentWidth;
        // How far images, and the text shifts before them, have moved the canvas along the current
        // line; undone when a new line starts.
        float translateX = 0;
        int startOffset = 0;
        int endOffset = 0;
        // isWrapLine and isPartWrap are set and cleared together at the end of each pass, and both
        // true means the previous pass ended its line. Only isWrapLine starts true, so the first
        // span does not move down.
        boolean isWrapLine = true;
        boolean isPartWrap = false;
        // The first wrap also removes the indent.
        boolean isFirstWrapLine = true;
        // lineWidth detects overflow inside the character loop, currentWidth feeds the
        // next-character look-ahead, and wrapLineLeftMargin holds the text width drawn since the
        // last image on this line.
        float lineWidth = 0;
        float currentWidth = 0;
        float wrapLineLeftMargin = 0;

        for (int i = 0; i < spans.size(); i++) {
            MySpan span = spans.get(i);

            float[] widths = span.getWidths();

            float spanWidth = 0;

            // Adds character widths from startOffset until the line is full. On overflow endOffset
            // stays on the character that filled the line; otherwise it ends at widths.length.
            // Example: with last 100 and widths 40, 40, 40, the loop stops at index 2, where
            // lineWidth reaches 120.
            for (endOffset = startOffset; endOffset < widths.length; endOffset++) {
                lineWidth +=  widths[endOffset];
                currentWidth += widths[endOffset];
                spanWidth +=  widths[endOffset];
                // Only text widths count toward the shift before the next image, because images
                // move the canvas themselves.
                if (span instanceof TextSpan ){
                    wrapLineLeftMargin += widths[endOffset];
                }
                if (lineWidth >= last) {
                    lineWidth = 0;
                    break;
                }

            }
            // Moves to the start of the next line: back left by translateX and down by this span's
            // height.
            if (isPartWrap && isWrapLine) {
                //换行后移到下一行行首
                if (isFirstWrapLine) {
                    if (span  instanceof ImageSpan) {
                        // Both branches do the same thing: remove the indent once, step down, and
                        // give the line the full view width.
                        canvas.translate(-cachePaddingWidth,0);
                        canvas.translate(0, span.getHeight());
                        last = viewWidth;
                        if (translateX > 0) {
                            canvas.translate(-translateX,0);
                            translateX = 0;
                        }
                        isFirstWrapLine = false;
                    }else {
                        canvas.translate(-cachePaddingWidth,0);
                        canvas.translate(0, span.getHeight());
                        last = viewWidth;
                        if (translateX > 0) {
                            canvas.translate(-translateX,0);
                            translateX = 0;
                        }

                        isFirstWrapLine = false;
                    }
                }else {
                    // Later wraps only undo the horizontal movement and step down, since the
                    // indent is already gone.
                    if (translateX > 0) {
                        canvas.translate(-translateX,0);
                        translateX = 0;
                    }
                    canvas.translate(0, span.getHeight());
                    isFirstWrapLine = false;
                }
            }
            //图片前面有文字时，先右移文字的宽度
            if (span instanceof ImageSpan && wrapLineLeftMargin > 0) {
                // An image that follows text on the same line is pushed right by the width of the
                // text drawn since the previous image on that line.
                canvas.translate(wrapLineLeftMargin,0);
                translateX += wrapLineLeftMargin;
                wrapLineLeftMargin = 0;
            }

            // Draws characters startOffset up to endOffset, exclusive for text; an image is drawn
            // whole even when it filled the line.
            span.draw(canvas,startOffset,endOffset);
            float measureWidth;
            // Look-ahead adds the next width, the entry after endOffset in this span or else the
            // first entry of the next span. Index 0 always exists because initSpan never adds an
            // empty TextSpan.
            if (currentWidth < last) {
                // 加上下一个字符的宽度
                if (endOffset + 1 < widths.length) {
                    measureWidth = widths[endOffset + 1] + currentWidth;
                } else if (i + 1 < spans.size()) {
                    measureWidth = spans.get(i + 1).getWidths()[0] + currentWidth;
                } else {
                    measureWidth = currentWidth;
                }
            }else {
                measureWidth = currentWidth;
            }

            //判断是否换行
            if (measureWidth < last) {
                // Fits: after a wrap, currentWidth restarts from this span's width; otherwise
                // spanWidth takes lineWidth, so the line total carries over at the end of the
                // pass.
                if (isWrapLine) {
                    currentWidth = spanWidth;
                }else {
                    spanWidth = lineWidth;
                }
                isWrapLine = false;
                isPartWrap = false;
            }else {
                // Does not fit: the next pass starts a new full-width line, with the widths and
                // the pending image shift reset.
                isWrapLine = true;
                isPartWrap = true;
                last = viewWidth;
                spanWidth = lineWidth;
                currentWidth = 0;
                wrapLineLeftMargin = 0;
            }
            if (span instanceof ImageSpan) {
                // Matches the canvas move made by ImageSpan.draw, so a wrap can undo it.
                translateX += span.getWidth();
            }


            // 保存偏移值
            if (span instanceof ImageSpan && endOffset + 1 >= widths.length) {
                // An image is drawn whole, so once it is reached the span counts as finished.
                endOffset = endOffset + 1;
            }

            // A cut span is revisited: i-- repeats it, and startOffset resumes at the first
            // undrawn character. A finished span resets the offset to 0 for the next one.
            if (endOffset < widths.length) {
                i--;
            }else {
                endOffset = 0;
            }
            lineWidth = spanWidth;
            startOffset = endOffset;
        }

        // 保存画布
        canvas.save();
    }

    /**
     * Drops the old spans so the next onMeasure rebuilds them from the new text, and requests a
     * layout to trigger that measure.
     */
    public void setText(String text) {
        this.text = text;
        this.spans.clear();
        requestLayout();
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     * <p/>
     * <p/>
     * <strong>CONTRACT:</strong> When overriding this method, you
     * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * <p/>
     * <p/>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * <p/>
     * <p/>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link View.MeasureSpec}.
     *
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see View.MeasureSpec#getMode(int)
     * @see View.MeasureSpec#getSize(int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the base class record default dimensions first; setMeasuredDimension below replaces
        // them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量规则由自己指定
        ViewGroup parent = (ViewGroup)getParent();
        // With autoFull and more than one sibling, the indent becomes the measured width of the
        // parent's first child as it stands at this point, so the first line starts after that
        // child. The cast above requires the parent to be a ViewGroup.
        if(autoFull && parent.getChildCount() > 1 ){
            indentWidth = parent.getChildAt(0).getMeasuredWidth();
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int widthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = widthMeasureSpecSize;
        int desiredHeight = heightMeasureSpecSize;
        // Spans are built on the first measure after construction or setText, with emoji scaled to
        // the font's descent minus ascent.
        if (spans.size() == 0) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            initSpan(getContext(), textPaint, fontHeight);
        }
        // Without an exact width, the view takes its one-line content width, capped at the spec
        // size under AT_MOST.
        if (widthMeasureSpecMode != MeasureSpec.EXACTLY) {
            desiredWidth = (int) measureWidth(widthMeasureSpecSize);
            if (widthMeasureSpecMode == MeasureSpec.AT_MOST) {
                desiredWidth = Math.min(widthMeasureSpecSize,desiredWidth);
            }
        }
        // Height comes from simulating the wrap at the chosen width, unless the spec fixes the
        // height.
        if (heightMeasureSpecMode != MeasureSpec.EXACTLY) {
            desiredHeight = measureHeight(desiredWidth);
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }
    /**
     * Sums span widths in order until the total reaches the cap. Returns the total when it stays
     * below the cap, else the cap. Example: spans of 30, 50 and 40 with a cap of 100 reach 120 on
     * the third, so 100 is returned.
     */
    private float measureWidth(float screenWidth) {
        float lastWidth = 0;
        float width = 0;
        //内容就是一行content
        for (int i = 0; i < spans.size(); i++) {
            MySpan span = spans.get(i);
            lastWidth = span.getWidth();
            width = width + lastWidth;
            if (width >= screenWidth) {
                break;
            }
        }

        return width < screenWidth || screenWidth == 0 ? width : screenWidth;
    }

    /**
     * Runs the same character-by-character wrap as onDraw, without the look-ahead, and returns the
     * summed line heights. Each line's height is the largest getLineHeight among the spans it
     * touches.
     */
    private int measureHeight(float screenWidth) {

        //记录已换行的总高度
        float totalHeight = 0;
        float lineMaxHeight = 0;
        float lineWidth = 0;
        int startOffset = 0;
        //去除缩进的宽度
        float lineMaxWidth = screenWidth - indentWidth;
        for (int i = 0; i < spans.size(); i++) {
            MySpan span = spans.get(i);

            float[] widths = span.getWidths();

            // On overflow startOffset stays on the character that filled the line and lineWidth
            // resets to 0. The span is then revisited, so that character is counted again at the
            // start of the next line.
            while (startOffset < widths.length) {
                lineWidth += widths[startOffset];
                //设置当前行最大的行高
                if (lineMaxHeight < span.getLineHeight()) {
                    lineMaxHeight = span.getLineHeight();
                }

                //如果当前行的宽度大于所能够使用的宽度，则换行
                if (lineWidth >= lineMaxWidth ) {
                    //换行之后，将前面字符串占用的高度加起来
                    totalHeight += lineMaxHeight;
                    //换行之后，最大行高置0
                    lineMaxHeight = 0;
                    //换行之后，行宽置0
                    lineWidth = 0;
                    // After the first wrap, lines get the full width, since only the first line is
                    // indented.
                    lineMaxWidth = screenWidth;
                    break;
                }
                startOffset++;
            }


            // 保存偏移值
            if (span instanceof ImageSpan && startOffset + 1 >= widths.length) {
                startOffset = startOffset + 1;
            }

            // A cut text span is revisited from startOffset through i--; a finished span resets
            // the offset for the next one.
            if (startOffset < widths.length) {
                i--;
            }else {
                startOffset = 0;
            }

        }
        // 最后一行的高度，原始的高度返回的是一个int，这个地方返回也要注意
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Adds the last, unfinished line and the gap from descent down to bottom, then truncates.
        // Example: 60 + 28 + 2.5 gives 90.
        return (int)(totalHeight + lineMaxHeight + fontMetrics.bottom - fontMetrics.descent);
    }

    /**
     * Only delegates, since this view places no children.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
