package com.quarelia.standardviews.common.azalea;

import com.quarelia.TruncatedTextDisplay;

import java.util.List;

/**
 * A control's choice of one of its items, shown as a text button whose menu lists the items.
 */
public class ChoiceMenu extends TruncatedTextDisplay {

	/** The control that offers the choice. */
	public final TypedRenderer<?, ?> owner;

	public ChoiceMenu(TypedRenderer<?, ?> owner, Object selected, List items, boolean combo) {
		super(selected, items, combo);
		this.owner = owner;
	}
}
