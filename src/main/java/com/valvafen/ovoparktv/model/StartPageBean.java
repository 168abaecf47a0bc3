/*
 * Groups start-page images: one horizontal and one vertical URL string, plus a list of each whose
 * elements are PicUrlHorizontalBean and PicUrlVerticalBean. Through DataBaseEntity it gains
 * getDataStr, which serializes the single URLs and both lists together as JSON.
 */
package com.valvafen.ovoparktv.model;

import java.util.List;

public class StartPageBean extends DataBaseEntity{
    private String horizontal_startpage;
    private String vertical_startpage;
    /**
     * Each list element holds its URL under the same name as the matching single field here, so
     * that key name appears at both levels of the JSON.
     */
    private List<PicUrlHorizontalBean> horizontal_startpage_list;
    private List<PicUrlVerticalBean> vertical_startpage_list;

   public String getHorizontal_startpage() {
        return horizontal_startpage;
    }

    public void setHorizontal_startpage(String horizontal_startpage) {
        this.horizontal_startpage = horizontal_startpage;
    }

    public String getVertical_startpage() {
        return vertical_startpage;
    }

    public void setVertical_startpage(String vertical_startpage) {
        this.vertical_startpage = vertical_startpage;
    }

    /**
     * Returns the stored list itself, not a copy, or null if never set.
     */
    public List<PicUrlHorizontalBean> getHorizontal_startpage_list() {
        return horizontal_startpage_list;
    }

    public void setHorizontal_startpage_list(List<PicUrlHorizontalBean> horizontal_startpage_list) {
        this.horizontal_startpage_list = horizontal_startpage_list;
    }

    public List<PicUrlVerticalBean> getVertical_startpage_list() {
        return vertical_startpage_list;
    }

    public void setVertical_startpage_list(List<PicUrlVerticalBean> vertical_startpage_list) {
        this.vertical_startpage_list = vertical_startpage_list;
    }
}
