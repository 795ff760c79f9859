package com.dorronor.common.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.CommonOrderListAdapter
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.model.BaseItems
import com.dorronor.common.model.CommonOrderItemBean
import com.dorronor.common.model.ProductModle
import com.dorronor.common.model.SharedResponse
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccessCallback
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ApplyForRefundActivity
import com.dorronor.waimai.activity.LookMerchantEvaluationActivity
import com.dorronor.waimai.activity.MerchantEvaluationActivity
import com.dorronor.waimai.activity.OrderDetailsActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ToPayNewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/** The orders tab (needs login): takeaway, mall, dine-in and errand orders in one list, paged, with their actions. */
open class CommonOrderListFragment : Fragment() {
    /** The list path; its answer: data.items of CommonOrderItemBean, 10 a page. */
    protected open val listPath = "client/order/items"
    protected open val showTitle = true
    private lateinit var adapter: CommonOrderListAdapter
    private lateinit var refresh: SmartRefreshLayout
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_common_order_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.fl_order_title).visibility = if (showTitle) View.VISIBLE else View.GONE
        adapter = CommonOrderListAdapter(requireContext())
        adapter.onActionClickListener = { key, item -> onAction(this, key, item, Runnable { load(1) }) }
        view.findViewById<RecyclerView>(R.id.rv_orders).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommonOrderListFragment.adapter
        }
        refresh = view.findViewById(R.id.refresh_layout)
        refresh.setOnRefreshListener { load(1) }
        refresh.setOnLoadMoreListener { load(page + 1) }
        view.findViewById<View>(R.id.iv_order_type_back).setOnClickListener { showOrderTypes(false) }
    }

    override fun onResume() {
        super.onResume()
        load(1)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) load(1)
    }

    /** Page 1 replaces the rows, a later page adds its rows (an empty one keeps the page number). */
    fun load(p: Int) {
        post(this, listPath, JSONObject().put("page", p)) { json ->
            val answer = Gson().fromJson<BaseResponse<BaseItems<CommonOrderItemBean>>>(json,
                    object : TypeToken<BaseResponse<BaseItems<CommonOrderItemBean>>>() {}.type)
            refresh.finishRefresh()
            refresh.finishLoadMore()
            if (answer.error != 0) {
                Utils.exit(activity, answer.error.toString())
                ToastUtil.show(answer.message)
                return@post
            }
            val items = answer.data.items
            if (p == 1) adapter.clearData()
            if (p == 1 || items.isNotEmpty()) page = p
            adapter.addData(items)
            adapter.notifyDataSetChanged()
        }
    }

    /** Shows (or hides) the order-type screen (AllOrderTypeFragment) over the tab's list. */
    fun showOrderTypes(show: Boolean) {
        if (show && childFragmentManager.findFragmentById(R.id.fl_order_type_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_order_type_content, AllOrderTypeFragment()).commitNow()
        }
        requireView().findViewById<View>(R.id.fl_order_type).visibility = if (show) View.VISIBLE else View.GONE
        if (!show) load(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_REFUND && resultCode == Activity.RESULT_OK && data != null) {
            val body = JSONObject().put("order_id", data.getStringExtra("orderId")).put("reason", data.getStringExtra("reason"))
            act(this, "client/waimai/order/payback", body, Runnable { load(1) })
        }
    }

    companion object {
        const val REQUEST_CODE_REFUND = 18

        /** Posts body to path; onAnswer gets the answer (a failed request toasts). */
        private fun post(fragment: Fragment, path: String, body: JSONObject, onAnswer: (String) -> Unit) {
            HttpUtils.postUrl(fragment.activity, path, body.toString(), false, object : OnRequestSuccessCallback {
                override fun onBeforeAnimate() {}

                override fun onSuccess(url: String, json: String) {
                    if (fragment.isAdded) onAnswer(json)
                }

                override fun onErrorAnimate() {
                    if (fragment.isAdded) ToastUtil.show(fragment.getString(R.string.网络请求失败))
                }
            })
        }

        /** An order action: on success the message (if any) is shown and the list reloads; an error is shown. */
        private fun act(fragment: Fragment, path: String, body: JSONObject, reload: Runnable, done: String? = null) {
            post(fragment, path, body) { json ->
                val answer = Gson().fromJson(json, SharedResponse::class.java)
                if (answer.error == "0") {
                    val tip = done ?: answer.message
                    if (!tip.isNullOrEmpty()) ToastUtil.show(tip)
                    reload.run()
                } else {
                    Utils.exit(fragment.activity, answer.error)
                    ToastUtil.show(answer.message)
                }
            }
        }

        private fun confirm(fragment: Fragment, message: String, onYes: () -> Unit) {
            TipDialog(fragment.requireContext(), object : TipDialog.setTipDialogCilck {
                override fun setPositiveListener() = onYes()

                override fun setNegativeListener() {}
            }).apply {
                setMessage(message)
                show()
            }
        }

        private fun web(fragment: Fragment, url: String?) = fragment.startActivity(WebActivity.buildIntentWithoutFlag(fragment.requireContext(), url))

        /** The errand order's page: the errand order link kept from client/app/info, with the order id. */
        private fun runOrderPage(item: CommonOrderItemBean): String {
            val link = Hawk.get("runOrderLink", "")
            return link + (if (link.contains("?")) "&" else "?") + "order_id=" + item.order_id
        }

        /** Handles the action key a row sent (takeaway, dine-in, errand and mall keys); reload reloads the list. */
        @JvmStatic
        fun onAction(fragment: Fragment, key: String, item: CommonOrderItemBean, reload: Runnable) {
            val context = fragment.requireContext()
            val order = JSONObject().put("order_id", item.order_id)
            when (key) {
                "waimai_order_list", "tang_shi_order_list", "run_order_list", "mall_order_list" ->
                    (fragment as? CommonOrderListFragment)?.takeIf { it.showTitle }?.showOrderTypes(true)
                "waimai_all" -> fragment.startActivity(Intent(context, OrderDetailsActivity::class.java).putExtra(OrderDetailsActivity.ORDER_ID, item.order_id))
                "waimai_goShop" -> fragment.startActivity(Intent(context, ShopActivity::class.java).putExtra(ShopActivity.SHOP_ID, item.shop_id))
                "waimai_CancleOrder2" -> act(fragment, "client/waimai/order/chargeback", order, reload)
                "waimai_CancleOrder" -> confirm(fragment, "确认取消订单吗？") { act(fragment, "client/waimai/order/chargeback", order, reload) }
                "waimai_kefu" -> confirm(fragment, "确认申请客服介入吗？") { act(fragment, "client/waimai/order/kefu", order, reload, "申请成功耐心等待！") }
                "waimai_confirm" -> confirm(fragment, "确认收货吗？") { act(fragment, "client/waimai/order/confirm", order, reload) }
                "waimai_reminder" -> act(fragment, "client/waimai/order/remind", order, reload, context.getString(R.string.催单成功))
                "waimai_topay" -> fragment.startActivity(Intent(context, ToPayNewActivity::class.java)
                        .putExtra(ToPayNewActivity.ORDER_ID, item.order_id)
                        .putExtra(ToPayNewActivity.MONEY, Utils.parseDouble(item.amount))
                        .putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WAIMAI)
                        .putExtra(ToPayNewActivity.INTENT_PARAM_COUNTDOWN_TIME, (Utils.parseInt(item.pay_ltime) * 60 + Utils.parseLong(item.dateline)) * 1000L))
                "waimai_lookevaluate" -> fragment.startActivity(Intent(context, LookMerchantEvaluationActivity::class.java)
                        .putExtra("comment_id", item.comment_id).putExtra("peitype", item.pei_type))
                "waimai_toevaluate" -> fragment.startActivity(Intent(context, MerchantEvaluationActivity::class.java)
                        .putExtra("model", MerchantEvaluationActivity.OrderInfoBean().apply {
                            shop_logo = item.shop_logo
                            shop_title = item.shop_title
                            order_id = item.order_id
                            pei_type = item.pei_type
                            products = ArrayList(products(item).distinctBy { it.product_id })
                        }))
                "waimai_refundorder" -> fragment.startActivityForResult(ApplyForRefundActivity.buildIntent(context, item.order_id, null), REQUEST_CODE_REFUND)
                "waimai_again" -> {
                    SaveCommodityUtils.clearShopCart(item.shop_id)
                    fragment.startActivity(Intent(context, ShopActivity::class.java).putExtra(ShopActivity.SHOP_ID, item.shop_id)
                            .putExtra(ShopActivity.ORDER_AGAIN, ArrayList(products(item).filter { Utils.parseInt(it.huangou_id) <= 0 })))
                }
                "waimai_refund_detail" -> web(fragment, item.refund_url)
                "tang_shi_all", "mall_Detail", "pay", "share" -> web(fragment, item.link)
                "goShop" -> fragment.startActivity(Intent(context, MallShopHomeActivity::class.java).putExtra("shopId", item.shop_id))
                "run_detail", "run_comment" -> web(fragment, runOrderPage(item))
                "run_again" -> web(fragment, Api.BASE_URL + "paotui/index")
                "run_pay" -> fragment.startActivity(Intent(context, ToPayNewActivity::class.java)
                        .putExtra(ToPayNewActivity.ORDER_ID, item.order_id)
                        .putExtra(ToPayNewActivity.MONEY, Utils.parseDouble(item.amount))
                        .putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_PAOTUI))
                "run_cancel" -> confirm(fragment, "确认取消订单吗？") { act(fragment, "client/paotui/order/cancel", order, reload) }
                "run_cui" -> act(fragment, "client/paotui/order/remind", order, reload, context.getString(R.string.催单成功))
                "run_confirm" -> confirm(fragment, "确认收货吗？") { act(fragment, "client/paotui/order/confirm", order, reload) }
                "cancel" -> confirm(fragment, "确认取消订单吗？") { act(fragment, "mall/order/cancel", order, reload) }
                "delete" -> confirm(fragment, "确认删除订单吗？") { act(fragment, "mall/order/delete", order, reload) }
                "confirm" -> confirm(fragment, "确认收货吗？") { act(fragment, "mall/order/confirm", order, reload) }
            }
        }

        private fun products(item: CommonOrderItemBean): List<ProductModle> =
                item.products.orEmpty().flatMap { it.product.orEmpty() }
    }
}
