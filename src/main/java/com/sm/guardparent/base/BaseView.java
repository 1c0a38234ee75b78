/*
 * Empty view type tied to its presenter type by the generic bound.
 */
package com.sm.guardparent.base;

public interface BaseView<T extends BasePresenter> {
}
