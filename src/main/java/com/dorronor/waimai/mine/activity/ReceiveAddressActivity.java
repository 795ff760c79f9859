/*
 * Lists the user's saved addresses fetched from client/member/addr/index. onCreate sets up the
 * list, then posts one request for page 1 and fills the adapter from the response. Unless the
 * "is_mine" extra is true, tapping an address returns it through setResult and closes the screen.
 */
package com.dorronor.waimai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.AddressBean;
import com.dorronor.common.model.BaseItems;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.AddressItemAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The user's addresses (client/member/addr/index); extra "is_mine". Unless is_mine, a tapped address
 * is answered as "address", "cityCode", "lng", "lat".
 */
public class ReceiveAddressActivity extends AppCompatActivity {
    private AddressItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        RecyclerView rvAddress = findViewById(R.id.rv_address);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressItemAdapter(this);
        rvAddress.setAdapter(adapter);
        // With "is_mine" true no item listener is set, so this screen returns no result from a
        // tap.
        if (!getIntent().getBooleanExtra("is_mine", false)) adapter.setOnItemClickListener((position, bean) -> pick(bean));
        // Asks for page 1 only; nothing here loads further pages.
        HttpUtils.postUrl(this, "client/member/addr/index", "{\"page\":1}", true, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String json) {
                // The anonymous TypeToken subclass keeps the nested generic types, so Gson can
                // fill AddressBean items rather than plain maps.
                BaseResponse<BaseItems<AddressBean>> response = new Gson().fromJson(json,
                        new TypeToken<BaseResponse<BaseItems<AddressBean>>>() {}.getType());
                // On a non-zero error code the message is shown and Utils.exit is given the code
                // as text. The list stays empty.
                if (response.error != 0) {
                    ToastUtil.show(response.message);
                    Utils.exit(ReceiveAddressActivity.this, String.valueOf(response.error));
                    return;
                }
                adapter.setData(response.data.items);
                // The empty view depends on the adapter's count after setData, so an empty items
                // list shows it.
                findViewById(R.id.tv_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorAnimate() {
                // A failed request only shows a toast; the list and the empty view stay as they
                // were.
                ToastUtil.show(R.string.address_load_failed);
            }

            @Override
            public void onBeforeAnimate() {
            }
        });
    }

    private void pick(AddressBean bean) {
        // lng and lat are parsed with Utils.parseDouble and stored as double extras, so readers
        // must use getDoubleExtra for them.
        setResult(RESULT_OK, new Intent().putExtra("address", bean.addr).putExtra("cityCode", bean.city_code)
                .putExtra("lng", Utils.parseDouble(bean.lng)).putExtra("lat", Utils.parseDouble(bean.lat)));
        // Closes right after setting the result, so one tap answers once.
        finish();
    }
}
