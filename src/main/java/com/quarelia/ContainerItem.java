package com.quarelia;

/**
 * The parent item of an {@link AbstractDisplayItem}: the settings of one output format, which FormatChooserPanel
 * edits as a {@link FormatEditor} through the item's {@link ItemComponent}.
 */
public interface ContainerItem<D extends AbstractDisplayItem<D,T,C>, T extends ContainerItem<D,T,C>, C extends ItemComponent<D,T,C>>
		extends FormatEditor
{
}
