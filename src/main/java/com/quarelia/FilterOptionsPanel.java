/*
 * Shows check boxes and a label field for the optional parts of a Breakdown: null values, an "all"
 * entry and its label, an "other" entry, smart and brief date labelling, and labelling.
 * applyFilter copies a spec into the controls and decides which ones are visible. saveSettings
 * copies values back only from visible controls, so applyFilter should run first for the same
 * spec. Every box reports changes to the shared changeListener, which applyFilter detaches around
 * each programmatic setSelected. hasOptions lets callers skip the panel when no option applies.
 */
package com.quarelia;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class FilterOptionsPanel extends Document2
{
	private JCheckBox nullsCheckBox;
	/**
	 * This stays null unless the constructor got showOther, and labelledCheckBox likewise needs
	 * showLabelled, so both are null-checked before use.
	 */
	private JCheckBox otherCheckBox;
	private JCheckBox allCheckBox;
	private JCheckBox smartDateCheckBox;
	private JCheckBox briefDateCheckBox;
	private JCheckBox labelledCheckBox;
	private JPanel allLabelPanel;
	private BorderedPanel3 allLabelField;
	
	/**
	 * True only while applyFilter is writing the all-label text into the field.
	 */
	boolean updatingAllLabel = false;
	
	private static final String[] STRINGS;
	
	// Decodes the string table, stored in two blocks with different seeds
	static
	{
		String[] strings = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 100;
		int seed = 64;
		boolean lastPart = false;
		int position = -1;
		if (data.length() != 0) while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 87;
					break;
					case 1:
						key = 71;
					break;
					case 2:
						key = 62;
					break;
					case 3:
						key = 122;
					break;
					case 4:
						key = 75;
					break;
					case 5:
						key = 29;
					break;
					default:
						key = 118;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
			}
			else if (lastPart)
			{
				break;
			}
			else
			{
				data = "";
				dataLength = data.length();
				chunkLength = 11;
				seed = 19;
				lastPart = true;
				position = -1;
			}
		}
		STRINGS = strings;
	}
	
	public FilterOptionsPanel(boolean showOther, boolean showLabelled, ListenerMarker changeListener, DataTable2 currentContext)
	{
		super(changeListener, currentContext);
		
		nullsCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[3]));
		nullsCheckBox.setOpaque(false);
		nullsCheckBox.addItemListener(changeListener);
		add(nullsCheckBox, STRINGS[11]);
		
		allCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[5]));
		allCheckBox.setToolTipText(Messages.translate(STRINGS[0]));
		allCheckBox.setOpaque(false);
		
		int[] indices = getFlags();
		
		allCheckBox.addItemListener(changeListener);
		add(allCheckBox, STRINGS[10]);
		
		// The label field passes its edits on to changeListener through a notifier that also holds
		// this panel.
		allLabelField = new BorderedPanel3(new ForwardingChangeNotifier(this, changeListener), 10);
		allLabelPanel = new JPanel(new FlowLayout2());
		allLabelPanel.setOpaque(false);
		allLabelPanel.add(new CaptionLabel(Messages.translate(STRINGS[12]) + ""), STRINGS[9]);
		allLabelPanel.add(allLabelField);
		add(allLabelPanel, STRINGS[6]);
		
		if (showOther)
		{
			otherCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[2]));
			otherCheckBox.setToolTipText(Messages.translate(STRINGS[8]));
			otherCheckBox.setOpaque(false);
			otherCheckBox.addItemListener(changeListener);
			add(otherCheckBox, STRINGS[10]);
		}
		
		smartDateCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[7]));
		smartDateCheckBox.setOpaque(false);
		smartDateCheckBox.addItemListener(changeListener);
		add(smartDateCheckBox, STRINGS[10]);
		
		briefDateCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[1]));
		briefDateCheckBox.setOpaque(false);
		briefDateCheckBox.addItemListener(changeListener);
		add(briefDateCheckBox, STRINGS[10]);
		
		if (showLabelled)
		{
			labelledCheckBox = new ThemedCheckBox(Messages.translate(STRINGS[4]), true);
			labelledCheckBox.setOpaque(false);
			labelledCheckBox.addItemListener(changeListener);
			add(labelledCheckBox, STRINGS[10]);
		}
		
		if (Bean.getRegistryInstance() == null)
		{
			setFlags(new int[3]);
		}
	}
	
	/**
	 * Sets the values of the controls for the specified spec.
	 */
	public void applyFilter(Breakdown spec)
	{
		// Nulls
		boolean nullsSupported = spec.isNullsSupported();
		nullsCheckBox.setVisible(nullsSupported);
		// The selection is loaded only for UNIQUE_VALUES breakdowns; for other types the box keeps
		// its current state.
		if (nullsCheckBox != null && (spec.type == ChartType.UNIQUE_VALUES))
		{
			nullsCheckBox.removeItemListener(changeListener);
			nullsCheckBox.setSelected(spec.includeNulls);
			nullsCheckBox.addItemListener(changeListener);
		}
		
		// All
		if (allCheckBox != null)
		{
			// The listener is detached, the value set, then the listener reattached, because
			// setSelected fires an item event that changeListener would otherwise treat as a user
			// change.
			allCheckBox.removeItemListener(changeListener);
			allCheckBox.setSelected(spec.includeAll);
			allCheckBox.addItemListener(changeListener);
			allCheckBox.setVisible(spec.isAllSupported());
		}
		if (allLabelField != null)
		{
			updatingAllLabel = true;
			allLabelField.setText((spec.allLabel == null) ? "" : spec.allLabel);
			updatingAllLabel = false;
			// The label panel is shown only when an all entry is both supported and switched on.
			allLabelPanel.setVisible(spec.isAllSupported() && spec.includeAll);
		}
		
		// Other
		if (otherCheckBox != null)
		{
			otherCheckBox.removeItemListener(changeListener);
			otherCheckBox.setSelected(spec.includeOther);
			otherCheckBox.addItemListener(changeListener);
			otherCheckBox.setVisible(spec.isOtherSupported());
		}
		
		// Smart Dates
		if (smartDateCheckBox != null)
		{
			smartDateCheckBox.removeItemListener(changeListener);
			smartDateCheckBox.setSelected(spec.useSmartDateLabelling);
			smartDateCheckBox.addItemListener(changeListener);
			smartDateCheckBox.setVisible(spec.supportsDates(context));
		}
		
		// Brief Dates
		if (briefDateCheckBox != null)
		{
			briefDateCheckBox.removeItemListener(changeListener);
			briefDateCheckBox.setSelected(spec.isBriefDate());
			briefDateCheckBox.addItemListener(changeListener);
			briefDateCheckBox.setVisible(spec.supportsDates(context));
		}
		
		// Labelled
		if (labelledCheckBox != null)
		{
			// Visibility is not changed here, so the box stays as the constructor left it.
			labelledCheckBox.removeItemListener(changeListener);
			// Unset means labelled
			labelledCheckBox.setSelected(spec.labelled == null || spec.labelled);
			labelledCheckBox.addItemListener(changeListener);
		}
	}
	
	/**
	 * Hidden controls are skipped, so any spec field whose control applyFilter hid keeps its
	 * current value.
	 */
	@Override
	public void saveSettings(Breakdown spec)
	{
		// Nulls
		if (nullsCheckBox != null && nullsCheckBox.isVisible())
		{
			spec.includeNulls = nullsCheckBox.isSelected();
		}
		
		// All value/Label
		if (allCheckBox != null && allCheckBox.isVisible())
		{
			spec.includeAll = allCheckBox.isSelected();
		}
		if (allLabelField != null && allLabelPanel.isVisible())
		{
			// A blank label is stored as null. For example, "  " trims to "" and becomes null,
			// while " Total " is stored as "Total".
			spec.allLabel = allLabelField.getText().trim();
			if (spec.allLabel.length() == 0)
			{
				spec.allLabel = null;
			}
		}
		
		// Other
		if (otherCheckBox != null && otherCheckBox.isVisible())
		{
			spec.includeOther = otherCheckBox.isSelected();
		}
		
		// Smart Dates
		if (smartDateCheckBox != null && smartDateCheckBox.isVisible())
		{
			spec.useSmartDateLabelling = smartDateCheckBox.isSelected();
		}
		
		// Brief Dates
		if (briefDateCheckBox != null && briefDateCheckBox.isVisible())
		{
			// This writes _useBriefDateRangeFormatting directly, while applyFilter reads the value
			// back through isBriefDate().
			spec._useBriefDateRangeFormatting = briefDateCheckBox.isSelected();
		}
		
		// Labelled
		if (labelledCheckBox != null && labelledCheckBox.isVisible())
		{
			spec.labelled = labelledCheckBox.isSelected();
		}
	}

	/**
	 * Returns true when at least one of the null, all, other or date options applies. Labelling is
	 * not considered, so a panel built with showLabelled can still report no options.
	 */
	public static boolean hasOptions (DataTable2 context, Breakdown spec)
	{
		return (spec.isNullsSupported()
				|| spec.isAllSupported()
				|| spec.isOtherSupported()
				|| spec.supportsDates(context));	// Uses smart dates or Brief dates
	}
}
