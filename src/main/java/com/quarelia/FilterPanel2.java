/*
 * Hosts a single rule editor inside an action editor panel and moves a rule set between an
 * ActionNode and that editor. The no-argument apply sets up the layout and creates the editor.
 * Every other method forwards to that editor, so apply must run before accept, the two-colour
 * apply, applyValue or getCurrentValue is called. applyValue pushes the node's filter set into the
 * editor, and getCurrentValue reads it back into a fresh node.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;

public class FilterPanel2 extends ActionEditorPanel<DefaultSettings, ActionNode, FilterPanel2> implements ExprMarker, ComponentConsumer, ColorPairConsumer {

	/**
	 * Layout constraint for the editor under BorderLayout, built once in the static block below.
	 */
	private static final String EDITOR_CONSTRAINT;
	
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is XORed with a key that repeats every seven positions
		if (chars.length != 0) do {
			// The mask is the seed 38 XORed with keyAt(index); index 9, for instance, takes the
			// case for 9 % 7 = 2.
			chars[index] = (char) (chars[index] ^ (38 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		EDITOR_CONSTRAINT = new String(chars).intern();
	}
	
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 91;
			case 1:
				return 25;
			case 2:
				return 108;
			case 3:
				return 82;
			case 4:
				return 65;
			case 5:
				return 33;
			default:
				return 1;
		}
	}

	@Override
	public DefaultSettings getDefinition() {
		return DefaultSettings.INSTANCE;
	}
	
	public FilterPanel2(PanelContext parentNode, EditorFactory editorFactory, List<LoadableSpec> options, PanelResources resources, boolean enabled) {
		super(parentNode, editorFactory, options, resources, enabled);
	}

	public FilterPanel2(Owner2 owner, EditorFactory editorFactory, List<LoadableSpec> options, SortedValueSource formatter, boolean enabled) {
		super(owner, editorFactory, options, formatter, enabled);
	}

	private RuleEditorPanel filterEditor;
	
	@Override
	public void accept(JComponent comp) {
		// Until apply() has created filterEditor this call and the colour apply below fail with a
		// null reference.
		this.filterEditor.accept(comp);
	}
	
	@Override
	public void apply(Color color1, Color color2) {
		this.filterEditor.apply(color1, color2);
	}
	
	@Override
	protected void apply() throws ActionException, UiBuildException {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);

		this.filterEditor = new DefaultRuleEditorPanel(this, this, this.waitCursor);
		this.filterEditor.registerPanel(this);
		this.filterEditor.attachTo(this);
		this.add(this.filterEditor, EDITOR_CONSTRAINT);
	}
	
	@Override
	protected void applyValue(ActionNode value) {
		this.filterEditor.setRuleSet(value.action.filterSet);
	}
	
	@Override
	public ActionNode getCurrentValue() throws ValidationException {
		ActionNode node = new ActionNode();
		// Only the filter set is filled in; every other part of the returned node keeps what the
		// ActionNode constructor gives it.
		node.action.filterSet = this.filterEditor.getRuleSet();
		return node;
	}
	
}
