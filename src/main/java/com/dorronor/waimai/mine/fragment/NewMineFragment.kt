/*
 * Shows the member's nickname and a list of function entries loaded from waimai/ucenter/index.
 * onViewCreated only sets the list's layout manager. onResume posts the request each time the
 * fragment resumes, and show fills the views from the response. A missing nickname turns the name
 * into a login prompt.
 */
package com.dorronor.waimai.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.mine.adapter.RvNewMineFunctionAdapter
import com.dorronor.waimai.model.MineFunctionBean

/** The bottom bar's "mine" tab: the member's name and the function entries of waimai/ucenter/index. */
class NewMineFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_new_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the layout manager is set here; the adapter arrives with each response in show.
        view.findViewById<RecyclerView>(R.id.rv_function).layoutManager = LinearLayoutManager(context)
    }

    /** Reloads on every show, so a login made meanwhile is seen. */
    override fun onResume() {
        super.onResume()
        // Posts with an empty body on every resume.
        HttpUtils.postUrlWithBaseResponse(context, "waimai/ucenter/index", "", false,
                object : OnRequestSuccess<BaseResponse<MineFunctionBean>>() {
                    override fun onSuccess(url: String?, data: BaseResponse<MineFunctionBean>?) {
                        // A null response object throws here through the !! operator.
                        show(data!!.data)
                    }

                    override fun onFailure(e: Exception?) {
                        // The toast text is null when the exception or its message is null.
                        ToastUtil.show(e?.message)
                    }
                })
    }

    private fun show(bean: MineFunctionBean) {
        // A response that arrives after the view is gone is dropped.
        val view = view ?: return
        val tvNickname = view.findViewById<TextView>(R.id.tv_nickname)
        // A null nickname shows the login text, and a tap starts the login intent from
        // Utils.getLoginIntent.
        if (bean.nickname == null) {
            tvNickname.setText(R.string.mine_login)
            tvNickname.setOnClickListener { startActivity(Utils.getLoginIntent(requireContext())) }
        } else {
            tvNickname.text = bean.nickname
            // The same TextView is reused across resumes, so a login click set by an earlier
            // response is removed here.
            tvNickname.setOnClickListener(null)
        }
        // Builds a new adapter for each response; a null functions list shows as an empty list.
        view.findViewById<RecyclerView>(R.id.rv_function).adapter =
                RvNewMineFunctionAdapter(requireContext(), bean.functions ?: emptyList())
    }
}
