/*
 * Builds a horizontal bottom bar with one equal-width tab per ContentBean of a footer config, each
 * tab an icon above a title. The constructor installs default colours and three tabs: home, order
 * and mine. setItemList rebuilds the views and selects tab 0. Taps go through onTabClick, select
 * repaints colours and icons, and previous lets restoreStated undo the last selection.
 * getFragments returns a list indexed like the tabs.
 */
package com.dorronor.waimai.home.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.dorronor.waimai.model.AppFooterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar: one tab per item of the footer config (home, order and mine tabs by default).
 * A tap on a "link" tab opens its link and keeps the selection; any other tap selects the tab and
 * asks the listener, which may refuse (then restoreStated goes back).
 */
public class AppBottomBar extends LinearLayout {

    /**
     * onTabClick does not read the returned boolean. A caller that refuses a tab goes back by
     * calling restoreStated.
     */
    public interface OnItemClickListener {
        boolean onClick(View view, int position, AppFooterBean.ConfigBean.ContentBean contentBean);
    }

    private OnItemClickListener listener;
    /**
     * Holds the current config; index i of tabs and of config.content refer to the same tab.
     */
    private AppFooterBean.ConfigBean config;
    private final List<View> tabs = new ArrayList<>();
    /**
     * selected is the tab currently highlighted.
     */
    private int selected;
    /**
     * previous is the tab that was selected before the last non-link tap.
     */
    private int previous;

    public AppBottomBar(Context context) {
        this(context, null);
    }

    public AppBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The default tabs have no icons, so select paints only their title colours.
        AppFooterBean.ConfigBean defaults = new AppFooterBean.ConfigBean();
        defaults.color = "#666666";
        defaults.select_color = "#FF6600";
        defaults.bg_color = "#FFFFFF";
        defaults.content = new ArrayList<>();
        String[][] items = {{"home", context.getString(R.string.tab_home)}, {"order", context.getString(R.string.tab_order)},
                {"mine", context.getString(R.string.tab_mine)}};
        for (String[] item : items) {
            AppFooterBean.ConfigBean.ContentBean tab = new AppFooterBean.ConfigBean.ContentBean();
            tab.type = item[0];
            tab.title = item[1];
            defaults.content.add(tab);
        }
        setItemList(defaults);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemList(AppFooterBean.ConfigBean config) {
        this.config = config;
        removeAllViews();
        tabs.clear();
        setBackgroundColor(Utils.parseColor(config.bg_color));
        for (int i = 0; i < config.content.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // 24dp icon size in pixels; at density 2 this gives 48px.
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            tab.addView(new ImageView(getContext()), new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(config.content.get(i).title);
            title.setTextSize(11);
            tab.addView(title);
            final int position = i;
            // Each tab captures its own index for the click.
            tab.setOnClickListener(v -> onTabClick(v, position));
            // Width 0 with weight 1 gives every tab the same share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // With an empty content list there are no tabs, so select(0) changes nothing on screen.
        selected = previous = 0;
        select(0);
    }

    private void onTabClick(View view, int position) {
        AppFooterBean.ConfigBean.ContentBean item = config.content.get(position);
        // A "link" tab passes the context as an Activity, or null when the context is not one. It
        // then returns without touching selected or previous.
        if ("link".equals(item.type)) {
            Utils.dealWithHomeLink(getContext() instanceof Activity ? (Activity) getContext() : null, item.link, null);
            return;
        }
        // previous is saved before select overwrites selected, so restoreStated can return to it
        // after a refusal.
        previous = selected;
        select(position);
        if (listener != null) listener.onClick(view, position, item);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            AppFooterBean.ConfigBean.ContentBean item = config.content.get(i);
            LinearLayout tab = (LinearLayout) tabs.get(i);
            ((TextView) tab.getChildAt(1)).setTextColor(Utils.parseColor(i == position ? config.select_color : config.color));
            String icon = i == position ? item.select_icon : item.icon;
            // A null icon skips the load, so the ImageView keeps whatever it showed before.
            if (icon != null) Glide.with(getContext()).load(icon).into((ImageView) tab.getChildAt(0));
        }
    }

    /** One fragment per tab, in tab order ("link" tabs open their link and have none). */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (AppFooterBean.ConfigBean.ContentBean item : config.content) {
            // String.valueOf turns a null type into the text "null", which falls to default
            // instead of throwing in the switch.
            switch (String.valueOf(item.type)) {
                case "home":
                    fragments.add(new NewHomeFragment());
                    break;
                case "order":
                    fragments.add(new CommonOrderListFragment());
                    break;
                case "mine":
                    fragments.add(new NewMineFragment());
                    break;
                default:
                    // null keeps each fragment at the same index as its tab.
                    fragments.add(null);
            }
        }
        return fragments;
    }

    /** Selects the home tab. */
    public void reset() {
        // Leaves previous unchanged.
        select(0);
    }

    /** Goes back to the tab selected before the last tap. */
    public void restoreStated() {
        // Does not update previous, so a second call selects the same tab again rather than
        // switching back.
        select(previous);
    }
}
