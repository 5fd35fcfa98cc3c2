package com.quarelia.bean.restapi.docs;

/**
 * The filter operator choices of the bean model.
 */
public enum FilterOperator {
    OR,
    AND
}
