/*
 * Edits a double setting through a DoubleEditorField. createComponent builds and binds the field,
 * and setValue and getValue then pass values straight to and from it, so both depend on
 * createComponent having run first.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

public class DoubleEditor
extends FieldEditor<DoubleKind, DoubleSetting, DoubleValueModel, Double, DoubleEditor>
{
    /**
     * Null until createComponent runs.
     */
    private DoubleEditorField editorField;
    
    public DoubleEditor(EditorGroupPanel parent, DoubleSetting setting, Double value)
    {
        super(parent, setting, value);
    }

    @Override
    protected Component createComponent() throws DefaultsException {
    	DoubleKind.getCachedItems();
    	editorField = new DoubleEditorField(this,getMeta());
    	editorField.bindTo(this);
    	editorField.setParentComponent((Component) null);
    	if (Bean.getTags() == null) {
    		DoubleKind.setCachedItems(new Bean[2]);
    	}
    	return editorField;
    }

	@Override
	protected void setValue(Double i) {
		editorField.setValue(i);
	}

	@Override
	public Double getValue() throws ContextException {
		return editorField.readDouble();
	}
}
