/*
 * Background task that opens its value, a list of Resources, through ResourceOpener under the
 * current settings and returns the bytes, or null when no stream results.
 */
package com.quarelia.pub;

import com.quarelia.ListOwner;

import com.quarelia.ByteStream;
import com.quarelia.Config;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

import java.util.List;

class ListValueLoader extends ResultTask2 {
	final ListOwner owner;

	final Object value;

	ListValueLoader(ListOwner owner, Object value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object call() {
		// The cast is unchecked, so element types are not verified here.
		ByteStream bs = ResourceOpener.open((List<Resource>)value, Config.settings.get());
		if(bs == null) return null;
		return bs.toByteArray();
	}

}
