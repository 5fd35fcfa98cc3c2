/*
 * Loads each resource in a list in order, adding it to the loaded set when load succeeds and to
 * the failed set when it throws an IOException.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeFlags;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

class AttachmentSortTask extends BaseTask3 {
	final FieldPickerAction picker; final ArrayList list; final TreeSet loaded; final TreeSet failed;
	AttachmentSortTask(FieldPickerAction picker,ArrayList list,TreeSet loaded,TreeSet failed) {
		this.picker=picker; this.list=list; this.loaded=loaded; this.failed=failed;
	}
	@Override
	public void run() {
		String marker=RuntimeFlags.getMarker();
		for (int i=0;i<this.list.size();) {
			Resource r=(Resource)this.list.get(i);
			// Progress is reported before each load as i out of the list size, labelled with
			// r.describe(20).
			getStatus().setProgressRatio(i,this.list.size(),r.describe(20));
			try { r.load(); this.loaded.add(r); }
			catch (IOException ie) { this.failed.add(r); }
			i++;
			if (marker!=null) { break; }
		}
	}
}
