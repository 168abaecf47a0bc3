/*
 * Base for model beans: getDataStr returns the result of GsonUtils.toJson on this object, called
 * with the runtime subclass instance.
 */
package com.lorletia.mvpframe.model;

import com.lorletia.core.utilscode.util.GsonUtils;

public class DataBaseEntity<T extends DataBaseEntity> {

    public String getDataStr() {
        return GsonUtils.toJson(this);
    }
}
