/*
 * Lookup list editor whose values come from a remote API query scoped to the enclosing feed source
 * panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.EditorGroupPanel;
import com.quarelia.LookupListEditor;
import com.quarelia.TaggedValue2;
import com.quarelia.util.TaskNode;

import java.util.List;

public class RemoteLookupListEditor extends LookupListEditor<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor>
{
	public RemoteLookupListEditor(EditorGroupPanel p, LookupDataSource parentEditor, List<ItemRef> def)
	{
		super(p, parentEditor, def);
	}
	@Override
	protected List<ItemRef> lookupValues(TaskNode t, List<TaggedValue2> addresses) throws Exception
	{
		// The group container must be a FeedSourcePanel, or the casts fail. Its server info and
		// data feed id, together with this editor's metadata and the given addresses, form the
		// query.
		return RemoteApiClient.queryRecords(((FeedSourcePanel) group.container).getServerInfo(), ((FeedSourcePanel) group.container).getDataFeed().id, getMeta(), addresses);
	}
}
