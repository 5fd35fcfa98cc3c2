/*
 * Lists conversion tags for the advertisers selected in the settings panel's advertiser panel,
 * under the chosen account. It registers as a child of that advertiser panel, so a cascading
 * reload there reaches it. loadItem adds the current advertiser selection to the account-based
 * data, and listItems fetches tags per advertiser and joins them in selection order.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class MultiTreeDataView
    extends AbstractLoadableListPanel<ConversionTag,AdvertiserSource>
{
    private static final String tag = "";

    // Constructor

    public MultiTreeDataView( ReportSettingsPanel source ) {
        super( source, SelectionMode.MULTI_TREE, true, tag );
    }

    // AbstractLoadableListPanel

    protected AbstractLoadableListPanel[] createChildLoaders() {
        return new AbstractLoadableListPanel[] { source.getAdvertiserPanel() };
    }

    protected AdvertiserSource newData() {
        return new AdvertiserSource();
    }

    protected AdvertiserSource loadItem() {
        AdvertiserSource data = super.loadItem();
        if ( data == null ) return null;

        // Read on each call, so the selection at reload time decides which advertisers are
        // queried.
        data.advertisers = source.getAdvertiserPanel().getSelectedItems();
        return data;
    }

    public List<ConversionTag> listItems( TaskNode task, AdvertiserSource data ) throws Exception {
        int l = PagedFetcher.getFlag();
        List<ConversionTag> result = new ArrayList<ConversionTag>();
        for ( Advertiser advertiser : data.advertisers ) {
            // Tags are appended per advertiser; duplicates across advertisers are kept.
            result.addAll( DefaultSettings.getConversionTags( data.source, advertiser.id ) );
            if ( l != 0 ) {
                return result;
            }
        }
        return result;
    }
}
