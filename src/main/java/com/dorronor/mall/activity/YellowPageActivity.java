/*
 * Shows a shop's yellow page from the same mall/shop/detail answer as the shop home, laid out as a
 * header above a column of modules. The enter button and the coupon module both open
 * MallShopHomeActivity for the shop. show appends module views to llModule, so it expects an empty
 * column and runs once per answer.
 */
package com.dorronor.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.model.MallShopDetailBean;
import com.dorronor.mall.utils.YpModuleParser;
import com.dorronor.waimai.R;

import org.json.JSONObject;

import java.util.Collections;

import kotlin.Unit;

/** The yellow page of a shop (extra "shopId"): the shop and its modules (coupons, activities, recommended goods, comments). */
public class YellowPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_yellow_page);
        String shopId = getIntent().getStringExtra("shopId");
        findViewById(R.id.tvEnter).setOnClickListener(v -> enterShop(shopId));
        String body = new JSONObject(Collections.singletonMap("shop_id", shopId)).toString();
        HttpUtils.postUrlWithBaseResponse(this, "mall/shop/detail", body, true, new OnRequestSuccess<BaseResponse<MallShopDetailBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<MallShopDetailBean> data) {
                show(data.data);
            }
        });
    }

    private void enterShop(String shopId) {
        startActivity(new Intent(this, MallShopHomeActivity.class).putExtra("shopId", shopId));
    }

    private void show(MallShopDetailBean shop) {
        Utils.LoadStrPicture(this, shop.logo, (ImageView) findViewById(R.id.ivLogo));
        ((TextView) findViewById(R.id.tvShopName)).setText(shop.title);
        ((TextView) findViewById(R.id.tvIntro)).setText(shop.intro);
        LinearLayout llModule = findViewById(R.id.llModule);
        // YpModuleParser is a Kotlin object, which Java reaches through its INSTANCE field.
        YpModuleParser parser = YpModuleParser.INSTANCE;
        // Modules are added in a fixed order: coupons, rush-buy, bargain, group-buy, then
        // recommend, each only when its items are non-empty. The comment module is always added
        // last.
        if (!shop.coupon.items.isEmpty()) llModule.addView(parser.parseCoupon(llModule, shop.coupon, () -> {
            // The coupon module's callback opens the shop home with the shop id from the answer,
            // not the one from the extra.
            enterShop(shop.shop_id);
            return Unit.INSTANCE;
        }));
        if (!shop.qiang.items.isEmpty()) llModule.addView(parser.parseRushBuy(llModule, shop.qiang));
        if (!shop.cut.items.isEmpty()) llModule.addView(parser.parseBargain(llModule, shop.cut));
        if (!shop.tuan.items.isEmpty()) llModule.addView(parser.parseGroupBuy(llModule, shop.tuan));
        if (!shop.tuijian.items.isEmpty()) llModule.addView(parser.parseRecommend(llModule, shop.tuijian));
        llModule.addView(parser.parseComment(this, llModule, shop.comment));
    }
}
