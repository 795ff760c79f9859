package com.dorronor.waimai.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.common.model.BaseItems;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.ShopCommentBean;
import com.dorronor.waimai.utils.GsonConvertForRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {
    /** A list shown in a plain activity, laid out so its rows exist. */
    static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2560);
        return rv;
    }

    @Test
    public void shopReviewsShowScoreGoodsAndShopReply() throws Exception {
        TestSupport.backend();
        BaseResponse<BaseItems<ShopCommentBean>> page = HttpUtils.postWithObserver("client/waimai/shop/comment", "{\"shop_id\":\"1\",\"page\":1}")
                .map(new GsonConvertForRx<BaseResponse<BaseItems<ShopCommentBean>>>() {}).blockingFirst();
        CommentAdapter adapter = new CommentAdapter(Robolectric.buildActivity(Activity.class).get());
        adapter.addData(page.data.items);
        RecyclerView rv = show(adapter);
        View first = rv.getChildAt(0);
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rb_comment)).getRating(), 0);
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_shop_car_item)).getAdapter().getItemCount());
        assertEquals("商家 回复 小明：谢谢惠顾，欢迎再来！", ((TextView) first.findViewById(R.id.tv_reply_comment)).getText().toString());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_reply_comment).getVisibility());
    }
}
