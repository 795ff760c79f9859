/*
 * Checks the review list of a shop screen, and offers `show` to other adapter tests. `show` hosts
 * any adapter in a bare activity and lays it out at a fixed size so its rows exist.
 */
package com.dorronor.waimai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.TestSupport;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;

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
        // An exact 720 by 2560 measure and layout creates the child views without waiting for a
        // window layout pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2560);
        return rv;
    }

    @Test
    public void shopReviewsShowScoreGoodsAndShopReply() throws Exception {
        TestSupport.backend();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra(ShopActivity.SHOP_ID, "1")).setup().get();
        // Switching to the reviews tab hides the goods list. The reviews are awaited until the
        // adapter holds 3.
        shop.findViewById(R.id.tv_comments).performClick();
        RecyclerView rv = shop.findViewById(R.id.rv_comments);
        assertTrue(TestSupport.await(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals(View.GONE, shop.findViewById(R.id.rv_products).getVisibility());
        // The comments list is measured and laid out by hand so `getChildAt` returns bound rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2560);
        View first = rv.getChildAt(0);
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rb_comment)).getRating(), 0);
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_shop_car_item)).getAdapter().getItemCount());
        assertEquals("商家 回复 小明：谢谢惠顾，欢迎再来！", ((TextView) first.findViewById(R.id.tv_reply_comment)).getText().toString());
        // The second review has no shop reply, so its reply line is gone.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_reply_comment).getVisibility());
    }
}
