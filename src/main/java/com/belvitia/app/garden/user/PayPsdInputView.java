/*
 * An EditText that draws a fixed number of cells and a filled dot for each typed character.
 * Because onDraw never calls super.onDraw, the characters themselves are never painted. Mode 0
 * draws a rounded border with dividers and outlines the cell at the cursor; mode 1 draws one
 * underline per cell. Attributes read once in the constructor set the length, colors and sizes,
 * and onSizeChanged derives the cell geometry that every draw uses. onTextChanged updates the
 * count and cursor and, once the field is full, reports a first input, a match or a mismatch
 * against the compare password.
 */
package com.belvitia.app.garden.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belvitia.app.garden.R;

public class PayPsdInputView extends AppCompatEditText
{
    // ......画笔与颜色(Paint)
    private Paint dotPaint, underlinePaint, borderPaint, dividerPaint;

    // 圆点半径
    private int dotRadius = 10;

    // 当前输入密码长度
    private int inputLength = 0;

    // 密码长度
    private int maxLength = 6, dotColor = Color.BLACK, underlineColor = Color.GRAY,

            // 单元格边框及分隔线颜色
            borderColor = Color.LTGRAY,

            // 分隔线宽度
            strokeWidth = 1,

            // 单元格的分隔线颜色
            dividerColor = Color.LTGRAY,

            // 选中单元格边框颜色
            selectedColor = Color.DKGRAY,

            // 输入框宽度
            viewWidth,

            // 输入框高度及下划线长度
            viewHeight, lineLength;

    // 半个单元格宽度、垂直中心及当前下划线中心横坐标
    private float cellHalfWidth, centerY, lineX;

    // 整个输入框及选中单元格的矩形
    private RectF borderRect = new RectF(), selectedRect = new RectF();

    // 绘制模式（0 = 分隔线，1 = 下划线），可在布局中设置
    private int mode = 0, cellWidth, cellCornerRadius = 0;

    /**
     * Kept only so getAttrs can read the styled attributes.
     */
    private Context context;

    // 判断逻辑
    private PasswordCompareListener listener;
    /**
     * While this is null or empty, a full input reports onFirstInput instead of comparing.
     */
    private String compare_Password = null;

    // 当前光标位置
    private int curPos = 0;

    /**
     * The order matters: attributes are read first, so the paints use the styled colors and the
     * length filter uses the styled maxLength.
     */
    public PayPsdInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        getAttrs(attrs);
        initPaints();

        // 去掉输入框的边框背景
        setBackgroundColor(0);
        setCursorVisible(false);
        // Caps the text at maxLength, so inputLength never exceeds the number of cells.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    // 获得自定义属性
    private void getAttrs(AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        // Each attribute is read by index into the PayPsdInputView styleable and falls back to the
        // field's initial value when it is not set in the layout.
        maxLength = typedArray.getInt(5, maxLength);

        dotColor = typedArray.getColor(1, dotColor);
        underlineColor = typedArray.getColor(0, underlineColor);

        dotRadius = typedArray.getDimensionPixelOffset(7, dotRadius);
        strokeWidth = typedArray.getDimensionPixelSize(3, strokeWidth);
        dividerColor = typedArray.getColor(2, dividerColor);

        mode = typedArray.getInt(6, mode);
        cellCornerRadius =
                typedArray.getDimensionPixelOffset(8, cellCornerRadius);

        selectedColor = typedArray.getColor(4, selectedColor);
        typedArray.recycle(); // 注意回收
    }

    private void initPaints()
    {
        // The stroke width from the attributes is applied only to the divider paint; the other
        // paints use fixed widths.
        dotPaint = createPaint(2, Paint.Style.FILL, dotColor);
        underlinePaint = createPaint(1, Paint.Style.FILL, underlineColor);
        borderPaint = createPaint(1, Paint.Style.STROKE, borderColor);
        dividerPaint = createPaint(strokeWidth, Paint.Style.FILL, borderColor);
    }

    // 创建画笔
    private Paint createPaint(int width, Paint.Style style, int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        viewHeight = height;
        viewWidth = width;

        // maxLength must be positive, or this division throws. Example: width 600, height 101 and
        // maxLength 6 give cellWidth 100, cellHalfWidth 50 (integer division), centerY 50 and
        // lineLength 600 / 8 = 75.
        cellWidth = width / maxLength;
        cellHalfWidth = width / maxLength / 2;

        centerY = height / 2;
        lineLength = width / (maxLength + 2);
        borderRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Any mode other than 0 or 1 draws no frame, only the dots.
        switch (mode)
        {
            case 0:
                drawCells(canvas);
                drawSelectedCell(canvas, curPos);
                break;
            case 1:
                drawUnderlines(canvas);
                break;
        }
        drawDots(canvas);
    }

