/*
 * Mutable bean for one reserved-area text entry, with plain getters and setters. The two int
 * fields hold codes, and the class itself never interprets them.
 */
package com.valvafen.ovoparktv.model;

/**
 * 竖屏预留区（空白区）文字广告的配置，来自方案的 blankAreas JSON 数组。
 * bgColor 为 0 时白底，否则黑底；textFont 0/1/2 为小/中/大字号。
 */
public class NetBlankAreasBean {
    private String textContent;
    /**
     * Kept as a string; no colour parsing happens here.
     */
    private String textColor;
    /**
     * Primitive int defaulting to 0, so an unset value falls under the white-background case; any
     * non-zero value, such as 2, counts as black.
     */
    private int bgColor;
    /**
     * Defaults to 0, the small size, when never set; values outside 0 to 2 are not rejected here.
     */
    private int textFont;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextFont() {
        return textFont;
    }

    public void setTextFont(int textFont) {
        this.textFont = textFont;
    }
}
