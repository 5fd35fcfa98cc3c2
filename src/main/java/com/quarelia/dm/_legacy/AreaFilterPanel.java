package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.BaseSettingsPanel;
import com.quarelia.Callback4;
import com.quarelia.ColumnKey2;
import com.quarelia.DataTable;
import com.quarelia.GeoUtils;
import com.quarelia.ItemSelector;
import com.quarelia.LoadableSpec;
import com.quarelia.OverlayIdAction;
import com.quarelia.ResultException;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.util.List;

import javax.swing.Box;

class AreaFilterPanel extends BaseSettingsPanel<FilterMode, AreaFilter, AreaFilterPanel> {

	AreaFilterPanel(Callback4 callback, EditorFactory editorFactory, List<LoadableSpec> allowedDataSources,
			SortedValueSource values, boolean optional) {
		super(callback, editorFactory, allowedDataSources, values, optional);
	}

	private BaseSelector filterTypeBox;
	private ThemedCheckBox addAreasCheckBox;
	private Component addAreasRow;
	private BaseSelector sourceXBox;
	private BaseSelector sourceYBox;
	private BaseSelector filterOverlayIdBox;
	private BaseSelector filterSubOverlayIdBox;
	private BaseSelector filterXBox;
	private BaseSelector filterYBox;

	private AreaFilterType selectedFilterType() {
		return (AreaFilterType) filterTypeBox.getSelectedValue();
	}

	@Override
	public FilterMode getDefinition() {
		return FilterMode.DEFAULT;
	}

	@Override
	protected void apply() throws ResultException {
		this.add(createLabel(Messages.get(labels[2]), 400, textStyle), labels[6]);
		this.add(createLabel(GeoUtils.getLabelText(), 400, textStyle), labels[0]);

		this.filterTypeBox = createFilterTypeBox();
		this.addRow(Messages.get(labels[4])+"", wrap(this.filterTypeBox)); //$NON-NLS-1$
		this.addAreasCheckBox = createCheckBox();
		this.addAreasRow = this.addRow(Messages.get(labels[1])+"", this.addAreasCheckBox); //$NON-NLS-1$

		this.setHeading(Messages.get(labels[7]));

		createSourceBoxes();
		createFilterBoxes();
	}

	private ItemSelector createFilterTypeBox() {
		return new FilterTypeSelector(this, AreaFilterType.values());
	}

	private void createSourceBoxes() {
		final String noneText = FilterMode.defaultLabel();
		final String[] entries = GeoUtils.getAllowedValues(getSourceFile());

		this.sourceXBox = this.createSelector(entries);
		if (entries.length == 0) {
			this.sourceXBox.setDefaultValue(OverlayIdAction.NONE);
			this.sourceXBox.setSelectedValue(OverlayIdAction.NONE);
			this.sourceXBox.update();
			if (noneText == null) {
				this.sourceXBox.setSelectedValue((Object) entries[0]);
			}
		} else {
			this.sourceXBox.setSelectedValue((Object) entries[0]);
		}
		this.sourceYBox = this.createSelector(entries);
		if (entries.length == 0) {
			this.sourceYBox.setDefaultValue(OverlayIdAction.NONE);
			this.sourceYBox.setSelectedValue(OverlayIdAction.NONE);
			this.sourceYBox.update();
			if (noneText == null) {
				this.sourceYBox.setSelectedValue((Object) entries[0]);
			}
		} else {
			this.sourceYBox.setSelectedValue((Object) entries[0]);
		}

		this.addRow(Messages.getText(labels[5])+"", Box.createGlue()); //$NON-NLS-1$

		this.addIndentedRow(Messages.getText(ColumnKey2.LONGITUDE)+"", wrap(this.sourceXBox));
		this.addIndentedRow(Messages.getText(ColumnKey2.LATITUDE)+"", wrap(this.sourceYBox));
	}

