/*
 * Holds a list of GoodsInfo and one nested UserInfo. Both start as null and are replaced whole by
 * their setters, which store the given references without copying them.
 */
package com.valvafen.ovoparktv.model;

import java.util.List;

/**
 * 智能营销开始推送（8127）的内容：顾客信息和推荐商品列表
 */
public class SmGoodsInfoData {
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show through here.
     */
    private List<GoodsInfo> goodsList;
    private UserInfo userInfo;

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 顾客头像地址和昵称
     */
    public static class UserInfo {
        /**
         * Plain strings with no checks; both stay null until their setters are called.
         */
        private String img;
        private String nickname;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
