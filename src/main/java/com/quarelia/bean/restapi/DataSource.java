package com.quarelia.bean.restapi;

/**
 * The data source choices of the bean model.
 */
public enum DataSource {
    LIST
}
