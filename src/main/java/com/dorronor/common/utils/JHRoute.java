/*
 * Routes an in-app link string to a screen, trying four kinds in order and stopping at the first
 * hit. Life post or life index links open UniWebActivity with an id and the Api session values.
 * Links on Api.ROUTE_URL whose trimmed path is in a fixed list open native activities. "/willing/"
 * mall links are matched by regular expressions to goods, shop or list screens, and anything else
 * opens WebActivity. Parsing always runs splitDomainName, then splitParameter, then isNative on
 * the first element. Screens are started from MyApplication's context, which is why the intents
 * built here add FLAG_ACTIVITY_NEW_TASK, as Android requires when starting an activity from
 * outside an Activity.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorronor.mall.activity.BargainGoodsDetailsActivity;
import com.dorronor.mall.activity.CommonActivityListActivity;
import com.dorronor.mall.activity.IndexActivity;
import com.dorronor.mall.activity.MallActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.MallShopListActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.activity.YellowPageActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.MessageActivity;
import com.dorronor.waimai.activity.NewBusinessListActivity;
import com.dorronor.waimai.activity.OrderDetailsActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.UniWebActivity;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接跳转
 *
 * 同城信息链接、原生链接、商城链接分别打开对应页面，其余链接用网页打开。
 *
 */

public class JHRoute
{

    /**
     * Opens the page for link and returns true only when a native or mall screen was started. Life
     * pages and the web fallback also open a page but return false, and an empty or null link
     * opens nothing. The life checks run on the full link before the domain-based native check, so
     * a link that passes either life test never reaches isNative.
     */
    public static boolean route(String link)
    {
        if (TextUtils.isEmpty(link))
        {
            return false;
        }
        Log.e("route", link);
        // brief is empty when link is not on Api.ROUTE_URL, which leaves split[0] empty and so
        // makes isNative false.
        String brief = splitDomainName(link);

        String[] split = splitParameter(brief);
        // Tested against the whole link, not the trimmed path, so the two words may sit anywhere,
        // including the host or the query.
        if (link.contains("life") && link.contains("postdetails"))
        {
            goSameInfoDetails(link);
            return false;
        }
        else if (isTongChong(link))
        {
            goSameInfoHome(link);
            return false;
        }
        else if (isNative(split[0]))
        {
            navigationTo(MyApplication.getContext(), split);
            return true;
        }
        else if (matchMallLink(link))
        {
            return true;
        }
        else
        {
            jumpToWeb(MyApplication.getContext(), link);
            return false;
        }
    }

    /**
     * The native branch of route on its own: it opens the native screen and returns true, or else
     * starts nothing and returns the caller's fallback unchanged. There is no empty check here, so
     * a null link throws.
     */
    public static boolean route(String link, boolean fallback)
    {
        Log.e("route", link);
        String brief = splitDomainName(link);
        String[] split = splitParameter(brief);

        if (isNative(split[0]))
        {
            navigationTo(MyApplication.getContext(), split);
            return true;
        }
        else
        {
            return fallback;
        }
    }

    /**
     * True for the life post-details path or the life index path.
     */
    private static boolean isTongChong(String link)
    {
        return link.contains("/lifes/pages/postdetails/") || link.contains("/life/lifes/pages/index/index");
    }

