/*
 * Abstract source of ChoiceMeta items for given AI settings and integration. A shared
 * implementation can be placed in current, which starts as null.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiSettings2;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.List;

public abstract class ItemLister {
    public static ItemLister current = null;

    public abstract List<ChoiceMeta> listItems(AiSettings2 settings, AbstractAiIntegration integration, boolean refresh, boolean detailed);
}
