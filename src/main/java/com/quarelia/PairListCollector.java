/*
 * Adds each key/value pair it receives to the given list as one string, for example "a:1".
 */
package com.quarelia;

import java.util.List;

class PairListCollector implements ValueListener2 {
	final List list;
	PairListCollector(List list) {
		this.list = list;
	}
	@Override
	public void handleValue(String key, String value) {
		list.add(key+ ":" +value);
	}

}
