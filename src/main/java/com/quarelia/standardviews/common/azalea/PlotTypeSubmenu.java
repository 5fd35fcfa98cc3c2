/*
 * Submenu holding a single plot-type selector for one measure header. populateMenu creates the
 * selector with the view's available mark types, with the measure's resolved type preselected.
 * updateControls reloads those choices and that selection. applyTo writes the chosen MarkType into
 * the header's measure, may switch a bar-and-line preset to CUSTOM, and then stores the measure in
 * the shared view. updateLabel shows the header label only when the measure is shown and there is
 * more than one type to choose from.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;
import com.quarelia.BaseSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;

class PlotTypeSubmenu extends AbstractMeasureMenu {

	private static final String[] texts;

	// Decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 79;
						break;
					case 1:
						key = 62;
						break;
					case 2:
						key = 123;
						break;
					case 3:
						key = 2;
						break;
					case 4:
						key = 28;
						break;
					case 5:
						key = 1;
						break;
					default:
						key = 16;
						break;
				}
				chars[index] = (char) (chars[index] ^ (113 ^ key));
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
	
	/**
	 * The label starts with empty text; its icon and tooltip are set later in updateLabel.
	 */
	PlotTypeSubmenu(MeasureHeader series) {
		super(series, "");
	}
	
	@Override
	protected void applyTo(SharedView sv) {
		// Without a selector, because populateMenu has not run, the measure is stored unchanged.
		// The plot type is only taken from the selector.
		if (plotMenuItem != null) {
			
			MarkType mt = (MarkType) plotMenuItem.getSelectedItem();
			series.measure._plotType = mt;

			if (sv.viewType == ViewType2.BAR_AND_LINE) {
				// dual layer plot - edit preset
				if (sv.plotPreset == PlotPreset.MARKERS_ON_BARS || sv.plotPreset == PlotPreset.LINES_ON_BARS) {
					// Only a single-measure bar-and-line view with one of the two bar-based
					// presets leaves its preset when a non-bar mark is picked. For example,
					// picking a non-bar type under LINES_ON_BARS with two measures keeps the
					// preset.
					if (mt != MarkType.BAR) {
						if (sv.measures.measures.size() == 1) {
							// leaving 'default' preset
							sv.plotPreset = PlotPreset.CUSTOM;
						}
					}
				}
			}
		}
		// The measure is written back at its index whether or not a new type was chosen.
		setMeasure(sv, series.measureIndex, series.measure);
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions ops) {
		throw new IllegalStateException();
	}
	
	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions ops) {
		// The selector is kept in plotMenuItem so that applyTo, updateControls and onAttach can
		// reach it.
		menu.add(plotMenuItem = createMenuItem());
	}
	
	@Override
	protected void updateControls(AzaleaSingleMeasureOptions ops) {
		if (plotMenuItem != null) {
			// The choices are rebuilt from the view's current set of available types before the
			// resolved type is selected.
			Set<MarkType> types = getViewOptions().getAvailablePlotTypes();
			List<MarkType> values = new ArrayList<MarkType>(types);
			plotMenuItem.setValues(values);
			plotMenuItem.setSelection(ops.resolvePlotType(getViewOptions()));
		}
	}
	
	@Override
	public void onAttach() {
		super.onAttach();
		
		if (plotMenuItem != null) {
			plotMenuItem.refreshAll();
		}
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions ops) {
		// A measure index of 0 or more plus at least two available types are both needed. With
		// only one type, the label is hidden and disabled.
		boolean hasChoice = getViewOptions().getAvailablePlotTypes().size() > 1;
		boolean flag = series.measureIndex >= 0;
		flag = flag && hasChoice;
		label.setVisible(flag);
		label.setEnabled(flag);
		if (flag) {
			MarkType type = ops.resolvePlotType(getViewOptions());
			label.setIcon(type.getInfo().getIcon());
			label.getInnerButton().setAuxVisible(false);
			// The tooltip joins a localized prefix, a separator entry and the resolved type's own
			// tooltip.
			label.setToolTipText(Messages.get(texts[0])+texts[1]+type.getInfo().getTooltip());
		}
	}

	private BaseSelector createMenuItem() {
		BaseSelector plot = new ImageSource(this, getMeasureOptions().resolvePlotType(getViewOptions()), new ArrayList<MarkType>(getViewOptions().getAvailablePlotTypes()), false);
		plot.setAllowAll(false);
		return plot;
	}
	
	/**
	 * Null until populateMenu runs, and every other use checks for null first.
	 */
	private BaseSelector plotMenuItem;
}
