/*
 * Robolectric tests of the app's custom widgets, each built in code on a plain Activity. The
 * widgets covered are the proofing dialog, the vertical page view, the spinning Bezier loader,
 * comment text spans, the circle image, the wrapping content view and the status-bar colouring.
 * Views are measured and laid out by hand, and the main looper is advanced explicitly so that
 * animations and posted work happen at known times. NATIVE graphics mode draws real pixels into
 * bitmaps, which the pixel checks rely on.
 */
package com.dorronor.waimai.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.utils.StatusBarTool;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force the view to w×h regardless of its own wishes; layout then places it at
     * the origin.
     */
    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void proofingDialogShowsPictureAndMessageAndCloses() {
        ProofingDialog dialog = new ProofingDialog(activity);
        dialog.setStylePicture(R.drawable.tag_bacground_shape);
        // R.string.mine_login is the text "登录/注册" that the next check reads back.
        dialog.setTextMessage(R.string.mine_login);
        dialog.show();
        assertEquals("登录/注册", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void verticalPageViewTurnsToTheSelectedPage() {
        VerticalPageView pages = new VerticalPageView(activity);
        pages.setHeaderView(new TextView(activity));
        pages.setFooterView(new TextView(activity));
        pages.setContentBuilder(() -> new TextView(activity));
        pages.setMaxPosition(3);
        // A one-element array lets the lambda hand out the view, because lambdas cannot assign
        // outer locals.
        View[] filled = new View[1];
        pages.setOnPageChangeListener((position, view) -> {
            ((TextView) view).setText("第" + position + "页");
            filled[0] = view;
            // The listener must return a value; null is all it gives back.
            return null;
        });
        activity.setContentView(pages);
        layout(pages, 720, 1280);
        pages.selectPosition(2);
        // Advancing the looper clock by one second lets delayed work started by selectPosition run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pages.getPostion());
        // The view given to the listener must be the one now shown for page 2.
        assertSame(filled[0], pages.getCurrentContentView());
        assertEquals("第2页", ((TextView) pages.getCurrentContentView()).getText().toString());
    }

    private VerticalPageView pages(int maxPosition) {
        VerticalPageView pages = new VerticalPageView(activity);
        pages.setHeaderView(new TextView(activity));
        pages.setFooterView(new TextView(activity));
        pages.setContentBuilder(() -> new TextView(activity));
        pages.setMaxPosition(maxPosition);
        return pages;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // This drag goes down, fromY, midpoint, toY, up, 10 ms apart at x=100. drag(300, 900)
        // passes 300 → 600 → 900, a downward drag of 600 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void verticalPageViewDraggedPastTheFirstOrLastPageStaysThere() {
        // With maxPosition 1 there are positions 0 and 1. A downward drag on position 0 and an
        // upward drag on position 1 must each leave the position where it was.
        VerticalPageView pages = pages(1);
        activity.setContentView(pages);
        layout(pages, 720, 1280);
        drag(pages, 300, 900);
        assertEquals(0, pages.getPostion());
        pages.selectPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(pages, 900, 300);
        assertEquals(1, pages.getPostion());
    }

    @Test
    public void verticalPageViewTurnsToAPageSelectedBeforeItIsShown() {
        VerticalPageView pages = pages(3);
        // This position is chosen before the view is attached or laid out, and must still hold
        // once it is.
        pages.selectPosition(2);
        activity.setContentView(pages);
        layout(pages, 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pages.getPostion());
    }

    private static void frames(int count) {
        // Each step advances the clock by 16 ms, about one 60 Hz frame, so frames(n) lets roughly
        // n frames pass.
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void bezierLoadingSpinsOnlyWhileShown() {
        // With the choreographer paused, frame callbacks run only as the looper clock is advanced
        // by frames().
        ShadowChoreographer.setPaused(true);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        BezierLoading loading = new BezierLoading(activity);
        frame.addView(loading);
        // The loader is removed before any frame, so no rotation may build up while detached.
        frame.removeView(loading);
        frames(16);
        assertEquals(0f, loading.getRotation(), 0);
        frame.addView(loading);
        frames(16);
        float rotation = loading.getRotation();
        assertTrue(rotation > 0);
        frame.removeView(loading);
        // After removal the rotation must stay exactly where it stopped.
        frames(8);
        assertEquals(rotation, loading.getRotation(), 0);
    }

    @Test
    public void commentTextWithoutACommentatorMarksTheReplier() {
        UICommentTextView text = new UICommentTextView(activity);
        // With a null commentator the text starts with a space and "回复". Only the replier "小明"
        // becomes a clickable span, giving " 回复 小明：好吃".
        text.setTextContent(null, "小明", "好吃");
        Spanned shown = (Spanned) text.getText();
        assertEquals(" 回复 小明：好吃", shown.toString());
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("小明", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void bezierLoadingSpinsOnceShown() {
        BezierLoading loading = new BezierLoading(activity);
        activity.setContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertEquals(0f, loading.getRotation(), 0);
        // The rotation is still 0 until the looper runs. 260 ms of frames give a wrap-content
        // width of 100 px and a positive rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260));
        assertEquals(100, loading.getMeasuredWidth());
        assertTrue(loading.getRotation() > 0);
    }

    @Test
    public void circleImageViewClipsToACircle() {
        CircleImageView image = new CircleImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        layout(image, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // The corner pixel (2,2) lies about 67.9 px from the centre (50,50), outside the 50 px
        // radius, so it stays transparent while the centre is red.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2));
    }

    @Test
    public void myContentViewWrapsLongTextBesideTheFirstChild() {
        LinearLayout row = new LinearLayout(activity);
        row.addView(new TextView(activity));
        MyContentView content = new MyContentView(activity, Robolectric.buildAttributeSet().build());
        content.setContent("一");
        row.addView(content);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int oneLine = content.getMeasuredHeight();
        // This builds a string of 200 '字' characters, long enough to need at least two lines.
        content.setContent(new String(new char[200]).replace('\0', '字'));
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(content.getMeasuredHeight() >= 2 * oneLine);
        row.layout(0, 0, 720, row.getMeasuredHeight());
        // This only checks that drawing the wrapped text does not throw.
        content.draw(new Canvas(Bitmap.createBitmap(720, content.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Returns true if any pixel in the half-open rectangle [left,right)×[top,bottom) has non-zero
     * alpha.
     */
    private static boolean inked(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++)
            for (int x = left; x < right; x++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return true;
        return false;
    }

    @Test
    public void myContentViewDrawsTheFirstLineBesideTheFirstChildAndAllLinesInsideItsHeight() {
        int screen = MyContentView.getScreenWidth(activity);
        LinearLayout row = new LinearLayout(activity);
        // The first child takes half the screen width. At a 720 px screen, for example, the first
        // line may only ink columns 360 to 719.
        row.addView(new View(activity), new LinearLayout.LayoutParams(screen / 2, 10));
        MyContentView content = new MyContentView(activity, Robolectric.buildAttributeSet().build());
        content.setContent("W");
        row.addView(content);
        row.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int oneLine = content.getMeasuredHeight();
        content.setContent(new String(new char[1000]).replace('\0', 'W'));
        row.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = content.getMeasuredHeight();
        row.layout(0, 0, screen, height);
        // The bitmap is twice the view's height, so ink below height would show that a line was
        // drawn outside the measured size.
        Bitmap bitmap = Bitmap.createBitmap(screen, 2 * height, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        assertTrue(inked(bitmap, screen / 2, 0, screen, oneLine));
        assertFalse(inked(bitmap, 0, 0, screen / 2, oneLine));
        assertFalse(inked(bitmap, 0, height, screen, 2 * height));
    }

    @Test
    public void myContentViewBuiltInCodeWithAFixedHeightDraws() {
        LinearLayout row = new LinearLayout(activity);
        row.addView(new TextView(activity));
        // This uses the constructor without attributes, unlike the tests above, together with a
        // fixed 40 px height.
        MyContentView content = new MyContentView(activity);
        content.setContent("W");
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 720, 40);
        Bitmap bitmap = Bitmap.createBitmap(720, 40, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        assertTrue(inked(bitmap, 0, 0, 720, 40));
    }

    @Test
    public void statusBarToolPutsAColouredBarUnderTheStatusBar() {
        StatusBarTool.setDrawerLayout(activity, Color.BLUE);
        View bar = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
        // This looks up the framework's own status_bar_height dimension, which the inserted bar's
        // height must equal.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), bar.getLayoutParams().height);
    }
}
