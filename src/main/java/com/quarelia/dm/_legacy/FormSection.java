package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentException;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.FormPanel;
import com.quarelia.SelectorUtil;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A section of an {@link AbstractFormPanel}: builds its fields by {@link #buildLayout()}, writes them into the
 * request ({@link #saveFields}) and shows a request in them ({@link #populateFields}).
 */
public abstract class FormSection<D extends RequestSettings<D, S, C>, S extends AbstractServerRequest<D, S, C>, C extends AbstractFormPanel<D, S, C>> extends FormPanel {

	/** The request panel the section sits on. */
	protected final C parentPanel;

	protected FormSection(final C parentPanel) {
		super(parentPanel);
		this.parentPanel = parentPanel;
	}

	/** Builds the section through {@link #buildLayout()} (FormPanel runs this once, when the section is first shown). */
	@Override
	protected void buildComponents() throws Exception {
		buildLayout();
	}

	protected abstract void buildLayout() throws ComponentException;

	protected abstract void saveFields(S out) throws ValidationException;

	protected abstract void populateFields(S in);

	/** The size of the text and the space between the fields, as the panel has them. */
	public void setEnvironment(final float scale, final int gap, final int verticalGap) {
		this.textSize = scale;
		this.gap = gap;
		this.verticalGap = verticalGap;
	}

	/** A field for a number (with decimals); its edits are changes of the section. */
	protected DelayedUpdateValidatedTextField<Number> createNumberField() {
		return new DelayedUpdateValidatedTextField<Number>(this, LocaleNumberFormats.getDefault().decimal, null);
	}

	/** The row with the selector of how the traveller moves ({@link ChangeSource}); @return the selector */
	protected BaseSelector createTransportModeSelector() {
		final BaseSelector selector = createSelector(ChangeSource.values());
		final TextLabelDisplay view = SelectorUtil.createLabel(selector);
		view.setFontSize(textSize);
		addRow(view);
		return selector;
	}

	/** The components of a time row side by side: the start/end choice and the picker of the time. */
	protected Component createTimeRow(final Component start, final Component end, final Component time) {
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
		row.setOpaque(false);
		row.add(start);
		row.add(end);
		row.add(time);
		return row;
	}
}
