/*
 * Shows one goods item as a picture, name, price and code image inflated into this LinearLayout.
 * Only the one-argument constructor inflates the layout and finds the child views. setGoodsInfo
 * therefore works only on instances made that way, because the other constructors leave the
 * children null.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.model.GoodsInfo;
import com.valvafen.ovoparktv.util.Utils;

class GoodsDetailView extends LinearLayout {

    private ImageView ivGoodsPic;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private ImageView ivGoodsCodeImg;

    private int viewWidth = 0;
    private int nameSize = 0;
    private int priceSize = 0;
    private int codeImgWidth = 0;


    private Context mContext;
    private GoodsInfo goodsInfo;

    public GoodsDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GoodsDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GoodsDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public GoodsDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.item_goods_detail ,this);
        ivGoodsPic = view.findViewById(R.id.iv_goods_pic);
        tvGoodsName = view.findViewById(R.id.tv_goods_name);
        tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        ivGoodsCodeImg = view.findViewById(R.id.iv_qr_code);
    }


    /**
     * Sizes scale with codeImgWidth: 366 gives nameSize 20, priceSize 30 and a final viewWidth of
     * 108, because the second assignment to viewWidth replaces the first. A width of 0 makes all
     * three 0.
     */
    public void setGoodsInfo(GoodsInfo goodsInfo, int codeImgWidth) {
        this.goodsInfo = goodsInfo;
        viewWidth = codeImgWidth - Utils.convertDpToPixel(mContext,20);
        nameSize = Math.round(codeImgWidth / 18.3f);
        priceSize = Math.round(codeImgWidth / 12.2f);
        viewWidth = Math.round(codeImgWidth / 3.38f);

        // Glide loads the picture and the code image into their views asynchronously, and a null
        // price makes the toString below throw.
        Glide.with(mContext).load(goodsInfo.getImg()).into(ivGoodsPic);
        tvGoodsName.setText(goodsInfo.getName());
        tvGoodsPrice.setText(goodsInfo.getPrice().toString());
        Glide.with(mContext).load(goodsInfo.getMiniCode()).into(ivGoodsCodeImg);

    }
}
