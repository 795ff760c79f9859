/*
 * Fills one order row from a CommonOrderItemBean and turns taps into named actions. bindData sets
 * the type label and icon from the order's origin, joins the product names and shows the two
 * addresses and the fee. It then chooses which of the two buttons, tvPay and tvOne, appear, from
 * the code RunOrderStatus.dealWith derives from getBtn(). Each tap calls the base class's action
 * listener, when it is set, with an action key such as "run_pay" and the bound item, so the screen
 * decides what each key does.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.RunOrderStatus;
import com.dorronor.waimai.R;

import org.jetbrains.annotations.NotNull;

public class RunOrderViewHolder extends AbsCommonOrderViewHolder {
    @BindView(R.id.stv_type)
    SuperTextView stvType;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @BindView(R.id.tv_gou_addr)
    TextView tvGouAddr;
    @BindView(R.id.tv_fa_addr)
    TextView tvFaAddr;
    @BindView(R.id.tv_pei_amount)
    TextView tvPeiAmount;
    @BindView(R.id.ll_pei_amount)
    LinearLayout llPeiAmount;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.iv_gou)
    ImageView ivGou;
    @BindView(R.id.v_bg)
    View vBg;


    public RunOrderViewHolder(@NotNull View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView. It must run before bindData, because every
        // field is null until then.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(@NotNull CommonOrderItemBean orderItemBean) {

        // Listeners are set again on every bind, so a recycled row reports the item it shows now
        // and not the one it showed before.
        vBg.setOnClickListener(v->{
            if (getOnActionClickListener()!=null){
                getOnActionClickListener().invoke("run_order_list",orderItemBean);
            }
        });
        // Only "mai" and "song" set the label and icon. Any other origin, null included, leaves
        // whatever a previous bind put there.
        if ("mai".equals(orderItemBean.getFrom())) {
            stvType.setText(R.string.帮我买);
            ivGou.setImageResource(R.mipmap.icon_gou);
        } else if ("song".equals(orderItemBean.getFrom())) {
            stvType.setText(R.string.帮我送);
            ivGou.setImageResource(R.mipmap.icon_fa);
        }

        tvOrderMsg.setText(orderItemBean.getMsg());
        // Each product is followed by one space, e.g. ["tea", "cake"] gives "tea cake " with a
        // trailing space. A null or empty list clears the text.
        if (orderItemBean.getProduct() != null && orderItemBean.getProduct().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < orderItemBean.getProduct().size(); j++) {
                sb.append(orderItemBean.getProduct().get(j) + " ");
            }
            tvOrderInfo.setText(sb.toString());
        } else {
            tvOrderInfo.setText(null);
        }
        tvGouAddr.setText(orderItemBean.getM_addr());
        tvFaAddr.setText(orderItemBean.getS_addr());
        // The fee is appended to the ￥ sign by string concatenation, e.g. a fee of 12.5 shows as
        // ￥12.5.
        tvPeiAmount.setText("￥" + orderItemBean.getPei_amount());
        // Tapping llOrder sends "run_detail", while tapping vBg above sends "run_order_list".
        llOrder.setOnClickListener(v->{
            if (getOnActionClickListener()!=null){
                getOnActionClickListener().invoke("run_detail",orderItemBean);
            }
        });

        // button codes returned by RunOrderStatus.dealWith
        switch (RunOrderStatus.dealWith(orderItemBean.getBtn())){
            // Each case sets the visibility of both buttons because the row is recycled. Here
            // tvPay is hidden and tvOne becomes the reorder button, sending "run_again".
            case RunOrderStatus.AGAIN:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("再来一单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_again",orderItemBean);
                    }
                });
                break;
            // Both buttons are shown: tvPay sends "run_pay" and tvOne sends "run_cancel".
            case RunOrderStatus.PAY_CANCEL:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("立即支付");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_pay",orderItemBean);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("取消订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_cancel",orderItemBean);
                    }
                });
                break;
            // Both buttons are hidden. Their old listeners remain but can't be tapped while the
            // views are gone.
            case RunOrderStatus.NONE:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.GONE);
                break;

            case RunOrderStatus.PAY:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("立即支付");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_pay",orderItemBean);
                    }
                });
                tvOne.setVisibility(View.GONE);
                break;
            // tvPay is reused for the review action ("run_comment"), beside reorder on tvOne.
            case RunOrderStatus.COMMENT_AGAIN:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("评价");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_comment",orderItemBean);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("再来一单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_again",orderItemBean);
                    }
                });
                break;
            case RunOrderStatus.CUI:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("催单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_cui",orderItemBean);
                    }
                });
                break;
            case RunOrderStatus.CONFIRM:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("确认订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_confirm",orderItemBean);
                    }
                });
                break;
            case RunOrderStatus.CANCEL:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("取消订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener()!=null){
                        getOnActionClickListener().invoke("run_cancel",orderItemBean);
                    }
                });

                break;


            // A code with no matching case leaves both buttons as the previous bind of this
            // recycled row left them, text and listeners included.
            default:

                break;

        }



    }
}
