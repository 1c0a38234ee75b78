/*
 * Empty marker type that presenters implement; it declares no methods.
 */
package com.sm.guardparent.base;

public interface BasePresenter {

    
}
