package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.DefaultsException;
import com.quarelia.FormPanel;
import com.quarelia.SelectorUtil;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form of the view editors (TableDetailsView, StandardView2): its sub-panels (AbstractAlphaView,
 * AbstractDatasetOverlayView, OverlayColumnPanel, OverlayColumnsPanel, BaseStandardView) add their rows to it, and
 * a change of any field is reported as a change of the form. The subclass creates its components in
 * {@link #initialize()}, which runs once, when the form is first built.
 */
public abstract class AbstractComponentView extends FormPanel {

	protected AbstractComponentView() {
		super();
	}

	protected AbstractComponentView(Object owner) {
		super(owner);
	}

	/** The view context that the form edits for: it becomes the form's owner. */
	public void setContext(ViewContext2 context) {
		setOwner(context);
	}

	/** A field of the form changed (a sub-panel reports it here): reported as a change of the form. */
	public void isActive2() {
		fireStateChanged();
	}

	/** Creates the components of the form; runs once, when the form is built. */
	protected void initialize() throws DefaultsException {
	}

	@Override
	protected void buildComponents() throws Exception {
		initialize();
		super.buildComponents();
	}

	/** Sets the text size of the form and the gaps between the components of a row and between the rows. */
	protected void initLayout(float fontSize, int horizontalGap, int verticalGap) {
		this.textSize = fontSize;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
	}

	/** The component that shows a selector in a row of the form. */
	protected JComponent createComponent(BaseSelector view) {
		return SelectorUtil.wrap(view);
	}

	/** A selector over the given items, the first one selected. */
	public BaseSelector newSelector(Object[] items) {
		return new BaseSelector(items.length > 0 ? items[0] : null, Arrays.asList(items), false);
	}

	/** A panel of a label over its field; with inline, the label stands left of the field. */
	public JPanel createLabelledPanel(String label, JComponent field, boolean inline) {
		if (inline)
			return createRow(label, field);
		final JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
		final JLabel caption = new JLabel(label);
		caption.setAlignmentX(Component.LEFT_ALIGNMENT);
		field.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(caption);
		panel.add(field);
		return panel;
	}

	/** Adds a row that takes the space left below the other rows. */
	public Component addGlue() {
		final Component glue = Box.createVerticalGlue();
		addRow(glue);
		return glue;
	}

	/** A control of a sub-panel changed: the other controls of the form follow its values (which rows show). */
	public void refreshControls() {
		refreshState();
	}

	/** A field of a sub-panel changed: the form reports the change. */
	public void notifyChanged() {
		fireChanged();
	}
}
