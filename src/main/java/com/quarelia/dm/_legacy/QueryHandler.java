package com.quarelia.dm._legacy;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * The custom-query page of a toggle panel (BaseTogglePanel.createHandler): a HandlerPanel set out with the panel's
 * gaps (as its footer), whose query may be typed only where the panel edits.
 */
@SuppressWarnings("serial")
public abstract class QueryHandler extends HandlerPanel {

	final BaseTogglePanel<?, ?> owner;

	protected QueryHandler(BaseTogglePanel<?, ?> owner, int outerGap, int hGap, int vGap, boolean modifiable) {
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder(outerGap, outerGap, outerGap, outerGap));
		((BorderLayout) getLayout()).setHgap(hGap);
		((BorderLayout) getLayout()).setVgap(vGap);
		getQueryArea().setEditable(modifiable);
	}
}