    private static void goSameInfoHome(String link)
    {
        Context context = MyApplication.getContext();
        // Takes what follows the first "micropage_id=", or else "?id=", up to the next parameter.
        // For ".../index?id=12&x=1" the id is "12".
        String[] strings = link.contains("micropage_id=") ? link.split("micropage_id=") : link.split("\\?id=");
        String id = (strings != null && strings.length > 1) ? strings[1].split("&")[0] : "";
        LogUtil.d("goSameInfoHome----");
        Intent webIntent = new Intent();
        webIntent.setClass(context, UniWebActivity.class);
        // The id found above goes into both uni_micropage_id and uni_life_id and is empty when
        // neither marker is present; latitude and longitude are turned into strings by
        // concatenation with "".
        webIntent.putExtra("uni_type", "home");
        webIntent.putExtra("uni_link", "");
        webIntent.putExtra("uni_micropage_id", id);
        webIntent.putExtra("uni_life_id", id);
        webIntent.putExtra("uni_token", Api.TOKEN);
        webIntent.putExtra("uni_lat", "" + Api.LAT);
        webIntent.putExtra("uni_lng", "" + Api.LON);
        webIntent.putExtra("uni_domain", Api.ROUTE_URL1);
        webIntent.putExtra("uni_city_id", Api.CITY_ID);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }

    /**
     * Opens the life post-details view in UniWebActivity, with the same extras as goSameInfoHome
     * but uni_type "postdetails".
     */
    private static void goSameInfoDetails(String link)
    {
        Context context = MyApplication.getContext();
        // The split on "id=" also matches inside "life_id=" or "micropage_id=". When the tail is
        // not all digits, the life_id query parameter is used instead, or, if it is absent, the
        // tail up to the next parameter: ".../postdetails?id=12&x=1" gives "12".
        String[] strings = link.split("id=");
        // For "?id=12&life_id=3" the pieces are "?", "12&life_" and "3"; the tail "12&life_" is
        // not all digits, so the life_id value "3" is used instead of 12.
        String id = (strings != null && strings.length > 1) ? strings[1] : "";
        // TextUtils.isDigitsOnly treats an empty string as digits, so a link with no "id=" keeps
        // an empty id.
        if (!TextUtils.isDigitsOnly(id))
        {
            Uri uri = Uri.parse(link);
            String lifeId = uri.getQueryParameter("life_id");
            id = lifeId != null ? lifeId : id.split("&")[0];
        }
        LogUtil.d("goSameInfoHome----");
        Intent webIntent = new Intent();
        webIntent.setClass(context, UniWebActivity.class);
        webIntent.putExtra("uni_type", "postdetails");
        webIntent.putExtra("uni_link", "");
        webIntent.putExtra("uni_micropage_id", id);
        webIntent.putExtra("uni_life_id", id);
        webIntent.putExtra("uni_token", Api.TOKEN);
        webIntent.putExtra("uni_lat", "" + Api.LAT);
        webIntent.putExtra("uni_lng", "" + Api.LON);
        webIntent.putExtra("uni_domain", Api.ROUTE_URL1);
        webIntent.putExtra("uni_city_id", Api.CITY_ID);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }


    /**
     * All five matchers run before any choice is made; the first non-null intent in the order
     * product, shop, home, shop list, product list is started and the rest are dropped. Cutting at
     * the first ".html" removes that suffix and everything after it, so the patterns see only what
     * comes before it.
     */
    private static boolean matchMallLink(String link) {
        boolean isMatched = false;
        String split = link.split("\\.html")[0];
        Intent product = matchMallProduct(split);
        Intent shop = matchMallShop(split);
        Intent shopHome = matchMallHome(split);
        Intent shopList = matchMallShopList(split);
        Intent productList = matchMallProductList(split);
        if (product != null) {
            product.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(product);
            isMatched = true;
        } else if (shop != null) {
            shop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(shop);
            isMatched = true;
        } else if (shopHome != null) {
            shopHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(shopHome);
            isMatched = true;
        } else if (shopList != null) {
            shopList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(shopList);
            isMatched = true;
        } else if (productList != null) {
            productList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(productList);
            isMatched = true;
        }
        return isMatched;
    }

