/*
 * Mutable bean with four string fields and plain getters and setters. Every field starts as null,
 * and no setter checks its input.
 */
package com.valvafen.ovoparktv.model;

/**
 * 智能营销推荐商品：图片、名称、价格和小程序码图片地址
 */
public class GoodsInfo {
    private String img;
    private String name;
    /**
     * Stored as text; this class does no numeric parsing or formatting of the price.
     */
    private String price;
    private String miniCode;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }
}
