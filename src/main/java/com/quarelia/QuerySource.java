package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryExecutor4;
import com.quarelia.queryapi.QueryFactory2;

/**
 * A database that queries run on, as its background tasks see it (DatabaseTaskThread clears its cache tables): its
 * configuration (its name, whether it is active), whether it is enabled, its connection bindings, and the executor of
 * its queries.
 */
public class QuerySource {

	/** The log of the query sources' tasks. */
	public static final Logger LOG = LogManager.getLogger(QuerySource.class.getName());

	/** The configuration of the source. */
	public final Config config;

	private final List<QueryBinding> bindings;

	private volatile boolean enabled = true;

	public QuerySource(final String name, final List<QueryBinding> bindings) {
		this.config = new Config(name);
		this.bindings = Collections.unmodifiableList(new ArrayList<QueryBinding>(bindings));
	}

	/** Whether tasks may run on the source; true unless set. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** The binding of that index, or null where the source has no such binding. */
	public QueryBinding getBinding(final int index) {
		return index >= 0 && index < bindings.size() ? bindings.get(index) : null;
	}

	/** The executor of queries on the source's first binding (QueryFactory2 makes it). */
	public QueryExecutor4 getExecutor() {
		return QueryFactory2.instance.createQuery(getBinding(0));
	}

	/** The configuration of a source: its name, and whether it is active (a closed source is not). */
	public static final class Config {

		private final String name;

		private volatile boolean active = true;

		Config(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(final boolean active) {
			this.active = active;
		}
	}
}
