package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;

/**
 * The configuration of a view that is built from the view model: its view options (pane, items, layers) and its
 * style options, which the history of a report compares (entity/ChangeSummaries). {@link ViewConfigModel} is one.
 */
@SuppressWarnings("serial")
public abstract class ModelViewConfiguration extends ViewConfiguration
{
	/**
	 * This holds all configuration options for the view
	 */
	@FieldTagThree
	public com.quarelia.ViewOptions2 viewOptions;

	/**
	 * This holds all options that react to the style option
	 */
	@FieldTagThree
	public com.quarelia.StyleOptions styleOptions;

	public ModelViewConfiguration()
	{
		super();
	}

	/** The copy constructor: the subclass copies the options (see {@link ViewConfigModel}). */
	public ModelViewConfiguration(ModelViewConfiguration copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, marker);
	}
}
