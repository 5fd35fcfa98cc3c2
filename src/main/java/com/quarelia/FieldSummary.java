package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CacheListener;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Values;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Merges multiple fields into a single summary field
 */
public class FieldSummary extends ActionExecutor<FieldSummary>
{
	/** Decoded string table */
	private static final String[] strings;
	
	static
	{
		// Decode the string table: length-prefixed chunks, each XOR-masked with the table's key
		final String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0002';
		int key = 111;
		boolean lastTable = false;
		int pos = -1;
		if (encoded.length() != 0) while (true)
		{
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				final int mask;
				switch (j % 7)
				{
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 64;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 72;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 82;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastTable)
			{
				break;
			}
			// Continue with the second table
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0010';
			key = 39;
			lastTable = true;
			pos = -1;
		}
		strings = decoded;
	}
	
	/** Fields to summarise */
	public ArrayList<NamedOption> fieldList;
	
	/** Name of the new summary field */
	public String summaryFieldName = strings[1];
	
	/** Separator between summarised values */
	public String summaryFieldSeparator = "\n";
	
	/**
	 * If true, the summarised fields from which the summary was created
	 * are removed
	 */
	@Alias("deleteSummaryFields")
	public boolean deleteSummarisedFields = true;
	
	/** If true, null values in the summarised fields appear in the summary. */
	public boolean includeNullValues = false;
	
	@Override
	protected void execute(final DataTable inputChanges, final boolean mergeFields, final boolean mergeIdentical, final DataTable2 context,
			final OrderedName avoidFieldMap, final TaskNode task, final Component parent, final ItemHolder2 actionMetadata)
	{
		// Construct the summary values for each row from the summarised fields
		final String[] summaryValues = new String[inputChanges.getRowCount()];
		if (fieldList != null)
		{
			for (int i = 0; i < inputChanges.getRowCount(); i++)
			{
				final StringBuilder sb = new StringBuilder();
				for (final NamedOption f : fieldList)
				{
					final AbstractNode r = inputChanges.getField(f.name);
					final String value = inputChanges.getValueAsString(r.getIndex(), i, includeNullValues);
					if (value == null)
					{
						continue;
					}
					if (sb.length() > 0)
					{
						sb.append(summaryFieldSeparator);
					}
					if (f.showName)
					{
						sb.append(r.getName()).append(strings[0]);
						if (value.length() > 20)
						{
							sb.append("\n");
						}
					}
					sb.append(value);
				}
				if (sb.length() > 0)
				{
					summaryValues[i] = sb.toString();
				}
				if (i % 10 == 0)
				{
					Errors.enforceNoStall();
				}
			}
			
			// Delete the summarised fields if requested
			if (deleteSummarisedFields)
			{
				for (final NamedOption f : fieldList)
				{
					inputChanges.removeField(inputChanges.getField(f.name).getIndex(), null);
				}
			}
		}
		
		// Pick a summary field name that does not clash with the existing field names
		final String effectiveName = Values.makeUnique(summaryFieldName, (Collection) inputChanges.getFieldNames());
		
		// If the summary field name was changed, inform the user
		if (!ValueUtils.safeEquals(effectiveName, summaryFieldName))
		{
			MessageDialogs.showMessages(parent, new CacheListener[] { new CacheListener(Messages.getString(strings[4]),
						Messages.format(strings[2], summaryFieldName, effectiveName)) });
		}
		
		Errors.enforceNoStall();
		
		// Create the summary field
		inputChanges.addField(inputChanges.getFieldCount(), effectiveName, TypeTokens.STRING, null, summaryValues,
			null, false);
	}

	@Override
	public boolean isMultiple()
	{
		return false;
	}
	
	@Override
	public String getDisplayName()
	{
		return Messages.getString(strings[3]);
	}
	
	@Override
	public boolean isSupported()
	{
		return true;
	}
	
	// <editor-fold defaultstate="collapsed" desc="Generated Bean equals, hashCode, copy code">
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		FieldSummary that = (FieldSummary)obj;
		if (this.fieldList != that.fieldList && (this.fieldList == null || that.fieldList == null || (this.fieldList.getClass() != that.fieldList.getClass())
			|| !BeanUtils3.listsEqualWithFilter(this.fieldList, that.fieldList, filterForNested))) {
			return false;
		}
		if (this.summaryFieldName != that.summaryFieldName && (this.summaryFieldName == null || that.summaryFieldName == null || !this.summaryFieldName.equals(that.summaryFieldName))) {
			return false;
		}
		if (this.summaryFieldSeparator != that.summaryFieldSeparator && (this.summaryFieldSeparator == null || that.summaryFieldSeparator == null || !this.summaryFieldSeparator.equals(that.summaryFieldSeparator))) {
			return false;
		}
		if (this.deleteSummarisedFields != that.deleteSummarisedFields) {
			return false;
		}
		if (this.includeNullValues != that.includeNullValues) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		FieldSummary that = (FieldSummary)obj;
		if (this.fieldList != that.fieldList && (this.fieldList == null || that.fieldList == null || (this.fieldList.getClass() != that.fieldList.getClass())
			|| !BeanUtils3.listsEqual(this.fieldList, that.fieldList))) {
			return false;
		}
		if (this.summaryFieldName != that.summaryFieldName && (this.summaryFieldName == null || that.summaryFieldName == null || !this.summaryFieldName.equals(that.summaryFieldName))) {
			return false;
		}
		if (this.summaryFieldSeparator != that.summaryFieldSeparator && (this.summaryFieldSeparator == null || that.summaryFieldSeparator == null || !this.summaryFieldSeparator.equals(that.summaryFieldSeparator))) {
			return false;
		}
		if (this.deleteSummarisedFields != that.deleteSummarisedFields) {
			return false;
		}
		if (this.includeNullValues != that.includeNullValues) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.fieldList == null ? 0 : this.fieldList.hashCode());
		hash = hash * 31 + (this.summaryFieldName == null ? 0 : this.summaryFieldName.hashCode());
		hash = hash * 31 + (this.summaryFieldSeparator == null ? 0 : this.summaryFieldSeparator.hashCode());
		hash = hash * 31 + (this.deleteSummarisedFields ? 1231 : 1237);
		hash = hash * 31 + (this.includeNullValues ? 1231 : 1237);
		return hash;
	}
	
	public FieldSummary() {
	}

	/** The step that a run executes: a copy of this one. */
	public Bean getAction() {
		return copy();
	}

	public FieldSummary(FieldSummary that, ArgumentHolder ignore) {
		super(that, null);
		this.fieldList = (that.fieldList == null) ? null : ListCopier.deepCopy(that.fieldList);
		this.summaryFieldName = that.summaryFieldName;
		this.summaryFieldSeparator = that.summaryFieldSeparator;
		this.deleteSummarisedFields = that.deleteSummarisedFields;
		this.includeNullValues = that.includeNullValues;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(FieldSummary that) {
		super.copyFieldsFrom(that);
		this.fieldList = (that.fieldList == null) ? null : ListCopier.deepCopy(that.fieldList);
		this.summaryFieldName = that.summaryFieldName;
		this.summaryFieldSeparator = that.summaryFieldSeparator;
		this.deleteSummarisedFields = that.deleteSummarisedFields;
		this.includeNullValues = that.includeNullValues;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldSummary(this, null);
	}
	// </editor-fold>
}
