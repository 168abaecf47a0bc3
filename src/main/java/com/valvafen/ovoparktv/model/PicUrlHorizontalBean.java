/*
 * Holds one horizontal start-page image URL and serves as the element type of StartPageBean's
 * horizontal list.
 */
package com.valvafen.ovoparktv.model;

public class PicUrlHorizontalBean extends DataBaseEntity {
    private String horizontal_startpage;

    /**
     * The empty constructor leaves the URL null until setHorizontal_startpage is called.
     */
    public PicUrlHorizontalBean(){

    }

    public PicUrlHorizontalBean(String url){
        this.horizontal_startpage = url;
    }

    public String getHorizontal_startpage() {
        return horizontal_startpage;
    }

    public void setHorizontal_startpage(String horizontal_startpage) {
        this.horizontal_startpage = horizontal_startpage;
    }

}
