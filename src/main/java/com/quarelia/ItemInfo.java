package com.quarelia;

@ResultSpec(required = false, value = ResultMatcher.class)
public interface ItemInfo {
	ItemFactory getFactory();

	Project getProject();

	default String getName() {
		com.quarelia.util.res.Resource image = getImage();
		return image == null ? null : image.getName();
	}

	default String getDescription() {
		com.quarelia.util.res.Resource image = getImage();
		return image == null ? null : image.getText();
	}

	com.quarelia.util.res.Resource getImage();

	com.quarelia.util.res.Resource getLargeImage();

	com.quarelia.util.FormatSettings getIcon();

	default boolean isVisible() {
		return true;
	}

	default ResultMatcher getMatcher() {
		return getProject().getActiveState();
	}

	default com.quarelia.pub.LicenceGuard getHelpPage() {
		return null;
	}
}
