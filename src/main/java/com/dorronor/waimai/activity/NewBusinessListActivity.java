/*
 * Shows the first page of takeaway shops in one category near the user, using the mall's
 * RvNearbyAdapter for the rows. The request carries the category id from the intent along with the
 * shared coordinates Api.LAT and Api.LON, so the results follow whatever those hold when the
 * screen opens. Only page 1 is requested, and a failure shows only a toast.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeShopItems;

import org.json.JSONException;
import org.json.JSONObject;

/** Takeaway shops of a category (client/waimai/shop/shoplist); extra "cate_id". */
public class NewBusinessListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_list);
        RecyclerView rvShops = findViewById(R.id.rv_shops);
        rvShops.setLayoutManager(new LinearLayoutManager(this));
        RvNearbyAdapter adapter = new RvNearbyAdapter(this, null);
        rvShops.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        JSONObject body = new JSONObject();
        try {
            // The puts can be chained because JSONObject.put returns the same object. A
            // JSONException here is only logged, and the request still goes out with whatever keys
            // were added before it.
            body.put("cate_id", getIntent().getStringExtra("cate_id")).put("lat", Api.LAT).put("lng", Api.LON).put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/shoplist", body.toString(), true,
                new OnRequestSuccess<BaseResponse<HomeShopItems>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<HomeShopItems> data) {
                        adapter.addItemDataList(data.data.items);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
