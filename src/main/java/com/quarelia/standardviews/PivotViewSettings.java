package com.quarelia.standardviews;

import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.PreferenceRegistry;
import com.quarelia.ProjectContext;

/**
 * The settings of a pivot that its menu binds to ({@link PivotView#getDelegate()}), as StandardView8 holds those of a
 * standard view: the measure shown in the pivot's top-left corner - the field, the function over it and the field it
 * is weighted by - which the menu's measure item (ViewportHost) chooses.
 */
public class PivotViewSettings extends ManagedView<PivotView> {

	static final PreferenceRegistry settingsFactory = new PreferenceRegistry();

	static final ProjectContext cornerSource = new ProjectContext("pivot.cornerField", "pivot.cornerFunction", "pivot.cornerWeight", "pivot.corner", settingsFactory, false, null);

	/** The measure in the pivot's top-left corner. */
	public final ItemStyle cornerTopLeft;

	public PivotViewSettings(PivotView view) {
		super(view);
		this.cornerTopLeft = cornerSource.createQuery(this, view);
	}
}
