/*
 * Shows one status tab of orders in a refreshable, load-more list backed by QianggouListViewModel.
 * Refresh asks for page 1 and load-more for page + 1, each passing the status argument and the
 * optional from value. Results arrive through the pageData, state and tip LiveData, observed with
 * the view's lifecycle. A page-1 result replaces the rows, and later pages are appended. The
 * indicators stop whenever state leaves loading.
 */
package com.dorronor.mall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.mall.model.OrderItemBean
import com.dorronor.mall.viewmodel.QianggouListViewModel
import com.dorronor.mall.viewmodel.ViewState
import com.dorronor.waimai.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** One tab of the mall orders: the orders of a status (0..5, as R.array.mall_order), paged, from mall/order/orderlist. */
class QianggouListFragment : Fragment() {

    companion object {
        /** standalone: the rush-buy order centre alone (only rush-buy orders, from "3"). */
        fun newInstance(status: Int, standalone: Boolean): QianggouListFragment = QianggouListFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
                putBoolean("standalone", standalone)
            }
        }
    }

    /**
     * Last page that came back; load-more asks for page + 1. It starts at 1 to match the first
     * request.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_qianggou_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = requireArguments().getInt("status")
        // Tabs that are not standalone pass null for from.
        val from = if (requireArguments().getBoolean("standalone")) "3" else null
        // Scoped to this fragment, so each tab keeps its own view model and its own pageData.
        val viewModel = ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
                .get(QianggouListViewModel::class.java)
        val adapter = object : BaseRvAdapter<OrderItemBean>(requireContext()) {
            override fun getLayoutResourceId(viewType: Int) = R.layout.item_qianggou_order

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                val item = data[position]
                Utils.LoadStrPicture(context, item.product_photo, holder.getView<ImageView>(R.id.iv_goods_pic))
                holder.setText(item.product_name, R.id.tv_goods_desc)
                holder.setText(item.status_label, R.id.tv_order_status)
                // For example, number 2 shows "x2".
                holder.setText("x" + item.number, R.id.tv_goods_count)
                // A null amount leaves the price text null.
                holder.setText(item.amount?.moneyFormat(), R.id.tv_pay_price)
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_orders).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Refresh always asks for page 1; page itself changes only when the result arrives.
        refresh.setOnRefreshListener { viewModel.requestOrderList(requireContext(), status, 1, from) }
        refresh.setOnLoadMoreListener { viewModel.requestOrderList(requireContext(), status, page + 1, from) }
        viewModel.pageData.observe(viewLifecycleOwner, Observer {
            // A page-1 result clears the old rows first, so a refresh doesn't duplicate them.
            if (it.page == 1) adapter.clearData()
            // With page 2 loaded, load-more asks for 3. If page 3 comes back empty, page stays 2
            // and the next load-more asks for 3 again. A page-1 result always resets page to 1,
            // even when it is empty.
            if (it.page == 1 || it.data.isNotEmpty()) page = it.page
            adapter.addData(it.data)
            adapter.notifyDataSetChanged()
        })
        viewModel.state.observe(viewLifecycleOwner, Observer {
            // Both indicators are stopped because the observer doesn't know which gesture started
            // the request.
            if (it != ViewState.STATE_LOADING) {
                refresh.finishRefresh()
                refresh.finishLoadMore()
            }
        })
        viewModel.tip.observe(viewLifecycleOwner, Observer { ToastUtil.show(it) })
        // First load when the view is created, without any refresh gesture.
        viewModel.requestOrderList(requireContext(), status, 1, from)
    }
}
