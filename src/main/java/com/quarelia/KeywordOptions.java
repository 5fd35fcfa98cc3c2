package com.quarelia;

import java.awt.BorderLayout;

/**
 * The row of one field in a {@link CheckableIndexList}: the check box of {@link Cell4} and, at its right, the icon
 * button that shows whether the field is filtered; the list's listener handles a click on it.
 */
public class KeywordOptions extends Cell4<Integer> {

	/** Shows whether the field is filtered; the list sets its icon, tooltip and visibility. */
	public final StyledButton iconButton;

	public KeywordOptions(final AbstractItemSelector<Integer> owner, final Integer value, final CheckableIndexList list) {
		super(value, owner);
		this.iconButton = new StyledButton();
		this.iconButton.setOpaque(false);
		this.iconButton.addActionListener(list.listener);
		add(this.iconButton, BorderLayout.EAST);
	}
}
