package com.quarelia;

/**
 * The kind of an export of tab screenshots whose editor is an {@link AbstractScreenshotSelector}: a publisher
 * definition that makes the export's settings ({@link ExportSettings}) and their selector.
 *
 * @param <D> the kind itself
 * @param <P> the settings of the export
 * @param <C> the selector that edits them
 */
public abstract class LinkAction<D extends LinkAction<D, P, C>, P extends ExportSettings<D, P, C>, C extends AbstractScreenshotSelector<D, P, C>> extends DataQuery<D, P, C> {
}
