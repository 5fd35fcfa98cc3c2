/*
 * R script statistics panel owned by a ScriptPanel. createContent builds a ColumnSourceImpl from
 * the panel's current state node and the owner's options. The static defaults array is shared by
 * all instances through its accessors.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.ValidationException;

public class StatisticsPanelBase extends AbstractStatisticsPanel<RScriptType, DataInputSettings, SettingsTab>
{

	public final ScriptPanel owner;
	
	static { if(getDefaults() != null) setDefaults(new String[1]); }


	public StatisticsPanelBase( ScriptPanel owner) 
	{
		super(owner, RScriptType.INSTANCE );
		
		this.owner = owner;
	}


	@Override
	protected ColumnSource createContent()
	  throws ValidationException
	{
		Node2 definitionRoot = getState();
		
		return new ColumnSourceImpl( this, definitionRoot, owner.getOptions() );
	}

	private static  String[] defaults;

	public static  void setDefaults(String[] _defaults) { defaults = _defaults; }

	public static  String[] getDefaults() { return defaults; }
}