    private static Intent matchMallProduct(String split) {
        Intent intent = null;
        // Group 2 is the digits of the "product_id" or "id" parameter. For
        // "/willing/tProduct?x=1&id=88&n=2" it is "88". It requires a '?'.
        Pattern compile = Pattern.compile("/willing/(\\w*)\\?(?:.*&)?(?:product_)?id=(\\d+)");
        Matcher matcher = compile.matcher(split);
        if (matcher.find()) {
            String type = matcher.group(1);
            String id = matcher.group(2);
            // A type not listed here, such as "shop", leaves intent null so the other matchers can
            // claim the link; "product" and "qProduct" both build QiangGouGoodsDetailActivity.
            switch (type) {
                case "product":
                    intent = QiangGouGoodsDetailActivity.buildIntent(MyApplication.getContext(), id, null);
                    break;
                case "qProduct":
                    intent = QiangGouGoodsDetailActivity.buildIntent(MyApplication.getContext(), id, null);
                    break;
                case "tProduct":
                    intent = PintuanGoodsDetailsActivity.buildIntent(MyApplication.getContext(), id, null, null);
                    break;
                case "bProduct":
                    intent = BargainGoodsDetailsActivity.buildIntent(MyApplication.getContext(), id, null);
                    break;
            }
        }
        return intent;
    }

    private static Intent matchMallShop(String split) {
        // The lazy .*? lets (\d+)$ take the whole run of trailing digits, where a greedy .* would
        // leave only the last digit: "/willing/shop?shop_id=123" gives type "shop" and id "123".
        // The text must end in a digit, or nothing matches.
        Pattern compile = Pattern.compile("/willing/(\\w*)\\?.*?(\\d+)$");
        Matcher matcher = compile.matcher(split);
        if (matcher.find()) {
            String type = matcher.group(1);
            String id = matcher.group(2);
            if ("shopEnter".equals(type)) {
                Intent intent = new Intent(MyApplication.getContext(), YellowPageActivity.class);
                intent.putExtra("shopId", id);
                return intent;
            } else if ("shop".equals(type)) {
                Intent intent = new Intent(MyApplication.getContext(), MallShopHomeActivity.class);
                intent.putExtra("shopId", id);
                return intent;
            }
        }
        return null;
    }

    private static Intent matchMallProductList(String split) {
        Intent intent = null;
        // The '?' is optional, so "/willing/productList" with no query still matches, with an
        // empty param.
        Pattern compile = Pattern.compile("/willing/(\\w*)\\??(.*)$");
        Matcher matcher = compile.matcher(split);
        if (matcher.find()) {
            String type = matcher.group(1);
            String param = matcher.group(2);
            // The '=' is optional in both patterns, and each takes its first hit anywhere in
            // param; with no hit the value stays null.
            Pattern cateIdPattern = Pattern.compile("cate_id=?(\\d+)");
            Pattern typePattern = Pattern.compile("type=?(\\w+)");
            Matcher cateIdMatcher = cateIdPattern.matcher(param);
            Matcher typeMatcher = typePattern.matcher(param);
            String cateId = cateIdMatcher.find() ? cateIdMatcher.group(1) : null;
            String proType = typeMatcher.find() ? typeMatcher.group(1) : null;
            // "/willing/list?type=tuan&cate_id=5" gives proType "tuan", so "groupBuy" with cate id
            // "5"; a "list" link with no type returns null.
            if ("productList".equals(type)) {
                intent = IndexActivity.buildIntent(MyApplication.getContext(), cateId);
            } else if ("list".equals(type) && !TextUtils.isEmpty(proType)) {
                String buildType;
                switch (proType) {
                    case "qiang":
                        buildType = "rushToBuy";
                        break;
                    case "tuan":
                        buildType = "groupBuy";
                        break;
                    case "cut":
                        buildType = "bargainList";
                        break;
                    // Any other list type opens the same list as "qiang".
                    default:
                        buildType = "rushToBuy";
                        break;
                }
                intent = CommonActivityListActivity.buildItent(MyApplication.getContext(), buildType, cateId);
            }
        }
        return intent;
    }

