/*
 * Gives every subclass a getDataStr method that returns the instance itself serialized to JSON by
 * GsonUtils.
 */
package com.valvafen.ovoparktv.model;

import com.valvafen.ovoparktv.util.GsonUtils;

public class DataBaseEntity<T extends DataBaseEntity> {

    public String getDataStr() {
        return GsonUtils.toJson(this);
    }
}
