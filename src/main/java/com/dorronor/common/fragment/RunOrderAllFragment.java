/*
 * Shows one tab of the errand order list. newInstance stores the tab's status in the arguments,
 * onCreateView inflates the layout and sets up the adapter, and every onResume calls load. load
 * posts that status with page 1 and replaces the adapter's rows with the reply, so only the first
 * page is ever requested. Taps on an order's buttons go to CommonOrderListFragment.onAction with
 * load as the callback that refreshes the tab. The MultipleStatusView shows either the content or
 * the error state, whose retry calls load again.
 */
package com.dorronor.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.adapter.RunOrderAdapter;
import com.dorronor.common.model.BaseItems;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** One tab of the errand orders (status: 0 all, 1 to pay, 2 under way, 3 done) from client/paotui/order/items. */
public class RunOrderAllFragment extends Fragment {
    LRecyclerView list;
    MultipleStatusView statusview;
    private RunOrderAdapter adapter;

    public static RunOrderAllFragment newInstance(int status) {
        RunOrderAllFragment fragment = new RunOrderAllFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_order_all, container, false);
        ButterKnife.bind(this, view);
        adapter = new RunOrderAdapter(getContext());
        // The adapter's listener returns Kotlin Unit, so the lambda ends with Unit.INSTANCE.
        // Passing this::load lets a finished action reload this tab.
        adapter.onActionClickListener = (key, item) -> {
            CommonOrderListFragment.onAction(this, key, item, this::load);
            return Unit.INSTANCE;
        };
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        statusview.setOnRetryClickListener(v -> load());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    void load() {
        JSONObject body = new JSONObject();
        try {
            // Without arguments the tab asks for status 0, the whole list.
            body.put("status", getArguments() == null ? 0 : getArguments().getInt("status"));
            body.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrl(getActivity(), "client/paotui/order/items", body.toString(), false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onSuccess(String url, String json) {
                // The reply can arrive after the fragment has left its activity, and it is then
                // ignored.
                if (!isAdded()) return;
                BaseResponse<BaseItems<CommonOrderItemBean>> answer = new Gson().fromJson(json,
                        new TypeToken<BaseResponse<BaseItems<CommonOrderItemBean>>>() {}.getType());
                // A non-zero error code goes to Utils.exit as text. Then its message is shown and
                // the error state replaces the list.
                if (answer.error != 0) {
                    Utils.exit(getActivity(), String.valueOf(answer.error));
                    ToastUtil.show(answer.message);
                    statusview.showError();
                    return;
                }
                // Each load replaces the rows rather than appending them, so reloading on every
                // resume does not duplicate orders.
                adapter.clearData();
                adapter.addData(answer.data.items);
                adapter.notifyDataSetChanged();
                statusview.showContent();
            }

            @Override
            public void onErrorAnimate() {
                if (isAdded()) statusview.showError();
            }
        });
    }
}
