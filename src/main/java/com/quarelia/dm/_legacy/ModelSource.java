package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.TaskNode;

/**
 * A model that a {@link ModelTask} loads for the publish panel: the data provider that gives its table, and the info
 * that names it in the task's description. (com.quarelia.ModelSource is the message model of NodeBuilder.)
 */
public class ModelSource {

	/** What gives the model's table. */
	public interface DataProvider {
		DataTable getTable(TaskNode progress) throws Exception;
	}

	/** What the model records about itself: its name. */
	public static class Info {
		public final String name;

		public Info(String name) {
			this.name = name;
		}
	}

	private final DataProvider dataProvider;
	private final Info info;

	public ModelSource(DataProvider dataProvider, Info info) {
		this.dataProvider = dataProvider;
		this.info = info;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}

	public Info getInfo() {
		return info;
	}
}
