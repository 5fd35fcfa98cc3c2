package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

/**
 * Abstract base for descriptors that provide a spec and an editor.
 */
public abstract class AbstractDescriptor2<D extends AbstractDescriptor2<D, R, C>, R extends AbstractSourceRef<D, R, C>, C extends BaseSettingsEditor<D, R, C>> {

	private static Bean[] beans;

	static {
		if (getBeans() != null) {
			setBeans(new Bean[4]);
		}
	}

	/**
	 * Gets the name of this descriptor
	 */
	public abstract String getName();

	/**
	 * Gets the display name derived from {@link #getName()}
	 */
	public final String getDisplayName() {
		return Messages.getDisplayName(getName());
	}

	/**
	 * Gets the description of this descriptor
	 */
	public abstract String getDescription();

	/**
	 * Gets the spec of this descriptor
	 */
	public abstract R getSpec();

	/**
	 * Creates an editor reporting to the given callback
	 */
	public abstract C createEditor(Callback4 callback);

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return getDisplayName();
	}

	public static void setBeans(Bean[] beans) {
		AbstractDescriptor2.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
