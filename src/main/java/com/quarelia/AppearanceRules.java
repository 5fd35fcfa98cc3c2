package com.quarelia;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ViewBase;

/**
 * The appearance that a view keeps as its own, stored on its table for its kind of view (its options); a view that
 * keeps none shows its table's appearance.
 */
public class AppearanceRules extends Property<Appearance>
{
	public static final AppearanceRules INSTANCE = new AppearanceRules();

	private AppearanceRules()
	{
		super("view.appearance", null, 0);
	}

	/** The appearance that the view keeps for its options, else the given defaults. */
	public Appearance resolve(StyledView view, Catalog2 options, Appearance defaults)
	{
		return get(view.getAppearance(), options, defaults);
	}

	/** The appearance of a view that keeps none of its own: its table's. */
	public Appearance defaultsFor(StyledView view, Catalog2 options)
	{
		return Appearance.getAppearanceFor(view.getAppearance(), true);
	}

	/** Keeps the appearance as the view's own, for its options. */
	public void apply(ViewBase view, Appearance appearance)
	{
		setValue(view.getModel(), view.getOptions(), appearance);
	}
}
