/*
 * Shows a recommendation panel with a row of goods cards, a user avatar and greeting, and a bird
 * animation that opens a tips bubble. setData fills the views and starts two 30-second timers. One
 * timer closes the tips near the end and then reports completion through CallBack, and the other
 * enlarges one card every five seconds. finishNow cancels both, and only the (Context, CallBack)
 * constructor inflates the layout and stores the callback.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caoustc.okhttplib.utils.ListUtils;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.model.GoodsInfo;
import com.valvafen.ovoparktv.model.SmGoodsInfoData;

public class RecommendGoodsView extends LinearLayout{

    private LinearLayout llGoodsList;
    private LinearLayout llHeadTips;
    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvTips;
    private ImageView ivBird;

    private Context mContext;
    private CallBack callBack;

    private SmGoodsInfoData data;
    /**
     * smCdt drives the tips and completion, and cdt drives the card highlight. Both exist only
     * after setData, so calling finishNow before it hits null.
     */
    private CountDownTimer smCdt;
    private CountDownTimer cdt;


    public RecommendGoodsView(Context context, CallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        initView();
    }

    public RecommendGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecommendGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public RecommendGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_recommend_goods, this);
        llGoodsList = view.findViewById(R.id.ll_goods_list);
        llHeadTips = view.findViewById(R.id.ll_head_tips);
        ivHead = view.findViewById(R.id.iv_head);
        tvUserName = view.findViewById(R.id.tv_name);
        tvTips = view.findViewById(R.id.tv_tips);
        ivBird = view.findViewById(R.id.iv_bird);
    }

    public void setData(SmGoodsInfoData data){
        this.data = data;
        if (!ListUtils.isEmpty(data.getGoodsList())) {
            for (GoodsInfo info : data.getGoodsList()) {
                GoodsDetailView view = new GoodsDetailView(mContext);
                // A width of 0 gives every derived size on each card zero; see
                // GoodsDetailView.setGoodsInfo.
                view.setGoodsInfo(info, 0);
                llGoodsList.addView(view);
            }
        }

        // The avatar is centre-cropped and then given 58 px rounded corners, and the user info
        // must be non-null.
        Glide.with(mContext).load(data.getUserInfo().getImg()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(58))).into(ivHead);
        tvUserName.setText("亲爱的 " + data.getUserInfo().getNickname());

        Animation birdEnterAnim = AnimationUtils.loadAnimation(mContext, R.anim.bird_enter);
        Animation tipsExpandAnim = AnimationUtils.loadAnimation(mContext, R.anim.tips_expand_scale);
        ivBird.setVisibility(VISIBLE);
        ivBird.startAnimation(birdEnterAnim);
        // The listener is attached after startAnimation but still catches the end, because the
        // animation runs on later frames.
        birdEnterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llHeadTips.setVisibility(VISIBLE);
                llHeadTips.startAnimation(tipsExpandAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Ticks every second for 30 s. Only a tick with between 2 and 3 s left closes the tips,
        // which with one-second spacing is normally a single tick.
        smCdt = new CountDownTimer(30 * 1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 2000 && millisUntilFinished < 3000){
                    Animation tipsCloseAnim = AnimationUtils.loadAnimation(mContext, R.anim.tips_close_scale);
                    llHeadTips.startAnimation(tipsCloseAnim);
                    tipsCloseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        // The bird's background must be an AnimationDrawable, or this cast throws.
                        AnimationDrawable ad =  (AnimationDrawable) ivBird.getBackground();
                        ad.start();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // callBack is null unless the (Context, CallBack) constructor was used.
                callBack.onFinish();
            }
        };
        smCdt.start();

        // The same two Animation objects are shared by every card, each started on one card per
        // tick.
        final Animation scaleLarger = AnimationUtils.loadAnimation(mContext, R.anim.view_larger);
        final Animation scaleSmaller = AnimationUtils.loadAnimation(mContext, R.anim.view_smaller);
        cdt = new CountDownTimer(30 * 1000, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // i counts elapsed five-second steps: 30000 ms left gives 6 - 6 = 0, and 24990 ms
                // gives 6 - round(4.998) = 1, so rounding absorbs timer lag. Card i is enlarged,
                // card i-1 shrinks and card i-2 has its animation cleared.
                int i = 6 - Math.round((float) millisUntilFinished / 5000);
                Log.e("kaka", "index:" + i);
                // fewer goods than ticks: skip children that do not exist
                if (i > 0 && llGoodsList.getChildAt(i - 1) != null){
                    llGoodsList.getChildAt(i - 1).startAnimation(scaleSmaller);
                }
                if (i > 1 && llGoodsList.getChildAt(i - 2) != null){
                    llGoodsList.getChildAt(i - 2).clearAnimation();
                }
                // Enlarges card i only when it exists, so past the last card nothing grows.
                for (int index = 0; index < llGoodsList.getChildCount(); index ++){
                    if (i == index){
                        llGoodsList.getChildAt(i).startAnimation(scaleLarger);
                        break;
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        };

        cdt.start();
    }

    /**
     * Both timers are cancelled, so callBack.onFinish is not called and the highlight stops.
     */
    public void finishNow() {
        smCdt.cancel();
        cdt.cancel();
    }

    public interface CallBack{
        void onFinish();
    }
}
