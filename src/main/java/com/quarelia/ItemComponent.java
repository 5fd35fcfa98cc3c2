package com.quarelia;

/**
 * The editor panel that an {@link AbstractDisplayItem} creates for its {@link ContainerItem} settings
 * (FormatChooserPanel shows it as the chosen format's editor).
 */
public class ItemComponent<D extends AbstractDisplayItem<D,T,C>, T extends ContainerItem<D,T,C>, C extends ItemComponent<D,T,C>>
		extends EditorPanel
{

	public ItemComponent() {
		super();
	}

	public ItemComponent(Object owner) {
		super(owner);
	}
}
