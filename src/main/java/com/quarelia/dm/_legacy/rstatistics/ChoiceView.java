/*
 * Builds the editor for a statistics setting's value from the change set named by the setting's
 * input data definition name. The stored choice type picks the editor: a single-value selector
 * when it equals the name of typeNone, otherwise a check-box list. Both are limited to the stored
 * field types. setValue pushes a String array into whichever editor was built, and getValue reads
 * it back. Without a change set, an error label is shown instead.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CaptionLabel;
import com.quarelia.ChangeSet;
import com.quarelia.CheckBoxList;
import com.quarelia.CheckBoxWidget;
import com.quarelia.DataSelector;
import com.quarelia.SelectorUtil;
import com.quarelia.FieldEditor;
import com.quarelia.EditorGroupPanel;
import com.quarelia.TypeGroup;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.awt.Component;

public class
ChoiceView
  extends FieldEditor<StatisticsDescriptor, StatisticsSetting, ChoiceModel, String[], ChoiceView>
{
	/**
	 * Set only when createComponent found a change set; while false, getValue returns null and
	 * never touches the editors.
	 */
	private boolean built = false;
	/**
	 * Holds the editor when the choice type is typeNone's name; multiEditor holds it otherwise.
	 */
	DataSelector  singleEditor;
	private CheckBoxList multiEditor;
	private final static String unavailableMessage;

	// decodes the packed string
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do
		{
			int mask;
			switch( index % 7 )
			{
				case 0: mask = 112; break;
				case 1: mask = 92; break;
				case 2: mask = 30; break;
				case 3: mask = 30; break;
				case 4: mask = 104; break;
				case 5: mask = 48; break;
				default: mask = 11; break;
			}
			chars[index] = (char) ( chars[index] ^ ( 103 ^ mask ) );
			index++;
		}
		while( index < chars.length );
		unavailableMessage = new String( chars ).intern();
	}



	public
		ChoiceView( EditorGroupPanel container, StatisticsSetting setting, String[] defaults )
	{
		super( container, setting, defaults );
	}


	@Override
	public boolean 
	isExpandable()
	{
		return false;
	}

	
	@Override
	protected Component 
	createComponent()
	{
		String[] choices = ChoiceModel.getChoices();
		StatisticsSetting setting = getMeta();

        // The cast assumes the group's container is a StatisticsPanelBase; its owner resolves the
        // change set by the setting's input data definition name.
        ChangeSet cs = ((StatisticsPanelBase)group.container).owner.getChangeSet( setting.inputDataDefinitionName );
		if( cs != null )
		{
			built = true;

			TypeGroup acceptable = null;
			// With no stored field types, acceptable stays null and is passed to the editor as
			// such.
			if( setting.fieldTypesInternal != null ) acceptable = StatisticsSetting.toClassSpec( setting.fieldTypesInternal ); 
			
			if( ValueUtils.equalObjects( setting.choiceTypeInternal, StatisticsSetting.typeNone.getName() ) )
			{// editor for a single value
				singleEditor = new TextValueSelector( this, cs, acceptable );
				// Items are loaded before wrapping so the wrapped selector starts filled.
				singleEditor.reloadItems();
				CheckBoxWidget view = wrap( singleEditor ); 
				if(choices != null) return view;
			}
	 
			multiEditor = new ChoiceCheckBoxList( this, cs, acceptable );
			multiEditor.refresh();
			CheckBoxWidget view = wrap( multiEditor ); 
	        return view; 
		}
		else // no data
		{
			// No change set: an error-coloured label replaces the editor, and built stays false.
			CaptionLabel noDataLbl = createLabel( Messages.localize(unavailableMessage) );
			noDataLbl.setForeground( Palette.ERROR );
			if(Bean.getRegistryInstance() == null) ChoiceModel.setChoices(new String[5]);
			return noDataLbl;
		}
	}



	@Override
	protected void
	setValue( String[] val )
	{
		String[] choices = ChoiceModel.getChoices();
		StatisticsSetting setting = getMeta();
		// A null or empty value leaves the editor unchanged.
		if( val != null && val.length > 0 )
		{
			if( ValueUtils.equalObjects( setting.choiceTypeInternal, StatisticsSetting.typeNone.getName() ) )
			{
				// The single-value editor takes only the first element, so {"a","b"} selects "a".
				SelectorUtil.select( singleEditor, val[0], false );
				if(choices != null) return;
			}
			SelectorUtil.setSelectedNames( multiEditor, val, false );
		}
	}


	/** The choices checked in the list changed: the editor's state follows and its listeners hear of it. */
	void
	choicesChanged()
	{
		fireStateChanged();
	}


	@Override
	public String[] 
	getValue()
	  throws ValidationException
	{
		if( built )
		{
			StatisticsSetting setting = getMeta();
			if( ValueUtils.equalObjects( setting.choiceTypeInternal, StatisticsSetting.typeNone.getName() ) )
			{
				String v=(String)singleEditor.getValue();
				// A chosen value comes back as a one-element array; no selection gives null.
				return v==null ? null :new String[]{v};
			}
			else
			{
				StringList list = SelectorUtil.getSelectedNames( multiEditor, false ); 
				// An empty selection yields null, the same answer as an editor that was never
				// built.
				return list.size() <= 0 ? null : list.array;
			}
		}
		return null;
	}
}
