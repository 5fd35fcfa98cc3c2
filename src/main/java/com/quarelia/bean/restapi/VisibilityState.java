package com.quarelia.bean.restapi;

/**
 * The visibility state of a column: with {@link #SHOW} the column shows where its visible-when rules match.
 */
public enum VisibilityState {
    SHOW
}
