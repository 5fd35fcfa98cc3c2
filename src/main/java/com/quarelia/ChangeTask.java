package com.quarelia;

/**
 * A form that is told, through onChanged(), each time one of its values changes (after its change listeners);
 * subclasses extend onChanged() and call super first.
 */
public class ChangeTask extends FormPanel
{
	@Override
	protected void fireChanged()
	{
		super.fireChanged();
		onChanged();
	}

	public void onChanged()
	{
	}
}
