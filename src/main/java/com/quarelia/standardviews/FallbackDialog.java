package com.quarelia.standardviews;

/**
 * The end point editor of a view that shows no content yet ({@link OptionPanel2#show}): the dialog of
 * {@link PointEditDialog}.
 */
final class FallbackDialog {

	private FallbackDialog() {
	}

	static void show(ViewContext2 context) {
		PointEditDialog.showFor(context);
	}
}
