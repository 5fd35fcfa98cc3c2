/*
 * Defines an undoable action that retypes one named table column to text, integer, decimal, date
 * or list-of-text values. Its settings are kept as plain strings, so two actions can be matched,
 * hashed and copied field by field. The constructors record the type's class name. For every type
 * except plain text they also record a locale, and dates can add a time zone and week start.
 * execute finds the column and, on redo, snapshots its current state. It then builds a ViewModel
 * from the stored settings merged into the table's locale settings, applies any decoration, writes
 * the new values and records the snapshot as the undo change. Static factories and swapValues
 * build and run instances, and setValue hands this action to the table to perform.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.awt.Component;
import java.util.Locale;
import java.util.TimeZone;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Decoration;
import com.quarelia.util.ClassNames;
import com.quarelia.util.ContextException;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WeekRules;

public class DateTimeColumn extends Action3<DateTimeColumn>{
	
	/**
	 * Column to retype; execute looks it up by this name on every run.
	 */
	public String name;
	/**
	 * Kept as a class name rather than a Class so the action compares and hashes as strings;
	 * execute turns it back with ClassNames.classForName.
	 */
	public String dataTypeClassName;
	/**
	 * Preference type passed to setColumnData; null from most factories, PrefTypes.STRING_COLUMN
	 * from ofStringWithPref.
	 */
	public String prefType;
	
	/**
	 * Pattern handed to both ViewModels.create and setColumnData; null when none was given.
	 */
	@Alias("manualFormatPattern")
	public String dateFormatPattern;
	
	/**
	 * Passed unchanged to ViewModels.create; false unless a constructor sets it.
	 */
	public boolean lenientParsing = false;
	
	/**
	 * Locale text from Locale.toString(); null for text columns, otherwise the given locale or
	 * Locales.getDefault().
	 */
	@Alias("locale")
	public String _customLocaleOrOriginalDataLocale = null;
	
	/**
	 * Time zone ID; set only for date columns and only when a zone was given.
	 */
	@Alias("timeZoneID")
	public String _customTimeZoneID = null;

	/**
	 * Week start in WeekRules compact form; set only for date columns and only when rules were
	 * given.
	 */
	@Alias("calendarWeekStart")
	public String _customCalendarWeekStart = null;

	/**
	 * When false, execute skips the view model's decoration even if one exists.
	 */
	@Decoration
	public boolean applyDecoration = true;
	
	/**
	 * Leaves every field at its default: strings null, lenientParsing false, applyDecoration true.
	 */
	@Deprecated public DateTimeColumn(){}
	
	public DateTimeColumn(String name, Class dataType, String prefType, String dateFormatPatternOrNull, boolean lenientParsing){
		// Passes no locale, zone or week rules, so non-text types get the default locale and dates
		// get no zone or week start.
		this(
				name,
				dataType,
				prefType,
				dateFormatPatternOrNull,
				lenientParsing,
				null,
				null,
				null);
	}
	
	public DateTimeColumn(String name, Class dataType, String prefType, String dateFormatPatternOrNull, boolean lenientParsing, Locale defaultLocaleOrNull, TimeZone defaultTimeZoneOrNull, WeekRules calendarWeekStartOrNull){
		super();
        // Runs before any field is assigned.
        ArrayFactory.checkSupported(dataType);

		this.name = name;
		this.dataTypeClassName = ClassNames.getClassName(dataType);
		this.prefType = prefType;
		this.dateFormatPattern = dateFormatPatternOrNull;
		this.lenientParsing = lenientParsing;
		
		// Identity test against the type token: only plain text skips the locale, so ofString("A")
		// keeps a null locale while create("A") with STRING_ARRAY stores the default locale text.
		if(dataType==TypeTokens.STRING){
			//no more settings
			
		}else{
			
			if(defaultLocaleOrNull==null){
				this._customLocaleOrOriginalDataLocale = Locales.getDefault().toString();
			}else{
				this._customLocaleOrOriginalDataLocale = defaultLocaleOrNull.toString();
			}
			
			// Integer and decimal columns stop at the locale; only dates also take a zone and week
			// start.
			if(dataType==TypeTokens.DATE){
				
				if(defaultTimeZoneOrNull!=null){
					this._customTimeZoneID = defaultTimeZoneOrNull.getID();	
				}
				
				if(calendarWeekStartOrNull!=null){
					this._customCalendarWeekStart = calendarWeekStartOrNull.toCompactString();	
				}
			}

		}
		
	}
	
	/**
	 * Asks the table's locale settings for a version carrying this action's three custom values;
	 * null fields are passed as they stand.
	 */
	private FormatSettings buildFormat(DataTable2 dt){
		
		FormatSettings format = dt.getLocaleSettings().withAll(
				_customLocaleOrOriginalDataLocale,
				_customTimeZoneID,
				_customCalendarWeekStart);
		
		return format;
	}
	
	@Override protected void execute(DataTable dt, boolean redo, boolean alreadyFaded, DataTable2 dt2, OrderedName path, TaskNode taskNodeOrNullToMovePropertyValues, Component parentComp, ItemHolder2 abc) throws ContextException{
		// Resolved by name on each run, so a renamed or removed column fails here rather than
		// touching another index.
		final int dataColIndex = dt.indexOfColumn(name);
		if(dataColIndex<0) throw missingColumn(name);

		PreferenceItem originalPrefOrNull = null;
		// The snapshot is taken only on redo, and only then is an undo change recorded at the end.
		if(redo==true){
			originalPrefOrNull = PreferenceItem.fromColumn(dt, name);
		}
		
		final Class dataType = ClassNames.classForName(dataTypeClassName);
		
		// Converts the column's current values using the stored type, pattern, leniency and merged
		// format settings.
		ViewModel vm = ViewModels.create(
			dt,
			dataColIndex,
			dataType,
			dateFormatPattern,
			lenientParsing,
			buildFormat((DataTable2) dt),
			taskNodeOrNullToMovePropertyValues
		);
		
		Errors.canStall();
		// Decoration is applied before the values are replaced, on the same column index.
		if(this.applyDecoration==true && vm.decoration!=null){
			vm.decoration.applyTo(dt, dataColIndex);
		}
		
		// Writes converted values, type, preference and pattern together, so the column never
		// mixes old values with the new type.
		dt.setColumnData(dataColIndex, vm.values, dataType, prefType, dateFormatPattern, path);
		
		// Recorded last, after the column has changed, so the undo holds the state from before
		// this run.
		if(originalPrefOrNull!=null){
			recordPreference(originalPrefOrNull);
		}

	}

	/**
	 * Records the column's present state as an undo change without altering the column.
	 */
	private void removeFrom(DataTable dt){
		PreferenceItem copyToRemove = PreferenceItem.fromColumn(dt, name);
		recordPreference(copyToRemove);
	}

	/** The failure of a run whose column is not in the table; it names the column. */
	private static ContextException missingColumn(String name){
		return new ContextException(name);
	}

	/** Records the change that puts the column's values, type and preferences back as they were before this run. */
	private void recordPreference(PreferenceItem undo){
		record(undo);
	}

	@Override
	public String describe(){
		// Fills the first lookup text with the column name.
		String msg = Messages.format(lookupStrings[0], name);
		return msg;
	}

	@Override
	public boolean isEditable(){
		return true;
	}
	
	/** The symbols and value that {@link #setValue} started this run with; null until set. */
	private transient DefaultInstallationFactory valueHandler;

	/** Keeps the symbols and value that {@link #setValue} starts the run with. */
	private void setValueHandler(DefaultInstallationFactory handler){
		this.valueHandler = handler;
	}

	/**
	 * Pending table work is flushed first, so the stored handler and the action see the table's
	 * current state.
	 */
	public void setValue(DataTable dt, Object objPulledFromDateTable, OrderedName path, Component parentComp, FormatSymbols symbols){
		dt.flushPending();
		setValueHandler(new DefaultInstallationFactory(this, symbols, objPulledFromDateTable));
		dt.performAction(this, null, path, parentComp);
	}
	
	public static void swapValues(DataTable dt, String col1, String col2) throws ContextException{
		String dateFormatPattern = DatePatterns.defaultDatePattern();
        swapValues(dt, col1, col2, dateFormatPattern);
	}

	/**
	 * Only col1 is checked; the two date conversions of col1 then run in order as one ActionList,
	 * the first given col2 as its pattern argument and the second the given pattern.
	 */
	public static void swapValues(DataTable dt, String col1, String col2, String dateFormatPattern) throws ContextException{
		// The message is the second lookup text followed by the column name.
		if(dt.indexOfColumn(col1)<0) throw new IllegalArgumentException(lookupStrings[1]+col1);
		ActionList al = new ActionList();
        al.actions.add(DateTimeColumn.ofDate(col1, col2));
        al.actions.add(DateTimeColumn.ofDate(col1, dateFormatPattern));
        // Runs with redo false, so neither conversion takes a snapshot or records an undo change.
        al.execute(dt, false, false, null, null, null, null, new ItemHolder2());
	}

	public static DateTimeColumn ofString(String colName){
		return new DateTimeColumn(colName, TypeTokens.STRING, null, null, false);
	}
	
	public static DateTimeColumn ofStringWithPref(String colName){
		// Same as ofString but sets the text-column preference type.
		return new DateTimeColumn(colName, TypeTokens.STRING, PrefTypes.STRING_COLUMN, null, false);
	}
	
	public static DateTimeColumn ofInteger(String colName){
		return new DateTimeColumn(colName, TypeTokens.INTEGER, null, null, false);
	}
	
	public static DateTimeColumn ofDecimal(String colName){
		return new DateTimeColumn(colName, TypeTokens.DECIMAL, null, null, false);
	}
	
	/**
	 * No locale, zone or week rules are given, so the column gets the default locale and no zone
	 * or week start.
	 */
	public static DateTimeColumn ofDate(String colName, String dateFormatPattern){
		return new DateTimeColumn(colName, TypeTokens.DATE, null, dateFormatPattern, false);
	}

	/** Turns the column into a list column: its values become lists of text (CellEditHelper, before it edits a list value). */
	public static DateTimeColumn create(String colName){
		return new DateTimeColumn(colName, TypeTokens.STRING_ARRAY, null, null, false);
	}



	/**
	 * Compares the same nine fields, in the same order, as matches; the policy argument is not
	 * read.
	 */
	@Override @com.quarelia.bean.MethodAnnotation
 public boolean matchesFiltered(com.quarelia.bean.Bean _other, com.quarelia.bean.NullResultPolicy _rp) {
		DateTimeColumn _t = (DateTimeColumn) _other;

		// Same reference or both null passes; one null fails; otherwise equals decides. The same
		// three-step test repeats for every string field below.
		if(this.name != _t.name) {
			if(this.name == null) return false;
			if(_t.name == null) return false;
			if(!this.name.equals(_t.name)) return false;
		}

		if(this.dataTypeClassName != _t.dataTypeClassName) {
			if(this.dataTypeClassName == null) return false;
			if(_t.dataTypeClassName == null) return false;
			if(!this.dataTypeClassName.equals(_t.dataTypeClassName)) return false;
		}

		if(this.prefType != _t.prefType) {
			if(this.prefType == null) return false;
			if(_t.prefType == null) return false;
			if(!this.prefType.equals(_t.prefType)) return false;
		}

		if(this.dateFormatPattern != _t.dateFormatPattern) {
			if(this.dateFormatPattern == null) return false;
			if(_t.dateFormatPattern == null) return false;
			if(!this.dateFormatPattern.equals(_t.dateFormatPattern)) return false;
		}


		if(this.lenientParsing != _t.lenientParsing) return false;

		if(this._customLocaleOrOriginalDataLocale != _t._customLocaleOrOriginalDataLocale) {
			if(this._customLocaleOrOriginalDataLocale == null) return false;
			if(_t._customLocaleOrOriginalDataLocale == null) return false;
			if(!this._customLocaleOrOriginalDataLocale.equals(_t._customLocaleOrOriginalDataLocale)) return false;
		}

		if(this._customTimeZoneID != _t._customTimeZoneID) {
			if(this._customTimeZoneID == null) return false;
			if(_t._customTimeZoneID == null) return false;
			if(!this._customTimeZoneID.equals(_t._customTimeZoneID)) return false;
		}

		if(this._customCalendarWeekStart != _t._customCalendarWeekStart) {
			if(this._customCalendarWeekStart == null) return false;
			if(_t._customCalendarWeekStart == null) return false;
			if(!this._customCalendarWeekStart.equals(_t._customCalendarWeekStart)) return false;
		}


		if(this.applyDecoration != _t.applyDecoration) return false;


		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
 public boolean matches(com.quarelia.bean.Bean _other) {
		DateTimeColumn _t = (DateTimeColumn) _other;

		if(this.name != _t.name) {
			if(this.name == null) return false;
			if(_t.name == null) return false;
			if(!this.name.equals(_t.name)) return false;
		}

		if(this.dataTypeClassName != _t.dataTypeClassName) {
			if(this.dataTypeClassName == null) return false;
			if(_t.dataTypeClassName == null) return false;
			if(!this.dataTypeClassName.equals(_t.dataTypeClassName)) return false;
		}

		if(this.prefType != _t.prefType) {
			if(this.prefType == null) return false;
			if(_t.prefType == null) return false;
			if(!this.prefType.equals(_t.prefType)) return false;
		}

		if(this.dateFormatPattern != _t.dateFormatPattern) {
			if(this.dateFormatPattern == null) return false;
			if(_t.dateFormatPattern == null) return false;
			if(!this.dateFormatPattern.equals(_t.dateFormatPattern)) return false;
		}


		if(this.lenientParsing != _t.lenientParsing) return false;

		if(this._customLocaleOrOriginalDataLocale != _t._customLocaleOrOriginalDataLocale) {
			if(this._customLocaleOrOriginalDataLocale == null) return false;
			if(_t._customLocaleOrOriginalDataLocale == null) return false;
			if(!this._customLocaleOrOriginalDataLocale.equals(_t._customLocaleOrOriginalDataLocale)) return false;
		}

		if(this._customTimeZoneID != _t._customTimeZoneID) {
			if(this._customTimeZoneID == null) return false;
			if(_t._customTimeZoneID == null) return false;
			if(!this._customTimeZoneID.equals(_t._customTimeZoneID)) return false;
		}

		if(this._customCalendarWeekStart != _t._customCalendarWeekStart) {
			if(this._customCalendarWeekStart == null) return false;
			if(_t._customCalendarWeekStart == null) return false;
			if(!this._customCalendarWeekStart.equals(_t._customCalendarWeekStart)) return false;
		}


		if(this.applyDecoration != _t.applyDecoration) return false;


		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
 public int hashCode() {
		int hash = 1;

		hash = 31 * hash + (this.name == null ? 0 : this.name.hashCode());

		hash = 31 * hash + (this.dataTypeClassName == null ? 0 : this.dataTypeClassName.hashCode());

		hash = 31 * hash + (this.prefType == null ? 0 : this.prefType.hashCode());

		hash = 31 * hash + (this.dateFormatPattern == null ? 0 : this.dateFormatPattern.hashCode());

		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hash = 31 * hash + (this.lenientParsing ? 1231 : 1237);

		hash = 31 * hash + (this._customLocaleOrOriginalDataLocale == null ? 0 : this._customLocaleOrOriginalDataLocale.hashCode());

		hash = 31 * hash + (this._customTimeZoneID == null ? 0 : this._customTimeZoneID.hashCode());

		hash = 31 * hash + (this._customCalendarWeekStart == null ? 0 : this._customCalendarWeekStart.hashCode());

		hash = 31 * hash + (this.applyDecoration ? 1231 : 1237);

		return hash;
	}


	/**
	 * Copies every field by reference; the fields are strings and booleans, so the copy can be
	 * changed without affecting the source.
	 */
	public DateTimeColumn(DateTimeColumn _copyFrom, com.quarelia.bean.ArgumentHolder $marker$) {
		super(_copyFrom, null);
		this.name = _copyFrom.name; //String
		this.dataTypeClassName = _copyFrom.dataTypeClassName; //String
		this.prefType = _copyFrom.prefType; //String
		this.dateFormatPattern = _copyFrom.dateFormatPattern; //String
		this.lenientParsing = _copyFrom.lenientParsing; //boolean
		this._customLocaleOrOriginalDataLocale = _copyFrom._customLocaleOrOriginalDataLocale; //String
		this._customTimeZoneID = _copyFrom._customTimeZoneID; //String
		this._customCalendarWeekStart = _copyFrom._customCalendarWeekStart; //String
		this.applyDecoration = _copyFrom.applyDecoration; //boolean
	}

	@com.quarelia.bean.MethodAnnotation protected void copyFieldsFrom(DateTimeColumn _copyFrom) {
		// The superclass copies its own state first, then this class's nine fields follow.
		super.copyFieldsFrom(_copyFrom);
		this.name = _copyFrom.name; //String
		this.dataTypeClassName = _copyFrom.dataTypeClassName; //String
		this.prefType = _copyFrom.prefType; //String
		this.dateFormatPattern = _copyFrom.dateFormatPattern; //String
		this.lenientParsing = _copyFrom.lenientParsing; //boolean
		this._customLocaleOrOriginalDataLocale = _copyFrom._customLocaleOrOriginalDataLocale; //String
		this._customTimeZoneID = _copyFrom._customTimeZoneID; //String
		this._customCalendarWeekStart = _copyFrom._customCalendarWeekStart; //String
		this.applyDecoration = _copyFrom.applyDecoration; //boolean
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Builds a copy through the copy constructor.
		return new DateTimeColumn(this, null);
	}


	/**
	 * Message texts looked up by index: entry 0 is formatted by describe, entry 1 prefixes the
	 * unknown-column error in swapValues.
	 */
	private static final String[] lookupStrings;
	// decodes the string table: length-prefixed chunks, each XOR-ed with a 7-step key
	static{
		String[] sa = new String[2];
		int count = 0;
		String s = "";
		int total = "".length();
		char chunkLength = 19;
		int i = -1;
		if (s.length() != 0) while(true){
			i++;
			char[] a = s.substring(i, i + chunkLength).toCharArray();
			int c = 0;
			do{
				int key = c%7==0?95:c%7==1?80:c%7==2?113:c%7==3?87:c%7==4?87:c%7==5?77:66;
				a[c] = (char)(a[c] ^ 75 ^ key);
				c++;
			}while(c < a.length);
			sa[count++] = new String(a).intern();
			if((i += chunkLength) >= total) break;
			chunkLength = s.charAt(i);
		}
		lookupStrings = sa;
	}
}
