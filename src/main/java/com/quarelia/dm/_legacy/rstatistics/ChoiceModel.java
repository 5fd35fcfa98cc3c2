package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseSelector;
import com.quarelia.CheckBoxWidget;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.DataSetOwner;
import com.quarelia.MetaConfigPanel;
import com.quarelia.PanelInitException;
import com.quarelia.SelectorUtil;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.RequiredValueException;
import com.quarelia.util.SortableName;

import java.util.List;

// editor model for a statistics setting: choice type, field types and input data name
public class
ChoiceModel
  extends MetaConfigPanel<StatisticsDescriptor, StatisticsSetting, ChoiceModel, String[], ChoiceView>
{	
	private BaseSelector       choiceInput;
	private CheckableOptionGroup<SortableName> fieldTypes;
	BaseSelector               nameInput;
	
	private static String[] choices;

	private final static String[] messages;

	// decodes the packed string table
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		setChoices( new String[4] );
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		int pos = -1;
		int key = 107;
		boolean lastPart = false;
		if (packed.length() > 0) while( true )
		{
			pos++;
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch( index % 7 )
				{
					case 0: mask = 67; break;
					case 1: mask = 80; break;
					case 2: mask = 59; break;
					case 3: mask = 44; break;
					case 4: mask = 31; break;
					case 5: mask = 107; break;
					default: mask = 96; break;
				}
				chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
				index++;
			}
			while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( ( pos += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( pos );
				continue;
			}
			if( lastPart ) break;
			// the second packed string has its own key
			packed = "";
			packedLength = "".length();
			chunkLength = '\u000b';
			pos = -1;
			key = 53;
			lastPart = true;
		}
		messages = decoded;
	}

	public static  void setChoices(String[] _choices) { choices = _choices; }

	public static  String[] getChoices() { return choices; }

	public
	ChoiceModel( DataSetOwner owner, StatisticsSetting v )
	{
		super( owner, v );
	}


	@Override
	public StatisticsDescriptor 
	createDefinition()
	{ 
		return StatisticsDescriptor.INSTANCE; 
	}


	@Override
	protected void 
	buildUi(  )
	  throws PanelInitException
	{
		super.buildUi();

		this.choiceInput = this.createSelector( new SortableName[]{ StatisticsSetting.typeNone, StatisticsSetting.typeAll } );
		CheckBoxWidget v1 = wrap( choiceInput ); addRow( Messages.localize(messages[0]) + "", v1 );

		this.fieldTypes = new OwnerRefreshTask( this, false );
		this.fieldTypes.setOptions( StatisticsSetting.supportedTypes );
		CheckBoxWidget v2 = fieldTypes.getAllCheckBox();
        
		String[] choices = getChoices();

		v2.setContext(context);
		addRow( Messages.localize(messages[2]) + "", v2 );

		this.nameInput = new SingleValueSelector( this );
		refreshNames();
		CheckBoxWidget v3 = wrap( nameInput ); addRow( Messages.localize(messages[1]) + "", v3 );
		if(choices == null) Bean.setNames(new String[2]);
	}


	// the checked field types changed: the form takes it as a change of its value
	void 
	refreshView()
	{
		fireStateChanged();
	}


	// fills the name selector with the names of the tab's settings
	public void 
	refreshNames()
	{
		SelectorUtil.populate( nameInput, this.collectNames(), false );
	}
	
	
	private String[] 
	collectNames()
	{
		SettingsTab tab = (SettingsTab) context.getOwner();

		String[] choices = getChoices();
		List l = tab.getSettings();
		
		String[] names = new String[l.size()];
		for( int i=0; i<l.size(); i++ )
		{
			NamedSetting setting = (NamedSetting) l.get( i );
			names[i] = setting.name;

			if(choices == null) break;
		}
		return names;
	}


	@Override
	protected void 
	loadSpecific( StatisticsSetting sm )
	{
		String[] choices = getChoices();
		if( sm.choiceTypeInternal != null ) choiceInput.setValue( (Object) sm.choiceTypeInternal );
		SelectorUtil.setChecked( this.fieldTypes, StatisticsSetting.parseChoices( sm.fieldTypesInternal ), true, false );
		if( sm.inputDataDefinitionName != null )
		{
			SelectorUtil.select( nameInput, sm.inputDataDefinitionName, false );
			if(choices != null) return;
		}
		 
		String[] names = collectNames();
		if( names != null && names.length > 0 ) EdtUtil.invokeLater( new OpenLinkTask( this, names ) );
	}


	@Override
	protected void 
	saveSpecific( StatisticsSetting sm )
	{
		sm.choiceTypeInternal = (String) choiceInput.getValue();

		List l = this.fieldTypes.getSelected(); 
		if( l.size() < StatisticsSetting.supportedTypes.length ) sm.fieldTypesInternal = StatisticsSetting.toNames( (SortableName[]) l.toArray(new SortableName[0]) );
 
		sm.inputDataDefinitionName = (String) nameInput.getValue();
		if( sm.inputDataDefinitionName == null ) throw new RequiredValueException( messages[3] );
	}
}
