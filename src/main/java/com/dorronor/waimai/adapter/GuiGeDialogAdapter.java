/*
 * Shows each specification group as a name above a row of value tags. The adapter keeps three maps
 * keyed by group position: the group name, the chosen value, and how many values are picked.
 * setData fills these maps so every group starts with its first value chosen. Each tap on a tag
 * updates the maps and passes the pick counts to OnSelectListener. Callers read getKeyMap and
 * getValMap to build the chosen specification, and can use the counts to tell whether every group
 * has a pick.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity;
import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The attribute groups of GuiGeDialog, a row of values each; every group starts with its first value picked. */
public class GuiGeDialogAdapter extends RecyclerView.Adapter<GuiGeDialogAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private List<SpecificationEntity> data = new ArrayList<>();
    /**
     * Group position to group name, and group position to chosen value.
     */
    private final SparseArray<String> keyMap = new SparseArray<>();
    private final SparseArray<String> valMap = new SparseArray<>();
    /** Per group: how many values are picked (0 or 1). */
    private final SparseArray<Integer> selectMap = new SparseArray<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onChange(SparseArray<Integer> integerSparseArray);
    }

    public GuiGeDialogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SpecificationEntity> data) {
        this.data = data == null ? new ArrayList<>() : data;
        for (int i = 0; i < this.data.size(); i++) {
            keyMap.put(i, this.data.get(i).key);
            // Each group must have at least one value, since val[0] is read for every group.
            valMap.put(i, this.data.get(i).val[0]);
            selectMap.put(i, 1);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public SparseArray<String> getValMap() {
        return valMap;
    }

    public SparseArray<String> getKeyMap() {
        return keyMap;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_guige_attr_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecificationEntity entity = data.get(position);
        holder.tvAttrName.setText(entity.key);
        TagAdapter<String> adapter = new TagAdapter<String>(entity.val) {
            @Override
            public View getView(FlowLayout parent, int index, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.adapter_guige_dialog_item, parent, false);
                tv.setText(s);
                return tv;
            }
        };
        // Restores the pick by finding the stored value's index, e.g. values {"Large","Small"}
        // with "Small" stored select index 1; with a count of 0 nothing is preselected.
        if (selectMap.get(position) > 0) adapter.setSelectedList(Arrays.asList(entity.val).indexOf(valMap.get(position)));
        holder.tflAttr.setAdapter(adapter);
        holder.tflAttr.setOnSelectListener(selectPosSet -> {
            // Deselecting sets the count to 0 but leaves the last value in valMap, so the count,
            // not valMap, tells whether the group has a pick.
            selectMap.put(position, selectPosSet.size());
            // Only the first index of the picked set is stored, so at most one value per group is
            // kept.
            if (!selectPosSet.isEmpty()) valMap.put(position, entity.val[selectPosSet.iterator().next()]);
            // The listener gets the adapter's own live map, not a copy of the counts at this
            // moment.
            if (onSelectListener != null) onSelectListener.onChange(selectMap);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAttrName;
        final TagFlowLayout tflAttr;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are found directly here, not through ButterKnife as in the other adapters.
            tvAttrName = itemView.findViewById(R.id.tv_attr_name);
            tflAttr = itemView.findViewById(R.id.tfl_attr);
        }
    }
}
