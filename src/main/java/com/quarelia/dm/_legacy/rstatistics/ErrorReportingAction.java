/*
 * Runs an ApplyHandler as a UI action. Success makes perform return true, while a
 * ValidationException from apply is reported and makes it return false.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.util.ValidationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

class ErrorReportingAction extends BaseAction2
{
	final ApplyHandler action;
	final Component parent;
	
	
	ErrorReportingAction( String label, Color color, boolean showShortcutInName, boolean registerGlobalShortcutKey, ApplyHandler action, Component parent )
	{
		super( label, color, showShortcutInName, registerGlobalShortcutKey );
		
		this.action = action;
		this.parent = parent;
	}


	@Override
	public boolean 
	perform( ActionEvent e )
	{
		try {
			action.apply();
			return true;
		}
		catch( ValidationException x ) {
			// The exception's message is shown in an error dialog over the parent component.
			DialogConstants.showError( parent, x.getMessage() );
			return false;
		}
	}
}
