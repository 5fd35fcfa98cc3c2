/*
 * Single-selection list of campaigns for the chosen account, with no panels it depends on;
 * listItems fetches campaigns using the account id held in its TextSource.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.List;

public class SingleItemListView
    extends AbstractLoadableListPanel<NamedItem2,TextSource>
{
    private static final String tag = "";

    public SingleItemListView( ReportSettingsPanel source ) {
        super( source, SelectionMode.SINGLE, false, Messages.getText( tag ) + "" );
    }

    protected AbstractLoadableListPanel[] createChildLoaders() {
        // Null: this panel registers under no other loader.
        return null;
    }

    protected TextSource newData() {
        return new TextSource();
    }

    public List<NamedItem2> listItems( TaskNode task, TextSource data ) throws Exception {
        return DefaultSettings.getCampaigns( data.source );
    }
}
