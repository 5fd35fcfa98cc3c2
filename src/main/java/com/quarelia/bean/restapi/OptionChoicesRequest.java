package com.quarelia.bean.restapi;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;

/**
 * Request of the option choices endpoint: the provider whose choices are wanted, the beans that give it its
 * context, the block (if any) whose options resolve it, and whether cached choices are fetched again.
 * Compared, hashed and copied field by field by the bean base.
 */
@TypeInfo(group = "OptionMetaApi", value = "OptionChoicesRequest")
public class OptionChoicesRequest extends ReflectiveBean {

    public String providerName;

    @RestFieldOptions(ReflectiveBean.class)
    public ArrayList<ReflectiveBean> beans;

    public boolean forceRefresh;

    public String blockNameOrNull;

    public OptionChoicesRequest() {
    }
}
