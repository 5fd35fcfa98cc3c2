/*
 * Combo box whose preferred width follows another component's preferred width, while its height
 * stays its own; the owning editor panel is kept in a field.
 */
package com.quarelia;

import java.awt.Dimension;

class PreferredWidthPanel extends KeyedComboBox
{
  final java.awt.Component sizeSource;
	
	PreferredWidthPanel(final ExpressionEditorPanel owner, final Object[] items, final Object selectedItem,final java.awt.Component sizeSource)
	{
		super(items, selectedItem);
		
		this.owner = owner;
    this.sizeSource = sizeSource;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
    d.width = sizeSource.getPreferredSize().width;
    return d;
	}
	
	final ExpressionEditorPanel owner;
}
