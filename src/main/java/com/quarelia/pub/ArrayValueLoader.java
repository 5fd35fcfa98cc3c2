/*
 * Background task that opens its value as a one-element Resource list under the current settings
 * and returns the bytes, or null when no stream results.
 */
package com.quarelia.pub;

import com.quarelia.ValueOwner;

import com.quarelia.ByteStream;
import com.quarelia.Config;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.Resource;

import java.util.Arrays;

class ArrayValueLoader extends ResultTask2 {
	final ValueOwner owner;

	final Object value;

	ArrayValueLoader(ValueOwner owner, Object value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public Object call() {
		// Fails with ClassCastException unless value is a Resource.
		ByteStream bs = ResourceOpener.open(Arrays.asList(new Resource[] {(Resource)value}), Config.settings.get());
		if(bs == null) return null;
		return bs.toByteArray();
	}

}
