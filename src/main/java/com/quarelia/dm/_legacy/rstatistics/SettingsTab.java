package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Owner2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panel that edits the data input settings of an R script ({@link DataInputSettings}).
 */
public class SettingsTab extends RStatisticsPanel<RScriptType, DataInputSettings, SettingsTab> {

	private final DataInputSettings inputSettings;

	public SettingsTab(final Owner2 owner, final DataInputSettings settings, final boolean nameEditable) {
		super(owner, settings, nameEditable);
		this.inputSettings = settings;
	}

	public SettingsTab(final Owner2 owner, final DataInputSettings settings, final int rowCount, final boolean nameEditable) {
		super(owner, settings, rowCount, nameEditable);
		this.inputSettings = settings;
	}

	@Override
	public RScriptType createData() {
		return RScriptType.INSTANCE;
	}

	/** The keys of the choice options that the tabs refresh (RefreshChoicesAction reads them); none unless set. */
	private static String[] keys;

	public static String[] getKeys() {
		return keys;
	}

	public static void setKeys(String[] keys) {
		SettingsTab.keys = keys;
	}

	/** The settings that the tab edits (RefreshChoicesAction). */
	static DataInputSettings accessModel(SettingsTab tab) {
		return tab.inputSettings;
	}

	/** The option editors that the tab shows (RefreshChoicesAction). */
	static OptionEditors accessEditors(SettingsTab tab) {
		return new OptionEditors(tab.optionsPanel);
	}

	/** The named input data of the edited settings (the names that the choice inputs offer). */
	public List<NamedSetting> getSettings() {
		if (inputSettings == null || inputSettings.inputData == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(inputSettings.inputData));
	}
}
