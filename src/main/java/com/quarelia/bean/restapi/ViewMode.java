package com.quarelia.bean.restapi;

/**
 * The view mode choices of the bean model.
 */
public enum ViewMode {
    LIST
}