    private static Intent matchMallShopList(String split) {
        // This is the same trailing-digits pattern as matchMallShop, but only the shopList type is
        // accepted, so the two never both return an intent for one link.
        Pattern compile = Pattern.compile("/willing/(\\w*)\\?.*?(\\d+)$");
        Matcher matcher = compile.matcher(split);
        if (matcher.find()) {
            String type = matcher.group(1);
            String cateId = matcher.group(2);
            if ("shopList".equals(type)) {
                Intent intent = new Intent(MyApplication.getContext(), MallShopListActivity.class);
                intent.putExtra("cateId", cateId);
                return intent;
            }
        }
        return null;
    }

    private static Intent matchMallHome(String split) {
        boolean isHome = false;
        // A page id is taken only for micropage, shoppingHome or life index paths.
        if (split.contains("waimai/micropage/detail") || split.contains("shoppingHome?micropage_id") || split.contains("life/pages/index")) {
            isHome = true;
        }
        // Takes the last 1 to 40 letters or digits at the end: ".../waimai/micropage/detail-abc12"
        // gives "abc12", and a link ending in any other character gives no intent.
        Pattern compile = Pattern.compile("[A-Za-z0-9]{1,40}$");
        Matcher matcher = compile.matcher(split);
        if (matcher.find() && isHome) {
            Intent intent = new Intent(MyApplication.getContext(), MallActivity.class);
            intent.putExtra("pageId", matcher.group());
            return intent;
        }
        return null;
    }

    /**
     * 将域名拆解掉
     *
     * @param link 需要拆解的链接
     * @return 拆解完域名的简约链接
     */
    public static String splitDomainName(String link)
    {
        String URL = "";
        // Only a link that starts with Api.ROUTE_URL is trimmed; any other link yields an empty
        // string, which matches no native path.
        if (link.startsWith(Api.ROUTE_URL))
        {
            URL = link.substring(Api.ROUTE_URL.length(), link.length());
        }
        else
        {
            URL = "";
        }
        return URL;
    }

    /**
     * 将参数拆解掉
     *
     * @param briefLink 需要拆解的简约链接
     * @return 拆解完参数[链接, 参数]
     */
    public static String[] splitParameter(String briefLink)
    {
        // lines[1] stays null when the path has no '-', so callers always get a two-element array.
        String[] lines = new String[2];

        // Everything from the first ".html" on is dropped, including any query after it.
        String split = briefLink.split("\\.html")[0];


        // Every '#', ',' and '?' is removed wherever it appears, so "detail?-15" becomes
        // "detail-15".
        Pattern special = Pattern.compile("[#,?]+");
        Matcher matcher = special.matcher(split);
        String ss = matcher.replaceAll("");

        if (ss.contains("-"))
        {
            // Only the first two '-' segments are used. For "waimai/shop/detail-15" this gives
            // ["waimai/shop/detail", "15"]. The -1 limit keeps a trailing empty segment, so "a-"
            // gives ["a", ""].
            String[] s = ss.split("-", -1);
            lines[0] = splitLastSlash(s[0]);
            lines[1] = s[1];
            Log.e("params", lines[1]);
        }
        else
        {
            lines[0] = splitLastSlash(ss);
        }
        return lines;
    }

    public static String splitLastSlash(String link)
    {
        // Removes at most one trailing '/': "a/b/" becomes "a/b", but "a//" becomes "a/".
        Pattern special = Pattern.compile("/$");
        Matcher matcher = special.matcher(link);
        return matcher.replaceAll("");
    }

