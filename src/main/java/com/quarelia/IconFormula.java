package com.quarelia;

import java.util.List;

import javax.swing.ImageIcon;

import com.quarelia.util.AppResources;

/**
 * The workflow formula that gives the application's icon of the given id (as AppResources loads it); a missing id
 * gives null.
 */
public class IconFormula implements Function2<ImageIcon> {

	public IconFormula() {
	}

	@Override
	public String getName() {
		return "icon";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return ImageIcon.class;
	}

	@Override
	public ImageIcon evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null)
			return null;
		return AppResources.getImageIcon(arguments[0].toString());
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
