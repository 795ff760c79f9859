/*
 * Keeps one shop's cart in local storage and turns it into totals and a bottom tip for the screen.
 * The singleton owns one background HandlerThread. getShopCarInfo posts a ShopCarTask to it; the
 * task loads the commodities for a shop and ordering person, applies the shop's discounted
 * pricing, and sums counts, prices and packaging. It then picks the reached and the following
 * manjian tier and posts a ShopCarInfo to the main thread. ShopCarInfo.getBottomTip builds
 * coloured tip text from that snapshot and tells the listener whether to show the gap-to-target
 * control. The remaining methods read or move stored rows synchronously, between the "-1" ordering
 * person id and a person's own id.
 */
package com.dorronor.waimai.litepal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.OrderingPersonBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class ShopCarOperator {
    public static final String TAG = "ShopCarOperator";

    /**
     * Returns the single instance, which is created when the class loads, so its worker thread is
     * started only once.
     */
    public static ShopCarOperator getInstance() {
        return instance;
    }

    private static ShopCarOperator instance = new ShopCarOperator();

    /**
     * Both getShopCarInfo and insertShopCarData post to this thread's looper, so their work runs
     * one job at a time in posting order.
     */
    private final HandlerThread taskThread;
    private final Handler taskHandler;
    /**
     * Every callback in this class is delivered through this handler, so listeners always run on
     * the main thread.
     */
    private final Handler mainHandler;


    /**
     * start() must come before getLooper(), because getLooper() returns null for a thread that has
     * not started.
     */
    private ShopCarOperator() {
        taskThread = new HandlerThread("ShopCarThread");
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once and delivers the result later on the main thread. A task posted after
     * insertShopCarData runs after that insert, so it sees the inserted rows.
     */
    public void getShopCarInfo(@NonNull ShopDetail shopDetail, @NonNull OrderingPersonBean orderingPersonBean, ShopCarInfoCallBack shopCarInfoCallBack) {
        ShopCarTask shopCarTask = new ShopCarTask(shopDetail, orderingPersonBean, shopCarInfoCallBack, mainHandler);
        taskHandler.post(shopCarTask);

    }

    /**
     * Emits the sum of getCount() over the "-1" rows of every stored shop, for example counts 2
     * and 3 in one shop plus 1 in another give 6. It has no scheduler of its own, so the storage
     * reads run on whichever thread subscribes.
     */
    public Single<Integer> getShopcarCommodityCount() {
        return Flowable.create(
                (FlowableOnSubscribe<List<Shop>>) emitter -> {
                    List<Shop> shopList = SaveCommodityUtils.getShopList();
                    if (shopList != null && shopList.size() != 0) {
                        emitter.onNext(shopList);
                        emitter.onComplete();
                    } else {
                        // A null or empty shop list reaches the subscriber as an error, not as a
                        // count of 0.
                        emitter.onError(new IllegalArgumentException("没有购物车数据"));
                    }
                }, BackpressureStrategy.BUFFER
        ).flatMap(shops -> Flowable.fromIterable(shops))
                .map(shop -> SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1"))
                .flatMap(commodities -> Flowable.fromIterable(commodities))
                .map(commodity -> commodity.getCount())
                .reduce(0, (total, count) -> {
                    return total + count;
                });
    }

    /**
     * Runs on the caller's thread and returns true only when at least one stored row was changed.
     */
    public boolean cleanShopCar(@NonNull String shopId, @NonNull OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount;
        modifyColumnCount = SaveCommodityUtils.cleanShopCarForOrderingPersonId(shopId, orderingPersonBean.getOrderingPersonId());
        Log.i(TAG, "cleanShopCar: " + modifyColumnCount);
        return modifyColumnCount > 0;
    }

    /**
     * Reassigns the shop's "-1" rows to this person. It then always reloads the person's rows into
     * the bean, so rows the person already owned appear even when nothing moved. Returns true only
     * when at least one row was reassigned.
     */
    public boolean initShopCarForMultiPersonOrdering(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount;
        modifyColumnCount = SaveCommodityUtils.updateOrderingPersonId(shopId, "-1", orderingPersonBean.getOrderingPersonId());
        orderingPersonBean.setCommodities(SaveCommodityUtils.getCommodityList(shopId, orderingPersonBean.getOrderingPersonId()));
        Log.i(TAG, "initShopCarForMultiPersonOrdering: modifyColumnCount" + modifyColumnCount);
        return modifyColumnCount > 0;
    }

    /**
     * Does the reverse of initShopCarForMultiPersonOrdering and hands the person's rows back to
     * "-1". The changed-row count is only logged.
     */
    public void modifyCommoditiesToDefault(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount = SaveCommodityUtils.updateOrderingPersonId(shopId, orderingPersonBean.getOrderingPersonId(), "-1");
        Log.i(TAG, "modifyCommoditiesToDefault: " + modifyColumnCount);
    }

    /**
     * Saves a copy of each element, in list order, on the worker thread. The first failed save
     * posts onFail and stops the loop, and copies saved before it stay stored. onSuccess is posted
     * only when every save succeeds, which includes an empty list.
     */
    public void insertShopCarData(@NonNull List<Commodity> copyCommodities, @NonNull OperatorCallBack callBack) {
        taskHandler.post(() -> {
            for (Commodity copyCommodity : copyCommodities) {
                boolean success = copyCommodity.copy().save();
                if (!success) {
                    mainHandler.post(callBack::onFail);
                    return;
                }
            }
            mainHandler.post(callBack::onSuccess);
        });
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    public void deleteAllCommodities(String shopId) {
        SaveCommodityUtils.deleteAllCommodities(shopId);
    }

    /**
     * A one-shot job that builds a ShopCarInfo. manJianConfigNode is filled as a side effect of
     * computeDiscountAmount, so that call must come before the ShopCarInfo is constructed.
     */
    public static class ShopCarTask implements Runnable {
        private ShopDetail shopDetail;
        private OrderingPersonBean orderingPersonBean;
        private ShopCarInfoCallBack shopCarInfoCallBack;
        private Handler mainHandler;
        private ManJianConfigNode manJianConfigNode;

        ShopCarTask(@NonNull ShopDetail shopDetail, @NonNull OrderingPersonBean orderingPersonBean,
                    @NonNull ShopCarInfoCallBack shopCarInfoCallBack, Handler mainHandler) {
            this.shopDetail = shopDetail;
            this.orderingPersonBean = orderingPersonBean;
            this.shopCarInfoCallBack = shopCarInfoCallBack;
            this.mainHandler = mainHandler;
        }

        public void setManJianConfigNode(ManJianConfigNode manJianConfigNode) {
            this.manJianConfigNode = manJianConfigNode;
        }

        @Override
        public void run() {
            List<Commodity> commodityList = SaveCommodityUtils.getCommodityList(shopDetail.shop_id, orderingPersonBean.getOrderingPersonId());
            // With no rows, all totals are zero and no tier is attached. The list is passed on as
            // it came, which may be null.
            if (commodityList == null || commodityList.size() == 0) {
                //购物车为null，或者长度为0
                ShopCarInfo shopCarInfo = new ShopCarInfo(0, 0, 0, commodityList,0,0,null,false, shopDetail);
                mainHandler.post(() -> shopCarInfoCallBack.onSuccess(shopCarInfo));
                return;
            }
            // The returned list replaces the loaded one, so every total below reads prices after
            // the shop's quota-based discounting.
            commodityList = SaveCommodityUtils.caculateDiscountedPrice(commodityList, Utils.parseInt(shopDetail.quota));
            double shopCarTotalAmount = 0;
            int shopCarComodityCount = 0;
            double shopCarTotalPackagePrice = 0;
            boolean shouldShowCouponDetail=false;
            double oldTotalPrice=0;
            // The count sums getCount(), and the old total sums pre-discount prices. Packaging is
            // added only for items whose unit package price is positive. Any item marked
            // is_discount "1" sets the flag; the flag never turns back off.
            for (Commodity commodity : commodityList) {
                shopCarComodityCount += commodity.getCount();
                oldTotalPrice+=commodity.getOldTotalPrice();
                if (commodity.getPackage_price() > 0) {
                    shopCarTotalPackagePrice+= commodity.getTotalPackagePrice();
                }
                shopCarTotalAmount += commodity.getTotalPrice();
                if (!shouldShowCouponDetail && "1".equals(commodity.getIs_discount())){
                    shouldShowCouponDetail=true;
                }

            }
            // The tier is judged against goods plus packaging. For example, goods at 35 and
            // packaging at 2 are checked against tier thresholds as 37.
            double discount = computeDiscountAmount(shouldShowCouponDetail,shopCarTotalAmount+shopCarTotalPackagePrice,"1".equals(shopDetail.is_first), Utils.parseDouble(shopDetail.first_youhui),
                    shopDetail.support != null && "1".equals(shopDetail.support.first_share), shopDetail.manjian);
            // When the cart holds discounted items, manJianConfigNode is still null here, because
            // computeDiscountAmount returns before it stores a node.
            ShopCarInfo shopCarInfo = new ShopCarInfo(shopCarTotalAmount, shopCarComodityCount, shopCarTotalPackagePrice,commodityList, discount,oldTotalPrice,manJianConfigNode,shouldShowCouponDetail,shopDetail);
            mainHandler.post(() -> {
                shopCarInfoCallBack.onSuccess(shopCarInfo);
            });
        }

        /**
         * Returns 0 and stores no node when any discounted item is present. Otherwise it stores
         * the tier pair and returns the reached tier's coupon, which is 0 when no tier has been
         * reached yet. The tier lookup runs first, even in the case where its result is then
         * dropped.
         */
        private final double computeDiscountAmount(boolean shouldShowCouponDetail, double totalAmount, boolean isFirst, double firstYouhui, boolean firstShare, ManJianInfoBean manjian) {
            //满减活动存在，打折活动不存在，否则不计算满减


            double discount = 0;
            ManJianConfigNode suitableManJianAmount = getSuitableManJianAmount(totalAmount, manjian);
            if (shouldShowCouponDetail) {
                return 0;
            }
            if (suitableManJianAmount != null) {
                discount = suitableManJianAmount.getManjianAmount();
            }
            setManJianConfigNode(suitableManJianAmount);
            return discount;
        }



        /**
         * Among the tiers whose order_amount is at most the total, picks the one with the largest
         * coupon; because the comparison uses >=, a later index wins a tie. For tiers [30→5,
         * 50→10], a total of 37 gives node 30/5 and next 50/10, a total of 20 gives node null and
         * next 30/5, and a total of 60 gives node 50/10 and next null. Returns null when the shop
         * has no tiers.
         */
        private ManJianConfigNode getSuitableManJianAmount(double totalAmount, ManJianInfoBean manjian) {
            if (manjian != null && manjian.getConfig() != null && !manjian.getConfig().isEmpty()) {
                ArrayList<ManJianInfoBean.ConfigBean> config = manjian.getConfig();
                double maxCouponAmount = 0;
                int maxQualifiedAmountIndex = -1;
                for (int i = 0; i < config.size(); i++) {
                    ManJianInfoBean.ConfigBean configBean = config.get(i);
                    double orderAmount = Utils.parseDouble(configBean.getOrder_amount());
                    if (orderAmount <= totalAmount) {
                        double couponAmount = Utils.parseDouble(configBean.getCoupon_amount());
                        if (couponAmount >= maxCouponAmount) {
                            maxQualifiedAmountIndex = i;
                            maxCouponAmount = couponAmount;
                        }
                    }
                }
                ManJianInfoBean.ConfigBean node = null;
                ManJianInfoBean.ConfigBean nextNode = null;
                if (maxQualifiedAmountIndex == -1) {
                    nextNode = config.get(0);
                } else {
                    node = config.get(maxQualifiedAmountIndex);
                    // The next tier is whichever entry follows in list order, so it is the next
                    // higher threshold only when config is sorted by order_amount.
                    int nextIndex = maxQualifiedAmountIndex + 1;
                    if (nextIndex <= config.size() - 1) {
                        nextNode = config.get(nextIndex);
                    }
                }
                return new ManJianConfigNode(node, nextNode);
            }
            return null;
        }
    }

    /**
     * A mutable holder for two values of any types.
     */
    private static class DoubleResult<T, V> {
        private T param1;
        private V param2;

        DoubleResult(T param1, V param2) {
            this.param1 = param1;
            this.param2 = param2;
        }

        public T getParam1() {
            return param1;
        }

        public void setParam1(T param1) {
            this.param1 = param1;
        }

        public V getParam2() {
            return param2;
        }

        public void setParam2(V param2) {
            this.param2 = param2;
        }
    }

    /**
     * A snapshot of one cart computation, plus the ShopDetail that getBottomTip reads for
     * min_amount, tiers and first-order fields.
     */
    public static class ShopCarInfo {
        public boolean isHasDiscountProducts() {
            return hasDiscountProducts;
        }

        public ManJianConfigNode getManJianConfigNode() {
            return manJianConfigNode;
        }

        /**
         * This is the sum of item totals after discounted pricing. It excludes packaging, which is
         * held separately.
         */
        private double shopCarTotalAmount;
        private int shopCarComodityCount;
        private double shopCarTotalPackagePrice;
        private List<Commodity> shopCarCommodities;
        /**
         * This is the reached tier's coupon, and 0 whenever discounted items are present.
         */
        private double discountAmount;
        /**
         * This is the sum of pre-discount item totals. The minimum-order check and the amount
         * reduced by discounted items are measured from it.
         */
        private double originTotalPrice;
        private ManJianConfigNode manJianConfigNode;
        private boolean hasDiscountProducts;
        private ShopDetail shopDetail;

        ShopCarInfo(double shopCarTotalAmount, int shopCarComodityCoun, double shopCarTotalPackagePrice, List<Commodity> shopCarCommodities, double discountAmount, double originTotalPrice, ManJianConfigNode manJianConfigNode, boolean hasDiscountProducts, ShopDetail shopDetail) {
            this.shopCarTotalAmount = shopCarTotalAmount;
            this.shopCarComodityCount = shopCarComodityCoun;
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
            this.shopCarCommodities = shopCarCommodities;
            this.discountAmount=discountAmount;
            this.originTotalPrice = originTotalPrice;
            this.manJianConfigNode = manJianConfigNode;
            this.hasDiscountProducts = hasDiscountProducts;
            this.shopDetail = shopDetail;
        }

        public double getShopCarTotalAmount() {
            return shopCarTotalAmount;
        }

        public void setShopCarTotalAmount(double shopCarTotalAmount) {
            this.shopCarTotalAmount = shopCarTotalAmount;
        }

        public int getShopCarComodityCount() {
            return shopCarComodityCount;
        }

        public void setShopCarComodityCount(int shopCarComodityCount) {
            this.shopCarComodityCount = shopCarComodityCount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getShopCarTotalPackagePrice() {
            return shopCarTotalPackagePrice;
        }

        public void setShopCarTotalPackagePrice(double shopCarTotalPackagePrice) {
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
        }

        public List<Commodity> getShopCarCommodities() {
            return shopCarCommodities;
        }

        public void setShopCarCommodities(List<Commodity> shopCarCommodities) {
            this.shopCarCommodities = shopCarCommodities;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getOriginTotalPrice() {
            return originTotalPrice;
        }

        public void setOriginTotalPrice(double originTotalPrice) {
            this.originTotalPrice = originTotalPrice;
        }

        /**
         * Starts by hiding the control and setting the gap to -1, so every return path that does
         * not set them leaves them in that state. The branches are checked in this order: empty
         * cart, below minimum order, discounted items, no tier, then the tier cases.
         */
        public SpannableStringBuilder getBottomTip(@NonNull Context context, @NonNull OnShopCarInfoChangeListener shopCarInfoChangeListener) {
            shopCarInfoChangeListener.showCouYiCou(false);
            shopCarInfoChangeListener.updateCouData(-1);
            List<Commodity> shopCarCommodities = getShopCarCommodities();
            if (shopCarCommodities == null || shopCarCommodities.isEmpty()) {
                // With an empty cart the tip lists every tier. The first-order text is used only
                // when the shop has no tiers.
                SpannableStringBuilder manjianActivities = getManjianActivities(shopDetail.manjian, context);
                if (manjianActivities==null&&"1".equals(shopDetail.is_first)){
                    manjianActivities=new SpannableStringBuilder(context.getString(R.string.首单优惠f,shopDetail.first_youhui));
                }
                return manjianActivities;
            }
            SpannableStringBuilder bottomStrBuilder = new SpannableStringBuilder();
            if (!isStartingPrice()) {
                // The gap to the minimum order uses pre-discount prices plus packaging. For
                // example, a minimum of 20, goods at 15 and packaging at 2 give 3. min_amount must
                // parse as a number, because Double.parseDouble throws otherwise.
                double cha = (Double.parseDouble(shopDetail.min_amount) - getOriginTotalPrice()-shopCarTotalPackagePrice);
                String numberFormat = NumberFormatUtils.getNumberFormat().format(cha);
                bottomStrBuilder.append(context.getString(R.string.还差));
                bottomStrBuilder.append(numberFormat, getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottomStrBuilder.append(context.getString(R.string.元起送));
                bottomStrBuilder.append(",");
                bottomStrBuilder.append(context.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopCarInfoChangeListener.showCouYiCou(true);
                shopCarInfoChangeListener.updateCouData(cha);
                return bottomStrBuilder;
            }
            if (isHasDiscountProducts()){
                // Since discount is 0 whenever discounted items exist, this comes down to the
                // pre-discount total minus the discounted total. For example, 40 and 32 give 8.
                double shengyu=getOriginTotalPrice()-getShopCarTotalAmount()+getDiscountAmount();
                String format = context.getString(R.string.已减f, NumberFormatUtils.getNumberFormat().format(shengyu));
                return new SpannableStringBuilder(format);
            }
            ManJianConfigNode manJianConfigNode1 = getManJianConfigNode();
            if (manJianConfigNode1 == null) {
                if ("1".equals(shopDetail.is_first)&&getDiscountAmount()>0){
                    String format = context.getString(R.string.已减f, NumberFormatUtils.getNumberFormat().format(getDiscountAmount()));
                    return new SpannableStringBuilder(format);
                }
                return null;
            }

            ManJianInfoBean.ConfigBean node = manJianConfigNode1.getNode();
            ManJianInfoBean.ConfigBean nextNode = manJianConfigNode1.getNextNode();

            boolean shouldShowYiJianJi = shopDetail.support == null ||
                    !"1".equals(shopDetail.support.first_share)
                    && Utils.parseDouble(shopDetail.first_youhui) <= 0;

            // No tier has been reached yet, so the tip shows the first tier and the remaining gap
            // to it. For example, a threshold of 30 against goods at 25 plus packaging at 2 leaves
            // 3.
            if (node == null && nextNode != null) {
                double computeChajia = computeChajia(nextNode, getShopCarTotalAmount()+getShopCarTotalPackagePrice());
                bottomStrBuilder.append(context.getString(R.string.满减f, nextNode.getOrder_amount(), nextNode.getCoupon_amount()));
                bottomStrBuilder.append(",");
                bottomStrBuilder.append(context.getString(R.string.还差));
                bottomStrBuilder.append(NumberFormatUtils.getNumberFormat().format(computeChajia), getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottomStrBuilder.append(context.getString(R.string.元));
                bottomStrBuilder.append(",");
                bottomStrBuilder.append(context.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopCarInfoChangeListener.showCouYiCou(true);
                shopCarInfoChangeListener.updateCouData(computeChajia);
            } else if (node != null && nextNode != null) {
                double computeChajia = computeChajia(nextNode, getShopCarTotalAmount()+getShopCarTotalPackagePrice());
                bottomStrBuilder.append(context.getString(R.string.已减f, NumberFormatUtils.getNumberFormat().format(getDiscountAmount())));
                bottomStrBuilder.append(",");
                bottomStrBuilder.append(context.getString(R.string.再买));
                bottomStrBuilder.append(NumberFormatUtils.getNumberFormat().format(computeChajia), getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottomStrBuilder.append(context.getString(R.string.元));
                bottomStrBuilder.append(context.getString(R.string.减f, nextNode.getCoupon_amount()));
                bottomStrBuilder.append(",");
                bottomStrBuilder.append(context.getString(R.string.去凑单), getColorSpan(R.color.color_FA4C34,context), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shopCarInfoChangeListener.showCouYiCou(true);
                shopCarInfoChangeListener.updateCouData(computeChajia);
            } else {
                if (node == null) return null;
                bottomStrBuilder.append(context.getString(R.string.已减f, node.getCoupon_amount()));
            }
            return bottomStrBuilder;
        }



        /**
         * True when the pre-discount total plus packaging reaches min_amount. For example, 15 + 2
         * against a minimum of 20 is false.
         */
        private boolean isStartingPrice() {
            double total=getOriginTotalPrice()+getShopCarTotalPackagePrice();
            return total>= Double.parseDouble(shopDetail.min_amount);
        }

        @Deprecated
        private double computeChajia(ManJianInfoBean.ConfigBean configBean, boolean isFirst, double firstYouhui, double manjianAmount) {
            double orderAmount = Utils.parseDouble(configBean.getOrder_amount());
            if (isFirst) {
                return orderAmount + firstYouhui - manjianAmount;
            }
            return orderAmount - manjianAmount;
        }
        /**
         * Returns the tier threshold minus the given total, where callers pass goods plus
         * packaging.
         */
        private double computeChajia(ManJianInfoBean.ConfigBean configBean,double totalPrice) {
            double orderAmount = Utils.parseDouble(configBean.getOrder_amount());
            return orderAmount - totalPrice;
        }

        private ForegroundColorSpan getColorSpan(@ColorRes int colorId,Context context) {
            return new ForegroundColorSpan(ContextCompat.getColor(context, colorId));
        }

        /**
         * Joins every tier in list order, separated by commas. Returns null when the shop has no
         * tiers.
         */
        private SpannableStringBuilder getManjianActivities(ManJianInfoBean manjian,Context  context) {
            if (manjian == null || manjian.getConfig() == null || manjian.getConfig().isEmpty())
                return null;
            ArrayList<ManJianInfoBean.ConfigBean> config = manjian.getConfig();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i=0; i<config.size();i++){
                ManJianInfoBean.ConfigBean configBean = config.get(i);
                ssb.append(context.getString(R.string.满减f,configBean.getOrder_amount(),configBean.getCoupon_amount()));
                if (i < config.size()-1){
                    ssb.append(",");
                }
            }
            return ssb;
        }
    }

    /**
     * Holds the tier the total has reached and the entry after it. Either may be null: node is
     * null when no tier is reached, and nextNode is null after the last entry.
     */
    public static class ManJianConfigNode {
        @Nullable
        private ManJianInfoBean.ConfigBean node;
        @Nullable
        private ManJianInfoBean.ConfigBean nextNode;

        public ManJianConfigNode(@Nullable ManJianInfoBean.ConfigBean node, @Nullable ManJianInfoBean.ConfigBean nextNode) {
            this.node = node;
            this.nextNode = nextNode;
        }

        public ManJianInfoBean.ConfigBean getNode() {
            return node;
        }

        public ManJianInfoBean.ConfigBean getNextNode() {
            return nextNode;
        }

        /**
         * Returns 0 when no tier has been reached.
         */
        public double getManjianAmount() {
            if (this.node == null) return 0;
            return Utils.parseDouble(node.getCoupon_amount());
        }
    }

    /**
     * Both methods are posted to the main thread, and exactly one of them is called per
     * insertShopCarData call.
     */
    public interface OperatorCallBack {
        void onSuccess();

        void onFail();
    }

    /**
     * Called once per getShopCarInfo call, on the main thread.
     */
    public interface ShopCarInfoCallBack {
        void onSuccess(ShopCarInfo shopCarInfo);
    }
}
