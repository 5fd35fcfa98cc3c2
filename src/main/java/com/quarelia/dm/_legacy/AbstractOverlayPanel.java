package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.CaptionLabel;
import com.quarelia.ComponentException;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.FormLabel;
import com.quarelia.ItemSelector;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * A section of a request panel ({@link AbstractFormPanel}) that picks the columns of the request's data that hold its
 * places: it builds its rows ({@link #buildUi()}) and the choice below them ({@link #createForm()}), shows a request
 * in them ({@link #populateFrom}) and writes them into one ({@link #readInto}).
 */
@SuppressWarnings("serial")
public abstract class AbstractOverlayPanel<D extends RequestSettings<D, S, C>, S extends BaseRequest<D, S, C>, C extends AbstractFormPanel<D, S, C>> extends FormSection<D, S, C> {

	/** The request panel the section sits on. */
	protected final C owner;

	/** The choice that {@link #createForm()} made. */
	protected ItemSelector form;

	protected AbstractOverlayPanel(final C owner) {
		super(owner);
		this.owner = owner;
	}

	/** Builds the rows ({@link #buildUi()}), then the choice below them ({@link #createForm()}). */
	@Override
	protected void buildLayout() throws ComponentException {
		try {
			buildUi();
		} catch (UiBuildException e) {
			throw (ComponentException) new ComponentException().initCause(e);
		}
		form = createForm();
	}

	@Override
	protected abstract void buildUi() throws UiBuildException;

	/** Adds the row of the section's choice; @return the choice */
	protected abstract ItemSelector createForm();

	/** The row that shows a selector beside its label. */
	protected abstract Component wrapRow(CaptionLabel label, BaseSelector selector);

	/** The row of a location: the two choices of its end and the editor of the place. */
	protected abstract Component wrapLocationRow(FontAwareRadioButton first, FontAwareRadioButton second, LocationEditor editor);

	/** Shows the request in the section's fields. */
	protected abstract void populateFrom(S request);

	/** Writes the section's fields into the request. */
	protected abstract void readInto(S request) throws ValidationException;

	@Override
	protected void populateFields(final S in) {
		populateFrom(in);
	}

	@Override
	protected void saveFields(final S out) throws ValidationException {
		readInto(out);
	}

	/** The row of a selector ({@link #wrapRow}), with an empty label beside it. */
	protected Component createRow(final BaseSelector selector) {
		return wrapRow(new CaptionLabel(), selector);
	}

	/** Adds a row with a label and a field; where {@code fill} is not set, the field keeps its preferred width. */
	protected JPanel addRow(final String label, final Component field, final boolean fill) {
		return addField(label, field, fill);
	}

	/** Adds the row of the bold title of a group of rows; hiding the returned row hides the title. */
	protected JPanel addGroup(final String title, final boolean fill) {
		final FormLabel label = createLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return addField(null, label, fill);
	}

	/** Adds a row with a label and the view of a choice. */
	protected JPanel addViewerRow(final String label, final TextLabelDisplay viewer) {
		return addRow(label, viewer);
	}
}
