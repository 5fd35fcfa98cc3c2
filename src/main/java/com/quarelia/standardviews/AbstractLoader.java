package com.quarelia.standardviews;

import com.quarelia.FormPanel;
import com.quarelia.ViewBuildException;
import com.quarelia.util.UserFacingException;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * The editor of one kind of map tile source (NodeValueEditor shows the one of the chosen kind, CustomTileEditor and
 * ArcGisTileEditor are two): a form whose fields show a source's settings ({@link #store}) and give a new source from
 * them ({@link #load}).
 */
public abstract class AbstractLoader<T extends TileLayerConfig> extends FormPanel {

	/** Builds the fields of the editor; runs once, when the form is first built. */
	protected void initView() throws ViewBuildException {
	}

	@Override
	protected void buildUi() throws Exception {
		initView();
	}

	/** A field of the editor changed: the form shows it anew and tells its listeners. */
	public void onChanged() {
		super.stateChanged(new ChangeEvent(this));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		onChanged();
	}

	/** The source that the fields give; a ValidationException says which field is wrong. */
	public abstract T load() throws UserFacingException;

	/** The editor is left (another kind of source was chosen). */
	public abstract void clear();

	/** Shows the settings of the source in the fields. */
	public abstract void store(T config);

	/** Adds a row of the field under the label, with the texts before and after the field (such as its unit). */
	protected JPanel addAnnotatedRow(String label, Component field, String before, String after) {
		final JPanel row = createRow(label);
		if (before != null && before.length() > 0) {
			row.add(new JLabel(before));
		}
		row.add(field);
		if (after != null && after.length() > 0) {
			row.add(new JLabel(after));
		}
		return row;
	}
}
