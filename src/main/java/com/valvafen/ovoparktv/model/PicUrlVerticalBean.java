/*
 * Holds one vertical start-page image URL and serves as the element type of StartPageBean's
 * vertical list.
 */
package com.valvafen.ovoparktv.model;

public class PicUrlVerticalBean extends DataBaseEntity {
    private String vertical_startpage;

    /**
     * The empty constructor leaves the URL null until setVertical_startpage is called.
     */
    public PicUrlVerticalBean(){

    }

    public PicUrlVerticalBean(String url){
        this.vertical_startpage = url;
    }

    public String getVertical_startpage() {
        return vertical_startpage;
    }

    public void setVertical_startpage(String vertical_startpage) {
        this.vertical_startpage = vertical_startpage;
    }

}
