package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;

/**
 * The editor of an export's settings template ({@link ExportSettings}, as PrintOptionsPanel edits the print settings):
 * lays its controls out, shows a template's values and makes a template of what its controls show, as
 * {@link BaseEditorPanel2} does for its values. Where the export shoots tabs ({@link #supportsScreenshots()}), the
 * screenshot settings of the shown template are kept and go into the template the panel makes.
 *
 * @param <M> the kind of export (the template's model)
 * @param <D> the settings template the panel edits
 * @param <P> the panel itself
 */
public abstract class TemplateEditorPanel<M, D extends ExportSettings<M, D, P>, P> extends FormPanel {

	protected final EditorFactory factory;
	public final SortedValueSource context;
	protected final boolean modifiable;

	/** The screenshot settings of the template shown last, where the export shoots tabs. */
	private ExportSettings2 screenshots;

	public TemplateEditorPanel(final Owner2 owner, final EditorFactory factory, final SortedValueSource context, final boolean modifiable) {
		super(owner);
		this.factory = factory;
		this.context = context;
		this.modifiable = modifiable;
	}

	/** The kind of export the panel edits the settings of. */
	public abstract M getDataModel();

	@Override
	protected final void initComponents() throws UiException {
		layoutComponents();
	}

	protected abstract void layoutComponents() throws UiException;

	/** Whether the export shoots tabs, so that the template's screenshot settings are kept. */
	protected boolean supportsScreenshots() {
		return false;
	}

	public final void setValue(final D data) {
		applyValue(data);
	}

	/** Shows the template's values; the base keeps its screenshot settings where the export shoots tabs. */
	protected void applyValue(final D data) {
		screenshots = supportsScreenshots() ? data.tabScreenshotsOptions : null;
	}

	public final D readValue() throws ValidationException {
		final D data = createTemplate();
		if (screenshots != null) {
			data.tabScreenshotsOptions = screenshots;
		}
		return data;
	}

	protected abstract D createTemplate() throws ValidationException;
}
