/*
 * Timer task that refreshes the license dialog, but only while it is showing.
 */
package com.quarelia;

class DialogRepaintTask extends UiTask
{
	@Override public void run ()
	{
		if (dialog.isShowing())
		{
			dialog.refresh();
		}
	}

	
	DialogRepaintTask (final LicenseDialog dialog)
	{
		this.dialog=dialog;
	}

	
	final LicenseDialog dialog;
}
