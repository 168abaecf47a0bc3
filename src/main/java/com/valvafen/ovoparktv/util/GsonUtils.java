/*
 * Adds nothing to the library GsonUtils; every method is inherited.
 */
package com.valvafen.ovoparktv.util;

public class GsonUtils extends com.lorletia.core.utilscode.util.GsonUtils {
}
