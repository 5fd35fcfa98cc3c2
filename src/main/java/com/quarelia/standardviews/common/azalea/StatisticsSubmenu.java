/*
 * Submenu offering a checklist of statistic functions for one measure. populateMenu builds the
 * checklist only when the options show statistics. Its entries come from
 * SettingRegistry.collectValid for the measure field's column in the current data table, and they
 * start unchecked. updateControls checks the names saved in the options, and readOptions copies
 * the checked names back into statisticsFunctionNames. updateLabel shows the label only for a
 * shown measure with statistics enabled.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IconLoader;
import com.quarelia.util.SortableName;
import com.quarelia.util.Messages;
import com.quarelia.SettingRegistry;
import com.quarelia.CheckBoxListPanel;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;

import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;

public class StatisticsSubmenu extends AbstractMeasureMenu {

	private static final String[] texts;

	// Decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '7';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 108;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 50;
						break;
					case 3:
						key = 45;
						break;
					case 4:
						key = 63;
						break;
					case 5:
						key = 102;
						break;
					default:
						key = 6;
						break;
				}
				chars[index] = (char) (chars[index] ^ (63 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		texts = decoded;
	}

	public StatisticsSubmenu(MeasureHeader series){
		// The label text is a localized entry from the texts table.
		super( series, Messages.get(texts[1]) );
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions ops) {
		// Without a checklist, the saved names stay as they were. Otherwise they are replaced by
		// the checked texts, which gives an empty array when nothing is checked.
		if (statisticsMenu != null) {
			ops.statisticsFunctionNames = statisticsMenu.getSelectedTexts().toArray(new String[0]);
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions ops) {
		// The checklist is only built when statistics are shown at the time the menu is populated.
		if (ops.isStatisticsShown()) {
			statisticsMenu = createFunctionMenu();
    		if (statisticsMenu != null) menu.add(statisticsMenu);
		}
	}

	@Override
	protected void updateControls(AzaleaSingleMeasureOptions options) {
		int[] guard = MeasureHeader.getLoopGuard();
		// A null name array is treated as empty. This method only checks entries and never
		// unchecks any.
		for (String statisticsFunction : options.statisticsFunctionNames != null ? options.statisticsFunctionNames : new String[]{}) {
			statisticsMenu.setItemSelected(statisticsFunction, true);
			if (guard != null) break;
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
		
		if (statisticsMenu != null) {
			statisticsMenu.refreshAll();
		}
	}

	/**
	 * Assigned in populateMenu. readOptions and onAttach check it for null before use.
	 */
	private CheckBoxListPanel statisticsMenu;

	private CheckBoxListPanel createFunctionMenu() {
		
		List<SortableName> dataColumns = getStatisticFunctions();
		String[] cols = new String[dataColumns.size()];
		// Entries start unchecked, and updateControls later checks the names saved in the options.
		boolean[] vs = new boolean[dataColumns.size()];
		int[] guard = MeasureHeader.getLoopGuard();
		for (int i = 0; i < cols.length; i++) {
			cols[i] = dataColumns.get(i).getText();
			vs[i] = false;
			if (guard != null) break;
		}
		
		CheckBoxListPanel selection = new StatisticsCheckBoxList(this,false);
		selection.setItems(cols, vs);
		return selection;
	}

	private List<SortableName> getStatisticFunctions() {
		List<SortableName> result = Collections.emptyList();
		
		DataTable2 ctx = getContext();
		// A missing data table, missing measure options or missing field each yields the empty
		// list, which gives an empty checklist.
		if (ctx != null && getMeasureOptions()!= null && getMeasureOptions().field != null) {
			FieldRef m = getMeasureOptions().field;
			// The field's column index in the current table decides which statistic functions are
			// collected as valid.
			int col = m.indexIn(ctx);
			result = SettingRegistry.collectValid(ctx, col, false, false);
		}

		return result;
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions ops) {
		boolean measuresShown = series.measureIndex >= 0;
		// Both conditions are needed. A measure index of -1 hides the label even when statistics
		// are enabled.
		boolean statsShown = ops.isStatisticsShown() && measuresShown;
	
		label.setVisible(statsShown);
		label.setEnabled(statsShown);
		if (statsShown) {
			label.setIcon(IconLoader.load(texts[0]));
			label.getInnerButton().setAuxVisible(false);
			label.setToolTipText(Messages.get(texts[2]));
		}
	}
}
