/*
 * Plain field holder combining face attributes such as emotion, glasses, gender and age with
 * resource ids and URLs.
 */
package com.valvafen.ovoparktv.data;

public class FaceStarDataBean {
    public String imageUrl;
    public String emotion;//表情
    public String glasses;//眼镜
    public int gender;
    public int age;
    public int resourceId;
    public String resourceName;
    public String resourceUrl;
    public String linkUrl;
}
