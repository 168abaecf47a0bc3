/*
 * Single-method callback that hands its implementer a play-history flag.
 */
package com.valvafen.ovoparktv.listener;

public interface PlayListener {

    void setIsPlayHistory(boolean isPlayHistory);
}
