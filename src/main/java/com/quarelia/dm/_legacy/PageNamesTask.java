/*
 * Runs PageUtils.listNames as a result task and returns its list of page names unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ResultTask;

import java.util.List;

class PageNamesTask extends ResultTask<List<String>> {

	@Override
	public List<String> call() throws Exception {
		return PageUtils.listNames();
	}

}
