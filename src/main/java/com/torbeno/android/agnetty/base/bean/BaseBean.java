/*
 * Adds only a fixed serialVersionUID, giving subclasses one serializable root.
 */
package com.torbeno.android.agnetty.base.bean;

import java.io.Serializable;

/**
 * Root of the beans, so they can travel in Intents and Bundles.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
