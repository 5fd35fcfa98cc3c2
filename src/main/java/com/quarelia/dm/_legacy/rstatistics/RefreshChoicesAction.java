/*
 * Before the inherited execute, refreshes the name lists of the tab's choice-field models so they
 * match the tab's settings. It returns without running the inherited execute when inactive or when
 * the tab has no model.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback4;

import java.util.Iterator;

class RefreshChoicesAction extends ApiSettings
{
	final SettingsTab owner;

	RefreshChoicesAction( SettingsTab owner, Callback4 callback  ) 
	{
		super( callback );
		
		this.owner = owner;
	}

	@Override
	public void 
	execute()
	{
		String[] choices = SettingsTab.getKeys();
		if (!isActive()) return;
		
		if( SettingsTab.accessModel( owner ) == null ) return;
		
		for(Iterator<?> it  = SettingsTab.accessEditors( owner ).modelsOf( EditorField.CHOICE ).iterator(); it.hasNext();) {
			
			ChoiceModel model = (ChoiceModel)it.next();
			
			model.refreshNames(); 
			
			if(choices != null) break;
		}
		
		super.execute();
	}
}
