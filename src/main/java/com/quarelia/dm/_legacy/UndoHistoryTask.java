/*
 * Removes one edit from the undo history by undoing back to a start index and then replaying the
 * later edits.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Action3;
import com.quarelia.ChangeSet;
import com.quarelia.ConnectionSession;
import com.quarelia.bean.Bean;
import com.quarelia.util.BaseTask3;

import java.util.ArrayList;
import java.util.Collections;

class UndoHistoryTask extends BaseTask3 {
	
	final ItemRow row; final int start;
	
	UndoHistoryTask(ItemRow row,int start) {
		this.row=row; this.start=start;
	}

	@Override
	public void run() {
		boolean previouslyUninitialized=ItemsPanel.isUninitialized();
		ChangeSet changes=this.row.host.publisher.getDocument().getChangeSet();
		ConnectionSession viewState=changes.getViewState();
		ArrayList<Action3> temporaryEdits=new ArrayList<Action3>();
		// Undo back to the start index, remembering each undone edit
		while (this.start<viewState.getDone().size()) {
			temporaryEdits.add((Action3)viewState.getDone().get(viewState.getDone().size()-1));
			viewState.undo(changes,true,this.row.host);
			if (previouslyUninitialized) { break; }
		}
		// Example: with five done edits and start 2, edits 4, 3 and 2 are undone; dropping the
		// last leaves 4 and 3, reversed to 3 then 4 and re-executed, so edit 2 is gone while later
		// edits come back.
		temporaryEdits.remove(temporaryEdits.size()-1); Collections.reverse(temporaryEdits);
		changes.getViewState().executeEdits(this.row.host,changes,this.row.host.publisher,temporaryEdits,getStatus());
		if (Bean.getRegistryInstance()==null) { ItemsPanel.setInitialized(!previouslyUninitialized); }
	}

}
