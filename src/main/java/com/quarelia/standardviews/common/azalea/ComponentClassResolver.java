/*
 * Maps a component in a wrapper pane to a class for the mode toggle button: only Cell4 components
 * whose CellForm content has a weight field resolve, and the weight field is resolved and looked
 * up through the owner's registry.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Cell4;
import com.quarelia.CellForm;
import com.quarelia.ModeToggleButton;
import com.quarelia.FieldRef;
import com.quarelia.WrapperPane;

import javax.swing.JComponent;

class ComponentClassResolver extends ModeToggleButton {
	final AbstractCellView owner;

	ComponentClassResolver(AbstractCellView owner, WrapperPane host, int minSize) {
		super( host, minSize );
		this.owner = owner;
	}

	@Override
	protected Class resolveClass(JComponent component) {
		if( !(component instanceof Cell4) )
			return null;

		// The content must be a CellForm, since the cast throws ClassCastException otherwise.
		CellForm cellForm = (CellForm) ( (Cell4) component ).content;
        FieldRef weightField = owner.getWeightField(cellForm);
		if( weightField == null )
			return null;

        return owner.context.getRegistry().classFor(weightField.resolve(owner.context.getRegistry()));
	}
}
