/*
 * Draws a string wrapped over several lines: the first line starts after the width of the parent's
 * first child, and later lines start at the left edge. onMeasure reads that child's measured width
 * and gets a one-line height from onMeasureR. It then counts lines with Paint.breakText and sets
 * its size to the screen width by line height times line count. onDraw places the first baseline,
 * and lineFeed draws one line per call, stepping down by that line height. setContent has to run
 * before the first measure, because both passes call content.length().
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class MyContentView extends View {

    private static final String TAG = "MyContentView";
    /**
     * Used in two places: as the x offset of the first line, and as the amount taken off that
     * line's available width.
     */
    private int child1Width;//通过获取父布局获取父布局的子视图1的宽度
    private int child1Height;//通过获取父布局获取父布局的子视图1的高度
    private String content;
    private Paint mPaint;// 画笔
    private Paint.FontMetrics fm;
    private int bg_color,text_black,text_white;// 背景颜色和字体颜色
    /**
     * contentHeight is the height of one line and serves as the line pitch in both onMeasure and
     * lineFeed.
     */
    private int contentWidth,contentHeight;
    /**
     * Line count worked out in onMeasure and multiplied by contentHeight to give the measured
     * height.
     */
    private int num;
    private float textSize;
    private float bgRadius = 10;
    public MyContentView(Context context) {
        super(context);
        Log.d(TAG, "MyContentView:1 ");
        initView();
    }

    public MyContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "MyContentView:2 ");
        initView();
    }

    public void setContent(String content){
        this.content = content;
        Log.d(TAG, "setContent: ");
    }
    private void initView() {
        Log.d(TAG, "initView: ");
        bg_color = Color.parseColor("#3c8de4");
        text_white = Color.parseColor("#ffffff");
        text_black = Color.parseColor("#333333");

        // 初始化画笔
        mPaint = new Paint();
        // 防止边缘锯齿
        mPaint.setAntiAlias(true);
        // 设置颜色
        mPaint.setColor(text_black);
        // 12sp converted to pixels; fm is read from this size so that onDraw's baseline matches
        // the text actually drawn.
        mPaint.setTextSize(sp2px(getContext(), 12));
        fm = mPaint.getFontMetrics();

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The cast truncates toward zero, so 12sp at scale 2.75 gives 33.
     */
    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure: ");
        // The parent is cast to ViewGroup and child 0 is read. If this view is itself child 0, it
        // reads its own previous measured width.
        ViewGroup parent = (ViewGroup) getParent();
        int childCount = parent.getChildCount();
        View child1 = parent.getChildAt(0);
        child1Width = child1.getMeasuredWidth();//通过获取父布局获取父布局的子视图1的宽度
        child1Height = child1.getMeasuredHeight();//通过获取父布局获取父布局的子视图1的高度
        Log.d(TAG,"onMeasure: 通过获取父布局获取父布局的子视图的数量：" + childCount);
        Log.d(TAG,"onMeasure: 通过获取父布局获取父布局的子视图1的宽度：" + child1Width);
        // 测量
        contentWidth = onMeasureR(0, widthMeasureSpec, content);
        // For AT_MOST or UNSPECIFIED this is font height plus vertical padding; for EXACTLY it is
        // the spec size. Either way it becomes the pitch of every line.
        contentHeight = onMeasureR(1, heightMeasureSpec, content);
        // The width comes from the display, not from widthMeasureSpec, so this view always asks
        // for the full screen width.
        int width = getScreenWidth(getContext());

        // 按绘制时的行宽计算内容所需的行数
        num = 1;
        // Counts the lines by breaking the text at the widths lineFeed draws at (the first line
        // beside child1Width, each line 16px short of the screen width) until nothing is left.
        // For example, 50 characters with 20 fitting per line leaves 30, then 10, then 0, giving
        // num = 3.
        boolean result = true;
        String content = this.content;
        while (result) {
            // 根据画笔与给定的文字宽度， 获取合适显示的文字字符数
            int charCount = mPaint.breakText(content, 0, content.length(), true, (num == 1 ? width - child1Width : width) - 16, null);
            content = content.substring(charCount);
            if(content.length()>0){
                num+=1;
            }else{
                result = false;
                content = "";
            }
        }
        // For example, a 40px line height with num = 3 gives a measured height of 120.
        setMeasuredDimension(width, contentHeight *num );
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: ");
        // 以首行高度的一半计算首行文字的基线
        int baseline = (int) (contentHeight/2 - fm.descent + (fm.descent - fm.ascent) / 2);
        lineFeed(canvas, content, baseline);
    }

    /**
     * 每行换行
     */
    private void lineFeed(final Canvas canvas, String content, int y) {
        int screenWidth = getScreenWidth(getContext());
        // The first baseline lies within contentHeight, and each recursive call adds
        // contentHeight, so only the first call passes this test.
        if(y <= contentHeight)//判断是否属于第一行
            screenWidth =screenWidth - child1Width;

        int width = screenWidth - 16;

        // 根据给定的文字宽度， 获取合适显示的文字字符数
        int len = mPaint.breakText(content, 0, content.length(), true, width, null);
        String line = content.substring(0, len);

        if(y <= contentHeight)
            canvas.drawText(line, child1Width, y, mPaint);
        else
            canvas.drawText(line, 0, y, mPaint);

        String rest = content.substring(len);
        if(rest.length()>0){
            // Recursion depth equals the number of lines drawn, one call per line.
            lineFeed(canvas, rest, y + contentHeight);
        }
    }

    /**
     * settingType 0 sizes from the text's width plus horizontal padding, and 1 from font ascent to
     * descent plus vertical padding. EXACTLY returns the spec size whatever the type.
     */
    public int onMeasureR(int settingType, int measureSpec,String contentT){
        int result = 0;

        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // 计算的模式
        if (specModel == MeasureSpec.AT_MOST
                || specModel == MeasureSpec.UNSPECIFIED) {
            if (settingType == 0) {  // 测量的宽度由字体内容多少决定
                result = (int) (mPaint.measureText(contentT) + getPaddingLeft() + getPaddingRight());
            } else if (settingType == 1) {  // 测量的高度由字体大小决定
                // fm is re-read from the same paint, so the values onDraw uses stay the same.
                fm = mPaint.getFontMetrics();
                int fontHeight = (int) Math.abs(fm.descent - fm.ascent);
                result = fontHeight + getPaddingTop() + getPaddingBottom();
            }
        } else if (specModel == MeasureSpec.EXACTLY) {   // 固定
            result = specSize;
        } else {
            result = 0;
        }
        return result;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics, so the result is the full display width in pixels
        // whatever this view's bounds are.
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
