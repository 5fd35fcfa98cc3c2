package com.quarelia;

/**
 * The selection state of a view, that a view's data-bound options are visited with (DataBoundBean.visitNode).
 */
public interface Selection {
}