	private void createFilterBoxes() {
		final DataTable filterFile = getFilterFile();
		final String noneText = FilterMode.defaultLabel();
		final String[] headings = filterFile.getColumnTitles();
		final String[] entries = GeoUtils.getAllowedValues(filterFile);

		this.filterXBox = this.createSelector(entries);
		if (entries.length == 0) {
			this.filterXBox.setDefaultValue(OverlayIdAction.NONE);
			this.filterXBox.setSelectedValue(OverlayIdAction.NONE);
			this.filterXBox.update();
			if (noneText == null) {
				this.filterXBox.setSelectedValue((Object) entries[0]);
			}
		} else {
			this.filterXBox.setSelectedValue((Object) entries[0]);
		}
		this.filterYBox = this.createSelector(entries);
		if (entries.length == 0) {
			this.filterYBox.setDefaultValue(OverlayIdAction.NONE);
			this.filterYBox.setSelectedValue(OverlayIdAction.NONE);
			this.filterYBox.update();
			if (noneText == null) {
				this.filterYBox.setSelectedValue((Object) entries[0]);
			}
		} else {
			this.filterYBox.setSelectedValue((Object) entries[0]);
		}

		this.filterOverlayIdBox = this.createSelector(headings);
		this.filterOverlayIdBox.setDefaultValue(OverlayIdAction.NONE);
		this.filterOverlayIdBox.update();

		this.filterSubOverlayIdBox = this.createSelector(headings);
		this.filterSubOverlayIdBox.setDefaultValue(OverlayIdAction.NONE);
		this.filterSubOverlayIdBox.update();

		this.addRow(Messages.getText(labels[3])+"", Box.createGlue()); //$NON-NLS-1$

		this.addIndentedRow(Messages.getText(ColumnKey2.OVERLAY_ID)+"", wrap(this.filterOverlayIdBox));
		this.addIndentedRow(Messages.getText(ColumnKey2.SUB_OVERLAY_ID)+"", wrap(this.filterSubOverlayIdBox));

		this.addIndentedRow(Messages.getText(ColumnKey2.LONGITUDE)+"", wrap(this.filterXBox));
		this.addIndentedRow(Messages.getText(ColumnKey2.LATITUDE)+"", wrap(this.filterYBox));
	}

	DataTable getSourceFile() {
		return this.getTables()[0];
	}

	DataTable getFilterFile() {
		return this.getTables()[1];
	}

	@Override
	public void updateControls() {
		super.updateControls();
		this.updateAddAreasVisibility();
	}

	@Override
	protected void applyValue(AreaFilter filter) {
		// auto-configure columns when no filter type has been set yet
		{
			final DataTable sourceFile = getSourceFile();
			final String noneText = FilterMode.defaultLabel();
			final DataTable filterFile = getFilterFile();
			final boolean configureSourceColumns = filter.action.filterType == null;
			if (configureSourceColumns) {
				filter.action.configureColumns(sourceFile, filterFile);
				EdtUtil.invokeLater2(new RefreshRunnable(this));
			}
		}

		this.filterTypeBox.setSelectedValue(filter.action.filterType);
		this.addAreasCheckBox.setSelected(filter.action.addAreasCol);

		Object sourceXCol = filter.action.sourceXCol;
		Object sourceYCol = filter.action.sourceYCol;
		Object filterOverlayIdCol = filter.action.filterOverlayIdCol;
		Object filterSubOverlayIdCol = filter.action.filterSubOverlayIdCol;
		Object filterXCol = filter.action.filterXCol;
		Object filterYCol = filter.action.filterYCol;

		if (sourceXCol == null)
			sourceXCol = OverlayIdAction.NONE;
		if (sourceYCol == null)
			sourceYCol = OverlayIdAction.NONE;
		if (filterOverlayIdCol == null)
			filterOverlayIdCol = OverlayIdAction.NONE;
		if (filterSubOverlayIdCol == null)
			filterSubOverlayIdCol = OverlayIdAction.NONE;
		if (filterXCol == null)
			filterXCol = OverlayIdAction.NONE;
		if (filterYCol == null)
			filterYCol = OverlayIdAction.NONE;
		this.sourceXBox.setSelectedValue(sourceXCol);
		this.sourceYBox.setSelectedValue(sourceYCol);
		this.filterOverlayIdBox.setSelectedValue(filterOverlayIdCol);
		this.filterSubOverlayIdBox.setSelectedValue(filterSubOverlayIdCol);
		this.filterXBox.setSelectedValue(filterXCol);
		this.filterYBox.setSelectedValue(filterYCol);
		this.updateAddAreasVisibility();
		if (Bean.getRegistryInstance() == null) FilterMode.setDefault(""); //$NON-NLS-1$
	}

