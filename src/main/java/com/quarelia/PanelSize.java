package com.quarelia;

/**
 * The field filter of a check box list that lists the fields of every type (TranslationActionPanel's field list),
 * with the width and the height that the list asks for.
 */
public class PanelSize extends BeanTypeFilter {

	public final SizeHint width;

	public final SizeHint height;

	public PanelSize(SizeHint width, SizeHint height) {
		super(ValueFilter.allNames());
		this.width = width;
		this.height = height;
	}
}
