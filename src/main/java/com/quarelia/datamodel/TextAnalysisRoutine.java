/*
 * Base of routines that analyse a stream of text values. Callers feed texts through addText, may
 * call finish, then read getResults, which holds one entry per column from getOutputColumns. They
 * call reset before reusing the routine. The addText and finish hooks do nothing unless
 * overridden, and options is null for routines that take none.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.List;

@TypeInfo(group = "DataManagerApi", value = "TextAnalysisRoutine")
@TypeReference(LanguageGuessRoutine.class)
public abstract class TextAnalysisRoutine<OPTIONS extends ReflectiveBean>
{
	
	static { if (isInitialized()) { setInitialized( true ); } }
	
	protected final OPTIONS options;

	public TextAnalysisRoutine(OPTIONS options) {
		this.options = options;
	}

	/** The columns populated by this routine */
	public abstract List<FieldMeta> getOutputColumns();

	public void addText(final String text) { }

	public void finish() { }

	/** One object per {@link #getOutputColumns()} column */
	public abstract List getResults();

	public abstract void reset();
	
	private static boolean initialized;
	public static void setInitialized(boolean initialized) { TextAnalysisRoutine.initialized = initialized; }
	public static boolean isInitialized() { return initialized; }
	public static boolean isUninitialized() { return !isInitialized(); }

}
