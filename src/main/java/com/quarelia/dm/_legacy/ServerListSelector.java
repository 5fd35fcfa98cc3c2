package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * The server selector of a {@link FeedSourcePanel}: lists the servers that offer data feeds; when another server is
 * selected, the panel lists that server's feeds.
 */
class ServerListSelector extends TreeSelector<Object, List<ServerAddress>, ServerAddress> {

	final FeedSourcePanel owner;

	ServerListSelector(FeedSourcePanel owner) {
		this.owner = owner;
	}

	/** Lists the servers again. */
	public void reload() {
		setInput("");
	}

	/** Whether a lookup can start: none is running. */
	public boolean canLookup() {
		return !isBusy();
	}

	@Override
	protected List<ServerAddress> compute(TaskNode task, Object input) throws Exception {
		return RemoteApiClient.fetchServers(task);
	}

	@Override
	public List<ServerAddress> convertItems(List<ServerAddress> list) {
		return list;
	}

	@Override
	public void onSelectionEnd() {
		owner.refreshDataFeed();
		owner.activate();
	}
}
