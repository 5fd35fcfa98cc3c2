package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The keyword extraction kind of field routine: its settings are a {@link KeywordExtractor}, edited in a
 * {@link KeywordSettingsPanel}.
 */
public class KeywordKind extends TypeBase<KeywordKind, KeywordExtractor, KeywordSettingsPanel>
    {
    /** The kind's name: like its siblings' (ChartType, ChartKind), an entry whose text is not held here. */
    final private static String name = "";

    final public static KeywordKind INSTANCE = new KeywordKind();

    private KeywordKind() {}

	@Override
	public String getName() {
		return Messages.get(name);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public KeywordExtractor createOptions() {
		return new KeywordExtractor();
	}

	@Override
	public KeywordSettingsPanel createModel(Callback4 callback, DataTable2 table, EditorFactory editors, SortedValueSource source, boolean readOnly) {
		return new KeywordSettingsPanel(callback, table, editors, source, readOnly);
	}
    }
