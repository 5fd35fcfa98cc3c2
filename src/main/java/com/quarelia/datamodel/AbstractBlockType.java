/*
 * Base for block types that are parameterised by an options type. Subclasses supply the data
 * provider, which is built from the options, a task queue and format settings, plus the supported
 * source types, the column list and a default chart layout. Validation and change handling have
 * shared defaults. A static Bean array is held for the whole class through its getter and setter.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBlockType<OPTIONS extends CurrencyReportOptions> implements EventRouter {

	private static Bean[] beans;

	static {
		if (getBeans() != null) {
			setBeans(new Bean[1]);
		}
	}

	/**
	 * Default validation passes only the options to ViewValidator and never looks at the block, so
	 * a subclass that needs block-level checks must override this.
	 */
	public void validate(final Block block, final OPTIONS options) throws ContextException, com.quarelia.util.ContextualException {
		com.quarelia.ViewValidator.validate(options);
	}

	abstract public AbstractDataProvider<?> createView(final OPTIONS options, final TaskQueue tasks, final FormatSettings locale);

	abstract public List<NamedSource> getSupportedTypes(OPTIONS options);

	abstract public List<FieldMeta> getColumns(OPTIONS options);

	/**
	 * Does nothing by default; subclasses override it to react when options change from initial to
	 * current, given the field lists of upstream inputs.
	 */
	public void onChanged(OPTIONS initial, OPTIONS current, ArrayList<ArrayList<FieldMeta>> upstreamFields, ArrayList<ArrayList<FieldMeta>> upstreamSystemFields, boolean initialChange) {
	}

	public abstract ChartLayout getDefaultLayout(OPTIONS options);

	public static void setBeans(Bean[] beans) {
		AbstractBlockType.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
