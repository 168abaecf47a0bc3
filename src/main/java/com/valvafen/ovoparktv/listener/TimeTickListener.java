/*
 * Single-method callback telling its implementer that playback needs adjusting.
 */
package com.valvafen.ovoparktv.listener;

public interface TimeTickListener {

    public void needAdjustPlay();
}
