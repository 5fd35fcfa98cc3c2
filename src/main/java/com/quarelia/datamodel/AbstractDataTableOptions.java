/*
 * Abstract base for data table option beans; each subclass supplies, through getType, the
 * DataSourceBuilder that uses its settings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "AbstractDataTableOptions")
abstract public class AbstractDataTableOptions extends ReflectiveBean {

	public abstract DataSourceBuilder getType();

	public AbstractDataTableOptions() {
	}

	/**
	 * This class has no fields, so nothing is read from copyFrom and only the superclass
	 * constructor runs.
	 */
	public AbstractDataTableOptions(final AbstractDataTableOptions copyFrom, final ArgumentHolder marker) {
		super();
	}

}
