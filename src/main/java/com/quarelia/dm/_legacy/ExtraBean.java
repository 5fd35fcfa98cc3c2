package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The bean that {@link DfaPlugin} registers under its tag, beside the connection details and the search; nothing in
 * the tree reads a member of it, so it has only the no-argument constructor the bean registry makes it with.
 */
public class ExtraBean extends Bean<ExtraBean> {

	public ExtraBean() {
	}
}
