package com.quarelia.util;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

// ==============================================
// Task for showing an error dialog.
// ==============================================
class
ErrorDialogTask2 extends BaseTask3 {
	
    final String title;
    final String message;
    final Throwable exception;
    final boolean modal;
	
	ErrorDialogTask2(String title, String message, Throwable exception, boolean modal)
	{
		super();
		this.title = title;
		this.message = message;
        this.exception = exception;
		this.modal = modal;
	}
	
	@Override
	public
	void run()
	{
		// Do we have a GUI context for a new dialog?
		Frame parentFrame;
		String context = GuiContext.getDefaultContext();  if ( GraphicsEnvironment.isHeadless() || AppSettings.getApplicationNoGraphics() ) {
			if (context != null ) {
				// No - give it a null parent.
						parentFrame = null;
			} else {
				// Yes - default to the first.
				parentFrame = JOptionPane.getRootFrame();
			}
		} else {
			// Yes - default to the first.
			parentFrame = JOptionPane.getRootFrame();
		}
		
		// Show the dialog.
		ErrorInfo.show(
			parentFrame,
			this.title,
			this.message,
			this.exception,
			this.modal
			);
	}
	
}
