/*
 * getType returns the first type argument of the subclass's generic superclass. A raw subclass has
 * no type argument, so the ParameterizedType cast then throws.
 */
package com.ks.kaishustory.request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type token: subclassed anonymously ({@code new GenericsCallbackImpl<EdenInfo>(){}}) so the bean
 * class the answer is parsed into can be read back at run time.
 */
public abstract class GenericsCallbackImpl<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
