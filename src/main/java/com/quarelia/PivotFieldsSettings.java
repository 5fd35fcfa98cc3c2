/*
 * Holds the settings for a pivot transform and checks them before an executor is built.
 * performChanges copies the filtered pivot field list into the shared PivotTransform. It then
 * clears a new series or value field name that matches a collected name, either throwing or
 * showing a dialog depending on validate. applyOptions enforces the final rules, and
 * createExecutor hands execution to the action itself. The bean methods compare, hash and copy the
 * settings including that action, with copies getting their own PivotTransform instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Objects3;
import com.quarelia.util.ValidationException;
import java.util.Set;

public class PivotFieldsSettings extends AbstractDatasetView<PopupParent,PivotFieldsSettings,SettingsPanel> {

	public PivotFieldsSettings() {
		super();
		// A fresh settings object starts with an empty transform so performChanges and
		// applyOptions can write into action without a null check.
		this.action = new PivotTransform();
	}
	
	/**
	 * Public and mutated in place by performChanges; equality, hashing and copying all include it.
	 */
	public PivotTransform action;
	
	@Override
	public PopupParent getDataset() {
		return PopupParent.PIVOT;
	}

	@Override
	protected void performChanges(ValueResolver params, boolean validate) throws ActionException, ValidationException {
        // The filtered list replaces the action's pivot fields before the name checks run, with
        // validate passed through unchanged.
        action.pivotFields = filterStrings( params, action.pivotFields, false, validate );

        Set<String> freeFieldNames = collectNames(params);
        String msg;
        // The name is cleared before the validate branch, so even when a ValidationException is
        // thrown the action is left with a null series name; without validate a dialog is shown
        // and the value-name check still runs.
        if ( action.newSeriesFieldName != null && freeFieldNames.contains( action.newSeriesFieldName ) ) {
        	msg = Messages.format(strings171[7], action.newSeriesFieldName);
        	action.newSeriesFieldName = null;
        	if (validate)
        		throw new ValidationException(msg);
        	MessageDialogs.showMessage(null, Messages.get(strings171[6]), msg);
        }
        // Independent of the series check, so when not validating both names can be cleared and
        // two dialogs shown in one call.
        if ( action.newValueFieldName != null && freeFieldNames.contains( action.newValueFieldName ) ) {
        	msg = Messages.format(strings171[5], action.newValueFieldName);
        	action.newValueFieldName = null;
        	if (validate)
        		throw new ValidationException(msg);
        	MessageDialogs.showMessage(null, Messages.get(strings171[3]), msg);
        }
	}
	
	@Override
	public void applyOptions(boolean validate) throws ValidationException {
        // Validate parameters...
        if ( action.pivotFields==null || action.pivotFields.length<2 )
            throw new CodedException(strings171[0]);
        // Null and empty are rejected alike, so after this check the name has at least one
        // character.
        if ( action.newSeriesFieldName==null || action.newSeriesFieldName.length()==0 )
        	throw new CodedException(strings171[4]);
        if ( action.newValueFieldName==null || action.newValueFieldName.length()==0 )
        	throw new CodedException(strings171[1]);
        // Both names are known non-empty here; for example series "Region" and value "Region"
        // fail, while "Region" and "Amount" pass.
        if ( Objects3.equalObjects(action.newSeriesFieldName, action.newValueFieldName) )
        	throw new CodedException(strings171[2]);
	}

	@Override
	protected ActionExecutor createExecutor( ActionOption... options ) {
		// Only a call with no options is accepted; any option at all is rejected.
		if ( options.length>0 )
			throw new IllegalArgumentException();
		return (ActionExecutor) action.createExecutor();
	}

	@Override
	public String describeChanges(ActionExecSettings actionResult) {
		return null;
	}

	// Start of 'bean' methods...

	@Override
	@MethodAnnotation
	public boolean isEqualNested( Bean obj, NullResultPolicy filterForNested ) {
		if ( !super.isEqualNested(obj,filterForNested) ) {
			return false;
		}
		
		// Reached only after the superclass comparison passes; an object of another runtime type
		// would throw ClassCastException at this cast.
		final PivotFieldsSettings other = (PivotFieldsSettings)obj;
		// The same instance or two nulls count as equal, exactly one null as unequal, and
		// otherwise the actions are compared with the same policy.
		if ( this.action==other.action ) {
			return true;
		}
		if ( this.action==null || other.action==null ) {
			return false;
		}
		if ( !BeanUtils3.isEqualNested(this.action,other.action,filterForNested) ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual( Bean obj ) {
		if ( !super.isEqual(obj) ) {
			return false;
		}
		
		final PivotFieldsSettings other = (PivotFieldsSettings)obj;
		if ( this.action==other.action ) {
			return true;
		}
		if ( this.action==null || other.action==null ) {
			return false;
		}
		// Plain equality delegates to the action's own isEqual, not the nested comparison used
		// above.
		if ( !this.action.isEqual((Bean)other.action) ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null action adds 0, matching the equality methods that treat two null actions as
		// equal.
		result = prime * result + ( this.action==null?0:this.action.hashCode() ); 
		return result;
	}


	@MethodAnnotation
	protected void copyFieldsFrom( PivotFieldsSettings copyFrom ) {
		super.copyValues(copyFrom);
		// The copied settings get a new PivotTransform object, so assigning fields on this action
		// does not reassign the source's.
		this.action = copyFrom.action==null?null:new PivotTransform(copyFrom.action,null);
	}

	// For use by copy().
	public PivotFieldsSettings( PivotFieldsSettings copyFrom, ArgumentHolder marker ) {
		// Same action handling as copyFieldsFrom, applied after the superclass copy constructor.
		super(copyFrom,null);
		this.action = copyFrom.action==null?null:new PivotTransform(copyFrom.action,null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PivotFieldsSettings( this, null );
	}
	
	private static final String[] strings171;
	// Decodes the obfuscated string table.
	static {
		// Sized for indices 0 to 7, the ones read in this class.
		final String[] strings = new String[8];
		{
			int s = 0;
			String input = "";
			int length = input.length();
			char partLength = 24;
			int start = -1;
			if (length > 0) outer:
			while ( true ) {
				int key = 70;
				start++;
				String substring = input.substring(start, start+partLength);
				int n2 = -1;
				while ( true ) {
					final char[] charArray = substring.toCharArray();
					int i = 0;
					do {
						int mask;
						switch ( i % 7 ) {
							case 0: mask = 107; break;
							case 1: mask = 79; break;
							case 2: mask = 79; break;
							case 3: mask = 27; break;
							case 4: mask = 79; break;
							case 5: mask = 69; break;
							default: mask = 37; break;
						}
						charArray[i] = (char)(charArray[i] ^ (key ^ mask));
						i++;
					} while ( i < charArray.length );
					final String s2 = new String(charArray).intern();
					switch ( n2 ) {
						case 0: {
							strings[s++] = s2;
							if ( (start += partLength) < length ) {
								partLength = input.charAt( start );
								break;
							}
							break outer;
						}
						default: {
							strings[s++] = s2;
							if ( (start += partLength) < length ) {
								partLength = input.charAt( start );
								continue outer;
							}
							input = "";
							length = input.length();
							partLength = '\r';
							start = -1;
							break;
						}
					}
					key = 30;
					start++;
					substring = input.substring(start, start+partLength);
					n2 = 0;
				}
			}
		}
		// Assigned once, after the loop finishes, which is the only write the final field allows.
		strings171 = strings;
	}
}
