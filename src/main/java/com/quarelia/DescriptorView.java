package com.quarelia;

import javax.swing.text.ViewFactory;

/**
 * An editor kit that supplies its own view factory.
 *
 * @param <T> The type of the text area that will be associated with this view
 */
public class DescriptorView<T extends ScaledTextArea> extends StyledHtmlEditorKit<T> {
	private static com.quarelia.bean.Bean[] cachedDescriptors;

	static {
		if (getCachedDescriptors() == null) {
			// initialize the slot holder for the cached descriptors.
			setCachedDescriptors(new com.quarelia.bean.Bean[4]);
		}
	}

	/**
	 * Basic constructor.
	 *
	 * @param textArea The text area to attach to this view.
	 */
	public DescriptorView(T textArea) {
		super(textArea);
	}

	@Override
	protected ViewFactory createViewFactory() {
		return new CustomHtmlViewFactory(this);
	}

	/**
	 * Set the cached descriptors for this view.
	 *
	 * @param cachedDescriptors A new set of descriptors.
	 */
	public static void setCachedDescriptors(com.quarelia.bean.Bean[] cachedDescriptors) {
		DescriptorView.cachedDescriptors = cachedDescriptors;
	}

	/**
	 * Get the cached descriptors for this view.
	 *
	 * @return A set of cached descriptors.
	 */
	public static com.quarelia.bean.Bean[] getCachedDescriptors() {
		return cachedDescriptors;
	}
}
