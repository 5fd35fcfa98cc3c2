/*
 * Sets up a field that cannot be edited: the constructor turns the editor off, isEditable always
 * answers false, and the two checks pass -1 as the last argument to the five-argument versions in
 * Controller2.
 */
package com.quarelia;

import java.awt.Component;
import java.text.Format;

public class FormatValidatingField extends Controller2 {

	public FormatValidatingField(DataTable2 context2, Format f, String initialV, String title) {
		super(context2, f, initialV, title, false);
		setEditorEnabled(false);
	}

	@Override
	protected AbstractEvaluator createEditor() {
		// The resolver gets a ProjectContext2 over this field's table, marked closed before use.
		final ProjectContext2 pc2 = new ProjectContext2(table, false);
		pc2.closed=true;
		final AbstractEvaluator ev = new ReferenceResolver(pc2);
		return ev;
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	/**
	 * Same result as the superclass check, with -1 as the final argument.
	 */
	public boolean isValid(Component c, String v, String invalidMessage, Class dataType){
		return super.isValid(c, v, invalidMessage, dataType, -1);
	}

	public String validate(Component c, String v, String invalidMessage, Class dataType){
		return super.validate(c, v, invalidMessage, dataType, -1);
	}

}
