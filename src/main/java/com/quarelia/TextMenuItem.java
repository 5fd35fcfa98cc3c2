package com.quarelia;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class TextMenuItem extends DataSelector
{
	final ButtonHelpTooltip owner;
	TextMenuItem(ButtonHelpTooltip owner, Key2 provider, DataTable2 format, Object text, Object toolTip, List children, MenuScope scope, String presetTitle, int dataOffset, boolean layoutCondition)
	{
		super(provider, format, text, toolTip, children, scope, presetTitle, dataOffset, layoutCondition);
		this.owner = owner;
	}
	/** Shows the component as the item's content (the help text of its button), in place of what the item held. */
	public void setContent(java.awt.Component content)
	{
		removeAll();
		add(content);
		revalidate();
		repaint();
	}
	@Override
	public void show(JPopupMenu p, JComponent c)
	{
		this.setSelectedValue((Object)null);
		super.show(p,c);
	}
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		owner.button.putClientProperty(ChoiceFieldPanel.valueKey, this.getSelectedValue());
		owner.button.setText((String)this.getSelectedValue());
		owner.source.update();
	}
}
