/*
 * Plain field holder for debug details of one ad resource.
 */
package com.valvafen.ovoparktv.data;

public class AdResDebugInfoEntity {
    public int id;
    public String name;
    public String playTime;
    public int screenNum;
    public boolean isCurrentShow = false;
}
