/*
 * Turns a list of field mappings into edits on a ChangeSet so that afterwards it holds only fields
 * named by mapping outputs, ordered as the mappings are, and reports what was created, retyped or
 * dropped. execute first rewrites each mapping's input name through AbstractDatasetView.findName.
 * collectResults then builds ActionList steps and runs them in three locked batches: creates and
 * renames to temporary names, renames from those to the output names, then removal of leftovers
 * and a column reorder. The three ActionLevel fields set the level attached to each kind of
 * report, and equalsValue, hashCode and the copy members cover the mappings and those three
 * levels.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrayUtils;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldMapper
   	extends TaskHandler<FieldMapper,FieldMappingPanel>
{
	/**
	 * Null means not configured: isReady then reports false and collectResults returns null, while
	 * runSetup rejects only a zero-length array.
	 */
	public FieldMapping[] fieldMappings;
	
	/**
	 * Level attached to the report listing fields removed because no mapping outputs their name.
	 */
	public ActionLevel unmappedInputFieldsAction=ActionLevel.WARNING;

	/**
	 * Level for the report on outputs with no input name, which are created as new fields.
	 */
	public ActionLevel unmappedOutputFieldsAction=ActionLevel.ERROR;

	/**
	 * Level for the report on outputs whose mapped input has a different type; these are created
	 * as new fields instead of being renamed.
	 */
	public ActionLevel mismatchingOutputFieldsAction=ActionLevel.ERROR;

	@Override
	public String getDisplayName() {
		return Messages.get(encodedStrings[3]);
	}

	@Override
	public void runSetup()
			throws ProcessingException
	{
		// Only an empty mapping list is rejected; a missing one is left alone
		if (fieldMappings!=null && fieldMappings.length==0)
			throw new ValidationException(encodedStrings[5]);
	}
	
	@Override
	public void execute(ValueResolver actionParams,
			boolean editMode
		)
		throws ActionException,
			ProcessingException
	{
		if (fieldMappings!=null) {
			for(FieldMapping fieldMapping : fieldMappings) {
				// Overwrites the stored input name with the resolved one, so the later changeSet
				// lookups in collectResults use the resolved name.
				fieldMapping.inputFieldName = AbstractDatasetView.findName(actionParams, fieldMapping.inputFieldName, (Boolean) null);
			}
		}
		
	}

	@Override
	public boolean isReady()
	{
		// An empty array still counts as ready here; runSetup is what rejects it.
		return fieldMappings!=null;
	}

	@Override
	public List<NamedSource> collectResults(TaskNode taskNode, ChangeSet changeSet)
			throws ProcessingException
	{
		if (fieldMappings==null)
			return null;

		ActionList al = new ActionList();
		
		// Add steps to rename mapped fields to temporary names, and unmapped output fields to be created
		
		ArrayList<String> tempRenamedFields = new ArrayList<String>();
		ArrayList<String> unmappedOutputFields = new ArrayList<String>();
		ArrayList<String> mismatchedOutputFields = new ArrayList<String>();
		// Keyed by mapping, so its size doubles as the counter for unique temporary names.
		HashMap<FieldMapping,String> outputToTemp = new HashMap<FieldMapping,String>();
		
		for(FieldMapping fm : fieldMappings) {
			if (fm.inputFieldName==null) {
				// Unmapped output field -- create it
				unmappedOutputFields.add(fm.outputFieldName);
				addCreateOutputStep(al, changeSet, fm.outputFieldName, fm.outputColPrefType);
			} else {
				// Mapped field
				AbstractNode inputRow = changeSet.getField(fm.inputFieldName);
				// A mapping whose input field is absent aborts the whole run before any step has
				// executed.
				if (inputRow==null)
					throw new RuntimeException(encodedStrings[10] + fm.inputFieldName);

				Class inputType = inputRow.getType();
				Class outputType = fm.getOutputType();
				
				// Types are compared as Class identity; on mismatch no rename is queued, so the
				// input keeps its own name and the output starts as a new field.
				if (inputType!=outputType) {
					// Create the output field, and remember it goes to an actual output field
					mismatchedOutputFields.add(fm.outputFieldName);
					addCreateOutputStep(al, changeSet, fm.outputFieldName, fm.outputColPrefType);
				} else if (!ValueUtils.equalIgnoreCase(fm.inputFieldName, fm.outputFieldName)) {
					// Input and output have different names -- rename the input to an obscure name
					int n=outputToTemp.keySet().size();
					String temp = encodedStrings[1] + n;
					addRenameStep(al, changeSet, fm.inputFieldName, temp);
					outputToTemp.put(fm, temp);
				}
			}
			// Added for every mapping whichever branch ran, including names equal ignoring case,
			// where the field is left as it is; this list decides which fields survive and the
			// final column order.
			tempRenamedFields.add(fm.outputFieldName);
		}
		
		List<NamedSource> ret = new ArrayList<NamedSource>();
		// Each report is a message, a formatted count and the joined names, paired with its
		// configured level; these reports are built before any step runs.
		if (unmappedOutputFields.size() > 0) {
			String s = Messages.get(encodedStrings[7]) + " "
				+ Messages.format(encodedStrings[9], new Object[]{unmappedOutputFields.size()}) + "";
			s += TextUtils.join(unmappedOutputFields, encodedStrings[4]);
			ret.add(new NamedSource(unmappedOutputFieldsAction, s));
		}

		if (mismatchedOutputFields.size() > 0) {
			String s = Messages.get(encodedStrings[6]) + " "
				+ Messages.format(encodedStrings[2], new Object[]{mismatchedOutputFields.size()}) + "";
			s += TextUtils.join(mismatchedOutputFields, encodedStrings[0]);
			ret.add(new NamedSource(mismatchingOutputFieldsAction, s));
		}
		
		// Run steps so far
		
		runSteps(al, changeSet, null);
		// Running and clearing here makes the temporary names real before the next steps are
		// built, because addRenameStep checks changeSet.getField when the step is queued, not when
		// it runs.
		al.actions.clear();
		
		// Rename temporary fields to real output names
		
		for(FieldMapping fm : outputToTemp.keySet()) {
			// Any field already holding the output name now is removed first by addRenameStep,
			// since the batch above has already run.
			String temp = outputToTemp.get(fm);
			addRenameStep(al, changeSet, temp, fm.outputFieldName);
		}
				
		// Run steps so far
		
		runSteps(al, changeSet, null);
		al.actions.clear();
		
		// Now all output fields exist, and have correct name and data type
		
		// Delete unmapped input fields
		
		ArrayList<String> newUnmappedInputFields = new ArrayList<String>();
		for(String fieldName : changeSet.getFieldNames()) {
			// Compared ignoring case against all output names, so a field differing from an output
			// name only in case survives.
			if (!CollectionUtils2.containsIgnoreCase(tempRenamedFields, fieldName, true)) {
				newUnmappedInputFields.add(fieldName);
				al.addAction(new RemoveFieldAction(fieldName));
			}
		}
		if (newUnmappedInputFields.size() > 0) {
			String s = Messages.get(encodedStrings[11]) + " "
				+ Messages.format(encodedStrings[8], new Object[]{newUnmappedInputFields.size()}) + "";
			s += TextUtils.join(newUnmappedInputFields, encodedStrings[0]);
			ret.add(new NamedSource(unmappedInputFieldsAction, s));
		}
				
		// Set column sequence to output fields only
		al.addAction(new ColumnOrderAction( tempRenamedFields.toArray(new String[]{}) ));

		// The last batch removes the leftover fields and then orders the columns by the output
		// names in mapping order.
		runSteps(al, changeSet, null);
		
		return ret;
	}
	
	/**
	 * Resolves the preferred type name through Action4.toClass; the removal check reads the
	 * current changeSet, so it sees only the effects of steps already run.
	 */
	private static void addCreateOutputStep(ActionList al, ChangeSet changeSet, String outputFieldName, String outputColPrefType) {
		
		// Delete field of same name if exists
		if (changeSet.getField(outputFieldName) != null)
			al.addAction(new RemoveFieldAction(outputFieldName));
		
		Class outputFieldType = Action4.toClass(outputColPrefType);
				
		// Create a blank field of the right name, type
		al.addAction(new RenameFieldAction(outputFieldName, outputFieldType, null));
	}

	/**
	 * As in addCreateOutputStep, the existence check reads changeSet as it is now, which is why
	 * collectResults runs each batch before building the next.
	 */
	private static void addRenameStep(ActionList al, ChangeSet changeSet, String inputFieldName, String outputFieldName) {
		
		// Delete field of same name if exists
		if (changeSet.getField(outputFieldName) != null)
			al.addAction(new RemoveFieldAction(outputFieldName));
		
		// Rename old name -> new name
		al.addAction(new RenameOperation(inputFieldName, outputFieldName));
	}
	
	/**
	 * Runs the whole list under the change set's lock with a fresh ActionMetadata; the finally
	 * releases the lock even when a step throws.
	 */
	private static void runSteps(ActionList al, ChangeSet changeSet, TaskNode taskNode)
 throws ProcessingException
	{
		// Hold the change set's lock while the steps run
		try {
			changeSet.getLock().lock();
			ActionMetadata amd = new ActionMetadata();
			
			al.run(changeSet, false, false, changeSet, null, taskNode, null, amd);
		} finally {
			changeSet.getLock().unlock();
		}
	}
	
	/**
	 * Filled once by the static block below; entries are read by index as message keys, join
	 * separators, exception texts and the temporary-name prefix.
	 */
	private static final String[] encodedStrings;

	static {
		// Decode the string table: two blobs of length-prefixed chunks, each chunk XOR-ed with a per-blob key
		String[] decoded = new String[12];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// The first chunk's length is fixed; each later chunk's length is read from the character
		// right after the previous chunk.
		int chunkLength = 2;
		int pos = -1;
		int key = 45;
		boolean lastBlob = false;
		if (blob.length() != 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position and is XOR-ed with
				// the blob key before each character is flipped.
				switch (index % 7) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 3;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned, so equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
			} else if (!lastBlob) {
				// Switches to the second blob, which restarts with its own fixed first-chunk
				// length and key; the loop ends after that blob's last chunk.
				blob = "";
				blobLength = blob.length();
				chunkLength = 32;
				pos = -1;
				key = 8;
				lastBlob = true;
			} else {
				break;
			}
		}
		encodedStrings = decoded;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj, NullResultPolicy filterForNested)
	{
		// The filtered variant passes filterForNested to the array comparison; the levels are enum
		// constants, so reference comparison is value equality.
		FieldMapper other=(FieldMapper)obj;
		if (fieldMappings==other.fieldMappings)
			;
		else if (fieldMappings==null || other.fieldMappings==null)
			return false;
		else if (!BeanArrayUtils.arraysEqualFiltered(fieldMappings,other.fieldMappings,filterForNested))
			return false;
		if (unmappedInputFieldsAction!=other.unmappedInputFieldsAction)
			return false;
		if (unmappedOutputFieldsAction!=other.unmappedOutputFieldsAction)
			return false;
		if (mismatchingOutputFieldsAction!=other.mismatchingOutputFieldsAction)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		// Same checks as above, but with the unfiltered array comparison.
		FieldMapper other=(FieldMapper)obj;
		if (fieldMappings==other.fieldMappings)
			;
		else if (fieldMappings==null || other.fieldMappings==null)
			return false;
		else if (!BeanArrayUtils.arraysEqual(fieldMappings,other.fieldMappings))
			return false;
		if (unmappedInputFieldsAction!=other.unmappedInputFieldsAction)
			return false;
		if (unmappedOutputFieldsAction!=other.unmappedOutputFieldsAction)
			return false;
		if (mismatchingOutputFieldsAction!=other.mismatchingOutputFieldsAction)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same four fields as equalsValue, with null as 0 and each level by its ordinal;
		// e.g. all four null gives 31^4 = 923521.
		result = prime * result + ((fieldMappings == null) ? 0 : BeanArrayUtils.arrayHashCode(fieldMappings));
		result = prime * result + ((unmappedInputFieldsAction == null) ? 0 : unmappedInputFieldsAction.ordinal());
		result = prime * result + ((unmappedOutputFieldsAction == null) ? 0 : unmappedOutputFieldsAction.ordinal());
		result = prime * result + ((mismatchingOutputFieldsAction == null) ? 0 : mismatchingOutputFieldsAction.ordinal());
		return result;
	}

	public FieldMapper(FieldMapper copyFrom,ArgumentHolder marker) {
		super(copyFrom, null);
		// A null array stays null; otherwise ListCopier.copy builds the result from the source
		// array and a shallow clone of it.
		fieldMappings=(copyFrom.fieldMappings==null) ? null : ListCopier.copy(copyFrom.fieldMappings, copyFrom.fieldMappings.clone());
		unmappedInputFieldsAction=copyFrom.unmappedInputFieldsAction;
		unmappedOutputFieldsAction=copyFrom.unmappedOutputFieldsAction;
		mismatchingOutputFieldsAction=copyFrom.mismatchingOutputFieldsAction;
	}

	public FieldMapper() {
	}

	@MethodAnnotation
	protected void copyValuesFrom(FieldMapper copyFrom) {
		// Same copying as the copy constructor, but onto an existing instance after
		// super.copyFields.
		super.copyFields(copyFrom);
		fieldMappings=(copyFrom.fieldMappings==null) ? null : ListCopier.copy(copyFrom.fieldMappings, copyFrom.fieldMappings.clone());
		unmappedInputFieldsAction=copyFrom.unmappedInputFieldsAction;
		unmappedOutputFieldsAction=copyFrom.unmappedOutputFieldsAction;
		mismatchingOutputFieldsAction=copyFrom.mismatchingOutputFieldsAction;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// The null marker only selects the copy constructor.
		return new FieldMapper(this, null);
	}
}
