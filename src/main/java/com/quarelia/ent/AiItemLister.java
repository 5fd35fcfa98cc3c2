/*
 * Hands the settings, the integration and both flags unchanged to AiItemListing.listItems, and
 * returns that list as it is.
 */
package com.quarelia.ent;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiSettings2;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.datamodel.ItemLister;

import java.util.List;

public class AiItemLister extends ItemLister {

    @Override
    public List<ChoiceMeta> listItems(AiSettings2 item, AbstractAiIntegration aiIntegration, boolean includeMetadata, boolean forceRefresh) {
        return AiItemListing.listItems(item, aiIntegration, includeMetadata, forceRefresh);
    }
}