    // ...mode = 0：绘制分隔线...
    private void drawCells(Canvas canvas)
    {
        // 绘制整个输入框
        canvas.drawRoundRect(borderRect, cellCornerRadius, cellCornerRadius, borderPaint);
        // 循环绘制分隔线
        for (int i = 0; i < maxLength - 1; ++i)
        {
            // With 6 cells of width 100, this draws 5 dividers at x = 100, 200, 300, 400 and 500.
            canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1), viewHeight, dividerPaint);
        }
    }

    // 绘制当前输入位置的选中框
    private void drawSelectedCell(Canvas canvas, int curPos)
    {
        // After the last character curPos equals maxLength, so no cell is outlined.
        if (curPos > maxLength - 1) return;

        // A new stroke paint is built on every draw in selectedColor.
        selectedRect.set(cellWidth * curPos, 0, cellWidth * (curPos + 1), viewHeight);

        canvas.drawRoundRect(selectedRect, cellCornerRadius, cellCornerRadius,
                createPaint(1, Paint.Style.STROKE, selectedColor));
    }

    // ...mode = 1：绘制下划线...
    private void drawUnderlines(Canvas canvas)
    {
        for (int i = 0; i < maxLength; i++)
        {
            // The underline is centred on the cell. Example: i = 2 gives lineX = 50 + 200 = 250,
            // and with lineLength 75 the line runs from 213 to 287 because lineLength / 2 is
            // integer division.
            lineX = cellHalfWidth + i * 2 * cellHalfWidth;
            canvas.drawLine(lineX - lineLength / 2, viewHeight, lineX + lineLength / 2, viewHeight,
                    underlinePaint);
        }
    }

    // 绘制已输入密码的圆点
    private void drawDots(Canvas canvas)
    {
        for (int i = 0; i < inputLength; i++)
        {
            // Dots share the underline centres, so dot i sits in the middle of cell i.
            canvas.drawCircle(cellHalfWidth + i * 2 * cellHalfWidth, centerY, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count)
    {
        super.onTextChanged(text, start, before, count);

        // The cursor lands after the changed text. Typing the third character gives start 2 and
        // count 1, so curPos is 3; deleting it gives start 2 and count 0, so curPos is 2.
        curPos = start + count;
        inputLength = text.toString().length();

        // 输入达到密码长度时回调
        if (inputLength == maxLength && listener != null)
        {
            // This runs again each time the length reaches maxLength, including after a deletion
            // and a retype.
            if (TextUtils.isEmpty(compare_Password))
            {
                listener.onFirstInput(getPasswordString()); // 第一次输入完成
            }
            else if (TextUtils.equals(compare_Password, getPasswordString()))
            {
                listener.onPasswordMatch(getPasswordString()); // 两次输入相等
            }
            else
            {
                listener.onPasswordMismatch(compare_Password, getPasswordString());
            }
        }
        // Redraws so the dots and the selected cell follow the new length.
        invalidate(); // 重绘
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        // 若手动输入光标时，让光标聚集在密码末尾
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed cursor is moved to the end, so edits always happen at the last position and
        // curPos stays consistent.
        if (selStart == selEnd) setSelection(getText().length());
    }

    // ....返回密码字符串.
    public String getPasswordString()
    {
        // The result is trimmed, which affects both the callbacks and the comparison.
        return getText().toString().trim();
    }

    /**
     * 设置密码比较回调
     */
    public void setComparePassword(PasswordCompareListener listener)
    {
        // This overload sets the listener; the String overload below sets the value to compare
        // against.
        this.listener = listener;
    }

    public void setComparePassword(String pwd)
    {
        this.compare_Password = pwd;
    }

    /**
     * 比较文字内容
     */
    public interface PasswordCompareListener
    {
        /**
         * 设置密码时输入第一次密码
         */
        void onFirstInput(String password);

        void onPasswordMatch(String password);

        void onPasswordMismatch(String password, String conform);
    }

    public void clearText()
    {
        // Setting empty text triggers onTextChanged, which resets inputLength and curPos to 0 and
        // redraws.
        setText("");
    }
}
