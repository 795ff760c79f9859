/*
 * Provides the same three-group filter sheet as the PopupWindow-based filter, built as an XPopup
 * PartShadowPopupView whose content layout comes from getImplLayoutId. The adapters' callbacks
 * keep the three selection strings current. Clear reports them emptied and stays open; Sure
 * reports them and dismisses. setSelectedCate also lets the caller preselect a category, seeding
 * both the stored value and the adapter's highlight.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.mall.adapter.RvFilterAdapter;
import com.dorronor.waimai.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class FilterPopWin2  extends PartShadowPopupView {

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

    private String mCategory = "";
    private String mType = "";
    private String mYuyue = "";

    public FilterPopWin2(Context context) {
        super(context);
        // bind(this) searches this popup view's own hierarchy, so the mall_popwin_filter content
        // must already be present here. A missing id makes the required-view lookup throw.
        ButterKnife.bind(this);
        mFilterCate = new RvFilterAdapter(context);
        mFilterType = new RvFilterAdapter(context, false);
        mFilterNeedYuyue = new RvFilterAdapter(context, false);

        rvProductsCate.setAdapter(mFilterCate);
        rvProductsCate.setLayoutManager(new GridLayoutManager(context, 3));

        rvProductType.setAdapter(mFilterType);
        rvProductType.setLayoutManager(new GridLayoutManager(context, 3));

        rvNeedYuyue.setAdapter(mFilterNeedYuyue);
        rvNeedYuyue.setLayoutManager(new GridLayoutManager(context, 3));


        // Taps only update the stored strings; the caller hears nothing until Clear or Sure.
        mFilterCate.setListener(category -> mCategory = category);
        mFilterType.setListener(type -> mType = type);
        mFilterNeedYuyue.setListener(yuyue -> mYuyue = yuyue);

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

    /**
     * Seeding mCategory directly means a Sure pressed without any tap still reports this category.
     * notifyDataSetChanged redraws the grid so the highlight matches. The name is passed through
     * as given, with no check against the data list.
     */
    public void setSelectedCate(String cateName) {
        mCategory = cateName;
        mFilterCate.setSelectCate(cateName);
        mFilterCate.notifyDataSetChanged();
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
            // Clear resets the strings and hands -1 to each adapter's setPosition, then reports
            // three empty strings while staying open.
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
            // Sure reports the stored values, with empty strings for groups never touched, and
            // then dismisses.
            case R.id.tv_sure:
                if (mListener != null) {
                    mListener.onClick(mCategory, mType, mYuyue);
                }
                dismiss();
                break;
        }
    }


    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String cate, String type, String yuyue);
    }

    /**
     * The base class uses this layout as the popup content; it must contain every id bound in this
     * class.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.mall_popwin_filter;
    }
}
