/*
 * String check-box group that, after the base change handling, calls onSelectionEnd on its owning
 * resource list panel.
 */
package com.quarelia;

class StringValueField extends CheckableOptionGroup<String>
{
	StringValueField(ResourceListPanel owner, boolean self, CountMode mode, String text)
	{
		super(self, mode, text);
		this.owner = owner;
	}

	final ResourceListPanel owner;
	@Override
	public void onChanged()
	{
		super.onChanged();
		owner.onSelectionEnd();
	}
}
