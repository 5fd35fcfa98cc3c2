package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;

/**
 * The editor of an export's settings template ({@link ExportSettings}, as PrintOptionsPanel edits the print settings):
 * the selector that the export's kind makes ({@link DataQuery#createController}). It lays its controls out, shows a
 * template's values and makes a template of what its controls show. Where the export shoots tabs
 * ({@link #supportsScreenshots()}), the screenshot settings of the shown template are kept and go into the template
 * the panel makes.
 *
 * @param <M> the kind of export (the template's model)
 * @param <D> the settings template the panel edits
 * @param <P> the panel itself
 */
public abstract class TemplateEditorPanel<M extends DataQuery<M, D, P>, D extends ExportSettings<M, D, P>, P extends TemplateEditorPanel<M, D, P>> extends AbstractFileSelector<M, D, P> {

	/** The screenshot settings of the template shown last, where the export shoots tabs. */
	private ExportSettings2 screenshots;

	public TemplateEditorPanel(final Owner2 owner, final EditorFactory factory, final SortedValueSource context, final boolean modifiable) {
		super(owner, factory, context, modifiable);
	}

	/** Builds the selector's controls, then the panel's own ({@link #layoutComponents()}). */
	@Override
	protected void buildUi() throws Exception {
		super.buildUi();
		layoutComponents();
	}

	/** Lays the panel's own controls out; none unless a subclass gives them. */
	protected void layoutComponents() throws UiException {
	}

	/** Whether the export shoots tabs, so that the template's screenshot settings are kept. */
	protected boolean supportsScreenshots() {
		return false;
	}

	/** Shows the template's values; the base keeps its screenshot settings where the export shoots tabs. */
	@Override
	protected void applyValue(final D data) {
		screenshots = supportsScreenshots() ? data.tabScreenshotsOptions : null;
	}

	/** The template that the controls show; a template the controls can't make fails with its reason. */
	@Override
	public final D getValue() throws ContextException {
		final D data;
		try {
			data = createTemplate();
		} catch (ValidationException e) {
			throw new ContextException(e.getMessage(), e);
		}
		if (screenshots != null) {
			data.tabScreenshotsOptions = screenshots;
		}
		return data;
	}

	protected abstract D createTemplate() throws ValidationException;
}
