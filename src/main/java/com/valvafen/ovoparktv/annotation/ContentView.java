/*
 * Annotation kept at runtime and placed on types, holding one layout resource id that
 * AnnotationUtil reads by reflection.
 */
package com.valvafen.ovoparktv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Content View Annotation
 */
@Target(value = { ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ContentView {

    public int value();
}