    /**
     * Uses the same parsing as route but only reports whether the link would open a native screen;
     * nothing is started.
     */
    public static boolean isNativeLink(String link)
    {
        if (TextUtils.isEmpty(link))
        {
            return false;
        }

        String brief = splitDomainName(link);
        String[] split = splitParameter(brief);
        if (isNative(split[0]))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 判断是原生View还是HTML
     *
     * @param link 是否原生View
     * @return true为原生View，false为HTML
     */
    public static boolean isNative(String link)
    {
        Log.e("isNative", link);
        boolean isNative;
        // This is an exact, case-sensitive match on the trimmed path. "paotui/index" is listed but
        // returns false, the same as any unlisted path.
        switch (link)
        {
            case "waimai/index":
                isNative = true;
                break;
            case "waimai/ucenter/addr/index":
                isNative = true;
                break;
            case "waimai/ucenter/msg/index":
                isNative = true;
                break;
            case "waimai/ucenter/order/detail":
                isNative = true;
                break;
            case "waimai/shop/detail":
                isNative = true;
                break;
            case "waimai/shoplist/index":   //商圈
                isNative = true;
                break;
            case "shoplist/index":          //商家列表
                isNative = true;
                break;
            case "passport/login":
                isNative = true;
                break;
            case "waimai/micropage/detail":
                isNative = true;
                break;
            case "willing/productList":
                isNative = true;
                break;
            case "paotui/index":
                isNative = false;
                break;
            case "shoppingHome?micropage_id":
                isNative = true;
                break;
            default:
                isNative = false;
                break;
        }
        return isNative;
    }

    /**
     * 跳转到声明的Activity
     *
     * @param context 运行环境
     * @param link    需要跳转的链接
     */
    public static void navigationTo(Context context, String[] link)
    {
        //这里定义协议：链接-参数
        String URL = link[0];
        Log.e("link", URL);

        String parameter;
        // Arrays from splitParameter always have two slots, so parameter is link[1], which is null
        // for a path without '-'; the empty default applies only to shorter arrays.
        if (link.length > 1)
        {
            parameter = link[1];

        }
        else
        {
            parameter = "";
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A URL that matches no case starts nothing.
        switch (URL)
        {
            case "waimai/index": //首页
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                break;
            case "waimai/ucenter/addr/index": //个人中心/收获地址列表
                // Address, message and order-detail screens need a signed-in user; otherwise the
                // login screen opens instead, without the target path.
                if (Auth.hasLogin())
                {
                    intent.setClass(context, ReceiveAddressActivity.class);
                    intent.putExtra("is_mine", true);
                    context.startActivity(intent);
                }
                else
                {
                    context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case "waimai/ucenter/msg/index": //个人中心/消息中心
                if (Auth.hasLogin())
                {
                    intent.setClass(context, MessageActivity.class);
                    context.startActivity(intent);
                }
                else
                {
                    context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case "waimai/ucenter/order/detail": //个人中心/订单详情
                if (Auth.hasLogin())
                {
                    intent.setClass(context, OrderDetailsActivity.class);
                    // parameter is the order id: "waimai/ucenter/order/detail-88" passes "88".
                    intent.putExtra(OrderDetailsActivity.ORDER_ID, parameter);
                    context.startActivity(intent);
                }
                else
                {
                    context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case "waimai/shop/detail":
                //商家详情
                intent.setClass(context, ShopActivity.class);
                intent.putExtra(ShopActivity.SHOP_ID, parameter);
                context.startActivity(intent);

                break;
            case "waimai/shoplist/index":
                //商家列表
                intent.setClass(context, NewBusinessListActivity.class);
                intent.putExtra("cate_id", parameter);
                context.startActivity(intent);
                break;
            case "shoplist/index":
                //商家列表
                intent.setClass(context, NewBusinessListActivity.class);
                intent.putExtra("cate_id", parameter);
                context.startActivity(intent);
                break;
            case "waimai/micropage/detail":
                //微页面
                intent.setClass(context, MallActivity.class);
                intent.putExtra("pageId", parameter);
                context.startActivity(intent);
                break;
            case "passport/login": //登录界面
                context.startActivity(Utils.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "willing/productList": //商城主页
                intent.setClass(context, IndexActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * WebActivity.buildIntent sets NEW_TASK, as route passes the application context.
     */
    public static void jumpToWeb(Context context, String url) {
        context.startActivity(WebActivity.buildIntent(context, url));
    }

}
