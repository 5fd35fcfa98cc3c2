package com.quarelia.queryapi;

import com.quarelia.bean.TypeInfo;

/**
 * How the query API works out the data types of the fields of inline data: not at all, from a sample of the
 * records, or from all of them.
 */
@TypeInfo(
        group = "QueryApi",
        value = "AutoDetectMode")
public class AutoDetectMode extends QueryApiBean {

    public com.quarelia.datamodel.AutoDetectMode mode = com.quarelia.datamodel.AutoDetectMode.FULL_DATA;

    public AutoDetectMode() {
    }
}
