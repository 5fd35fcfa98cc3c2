/*
 * Wraps a TransformEditor in an action editor panel so that a TransformAction's transformation can
 * be edited. The no-argument apply sets up the layout and creates the editor from the first item
 * spec. The other methods forward to that editor, so they depend on apply having run. applyValue
 * binds the value's action to the first spec and loads its transformation. getCurrentValue builds
 * a new action holding only the editor's selection.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;

public class TransformationPanel
extends ActionEditorPanel<DatasetKind, TransformAction, TransformationPanel>
implements ExprMarker, ComponentConsumer, ColorPairConsumer {

	private TransformEditor transformEditor;
	
	private static final String EDITOR_CONSTRAINT;
	
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is XORed with a key that repeats every seven positions
		if (chars.length != 0) do {
			chars[index] = (char) (chars[index] ^ (100 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		EDITOR_CONSTRAINT = new String(chars).intern();
	}
	
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 88;
			case 1:
				return 115;
			case 2:
				return 119;
			case 3:
				return 48;
			case 4:
				return 3;
			case 5:
				return 85;
			default:
				return 85;
		}
	}
	
	@Override
	public DatasetKind getDefinition() {
		return DatasetKind.TRANSFORM;
	}
	
	public TransformationPanel(PanelContext parent, EditorFactory editorFactory, List<LoadableSpec> itemTypes, PanelResources resources, boolean enabled) {
		super (parent, editorFactory, itemTypes, resources, enabled);
	}
	
	@Override
	protected void apply() throws UiBuildException, ActionException {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		
		// Requires at least one item spec; the same first spec is used again in applyValue.
		this.transformEditor = new TransformEditor(this, this.getItemSpecs()[0], false);
		this.transformEditor.configure(this.parentContext, this.editorFactory, this.resources);		
		this.transformEditor.installOn((Component) this);		
		this.add(this.transformEditor, EDITOR_CONSTRAINT);
	}
	
	@Override
	public void accept(JComponent comp) {
		this.transformEditor.accept(comp);
	}
	
	@Override
	public void apply(Color color1, Color color2) {
		this.transformEditor.apply(color1, color2);
	}
	
	@Override
	protected void applyValue(TransformAction value) {
		// Binding is done on the result of copy() rather than on the value that was passed in.
		TransformAction t = value.copy();
		t.action.bind((TransformSpec) this.getItemSpecs()[0]);
		
		this.transformEditor.loadResults(t.action.transformation);
	}
	
	/* (non-Javadoc)
	 * @see com.quarelia.ActionEditorPanel#getCurrentValue()
	 */
	@Override
	public TransformAction getCurrentValue() throws ValidationException {
		TransformAction result = new TransformAction();
		// Nothing else from the loaded value is carried into the result.
		result.action.transformation = this.transformEditor.getSelection();
		return result;
	}
}
