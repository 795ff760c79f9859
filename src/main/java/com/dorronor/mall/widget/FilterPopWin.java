/*
 * Shows a full-screen popup with three three-column grids of filter options, each backed by its
 * own RvFilterAdapter. Each adapter's listener writes the picked string into a matching field, so
 * the three fields always hold the latest choice for each group. Nothing reaches the caller until
 * a button is pressed. Clear empties all three, reports them and leaves the popup open; Sure
 * reports the current values and closes it. Callers push titles and data in through the setters,
 * and show toggles the popup below an anchor view.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.mall.adapter.RvFilterAdapter;
import com.dorronor.waimai.R;

import java.util.List;

public class FilterPopWin extends PopupWindow {

    @BindView(R.id.rvProductsCate)
    RecyclerView rvProductsCate;
    @BindView(R.id.rvProductType)
    RecyclerView rvProductType;
    @BindView(R.id.rvNeedYuyue)
    RecyclerView rvNeedYuyue;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    private RvFilterAdapter mFilterCate;
    private RvFilterAdapter mFilterType;
    private RvFilterAdapter mFilterNeedYuyue;
    private OnItemClickListener mListener;

    /**
     * An empty string means nothing is picked in that group; all three start empty and Clear
     * resets them to empty.
     */
    private String mCategory = "";
    private String mType = "";
    private String mYuyue = "";

    public FilterPopWin(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.mall_popwin_filter, null);
        // Binding must come before the RecyclerView fields are used below: it fills them from the
        // inflated layout and routes both button clicks to onClick.
        ButterKnife.bind(this, view);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions; the no-argument ColorDrawable draws nothing visible.
        setBackgroundDrawable(new ColorDrawable());

        mFilterCate = new RvFilterAdapter(context);
        mFilterType = new RvFilterAdapter(context, false);
        mFilterNeedYuyue = new RvFilterAdapter(context, false);

        rvProductsCate.setAdapter(mFilterCate);
        rvProductsCate.setLayoutManager(new GridLayoutManager(context, 3));

        rvProductType.setAdapter(mFilterType);
        rvProductType.setLayoutManager(new GridLayoutManager(context, 3));

        rvNeedYuyue.setAdapter(mFilterNeedYuyue);
        rvNeedYuyue.setLayoutManager(new GridLayoutManager(context, 3));


        // Callbacks from the adapters only store the choice; they never notify mListener, so a tap
        // alone reports nothing.
        mFilterCate.setListener(category -> mCategory = category);
        mFilterType.setListener(type -> mType = type);
        mFilterNeedYuyue.setListener(yuyue -> mYuyue = yuyue);

        // The root layout fills the popup, so a tap on it outside the option grids closes the
        // popup without calling the listener.
        rlRoot.setOnClickListener(v -> {
            dismiss();
        });
    }


    public void setFilterCateTitle(List<String> title) {
        mFilterCate.setTitle(title);
    }

    public void setFilterCateData(List<String> data) {
        mFilterCate.setData(data);
    }

    public void setFilterTypeTitle(List<String> title) {
        mFilterType.setTitle(title);
    }

    public void setFilterTypeData(List<String> data) {
        mFilterType.setData(data);
    }


    public void setFilterYuyueTitle(List<String> title) {
        mFilterNeedYuyue.setTitle(title);
    }

    public void setFilterYuyueData(List<String> data) {
        mFilterNeedYuyue.setData(data);
    }


    @OnClick({R.id.tv_clear, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear resets the stored strings and hands -1 to each adapter's setPosition, then
            // reports three empty strings without dismissing.
            case R.id.tv_clear:
                mCategory = "";
                mType = "";
                mYuyue = "";
                mFilterCate.setPosition(-1);
                mFilterType.setPosition(-1);
                mFilterNeedYuyue.setPosition(-1);
                if (mListener != null) {
                    mListener.onClick(mCategory, mType, mYuyue);
                }
                break;
            // Sure reports whatever the adapters last wrote, with empty strings for groups never
            // touched, and dismisses even when no listener is set.
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.onClick(mCategory, mType, mYuyue);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        //设置 pop 的高度 让 pop占满锚点下方的屏幕
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // The height is the space from the anchor's visible bottom edge to the screen bottom, for
        // example 1920 px of screen minus a bottom at 400 px gives 1520. It must be set before the
        // superclass call, because that call sizes the window.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        setHeight(height);
        super.showAsDropDown(anchor);
    }

    /**
     * Acts as a toggle: a second call while showing closes the popup instead of reopening it.
     */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String cate, String type, String yuyue);
    }
}
