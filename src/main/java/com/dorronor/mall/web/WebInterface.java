package com.dorronor.mall.web;

import androidx.annotation.NonNull;

import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;

import java.util.List;

/**
 * 用于App和H5交互的方法接口
 */
public interface WebInterface {
    /**
     * 跳转到原生首页
     */
    void appNativeGoBackToHomePage();

    /**
     * 重新加载当前页面
     */
    void appNativeReloadWebViewCurrentPage();

    /**
     * 跳转App登录页登录
     */
    void appNativeLoginApp();

    /**
     * 返回上一原生页面
     */
    void appNativeGoBackToNativePage();

    /**
     * 预览图片
     */
    void appNativePreviewImages(List<String> images);

    /**
     * 跳转到商品详情页
     */
    void appNativePushToProductDetail(GoodsInfoBean goodsBean);

    /**
     * 跳转到黄页消费信息（团购/优惠券/业务联系 等）
     */
    void appNativePushToShopYellowPage(ShopInfoBean shopInfoBean);

    /**
     * 跳转到原生商户首页
     */
    void appNativePushToShopHomePage(ShopInfoBean shopInfoBean);

    /**
     * 跳转到原生支付页，（H5）订单创建时候，直接跳转到支付页
     */
    void appNativePayOrderWithInfo(PaymentInfoBean paymentInfoBean);

    /**
     * 设置标题
     */
    void appNativeSetTitle(String title);

    /**
     * 处理二维码扫描支付逻辑
     */
    void appNativePayByCode(@NonNull WebPaymentJson webPaymentJson);

    /**
     * 处理原生与H5的分享逻辑
     */
    void appNativeShareInfo(@NonNull WebShareInfoBean webShareInfoBean);

    /**
     * 配置 H5 页面右侧菜单，可以支持多个菜单
     */
    void configRightButton(List<RightButtonConfigBean> menuItems);

    /**
     * 根据 type 类型来进行分享处理
     */
    void appNativeShareWithType(ShareTypeBean shareTypeBean);

    /**
     * 获取用户当前位置
     */
    void appNativeGetLocation();

    /**
     * 定向跳转到指定的网址
     */
    void appNativeLoadLinkUrl(String url);

    /**
     * 需 H5 其它页面提供原生对应页面导航
     */
    void mallOrderOperation(NativOrderMethodBean navBean);
}
