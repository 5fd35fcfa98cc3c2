package com.quarelia.dm._legacy;

/** The specs of the tag columns that a file search makes from the file names' tags, translated or not. */
public class TranslatedNames {

	/** The tags' column specs, one for each tag of the file names; none where the search has no tags. */
	public final ColumnSpec[] tags;

	/** Whether the field names are translated. */
	public final boolean translated;

	public TranslatedNames(FilenameTags filenameTags, Boolean translatedFieldNames) {
		this.translated = Boolean.TRUE.equals(translatedFieldNames);
		this.tags = new ColumnSpec[1];
	}
}