	private void updateAddAreasVisibility() {
		boolean show = this.filterOverlayIdBox.getSelectedValue() != OverlayIdAction.NONE &&
				this.selectedFilterType() != AreaFilterType.OUTSIDE;
		this.addAreasRow.setVisible(show);
	}

	@Override
	public AreaFilter getCurrentValue() throws ContextualException {
		final AreaFilter filter = new AreaFilter();
		
		filter.action.filterType = selectedFilterType();
		filter.action.addAreasCol = this.addAreasCheckBox.isSelected();
		
		Object sourceX = this.sourceXBox.getSelectedValue();
		Object sourceY = this.sourceYBox.getSelectedValue();
		
		Object filterOverlay = this.filterOverlayIdBox.getSelectedValue();
		Object filterSubOverlay = this.filterSubOverlayIdBox.getSelectedValue();
		Object filterX = this.filterXBox.getSelectedValue();
		Object filterY = this.filterYBox.getSelectedValue();
		
		if (OverlayIdAction.NONE == sourceX) sourceX = null;
		if (OverlayIdAction.NONE == sourceY) sourceY = null;
		if (OverlayIdAction.NONE == filterOverlay) filterOverlay = null;
		if (OverlayIdAction.NONE == filterSubOverlay) filterSubOverlay = null;
		if (OverlayIdAction.NONE == filterX) filterX = null;
		if (OverlayIdAction.NONE == filterY) filterY = null;

		filter.action.sourceXCol = (String) sourceX;
		filter.action.sourceYCol = (String) sourceY;
		filter.action.filterOverlayIdCol = (String) filterOverlay;
		filter.action.filterSubOverlayIdCol = (String) filterSubOverlay;
		filter.action.filterXCol = (String) filterX;
		filter.action.filterYCol = (String) filterY;
		
		return filter;
	}

	private static final String[] labels;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (data.length() == 0) labels = decoded;
		else outer: while (true) {
			int seed = 4;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int round = -1;
			while (true) {
				int currentRound = round;
				int savedRound = round;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = seed;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int maskCopy = mask;
						limit = limitCopy;
						if (limitCopy <= pos) {
							String text = new String(buffer).intern();
							int limitValue = limit;
							switch (currentRound) {
								case 0:
									decoded[count++] = text;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									labels = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u000b';
									offset = -1;
									break;
							}
							seed = 50;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							round = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int xorSeed = mask;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] targetChars = target;
						int index = targetPos;
						int seedValue = xorSeed;
						char original = target[targetPos];
						int shift;
						switch (pos % 7) {
							case 0:
								shift = 106;
								break;
							case 1:
								shift = 27;
								break;
							case 2:
								shift = 93;
								break;
							case 3:
								shift = 37;
								break;
							case 4:
								shift = 81;
								break;
							case 5:
								shift = 111;
								break;
							default:
								shift = 37;
								break;
						}
						targetChars[index] = (char) (original ^ (seedValue ^ shift));
						pos++;
						if (mask != 0) {
							checking = 1;
							break;
						}
						xorSeed = mask;
						target = buffer;
						targetPos = mask;
					}
				}
			}
		}
	}
}
