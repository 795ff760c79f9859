/*
 * A dialog for choosing one variant of a product and changing how many of it are in the cart of
 * one ordering person. The variant is made of one spec tag from a flow layout and one value per
 * attribute group in a list. setData must be called before show. setData stores the product and,
 * for a spec product, builds one Goods per spec. Each show calls initData again, which rebuilds
 * the tags, the attribute list, the price and the count. The cart counts live in
 * SaveCommodityUtils. They are keyed by the product id, a name made of the item name plus the
 * chosen attribute values, and the ordering person id. After each count read, refresh events go
 * out over EventBus.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.adapter.GuiGeDialogAdapter;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuiGeDialog extends Dialog {

    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tv_comm_count)
    TextView tvCommCount;
    @BindView(R.id.tvAdd)
    TextView tvAdd;

    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.tv_activity_symbol)
    TextView tvActivitySymbol;
    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tv_xiangou)
    TextView tvXiangou;
    @BindView(R.id.tv_shenyu)
    TextView tvShenyu;
    @BindView(R.id.tv_comm_pices)
    TextView tvCommPices;
    @BindView(R.id.tv_comm_product)
    TextView tvCommProduct;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tfl_spec)
    TagFlowLayout tflSpec;
    @BindView(R.id.ll_spec)
    LinearLayout llSpec;
    @BindView(R.id.rv_attr)
    RecyclerView rvAttr;
    @BindView(R.id.ll_attr)
    LinearLayout llAttr;
    @BindView(R.id.tv_start_sale)
    TextView tvStartSale;

    //获取到的全部规格和属性
    private Data_WaiMai_ShopDetail.DetailEntity detail;
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specsEntityList;
    private List<Data_WaiMai_ShopDetail.DetailEntity.SpecificationEntity> specification;

    private Context context;
    private LayoutInflater mInflater;
    private String[] spec;
    private GuiGeDialogAdapter dialogAdapter;
    private List<String> mValsList;
    /**
     * Whether a spec tag is selected and whether every attribute group has a value; together they
     * decide whether the add button works.
     */
    private boolean isSelect = true;
    private boolean isAttrSelect = true;

    private TagAdapter<String> mAdapter;
    /**
     * The Goods that the add and minus buttons act on: the entry of goodList at specPosition for a
     * spec product, otherwise item.
     */
    private Goods tempItem;
    private boolean isSpecComm = false;
    private int specPosition = 0;
    private Goods item;
    private List<Goods> goodList;
    /**
     * The cart key built from the item name plus "+value" for each attribute, while attrName holds
     * the "-key_value" form passed to addCommodity.
     */
    private String shopCartAttrName;
    private OrderingPersonBean orderingPersonBean;
    private String attrName;
    private String unit;

    public GuiGeDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_layout);
        ButterKnife.bind(this);
        // Taps outside do not close the dialog; only the close icon or the system back action
        // does.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Five sixths of the screen width, for example 1080 * 5 / 6 = 900 px.
        layoutParams.width = (Utils.getScreenW(context)) * 5 / 6;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it triggers onCreate, which binds the
        // views that initData writes to.
        super.show();
        initData();
    }

    /**
     * The order matters: dealWithSpec sets isSpecComm and dealWithAttr creates dialogAdapter
     * before dealWithFirstComm runs. That last step computes the names from the first value of
     * each attribute, and they overwrite whatever the spec preselection computed.
     */
    private void initData() {
        //处理活动
        dealWithDiscount();
        //处理规格
        dealWithSpec();
        //处理属性
        dealWithAttr();

        //商品名称
        tvCommentName.setText(detail.title);
        tvAdd.setSelected(true);
        tvAdd.setClickable(true);
        // The first spec and attribute values are selected again, also after a clear before the
        // dialog last closed, so their flags and the price shown are reset.
        isSelect = isAttrSelect = true;
        setAdd(isSelect, isAttrSelect);

        //处理初始数量
        dealWithFirstComm();
    }

    private void dealWithDiscount() {
        // A discount is flagged by the string "1". It shows the activity labels and the remaining
        // count, and draws the old price struck through.
        if ("1".equals(detail.is_discount)) {
            llActivity.setVisibility(View.VISIBLE);
            tvActivitySymbol.setText(detail.disclabel);
            tvXiangou.setText(detail.quotalabel);
            tvShenyu.setText(context.getString(R.string.剩余份, "" + detail.sale_sku));
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(detail.oldprice)));
        } else {
            llActivity.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from spec 0 for a spec product, matching the preselected tag. The minus button can be
     * clicked only when the cart already holds at least one of this variant.
     */
    private void dealWithFirstComm() {
        if (isSpecComm) {
            tempItem = goodList.get(0);
        } else {
            tempItem = item;
        }

        attrName = getFirstAttrName();
        shopCartAttrName = tempItem.name + getFirstShopCartAttrName();
        int commodityCount = SaveCommodityUtils.getCommodityCount(tempItem.product_id, shopCartAttrName, orderingPersonBean.getOrderingPersonId());
        if (commodityCount == 0) {
            tvMinus.setClickable(false);
        } else {
            tvMinus.setClickable(true);
        }
        tvCommCount.setText(String.valueOf(commodityCount));
        tvStartSale.setText(context.getString(R.string.起售fm, tempItem.getStart_selling(), unit));
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
    }

    private void dealWithAttr() {
        // With more than two attribute groups the list gets a fixed size so it scrolls inside the
        // dialog; on a 1080 px screen that is 864 x 720 px. Otherwise it wraps its content.
        if (specification != null && specification.size() > 0) {
            llAttr.setVisibility(View.VISIBLE);
            if (specification.size() > 2) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.width = (Utils.getScreenW(context)) * 4 / 5;
                linearLayoutParams.height = Utils.getScreenW(context) * 2 / 3;
                rvAttr.setLayoutParams(linearLayoutParams);
            } else {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rvAttr.setLayoutParams(linearLayoutParams);
            }
        } else {
            llAttr.setVisibility(View.GONE);
        }
        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is created on every show, so attribute choices from a previous show are
        // not kept.
        dialogAdapter = new GuiGeDialogAdapter(context);
        rvAttr.setAdapter(dialogAdapter);
        dialogAdapter.setData(specification);
        //加入点击选择监听
        dialogAdapter.setOnSelectListener(new GuiGeDialogAdapter.OnSelectListener() {
            @Override
            public void onChange(SparseArray<Integer> integerSparseArray) {
                // The loop stops at the first entry equal to 0. That leaves add disabled, the
                // count at 0 and isAttrSelect false. Otherwise add follows the spec selection, and
                // the count is read again for the new attribute names.
                for (int i = 0; i < integerSparseArray.size(); i++) {
                    if (integerSparseArray.get(i) == 0) {
                        tvAdd.setSelected(false);
                        tvAdd.setClickable(false);

                        tvCommCount.setText(String.valueOf(0));
                        isAttrSelect = false;
                        break;
                    } else {
                        isAttrSelect = true;
                        if (isSelect) {
                            tvAdd.setSelected(true);
                            tvAdd.setClickable(true);
                            dealWithCommCount();
                        } else {
                            tvAdd.setSelected(false);
                            tvAdd.setClickable(false);
                            tvCommCount.setText(String.valueOf(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Same lookup as dealWithFirstComm, but uses the selected spec and the attribute values
     * currently chosen in the adapter. It also notifies the in-store search screen.
     */
    private void dealWithCommCount() {
        if (isSpecComm) {
            tempItem = goodList.get(specPosition);
        } else {
            tempItem = item;
        }

        attrName = getAttrName();
        shopCartAttrName = tempItem.name + getShopCartAttrName();
        int commodityCount = SaveCommodityUtils.getCommodityCount(tempItem.product_id, shopCartAttrName, orderingPersonBean.getOrderingPersonId());
        if (commodityCount == 0) {
            tvMinus.setClickable(false);
        } else {
            tvMinus.setClickable(true);
        }

        tvCommCount.setText(String.valueOf(commodityCount));
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
    }

    private void dealWithSpec() {
        // A non-empty specs list marks this as a spec product, which makes the count lookups use
        // goodList.
        if (specsEntityList != null && specsEntityList.size() > 0) {
            isSpecComm = true;

            llSpec.setVisibility(View.VISIBLE);
            mValsList = new ArrayList<>();
            for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity specsEntity : specsEntityList) {
                mValsList.add(specsEntity.spec_name);
            }

            // The tags show the spec names in list order, so tag position n matches
            // specsEntityList and goodList at index n.
            spec = mValsList.toArray(new String[mValsList.size()]);
            mAdapter = new TagAdapter<String>(spec) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.adapter_guige_dialog_item, tflSpec, false);
                    tv.setText(s);
                    return tv;
                }
            };
            tflSpec.setAdapter(mAdapter);

            // Preselects the first tag and loads its price, so the dialog never opens with no spec
            // chosen.
            if (spec != null && spec.length > 0) {
                mAdapter.setSelectedList(0);
                selectTag(0);
            }

            //选择第几个的监听
            tflSpec.setOnTagClickListener((view, position, parent) -> {
                selectTag(position);
                return true;
            });

            //选中集合为空表示取消了选择
            tflSpec.setOnSelectListener(selectPosSet -> {

                // An empty selection means the user clicked the selected tag again to deselect it.
                // The price and spec label are hidden, the count shows 0 and add is disabled
                // whatever the attributes are.
                if (selectPosSet.size() == 0) {
                    isSelect = false;
                    tvCommCount.setText(String.valueOf(0));
                    setAdd(isSelect, false);
                } else {
                    isSelect = true;
                    dealWithCommCount();
                    setAdd(isSelect, isAttrSelect);
                }
            });
        } else {
            // Without specs the price comes from the product itself and the spec label is left
            // blank.
            isSpecComm = false;
            llSpec.setVisibility(View.GONE);
            tvCommPices.setText(getFomatPrice(detail.price));
            tvCommProduct.setText("");
        }
    }

    /**
     * price must be numeric text, because Double.parseDouble throws otherwise. The first character
     * of the formatted price is drawn at 10 dp.
     */
    private SpannableString getFomatPrice(String price) {
        String s = NumberFormatUtils.getInstance().format(Double.parseDouble(price));
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);

        // 设置部分文字的大小
        ss.setSpan(span, 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * flag controls whether the price and spec label are visible, and isAttrSelect controls
     * whether add is enabled and highlighted.
     */
    private void setAdd(boolean flag, boolean isAttrSelect) {
        tvAdd.setSelected(isAttrSelect);
        tvAdd.setClickable(isAttrSelect);
        tvCommPices.setVisibility(flag ? View.VISIBLE : View.GONE);
        tvCommProduct.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private void selectTag(int position) {
        // specPosition is what dealWithCommCount uses to pick the matching entry of goodList.
        specPosition = position;
        Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity specsEntity = specsEntityList.get(position);
        tvCommPices.setText(getFomatPrice(specsEntity.price));
        tvStartSale.setText(context.getString(R.string.起售fm, specsEntity.start_selling, unit));
        tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(specsEntity.oldprice)));
        tvCommProduct.setText("(" + specsEntity.spec_name + ")");
        dealWithCommCount();
    }

    @OnClick({R.id.iv_close, R.id.tvMinus, R.id.tvAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tvAdd:
                LogUtil.i("shop_id---" + (tempItem.shop_id) + "---product_id---" + (tempItem.product_id) + "--tempItem.sale_sku-" + tempItem.sale_sku);
                // Adding is refused when the cart already holds sale_sku or more of this product
                // in this shop. For example, with sale_sku 5 and 5 in the cart, 5 < 6 shows the
                // toast; with 4 in the cart, 5 < 5 is false and the add goes ahead.
                if (tempItem.sale_sku < SaveCommodityUtils.getGoodsNum(tempItem.shop_id, tempItem.product_id) + 1) {
                    ToastUtil.show("库存不足");
                    return;
                }

                // The count is read again only when the cart reports that the change took place.
                if (SaveCommodityUtils.addCommodity(tempItem, attrName, shopCartAttrName, orderingPersonBean.getOrderingPersonId())) {
                    dealWithCommCount();
                }
                break;
            case R.id.tvMinus:
                if (SaveCommodityUtils.minusCommodity(tempItem, shopCartAttrName, orderingPersonBean.getOrderingPersonId())) {
                    dealWithCommCount();
                }
                break;
        }
    }

    /**
     * Builds "-key_value" for each attribute group, for example "-size_large-sugar_less". Keys and
     * values are looked up by keys 0 to size-1, so the adapter's maps must use contiguous keys
     * from 0. Returns null before any adapter exists.
     */
    public String getAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> paramValSA = dialogAdapter.getValMap();
            SparseArray<String> paramKeySA = dialogAdapter.getKeyMap();
            StringBuffer valSb = new StringBuffer();
            for (int i = 0; i < paramKeySA.size(); i++) {
                valSb.append("-" + paramKeySA.get(i) + "_" + paramValSA.get(i));
            }
            return valSb.toString();
        }
        return null;
    }

    /**
     * Builds "+value" for each group, for example "+large+less", which the callers put after the
     * item name to form the cart key.
     */
    public String getShopCartAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> paramSA = dialogAdapter.getValMap();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < paramSA.size(); i++) {
                sb.append("+" + paramSA.get(i));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Same format as getAttrName, but takes the first value of every group, matching the selection
     * shown when the dialog opens. An empty list gives an empty string.
     */
    public String getFirstAttrName() {
        StringBuffer attrName = new StringBuffer();
        if (specification.size() > 0) {
            for (int i = 0; i < specification.size(); i++) {
                attrName.append("-" + specification.get(i).key + "_" + specification.get(i).val[0]);
            }
            return attrName.toString();
        } else {
            return "";
        }
    }

    public String getFirstShopCartAttrName() {
        StringBuffer attrName = new StringBuffer();
        if (specification.size() > 0) {
            for (int i = 0; i < specification.size(); i++) {
                attrName.append("+" + specification.get(i).val[0]);
            }
        } else {
            return "";
        }

        return attrName.toString();
    }

    /**
     * Must be called before show, since initData reads every field set here.
     */
    public void setData(Goods item, OrderingPersonBean orderingPersonBean) {
        this.orderingPersonBean = orderingPersonBean;
        this.item = item;
        unit = item.getUnit();
        goodList = new ArrayList<>();

        detail = item.productsEntity;
        specsEntityList = item.productsEntity.specs;
        specification = item.productsEntity.specification;
        // For a spec product, each spec becomes its own Goods, so the cart treats specs as
        // separate products. The product id joins the two ids, for example "12:3" for product 12
        // and spec 3. The name adds the spec name in parentheses after the title.
        if ("1".equals(item.is_spec) && specsEntityList != null) {
            for (int i = 0; i < specsEntityList.size(); i++) {
                Goods newGood = new Goods();
                newGood.setIs_spec(detail.is_spec);
                newGood.setIs_must(detail.is_must);
                newGood.setPrice(specsEntityList.get(i).price);
                newGood.setProduct_id(detail.product_id + ":" + specsEntityList.get(i).spec_id);
                newGood.setProductId(detail.product_id);
                newGood.setProductsEntity(detail);
                newGood.setPagePrice(specsEntityList.get(i).package_price);
                newGood.setSale_sku(specsEntityList.get(i).sale_sku);
                newGood.setShop_id(detail.shop_id);
                newGood.setLogo(specsEntityList.get(i).spec_photo);
                newGood.setSpec_id(specsEntityList.get(i).spec_id);
                newGood.setName(detail.title + "(" + specsEntityList.get(i).spec_name + ")");
                newGood.setShop_name(item.getShop_name());
                newGood.setIs_discount(specsEntityList.get(i).is_discount);
                newGood.setOldprice(specsEntityList.get(i).oldprice);
                newGood.setDiffprice(specsEntityList.get(i).diffprice);
                LogUtil.i("detail.shop_title()--" + item.getShop_name());
                newGood.setTypeId(item.typeId);
                newGood.setCate_id(item.getCate_id());
                newGood.setCat_id(item.getCat_id());
                newGood.setStart_selling(specsEntityList.get(i).start_selling);

                goodList.add(newGood);
            }

        }
    }
}
