package com.quarelia;

/**
 * The owner of a column's editor ({@link ColumnNode}): the panel whose edits the editor hands on (a {@link Callback4}),
 * with the editor's title. Named ColumnSource2 beside {@link ColumnSource}, the names model of ColumnModel,
 * SortedNames, StringSubsetView and StringSortedIndex, which cannot serve as an editor owner.
 */
public interface ColumnSource2 extends Callback4 {

	/** The title of the column's editor; {@code full}: the long form. */
	String getLabel(boolean full);

	/** The text size the editor takes: the owner panel's, else the forms' base size. */
	static float firstConfigPart(ColumnSource2 source) {
		return source instanceof BasePanel ? ((BasePanel) source).getFontSize() : FormPanel.BASE_FONT_SIZE;
	}

	/** The horizontal space the editor takes: the owner panel's, else a panel's default. */
	static int secondConfigPart(ColumnSource2 source) {
		return source instanceof BasePanel ? ((BasePanel) source).gap : 4;
	}

	/** The vertical space the editor takes: the owner panel's, else a panel's default. */
	static int thirdConfigPart(ColumnSource2 source) {
		return source instanceof BasePanel ? ((BasePanel) source).hasRemoteFile : 4;
	}
}
