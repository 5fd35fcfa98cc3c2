/*
 * Holds field-mapping settings plus the name of the field expanded in the editor, and rebuilds the
 * mapping list against the single input table before a run. That rebuild keeps mappings with no
 * source or with a source found in the input ignoring case, drops the rest, and appends every
 * input column not yet mapped. isSkippable reports true only when some mapping reorders with a set
 * location or carries a formula. describeChanges turns DiffCounts metadata into text using message
 * keys that a static block fills once. Equality, hashing and copying cover both the settings and
 * the expanded field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Messages;
import com.quarelia.util.AppException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FieldMappingAction
extends AbstractDatasetView<MappingKind, FieldMappingAction, FieldMappingEditor>
implements Resettable
{
    /**
     * Mapping settings; createExecutor returns this same instance, so the executor and the view
     * share it.
     */
    public FieldMappingSettings action;

    /**
     * null => no field is expanded
     */
    public String fieldExpanded;

    public FieldMappingAction()
    {
        action = new FieldMappingSettings();
    }

	@Override
	public void clearDatasetNames()
	{
		super.clearDatasetNames();
        this.fieldExpanded = null;
	}

    @Override
    public MappingKind getDataset()
    {
        return MappingKind.Helper;
    }

    @Override
    public void applyOptions(boolean isStart) throws AppException
    {
        // do nothing
    }

    @Override
    protected void performChanges(ValueResolver params, boolean isStart) throws ActionException, AppException
    {
        String[] option = FieldMappingResources.getStringTable(); 
        
    	// Nothing is rebuilt when there is no mapping list yet or when the view does not have
    	// exactly one input.
    	if (this.action.fieldMappingList == null) return;
    	
        if (params.getParameterCount() != 1) return;
        
		DataTable input = params.resolveSingle();
		
		// source columns not mapped yet, ordered ignoring case
		TreeSet<String> columnNotMappedSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER); 
		// Begins with every input column; each column matched by a kept mapping is removed below,
		// leaving only the ones to append.
		columnNotMappedSet.addAll(input.getFieldNames());
		
		// Stays null until some mapping is kept; if none is, the mapping list becomes null and no
		// columns are appended.
		ArrayList<FieldSpec> changedFieldList = null;

		for (FieldSpec fieldMapping : this.action.fieldMappingList)
		{
			// A mapping without a source column is always kept.
			if (fieldMapping.sourceName == null) {
				if (changedFieldList == null) changedFieldList = new ArrayList<FieldSpec>();
				changedFieldList.add(fieldMapping);
				continue;
			}
			// A mapping is kept when its source exists in the input ignoring case; mappings whose
			// source is absent are left out of the rebuilt list.
			if (CollectionUtils2.containsIgnoreCase(input.getFieldNames(), fieldMapping.sourceName, true))
			{
				if (changedFieldList == null) changedFieldList = new ArrayList<FieldSpec>();
				changedFieldList.add(fieldMapping);
				// the string that matches ignore case (and could be different)
				String remove = input.findNode(fieldMapping.sourceName).getName();
				columnNotMappedSet.remove(remove);
			}
		}
		
		if (changedFieldList != null)
		{
			// Unmapped columns follow the kept mappings in case-insensitive order. Example: input
			// columns Name and age with mappings for name and city give the name mapping, then a
			// new spec for age; city is dropped.
			for (String notMappedField : columnNotMappedSet)
			{
				changedFieldList.add(FieldSpec.fromNode(input.findNode(notMappedField)));
			}
		}
		
		this.action.fieldMappingList = changedFieldList;
    }

    @Override
    protected ActionExecutor createExecutor(ActionOption... options)
    {
        // Options are ignored and the settings object itself is returned rather than a copy.
        return action;
    }
    
    @Override
    public boolean isSkippable()
    {
    	String[] option = FieldMappingResources.getStringTable(); 

    	// True only when a mapping list exists and some mapping either changes order with a
    	// non-null location or has a formula; the two loops give the same result as one combined
    	// test.
    	if (this.action == null) return false;
    	if (this.action.fieldMappingList == null) return false;
    	
    	for (FieldSpec fieldMapping : this.action.fieldMappingList)
    	{
    		if (fieldMapping.changeOrder && fieldMapping.orderLocation != null) return true;
    	}
    	
    	for (FieldSpec fieldMapping : this.action.fieldMappingList)
    	{
    		if (fieldMapping.formula != null) return true;
    	}
    	
    	return false;
    }
    
    /**
     * override to supply automatic description
     */
    @Override
    public String describeChanges(ActionExecSettings result)
    {
        String[] option = FieldMappingResources.getStringTable(); 

        // Only DiffCounts metadata is described; any other type, including null, gives null.
        if (!(result.actionExecMetadata instanceof DiffCounts)) return null;
        
        DiffCounts diff = (DiffCounts)result.actionExecMetadata;
        
        // With all three counts at zero, the text depends only on whether the field order changed.
        if (diff.addedCount == 0 && diff.deletedCount == 0 && diff.modifiedCount == 0)
        {
        	if (result.fieldOrderChanged) return Messages.getMessage(messageKeys[1]);
        	return Messages.getMessage(messageKeys[4]);
        }
        
        String description = null;
        
        // Parts for added, deleted and modified counts are joined in that order; the first part
        // turns description from null to empty, and each later part first appends a separator
        // taken from messageKeys. A count of 1 uses a fixed message, while larger counts are
        // formatted with the number. Example: added 2, deleted 1 gives the formatted added text, a
        // separator, then the single-deletion message.
        if (diff.addedCount > 0)
        {
        	if (description == null) description = "";
        	else description += messageKeys[0];
        	if (diff.addedCount == 1) description += Messages.getMessage(messageKeys[9]);
        	else description += Messages.format(messageKeys[8], new Object[] { diff.addedCount });
        }
        
        if (diff.deletedCount > 0)
        {
        	if (description == null) description = "";
        	else description += messageKeys[3];
        	if (diff.deletedCount == 1) description += Messages.getMessage(messageKeys[6]);
        	else description += Messages.format(messageKeys[2], new Object[] { diff.deletedCount });
        }
        
        if (diff.modifiedCount > 0)
        {
        	if (description == null) description = "";
        	else description += messageKeys[3];
        	if (diff.modifiedCount == 1) description += Messages.getMessage(messageKeys[7]);
        	else description += Messages.format(messageKeys[5], new Object[] { diff.modifiedCount });
        }
        
        // Null only when no count is above zero yet not all are zero.
        return description;
    }

    @Override
    public List<ListItem2> getFilterItems()
    {
        return action.getFilterItems();
    }

    @Override
    public void refreshFilters()
    {
        action.refreshFilters();
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj, NestedFilter filterForNested)
    {
        if (!super.beanEquals(obj, filterForNested)) return false;
        FieldMappingAction other = (FieldMappingAction) obj;
        // Reference-equal settings, including both null, match and one null does not; otherwise
        // they compare through BeanUtils3 with the nested filter, and the expanded field names
        // compare by equals.
        if (action != other.action && (action == null || other.action == null
                || !BeanUtils3.beanEquals(action, other.action, filterForNested))) return false;
        if (fieldExpanded != other.fieldExpanded
                && (fieldExpanded == null || other.fieldExpanded == null || !fieldExpanded.equals(other.fieldExpanded))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj)
    {
        if (!super.beanEquals(obj)) return false;
        FieldMappingAction other = (FieldMappingAction) obj;
        if (action != other.action
                && (action == null || other.action == null || !action.beanEquals((Bean) other.action))) return false;
        if (fieldExpanded != other.fieldExpanded
                && (fieldExpanded == null || other.fieldExpanded == null || !fieldExpanded.equals(other.fieldExpanded))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Folds the inherited hash, the settings hash and the expanded-name hash with multiplier
        // 31, using 0 for each null.
        return (super.hashCode() * 31 + (action == null ? 0 : action.hashCode())) * 31
                + (fieldExpanded == null ? 0 : fieldExpanded.hashCode());
    }

    public FieldMappingAction(FieldMappingAction copyFrom, CopyMarker marker)
    {
        super(copyFrom, null);
        // Settings are rebuilt through their copy constructor, while the immutable field name
        // String is shared.
        action = copyFrom.action == null ? null : new FieldMappingSettings(copyFrom.action, null);
        fieldExpanded = copyFrom.fieldExpanded;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FieldMappingAction copyFrom)
    {
        super.copyFieldsFrom(copyFrom);
        // Matches the copy constructor: new settings built from copyFrom's, and the same expanded
        // field name.
        action = copyFrom.action == null ? null : new FieldMappingSettings(copyFrom.action, null);
        fieldExpanded = copyFrom.fieldExpanded;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new FieldMappingAction(this, null);
    }
    
    /**
     * Ten message keys read by describeChanges by index, filled once by the static block below.
     */
    private static final String[] messageKeys;
    static
    {
        String[] keys = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 2;
        int key = 34;
        int position = -1;
        boolean secondPart = false;
        // Keys are unpacked from two packed strings in turn, and the loop runs only if the first
        // is non-empty. The first chunk is 2 chars long in the first string and 16 in the second,
        // each later chunk length is read from the char before it, and every chunk is XORed with
        // the current key combined with a mask cycling every seven positions, then interned.
        if (packed.length() != 0) while (true)
        {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            // a chunk of at most one char is decoded before the length is checked
            boolean decodeFirst = length <= 1;
            while (decodeFirst || index < length)
            {
                decodeFirst = false;
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            keys[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength)
            {
                // the char before each further chunk holds its length
                chunkLength = packed.charAt(position);
                continue;
            }
            // Once the second string is used up the loop ends; otherwise the state is reset to
            // read the second string with key 113.
            if (secondPart) break;
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            position = -1;
            key = 113;
            secondPart = true;
        }
        messageKeys = keys;
    }
}
