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
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void proofingDialogShowsPictureAndMessageAndCloses() {
        ProofingDialog dialog = new ProofingDialog(activity);
        dialog.setStylePicture(R.drawable.tag_bacground_shape);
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
        View[] filled = new View[1];
        pages.setOnPageChangeListener((position, view) -> {
            ((TextView) view).setText("第" + position + "页");
            filled[0] = view;
            return null;
        });
        activity.setContentView(pages);
        layout(pages, 720, 1280);
        pages.selectPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pages.getPostion());
        assertSame(filled[0], pages.getCurrentContentView());
        assertEquals("第2页", ((TextView) pages.getCurrentContentView()).getText().toString());
    }

    @Test
    public void bezierLoadingSpinsOnceShown() {
        BezierLoading loading = new BezierLoading(activity);
        activity.setContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertEquals(0f, loading.getRotation(), 0);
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
        content.setContent(new String(new char[200]).replace('\0', '字'));
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(content.getMeasuredHeight() >= 2 * oneLine);
        row.layout(0, 0, 720, row.getMeasuredHeight());
        content.draw(new Canvas(Bitmap.createBitmap(720, content.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void statusBarToolPutsAColouredBarUnderTheStatusBar() {
        StatusBarTool.setDrawerLayout(activity, Color.BLUE);
        View bar = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), bar.getLayoutParams().height);
    }
}
