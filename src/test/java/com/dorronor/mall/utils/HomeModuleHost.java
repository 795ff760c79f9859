package com.dorronor.mall.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.mall.widget.SuperNestedScrollView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home page's frame for one module (nsvMain > content > llModule), as NewHomeFragment gives it to HpModuleParser. */
public class HomeModuleHost {
    /**
     * A bare Activity whose content is replaced by the frame below.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final SuperNestedScrollView nsv = new SuperNestedScrollView(activity);
    public final LinearLayout llModule = new LinearLayout(activity);

    public HomeModuleHost() {
        llModule.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(activity);
        // Mirrors the home page's nesting, nsvMain > content > llModule, so modules measure inside
        // a nested scroll view as they do there.
        content.addView(llModule);
        nsv.addView(content);
        activity.setContentView(nsv);
    }

    /** Adds the module view and lets its first layout (and the listener it carries) run. */
    public void add(View view) {
        llModule.addView(view);
        // Running the main looper performs the first layout and fires the module's global layout
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull up at the end of the list: SmartRefreshLayout's load more. */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        // A 200px upward drag (y 300 to 100), all with one timestamp. The list must already be at
        // its end, because nothing is scrolled here.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** The first view under root showing exactly this text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the row or button that shows this text. */
    public static void click(View root, String text) {
        // Runs pending work first, so rows from a finished load can be found.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps this text in the popup shown last (a bar's category, sort or filter). */
    public static void pick(String text) {
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Popup lists have no rows until they are laid out, so the text could not be found without
        // this.
        layoutLists(root);
        click(root, text);
    }

    private static void layoutLists(View v) {
        if (v instanceof RecyclerView) layout((RecyclerView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layoutLists(((ViewGroup) v).getChildAt(i));
    }

    /** Lays all rows out (a tall list). */
    public static void layout(RecyclerView rv) {
        // An exact 720×20000 px box is tall enough that every row is laid out. getChildCount only
        // sees rows that are laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
    }

    /** The text of view id in each row, all rows laid out. */
    public static List<String> texts(RecyclerView rv, int id) {
        layout(rv);
        List<String> out = new ArrayList<>();
        // Every row must hold a TextView with this id.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }
}
