// Stand-in for the unserved okhttplib library: only the members this app calls.
package com.caoustc.okhttplib.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    /** True when the collection (any List included) is null or has no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
