/*
 * Wraps one SmGoodsInfoData for receivers of the start event; the getter returns the stored
 * reference and the setter replaces it.
 */
package com.valvafen.ovoparktv.event;

import com.valvafen.ovoparktv.model.SmGoodsInfoData;

/**
 * 智能营销开始event
 */

public class SmartMarketingStartEvent {
    private SmGoodsInfoData goodsInfoData;

    public SmartMarketingStartEvent(SmGoodsInfoData goodsInfoData) {
        this.goodsInfoData = goodsInfoData;
    }

    public SmGoodsInfoData getGoodsInfoData() {
        return goodsInfoData;
    }

    public void setGoodsInfoData(SmGoodsInfoData goodsInfoData) {
        this.goodsInfoData = goodsInfoData;
    }
}
