/*
 * Runs a validation step made of three handlers, for rule, schema and custom checks, plus an
 * optional list of reporting tasks. loadFromXml moves settings from flat legacy fields into the
 * handler objects, and saveToXml copies them back out before writing; both then clear the legacy
 * fields, so between calls the handlers hold the live settings. runAction feeds one shared
 * ChangeSet through the handlers in a fixed order and sorts their results into errors and
 * warnings. It passes both lists to every report, then throws if any error exists or shows the
 * warnings in a dialog. The copy, equality and hash members cover every field, legacy ones
 * included, so a new field must be added to each of them.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;

/**
 * A dataset view bound to StepType2 and PanelContext, whose work is split across the three handler
 * fields and the reportList field below.
 */
public class ValidationStep
		extends AbstractDatasetView<StepType2, ValidationStep, PanelContext>
{
	/**
	 * Live rule-validation settings, first in the getHandlers order. saveToXml and the handler
	 * loops dereference it without a null check, so it must stay non-null for those paths.
	 */
	public RuleSetValidation ruleValidationHandler;
	/** Legacy; see {@link #ruleValidationHandler}. */
	@Alias("ruleSet")
	public RuleSet _LEGACY_ruleSet;
	/** Legacy; see {@link #ruleValidationHandler}. */
	@Alias("ruleValidationFailAction")
	public ActionLevel _LEGACY_ruleValidationFailAction;
	/** Legacy; see {@link #ruleValidationHandler}. */
	@Alias("filterOutRejectedRows")
	public boolean _LEGACY_filterOutRejectedRows;
	
	/**
	 * Live schema-validation settings, run second. loadFromXml fills it from the legacy mapping
	 * fields only when its own fieldMappings is still null.
	 */
	public FieldMapper schemaValidationHandler;
	/** Legacy; see {@link #schemaValidationHandler}. */
	@Alias("fieldMappings")
	public FieldMapping[] _LEGACY_fieldMappings;
	/** Legacy; see {@link #schemaValidationHandler}. */
	@Alias("unmappedInputFieldsAction")
	public ActionLevel _LEGACY_unmappedInputFieldsAction;
	/** Legacy; see {@link #schemaValidationHandler}. */
	@Alias("unmappedOutputFieldsAction")
	public ActionLevel _LEGACY_unmappedOutputFieldsAction;
	/** Legacy; see {@link #schemaValidationHandler}. */
	@Alias("mismatchingOutputFieldsAction")
	public ActionLevel _LEGACY_mismatchingOutputFieldsAction;
	
	/**
	 * Live custom-validation settings, run last. It takes the legacy formula only when its own
	 * formula is null.
	 */
	public CustomValidation customValidationHandler;
	/** Legacy; see {@link #customValidationHandler}. */
	@Alias("customsValidationFormula")
	public String _LEGACY_customsValidationFormula;
	/** Legacy; see {@link #customValidationHandler}. */
	@Alias("customValidationFailAction")
	public ActionLevel _LEGACY_customValidationFailAction;
	
	/**
	 * Optional reporting tasks. Null means no reports, and every loop over it checks for null
	 * first. Its order matches the order of report task nodes in runAction.
	 */
	public ArrayList<ReportingTask> reportList;
	
	/**
	 * Holds the message keys and separators that runAction reads by index, from 0 to 8. It is
	 * filled once, when the class is initialised.
	 */
	private static final String[] STRINGS;
	
	// decode the string table: chunks of the first block use key 25, of the second key 49
	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 9;
		int key = 25;
		boolean secondBlock = false;
		int pos = -1;
		if (data.length() != 0) while(true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0: mask = 110; break;
					case 1: mask = 90; break;
					case 2: mask = 25; break;
					case 3: mask = 83; break;
					case 4: mask = 90; break;
					case 5: mask = 38; break;
					default: mask = 97; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if(secondBlock) break;
			secondBlock = true;
			data = "";
			dataLength = data.length();
			chunkLength = 18;
			key = 49;
			pos = -1;
		}
		STRINGS = decoded;
	}
	
	/**
	 * Starts with empty handler objects, cleared legacy fields and no reports. These legacy values
	 * are the same defaults that clearLegacyFields restores.
	 */
	public ValidationStep() {
		this.ruleValidationHandler = new RuleSetValidation();
		this._LEGACY_ruleSet = null;
		this._LEGACY_ruleValidationFailAction = null;
		this._LEGACY_filterOutRejectedRows = false;
		this.schemaValidationHandler = new FieldMapper();
		this._LEGACY_fieldMappings = null;
		this._LEGACY_unmappedInputFieldsAction = null;
		this._LEGACY_unmappedOutputFieldsAction = null;
		this._LEGACY_mismatchingOutputFieldsAction = null;
		this.customValidationHandler = new CustomValidation();
		this._LEGACY_customsValidationFormula = null;
		this._LEGACY_customValidationFailAction = null;
		this.reportList = null;
	}
	
	// rule, schema and custom handlers, in that order
	private TaskHandler[] getHandlers() {
		// The order is significant: runAction, performChanges and applyOptions all follow it, so
		// rule results come before schema and custom results in the combined list. A null handler
		// here would make those loops throw.
		return new TaskHandler[] {
				this.ruleValidationHandler,
				this.schemaValidationHandler,
				this.customValidationHandler,
		};
	}
	
	
	
	@Override
	public StepType2 getDataset() {
		// Every instance reports the same shared StepType2 instance.
		return StepType2.INSTANCE;
	}
	
	/**
	 * Runs the superclass load first, so the legacy and handler fields are populated before the
	 * migration blocks compare them.
	 */
	@Override
	public void loadFromXml(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.loadFromXml(options, e);
		
		// convert old rule handler information
		{
			// Legacy values win only when the new handler has no rule set of its own. The fail
			// action and filter flag move together with the rule set, even if they are null or
			// false. If the handler is already set, the legacy values are dropped.
			if(this._LEGACY_ruleSet != null && this.ruleValidationHandler.ruleSet == null) {
				this.ruleValidationHandler.ruleSet = this._LEGACY_ruleSet;
				this.ruleValidationHandler.ruleValidationFailAction = this._LEGACY_ruleValidationFailAction;
				this.ruleValidationHandler.filterOutRejectedRows = this._LEGACY_filterOutRejectedRows;
			}
		}
		
		// convert old schema handler information
		{
			if(this._LEGACY_fieldMappings != null && this.schemaValidationHandler.fieldMappings == null) {
				this.schemaValidationHandler.fieldMappings = this._LEGACY_fieldMappings;
				this.schemaValidationHandler.unmappedInputFieldsAction = this._LEGACY_unmappedInputFieldsAction;
				this.schemaValidationHandler.unmappedOutputFieldsAction = this._LEGACY_unmappedOutputFieldsAction;
				this.schemaValidationHandler.mismatchingOutputFieldsAction = this._LEGACY_mismatchingOutputFieldsAction;
			}
		}
		
		// convert old custom handler information
		{
			if(this._LEGACY_customsValidationFormula != null && this.customValidationHandler.customValidationFormula == null) {
				this.customValidationHandler.customValidationFormula = this._LEGACY_customsValidationFormula;
				this.customValidationHandler.customValidationFailAction = this._LEGACY_customValidationFailAction;
			}
		}
		
		// clear references to old-style information
		clearLegacyFields();
	}
	
	/**
	 * Writes the current handler settings into the legacy fields before delegating. Whatever
	 * super.saveToXml writes from those fields therefore sees the live handler values. All three
	 * handlers must be non-null here.
	 */
	@Override
	public NamedElement saveToXml(SerializerOptions options) {
		// write the handler settings through the legacy fields
		{
			this._LEGACY_ruleSet = this.ruleValidationHandler.ruleSet;
			this._LEGACY_ruleValidationFailAction = this.ruleValidationHandler.ruleValidationFailAction;
			this._LEGACY_filterOutRejectedRows = this.ruleValidationHandler.filterOutRejectedRows;
			this._LEGACY_fieldMappings = this.schemaValidationHandler.fieldMappings;
			this._LEGACY_unmappedInputFieldsAction = this.schemaValidationHandler.unmappedInputFieldsAction;
			this._LEGACY_unmappedOutputFieldsAction = this.schemaValidationHandler.unmappedOutputFieldsAction;
			this._LEGACY_mismatchingOutputFieldsAction = this.schemaValidationHandler.mismatchingOutputFieldsAction;
			this._LEGACY_customsValidationFormula = this.customValidationHandler.customValidationFormula;
			this._LEGACY_customValidationFailAction = this.customValidationHandler.customValidationFailAction;
		}
		
		// Serialisation has to happen between the copy-out above and the clear below. Clearing
		// first would save only the defaults.
		NamedElement ne = super.saveToXml(options);
		// Restores the legacy fields to their defaults once the XML is built. This keeps the
		// handlers as the only live copy, so a later load does not mistake stale values for data
		// to migrate.
		clearLegacyFields();
		return ne;
	}
	
	/**
	 * Restores each legacy field to the value the no-argument constructor gives it: null for
	 * references and false for the flag. The migration checks in loadFromXml depend on these
	 * defaults.
	 */
	private void clearLegacyFields() {
		this._LEGACY_ruleSet = null;
		this._LEGACY_ruleValidationFailAction = null;
		this._LEGACY_filterOutRejectedRows = false;
		this._LEGACY_fieldMappings = null;
		this._LEGACY_unmappedInputFieldsAction = null;
		this._LEGACY_unmappedOutputFieldsAction = null;
		this._LEGACY_mismatchingOutputFieldsAction = null;
		this._LEGACY_customsValidationFormula = null;
		this._LEGACY_customValidationFailAction = null;
	}
	
	/**
	 * Calls runSetup on each handler in getHandlers order, then runs each reporting task with the
	 * same stop flag. Handlers are prepared before any report.
	 */
	@Override
	public void applyOptions(boolean stop) throws ContextException {
		String[] strings = AbstractButtonBar.getStrings();
		// set up each handler
		for(TaskHandler h : getHandlers()) {
			h.runSetup();
			if(strings == null) break;
		}
		
		// set up each reporting task
		if(reportList != null) for(ReportingTask r : reportList) {
			r.run(stop);
			if(strings == null) break;
		}
	}
	
	/**
	 * Passes the same params and stop flag to each handler's execute, in rule, schema, custom
	 * order.
	 */
	@Override
	protected void performChanges(ValueResolver params, boolean stop) throws TaskException, ContextException {
		TaskHandler[] handlers = getHandlers();
		String[] strings = AbstractButtonBar.getStrings();
		for(TaskHandler h : handlers) {
			h.execute(params, stop);
			if(strings == null) break;
		}
	}
	
	@Override
	protected ActionExecutor createExecutor(ActionOption... options) {
		// Not supported for this step. Any call throws IllegalStateException, and results come
		// from the runAction override.
		throw new IllegalStateException();
	}
	
	/**
	 * Builds a task tree for progress, runs every handler against one ChangeSet and collects their
	 * results. It hands errors and warnings to each report, then throws ContextException if any
	 * error was found. Otherwise it returns the ChangeSet after showing any warnings.
	 */
	@Override
	protected ChangeSet runAction(ValueResolver params, boolean stop, FormatSettings locf) throws ContextException, TaskException {
		String[] strings = AbstractButtonBar.getStrings();
		TaskHandler[] handlers = getHandlers();
		
		// create task nodes for each handler
		TaskNode tGroup = params.getTargetValue();
		// With no target TaskNode, no group or child nodes are created. Every entry of
		// handlerTasks and reportTasks then stays null, and handlers and reports receive a null
		// node.
		if(tGroup != null) tGroup.startChild(Messages.get(STRINGS[0]));
		TaskNode[] handlerTasks = new TaskNode[handlers.length];
		// With a group present, three reports give six children in order: three handler nodes,
		// then three report nodes.
		if(tGroup != null) for(int i=0; i<handlers.length; i++) {
			handlerTasks[i] = tGroup.addChild(handlers[i].getDisplayName());
			if(strings == null) break;
		}
		
		// create task nodes for each reporting task
		TaskNode[] reportTasks = null;
		// The report node array is sized even when tGroup is null, so reportTasks[i] below is a
		// valid index and only the element may be null.
		if(reportList != null) {
			reportTasks = new TaskNode[reportList.size()];
			if(tGroup != null) for(int i=0; i<reportList.size(); i++) {
				String prefix = Messages.get(STRINGS[1]);
				String taskName = reportList.get(i).getDefinition().getName();
				// Each report node is labelled with the localised prefix, a separator and the
				// report definition's name.
				reportTasks[i] = tGroup.addChild(prefix + STRINGS[8] + taskName);
				if(strings == null) break;
			}
		}
		
		// main validation
		ChangeSet cs = ArrayFactory.create(params.resolveSingle());
		ArrayList<NamedSource> taskResults = new ArrayList<NamedSource>();
		for(int i=0; i<handlers.length; i++) {
			TaskNode th = handlerTasks[i];
			if(th != null) th.start();
			// A node is started just before its handler runs. A null result list is treated as no
			// results.
			List<NamedSource> thResults = handlers[i].collectResults(th, cs);
			if(thResults != null) taskResults.addAll(thResults);
			if(strings == null) break;
		}
		
		// split errors and warnings
		ArrayList<String> errors = new ArrayList<String>();
		ArrayList<String> warnings = new ArrayList<String>();
		// Only ERROR and WARNING levels are kept, and any other level is dropped. For example,
		// results ERROR "a", WARNING "b" and a third level "c" give errors [a] and warnings [b].
		if(taskResults.size() > 0) for(NamedSource action : taskResults) {
			if(action.source == ActionLevel.ERROR) errors.add(action.name);
			if(action.source == ActionLevel.WARNING) warnings.add(action.name);
			if(strings == null) break;
		}
		
		// generate reports
		if(reportList != null) for(int i=0; i<reportList.size(); i++) {
			ReportingTask reportTask = reportList.get(i);
			// Runtime exceptions from a report pass through unchanged. Checked ones are wrapped in
			// RuntimeException, because this method's signature declares only ContextException and
			// TaskException.
			try {
				TaskNode th = reportTasks[i];
				if(th != null) th.start();
				reportTask.reportMessages(th, errors, warnings, locf);
			}
			catch(RuntimeException e) {
				throw e;
			}
			catch(Exception e) {
				throw new RuntimeException(e);
			}
			if(strings == null) break;
		}
		
		// fail on errors, otherwise show any warnings
		if(errors.size() > 0) {
			// A localised heading and separator come first, followed by the errors one per line.
			// Errors "x" and "y" appear as "x\ny" after the heading.
			String errorMessage = Messages.get(STRINGS[5]) + STRINGS[6] + TextUtils.join(errors, "\n");
			if(warnings.size() > 0) {
				// Warnings go into the same exception text under their own localised heading
				// instead of a dialog, so they are not lost when the step fails.
				errorMessage = errorMessage + STRINGS[4] + Messages.get(STRINGS[7]) + STRINGS[3] + TextUtils.join(warnings, "\n");
			}
			throw new ContextException(errorMessage);
		}
		else {
			// display alert dialog for any warnings
			if(warnings.size() > 0) {
				String dlgTitle = Messages.get(STRINGS[2]);
				// Shows the warnings one per line in a message dialog with no parent component,
				// then returns normally.
				MessageDialogs.showMessage(null, dlgTitle, TextUtils.join(warnings, "\n"));
			}
			return cs;
		}
	}
	
	/**
	 * Deep-copies each handler and the legacy rule set through their copy constructors. Enum,
	 * boolean and String fields are shared by reference. A null in the source stays null.
	 */
	public ValidationStep(ValidationStep copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.ruleValidationHandler = (copyFrom.ruleValidationHandler == null) ? null : new RuleSetValidation(copyFrom.ruleValidationHandler, null);
		this._LEGACY_ruleSet = (copyFrom._LEGACY_ruleSet == null) ? null : new RuleSet(copyFrom._LEGACY_ruleSet, null);
		this._LEGACY_ruleValidationFailAction = copyFrom._LEGACY_ruleValidationFailAction;
		this._LEGACY_filterOutRejectedRows = copyFrom._LEGACY_filterOutRejectedRows;
		this.schemaValidationHandler = (copyFrom.schemaValidationHandler == null) ? null : new FieldMapper(copyFrom.schemaValidationHandler, null);
		// Copies the legacy mapping array through ListCopier, with a clone of the same array as
		// the target.
		this._LEGACY_fieldMappings = (copyFrom._LEGACY_fieldMappings == null) ? null : ListCopier.copy(copyFrom._LEGACY_fieldMappings,	copyFrom._LEGACY_fieldMappings.clone());
		this._LEGACY_unmappedInputFieldsAction = copyFrom._LEGACY_unmappedInputFieldsAction;
		this._LEGACY_unmappedOutputFieldsAction = copyFrom._LEGACY_unmappedOutputFieldsAction;
		this._LEGACY_mismatchingOutputFieldsAction = copyFrom._LEGACY_mismatchingOutputFieldsAction;
		this.customValidationHandler = (copyFrom.customValidationHandler == null) ? null : new CustomValidation(copyFrom.customValidationHandler, null);
		this._LEGACY_customsValidationFormula = copyFrom._LEGACY_customsValidationFormula;
		this._LEGACY_customValidationFailAction = copyFrom._LEGACY_customValidationFailAction;
		// The report list is copied through ListCopier, and a null list stays null.
		this.reportList = (copyFrom.reportList == null) ? null : ListCopier.copy(copyFrom.reportList);
		if(Bean.getRegistryInstance() == null) AbstractButtonBar.setStrings(new String[2]);
	}
	
	/**
	 * Does the same field-by-field copy as the copy constructor, but on an existing instance after
	 * the superclass fields are copied. Keep the two in step when adding fields.
	 */
	@MethodAnnotation
	protected void copyValues(ValidationStep copyFrom) {
		super.copyValues(copyFrom);
		this.ruleValidationHandler = (copyFrom.ruleValidationHandler == null) ? null : new RuleSetValidation(copyFrom.ruleValidationHandler, null);
		this._LEGACY_ruleSet = (copyFrom._LEGACY_ruleSet == null) ? null : new RuleSet(copyFrom._LEGACY_ruleSet, null);
		this._LEGACY_ruleValidationFailAction = copyFrom._LEGACY_ruleValidationFailAction;
		this._LEGACY_filterOutRejectedRows = copyFrom._LEGACY_filterOutRejectedRows;
		this.schemaValidationHandler = (copyFrom.schemaValidationHandler == null) ? null : new FieldMapper(copyFrom.schemaValidationHandler, null);
		this._LEGACY_fieldMappings = (copyFrom._LEGACY_fieldMappings == null) ? null : ListCopier.copy(copyFrom._LEGACY_fieldMappings,	copyFrom._LEGACY_fieldMappings.clone());
		this._LEGACY_unmappedInputFieldsAction = copyFrom._LEGACY_unmappedInputFieldsAction;
		this._LEGACY_unmappedOutputFieldsAction = copyFrom._LEGACY_unmappedOutputFieldsAction;
		this._LEGACY_mismatchingOutputFieldsAction = copyFrom._LEGACY_mismatchingOutputFieldsAction;
		this.customValidationHandler = (copyFrom.customValidationHandler == null) ? null : new CustomValidation(copyFrom.customValidationHandler, null);
		this._LEGACY_customsValidationFormula = copyFrom._LEGACY_customsValidationFormula;
		this._LEGACY_customValidationFailAction = copyFrom._LEGACY_customValidationFailAction;
		this.reportList = (copyFrom.reportList == null) ? null : ListCopier.copy(copyFrom.reportList);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so copy and copyValues build the same deep structure.
		return new ValidationStep(this, null);
	}


	
	/**
	 * Compares field by field using the given NullResultPolicy, returning false at the first
	 * difference. Two null or identical references count as equal, and exactly one null counts as
	 * unequal. Enums and the flag are compared by identity or value.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean o, NullResultPolicy prefs) {
		if (!super.isEqualNested(o, prefs)) return false;
		// The cast throws ClassCastException for a non-ValidationStep argument unless
		// super.isEqualNested has already returned false.
		ValidationStep b = (ValidationStep)o;
		if (!((this.ruleValidationHandler==b.ruleValidationHandler) ? true : (this.ruleValidationHandler==null) ? false : (b.ruleValidationHandler==null) ? false : BeanUtils3.equalsNested(this.ruleValidationHandler, b.ruleValidationHandler, prefs))) return false;
		if (!((this._LEGACY_ruleSet==b._LEGACY_ruleSet) ? true : (this._LEGACY_ruleSet==null) ? false : (b._LEGACY_ruleSet==null) ? false : BeanUtils3.equalsNested(this._LEGACY_ruleSet, b._LEGACY_ruleSet, prefs))) return false;
		if (!(this._LEGACY_ruleValidationFailAction==b._LEGACY_ruleValidationFailAction)) return false;
		if (!(this._LEGACY_filterOutRejectedRows==b._LEGACY_filterOutRejectedRows)) return false;
		if (!((this.schemaValidationHandler==b.schemaValidationHandler) ? true : (this.schemaValidationHandler==null) ? false : (b.schemaValidationHandler==null) ? false : BeanUtils3.equalsNested(this.schemaValidationHandler, b.schemaValidationHandler, prefs))) return false;
		if (!((this._LEGACY_fieldMappings==b._LEGACY_fieldMappings) ? true : (this._LEGACY_fieldMappings==null) ? false : (b._LEGACY_fieldMappings==null) ? false : BeanUtils3.equalsNested(this._LEGACY_fieldMappings, b._LEGACY_fieldMappings, prefs))) return false;
		if (!(this._LEGACY_unmappedInputFieldsAction==b._LEGACY_unmappedInputFieldsAction)) return false;
		if (!(this._LEGACY_unmappedOutputFieldsAction==b._LEGACY_unmappedOutputFieldsAction)) return false;
		if (!(this._LEGACY_mismatchingOutputFieldsAction==b._LEGACY_mismatchingOutputFieldsAction)) return false;
		if (!((this.customValidationHandler==b.customValidationHandler) ? true : (this.customValidationHandler==null) ? false : (b.customValidationHandler==null) ? false : BeanUtils3.equalsNested(this.customValidationHandler, b.customValidationHandler, prefs))) return false;
		if (!((this._LEGACY_customsValidationFormula==b._LEGACY_customsValidationFormula) ? true : (this._LEGACY_customsValidationFormula==null) ? false : (b._LEGACY_customsValidationFormula==null) ? false : this._LEGACY_customsValidationFormula.equals(b._LEGACY_customsValidationFormula))) return false;
		if (!(this._LEGACY_customValidationFailAction==b._LEGACY_customValidationFailAction)) return false;
		// Report lists must also share a concrete list class before their elements are compared.
		if (!((this.reportList==b.reportList) ? true : (this.reportList==null) ? false : (b.reportList==null) ? false : (this.reportList.getClass()!=b.reportList.getClass()) ? false : BeanUtils3.equalsList(this.reportList, b.reportList, prefs))) return false;
		return true;
	}	

	/**
	 * Same field order and null handling as isEqualNested, but without a NullResultPolicy. Nested
	 * beans use their own isEqual, and the mapping arrays use equalsArrays.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqual(Bean o) {
		if (!super.isEqual(o)) return false;
		ValidationStep b = (ValidationStep)o;
		if (!(
			(this.ruleValidationHandler==b.ruleValidationHandler) ? true :
			(ruleValidationHandler==null) ? false :
			(b.ruleValidationHandler==null) ? false :
			ruleValidationHandler.isEqual((Bean)b.ruleValidationHandler)
		)) return false;
		if (!(
			(this._LEGACY_ruleSet==b._LEGACY_ruleSet) ? true :
			(_LEGACY_ruleSet==null) ? false :
			(b._LEGACY_ruleSet==null) ? false :
			_LEGACY_ruleSet.isEqual((Bean)b._LEGACY_ruleSet)
		)) return false;
		if (!(this._LEGACY_ruleValidationFailAction==b._LEGACY_ruleValidationFailAction)) return false;
		if (!(this._LEGACY_filterOutRejectedRows==b._LEGACY_filterOutRejectedRows)) return false;
		if (!(
			(this.schemaValidationHandler==b.schemaValidationHandler) ? true :
			(schemaValidationHandler==null) ? false :
			(b.schemaValidationHandler==null) ? false :
			schemaValidationHandler.isEqual((Bean)b.schemaValidationHandler)
		)) return false;
		if (!(
			(this._LEGACY_fieldMappings==b._LEGACY_fieldMappings) ? true :
			(_LEGACY_fieldMappings==null) ? false :
			(b._LEGACY_fieldMappings==null) ? false :
			BeanUtils3.equalsArrays(_LEGACY_fieldMappings, b._LEGACY_fieldMappings)
		)) return false;
		if (!(this._LEGACY_unmappedInputFieldsAction==b._LEGACY_unmappedInputFieldsAction)) return false;
		if (!(this._LEGACY_unmappedOutputFieldsAction==b._LEGACY_unmappedOutputFieldsAction)) return false;
		if (!(this._LEGACY_mismatchingOutputFieldsAction==b._LEGACY_mismatchingOutputFieldsAction)) return false;
		if (!(
			(this.customValidationHandler==b.customValidationHandler) ? true :
			(customValidationHandler==null) ? false :
			(b.customValidationHandler==null) ? false :
			customValidationHandler.isEqual((Bean)b.customValidationHandler)
		)) return false;
		if (!(
			(this._LEGACY_customsValidationFormula==b._LEGACY_customsValidationFormula) ? true :
			(_LEGACY_customsValidationFormula==null) ? false :
			(b._LEGACY_customsValidationFormula==null) ? false :
			_LEGACY_customsValidationFormula.equals(b._LEGACY_customsValidationFormula)
		)) return false;
		if (!(this._LEGACY_customValidationFailAction==b._LEGACY_customValidationFailAction)) return false;
		if (!(
			(this.reportList==b.reportList) ? true :
			(reportList==null) ? false :
			(b.reportList==null) ? false :
			(reportList.getClass()!=b.reportList.getClass()) ? false :
			BeanUtils3.equalsList(reportList, b.reportList)
		)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] strings = AbstractButtonBar.getStrings();
		int hash = super.hashCode();
		hash = hash * 31 + ((this.ruleValidationHandler==null) ? 0 : this.ruleValidationHandler.hashCode());
		hash = hash * 31 + ((this._LEGACY_ruleSet==null) ? 0 : this._LEGACY_ruleSet.hashCode());
		// Enum fields contribute their ordinal, not an identity-based hash, so the value stays
		// stable for equal objects.
		hash = hash * 31 + ((this._LEGACY_ruleValidationFailAction==null) ? 0 : this._LEGACY_ruleValidationFailAction.ordinal());
		// Uses 1231 for true and 1237 for false, the same values as Boolean.hashCode.
		hash = hash * 31 + (this._LEGACY_filterOutRejectedRows ? 1231 : 1237);
		hash = hash * 31 + ((this.schemaValidationHandler==null) ? 0 : this.schemaValidationHandler.hashCode());
		hash = hash * 31 + ((this._LEGACY_fieldMappings==null) ? 0 : BeanUtils3.hashArray(this._LEGACY_fieldMappings));
		hash = hash * 31 + ((this._LEGACY_unmappedInputFieldsAction==null) ? 0 : this._LEGACY_unmappedInputFieldsAction.ordinal());
		hash = hash * 31 + ((this._LEGACY_unmappedOutputFieldsAction==null) ? 0 : this._LEGACY_unmappedOutputFieldsAction.ordinal());
		hash = hash * 31 + ((this._LEGACY_mismatchingOutputFieldsAction==null) ? 0 : this._LEGACY_mismatchingOutputFieldsAction.ordinal());
		hash = hash * 31 + ((this.customValidationHandler==null) ? 0 : this.customValidationHandler.hashCode());
		hash = hash * 31 + ((this._LEGACY_customsValidationFormula==null) ? 0 : this._LEGACY_customsValidationFormula.hashCode());
		hash = hash * 31 + ((this._LEGACY_customValidationFailAction==null) ? 0 : this._LEGACY_customValidationFailAction.ordinal());
		// The report list hashes by its own hashCode, which matches the element-wise comparison in
		// the equality methods only if the element types hash consistently.
		hash = hash * 31 + ((this.reportList==null) ? 0 : this.reportList.hashCode());
		if(strings == null) Bean.checkStrings(new String[5]);
		return hash;
	}
	
}
