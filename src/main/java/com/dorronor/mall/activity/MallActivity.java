/*
 * Builds a micro page from mall/micropage/detail, posting the pageId extra as page_id. The answer
 * must carry a zero error code, and its data title becomes the screen title. The parser then
 * splits the same JSON into modules, and the home-page module parser turns each known module name
 * into a view, stacked in the order returned. Unknown names give no view and are skipped.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.model.HpActivityBean;
import com.dorronor.mall.model.HpBannerBean;
import com.dorronor.mall.model.HpBargainBean;
import com.dorronor.mall.model.HpCategoryBean;
import com.dorronor.mall.model.HpGroupBuyBean;
import com.dorronor.mall.model.HpKeywordBean;
import com.dorronor.mall.model.HpRecommendBean;
import com.dorronor.mall.model.HpRushBuyBean;
import com.dorronor.mall.utils.HpJsonParser;
import com.dorronor.mall.utils.HpModuleParser;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeGonggaoBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.Collections;

/** A micro page (extra "pageId"): its modules built as the home page builds them. */
public class MallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_micro_page);
        String body = new JSONObject(Collections.singletonMap("page_id", getIntent().getStringExtra("pageId"))).toString();
        HttpUtils.postUrl(this, "mall/micropage/detail", body, true, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {
            }

            @Override
            public void onErrorAnimate() {
            }

            @Override
            public void onSuccess(String url, String json) {
                // Any non-zero error shows the message and builds nothing; the title and modules
                // are read only on success.
                JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
                if (answer.get("error").getAsInt() != 0) {
                    Toast.makeText(MallActivity.this, answer.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                setTitle(answer.getAsJsonObject("data").get("title").getAsString());
                LinearLayout llModule = findViewById(R.id.llModule);
                // The raw JSON is parsed a second time by HpJsonParser, which returns each module
                // name with its JSON element; views are added to the layout in that order.
                for (HpJsonParser.HpWrapper wrapper : HpJsonParser.INSTANCE.parse(json)) {
                    View module = module(llModule, wrapper.getModule(), wrapper.getElement());
                    // A null view, from an unknown name, is not added.
                    if (module != null) llModule.addView(module);
                }
            }
        });
    }

    /**
     * Maps a module name to its bean class and parser method. Gson turns the element into that
     * bean, and the parser builds a view inside parent. Any unlisted name returns null.
     */
    private static View module(LinearLayout parent, String module, JsonElement element) {
        Gson gson = new Gson();
        HpModuleParser parser = HpModuleParser.INSTANCE;
        // Switching on a null String would throw, so a null name falls back to empty and reaches
        // the default case.
        switch (module == null ? "" : module) {
            case "banner":
                return parser.parseBanner(parent, gson.fromJson(element, HpBannerBean.class));
            case "cate":
                return parser.parseCategory(parent, gson.fromJson(element, HpCategoryBean.class));
            case "keyword":
                return parser.parseHotSearchKey(parent, gson.fromJson(element, HpKeywordBean.class));
            case "gonggao":
                return parser.parserGonggao(parent, gson.fromJson(element, HomeGonggaoBean.class));
            case "activity":
                return parser.parseActivity(parent, gson.fromJson(element, HpActivityBean.class));
            case "qiang":
                return parser.parseRushBuy(parent, gson.fromJson(element, HpRushBuyBean.class));
            case "pintuan":
                return parser.parseGroupBuy(parent, gson.fromJson(element, HpGroupBuyBean.class));
            case "cut":
                return parser.parseBargain(parent, gson.fromJson(element, HpBargainBean.class));
            case "tuijian":
                return parser.parseRecommend(parent, gson.fromJson(element, HpRecommendBean.class));
            default:
                return null;
        }
    }
}
