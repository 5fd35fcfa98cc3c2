package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.FilteredFileChooser;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;
import com.quarelia.TreePath2;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * What the row editors of pivot settings (RowEditPanel, SplitContainer, ResultViewPanel, ItemPickerPanel,
 * LegacyUiHelper) edit through: the column settings they start from and resolve for a state, the rows they show and
 * their order, the settings built from the edited rows, where an edit is stored and the file chooser they open; for
 * the load panels (ContentLoadPanel, DocumentLoadPanel, ProgressPanel), the title and content type of what they show.
 */
public abstract class Bits<M extends PivotConfig<N>, N extends LabeledItem3> {

	private static int[] state;

	/** The state that the progress listeners read (ProgressChangeListener). */
	public static int[] getState() {
		return state;
	}

	public static void setState(int[] state) {
		Bits.state = state;
	}

	public abstract String getTitle();

	public abstract String getContentType();

	/** The column settings the editor starts from. */
	public abstract Map<String, NameProvider<N>> getSettings();

	/** The column settings for the given state of the edited settings. */
	public abstract Map<String, NameProvider<N>> resolveSettings(M state);

	/** The rows that the editor shows. */
	public abstract RowSource getDataSource();

	/** The order of the rows. */
	public abstract Comparator getCharset();

	/** The settings made from the column settings, the row key and the bound columns of the edited rows. */
	public abstract M build(Map<String, NameProvider<N>> settings, TreePath2<N> rowKey, List<ColumnItem<N>> columns);

	/** The choices of each column setting, by its name, that the row editor's menu offers (ItemMenu). */
	public abstract Map<String, NameProvider<N>[]> getLabels();

	/** Stores the edit: the copy made of the source with the changes taken over. */
	public abstract void store(M source, M copy);

	public abstract FilteredFileChooser createChooser();

	/** The reader that the load workers (TableLoadWorker, ReloadWorker) read the content with, for the given settings. */
	public abstract DataReader createReader(M request);

	/** The loader that reads the mapped input into its columns (the row editor's load workers, RowTask/RowActionTask). */
	public abstract ObjectLoader<N> createLoader();

	/** The request the model holds now: what a result view shows where it is given none. */
	public abstract M getConfig();
}
