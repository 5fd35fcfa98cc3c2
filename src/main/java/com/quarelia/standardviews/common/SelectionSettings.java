package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.ColumnNameList;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.ColorProperty;
import com.quarelia.ExactRestriction;
import com.quarelia.DoublePreference;
import com.quarelia.BooleanOption;
import com.quarelia.StringPreference;
import com.quarelia.ScaleHelper;
import com.quarelia.util.IntArrayList;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SelectionSettings {
	static final BooleanOption sortSetting;

	static final StringPreference rangeSetting;

	public static final ExactRestriction<String> primarySetting;

	public static final ExactRestriction indexModeSetting;
	
	public static final boolean ENABLED = true;
	
	private static final String[] strings;
	static {
		// Decode the string table: two blocks of length-prefixed chunks
		final String[] decoded= new String[58];
		int count= 0;
		String encoded= "";
		int length= encoded.length();
		char chunkLength= '\u001d';
		int pos= -1;
		int key= 59;
		boolean lastBlock= false;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars= encoded.substring(pos, pos + chunkLength).toCharArray();
			int j= 0;
			do {
				final int mask;
				switch (j % 7) {
				case 0:
					mask= 16;
					break;
				case 1:
					mask= 123;
					break;
				case 2:
					mask= 7;
					break;
				case 3:
					mask= 55;
					break;
				case 4:
					mask= 66;
					break;
				case 5:
					mask= 73;
					break;
				default:
					mask= 126;
					break;
				}
				chars[j]= (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++]= new String(chars).intern();
			pos+= chunkLength;
			if (pos < length) {
				chunkLength= encoded.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded= "";
			length= encoded.length();
			chunkLength= '\u0006';
			pos= -1;
			key= 70;
			lastBlock= true;
		}
		strings= decoded;

		sortSetting = new BooleanOption(strings[16], strings[13], Boolean.FALSE);
		rangeSetting = new StringPreference(strings[6], strings[32], 8);
		primarySetting = new ExactRestriction(strings[1], strings[57], 8);
		indexModeSetting = new ExactRestriction(strings[19], strings[39], 2);
		
		modeOneValue= Messages.get(strings[56]);
		modeTwoValue= Messages.get(strings[12]);
		modeSetting = new ExactRestriction(strings[5], strings[57], 4, Arrays.asList(new Object[] {Constants.MissingValue, SelectionSettings.modeOneValue, SelectionSettings.modeTwoValue}), null);

		limitASetting = new ExactRestriction(strings[11], strings[42], 1);
		optionASetting = new ExactRestriction(strings[29], strings[43], 2, Boolean.FALSE);

		limitBSetting = new ExactRestriction(strings[27], strings[7], 1);
		optionBSetting = new ExactRestriction(strings[48], strings[3], 2, Boolean.TRUE);
		optionCSetting = new ExactRestriction(strings[33], strings[8], 2, Boolean.TRUE);
		limitCSetting = new ExactRestriction(strings[54], strings[53], 1);
		optionDSetting = new ExactRestriction(strings[28], strings[47], 2);

		optionESetting = new ExactRestriction(strings[52], strings[18], 2, Boolean.FALSE);
		optionFSetting = new ExactRestriction(strings[4], strings[17], 2, Boolean.FALSE);
		optionGSetting = new ExactRestriction(strings[2], strings[20], 2, Boolean.FALSE);
		optionHSetting = new ExactRestriction(strings[0], strings[23], 2, Boolean.FALSE);
		SelectionSettings.optionHSetting.setProvider(new AreaTypeProvider());
		optionISetting = new ExactRestriction(strings[21], strings[46], 2, Boolean.TRUE);
		optionJSetting = new ExactRestriction(strings[14], strings[34], 2);
		SelectionSettings.optionJSetting.setProvider(new NoGeometryCheck());
		countSetting = new ExactRestriction(strings[55], strings[38], 1);
		scaleASetting = new DoublePreference(strings[36], strings[50], 0.2d);
		scaleBSetting = new DoublePreference(strings[26], strings[31], 1.0d);
		scaleCSetting = new DoublePreference(strings[25], strings[9], 0.2d);

		indexSetting = new ExactRestriction(strings[22], strings[40], 8);
		SelectionSettings.indexSetting.setProvider(new ShapeValueProvider());
		optionKSetting = new ExactRestriction(strings[37], strings[15], 2, Boolean.FALSE);
		optionLSetting = new ExactRestriction(strings[51], strings[30], 2, Boolean.FALSE);
		optionMSetting = new ExactRestriction(strings[35], strings[41], 2, Boolean.FALSE);
		optionNSetting = new ExactRestriction(strings[10], strings[44], 2, Boolean.FALSE);
		
		colorSetting = new ColorProperty(strings[49], strings[45]);
		SelectionSettings.colorSetting.setProvider(new StyleColorProvider());
		registry = new ArrayList<>();
	}
	final protected ChartModel context;

	public SelectionSettings(final ChartModel context) {
		this.context = context;
	}

	public boolean isReady() {
		return context.isAvailable();
	}

	public boolean hasSelection() {
		if (!isReady()) {
			return false;
		}

		return getSelectionIndices() != null;
	}

	boolean isEmptySelection() {
		if (!isReady()) {
			return false;
		}

		final int[] selectionIndices = getSelectionIndices();
		return (selectionIndices != null) && (selectionIndices.length == 0);
	}

	boolean hasNonEmptySelection() {
		if (!isReady()) {
			return false;
		}

		final int[] selectionIndices = getSelectionIndices();
		return (selectionIndices != null) && (selectionIndices.length > 0);
	}

	int[] getSelectionIndices() {
		return computeIndices(null);
	}

	int[] computeIndices(final boolean[] restrictionChange) {
		final ColumnNameList list = context.getState().holder.get();
		if (list == null) {
			return null;
		}
		List columnNames= list.toArrayList();
		final ArrayList available= list.columnsFor(context.getData());
		final String keyName= StandardView.resourceKey.getName();
		final String keyNameTemp= strings[24]+keyName;
		if(available.contains(keyNameTemp)) { 
		  available.clear();
		  available.add(keyNameTemp);
		}
		if (!columnNames.equals(available)) {
			list.setColumns(available);
			if (restrictionChange != null) {
				restrictionChange[0] = true;
			}
		}
		if (available.size() == 0) {
			return null;
		}
		if (available.contains(keyNameTemp)) {
			return new int[] {};
		}
		final IntArrayList select= new IntArrayList(available.size());
		for (final Iterator it= available.iterator(); it.hasNext();) {
			final String column= (String) it.next();
			if ((column != null) && !column.equals(keyNameTemp)) {
				select.add(context.getData().indexOf(column));
			}
		}
		return select.getArray();
	}

	boolean hasExplicitValue() {
		final String primaryName= primarySetting.getValue(context);
		return (primaryName != null) && !primaryName.equals(Constants.MissingValue.getText());
	}

	int getPrimaryIndex() {
		// Return row or column
		if (usesIndexMode()) {
			final int value= context.controller.index.getValue();
			final DataTable2 data= context.getData();
			if ((value >= 0) && (value < data.getRowCount())) {
				return value;
			}

			return -1;
		} else {
			final String primaryName= primarySetting.getValue(context);
			int primaryIndex= -1;
			if (primaryName != null) {
				primaryIndex= context.getData().indexOf(primaryName);

				if (primaryIndex < 0) {
					final Object newValue= null;
					primarySetting.setValue(context, Constants.MissingValue.getText());
				}
			}

			return primaryIndex;
		}
	}

	boolean usesIndexMode() {
		if (!context.hasChartData()) {
			return false;
		} else {
			return indexModeSetting.evaluate(context, true);
		}
	}

	boolean isOptionA() {
		return optionASetting.isSet(context);
	}

	boolean isOptionB() {
		return optionBSetting.isSet(context);
	}

	boolean isOptionC() {
		return optionCSetting.isSet(context);
	}

	boolean isModeOne() {
		if (!usesIndexMode()) {
			return false;
		}

		final String modeValue= modeSetting.getValue(context);
		if ((modeValue != null) && modeValue.equals(modeOneValue)) {
			return true;
		}

		return false;
	}
	
	final static String modeOneValue;
	final static String modeTwoValue;
	boolean isModeTwo() {
		if (!usesIndexMode()) {
			return false;
		}

		final String modeValue= modeSetting.getValue(context);
		if ((modeValue != null) && modeValue.equals(modeTwoValue)) {
			return true;
		}

		return false;
	}
	
	final static ExactRestriction<String> modeSetting;
	final static ExactRestriction<Integer> limitASetting;
	final static ExactRestriction optionASetting;
	final static ExactRestriction<Integer> limitBSetting;
	final static ExactRestriction optionBSetting;
	final static ExactRestriction optionCSetting;
	final static ExactRestriction<Integer> limitCSetting;
	final static ExactRestriction optionDSetting;
	public final static ExactRestriction optionESetting;
	public final static ExactRestriction optionFSetting;
	public final static ExactRestriction optionGSetting;
	public final static ExactRestriction optionHSetting;
	final static ExactRestriction optionISetting;
	final static ExactRestriction optionJSetting;
	public final static ExactRestriction<Integer> countSetting;
	public final static DoublePreference scaleBSetting;
	public final static DoublePreference scaleASetting;
	public final static DoublePreference scaleCSetting;

	/** Get limit A, default 50 */
	int getLimitA() {
		return limitASetting.getOrDefault(context, 50);
	}

	/** Get limit B, default 3 */
	int getLimitB() {
		return limitBSetting.getOrDefault(context, 3);
	}

	/** Get limit C, default 12 */
	int getLimitC() {
		return limitCSetting.getOrDefault(context, 12);
	}

	boolean isOptionD() {
		if (!hasNonEmptySelection()) {
			return false; // no options before selection made
		}

		return optionFSetting.isSet(context);
	}

	boolean isSelectionValid() {
		if (!context.hasRowFocus()) {
			return false;
		}

		// The focused row must be in range and valid or active
		final int focusIndex= context.controller.index.getFocus();
		final DataTable2 data= context.getData();
		if ((focusIndex >= 0) && (focusIndex < data.getRowCount())) {
			if (!data.isValidRow(focusIndex) && !data.isActive(focusIndex)) {
				return false;
			}

			return true;
		}

		return false;
	}

	boolean isOptionE() {
		if (!isSelectionValid()) {
			return false;
		}

		return optionGSetting.isSet(context);
	}

	float getScaleA() {
		return (float) scaleASetting.getDouble(context);
	}

	boolean isInteractive() {
		return context.isInteractiveMode();
	}

	boolean isOptionF() {
		if (!isInteractive()) {
			return false; // not available when not in interactive mode
		}

		return optionHSetting.isSet(context);
	}

	float getScaleB() {
		return (float) scaleCSetting.getDouble(context);
	}

	float getScaleC() {
		return (float) scaleBSetting.getDouble(context);
	}

	boolean hasIndex() {
		return getIndexByName() >= 0;
	}

	int getIndexByName() {
		// Return column; a name missing from the table clears the setting
		final String indexName= indexSetting.getCurrentValue(context);

		int indexIndex;
		if ((indexName == null) //
				|| ValueUtils.equalIgnoreCase(indexName, Constants.MissingValue.getText())) {
			indexIndex= -1;
		} else {
			indexIndex= context.getData().indexOf(indexName);
			if (indexIndex < 0) {
				indexSetting.setValue(context, null);
			}
		}

		return indexIndex;
	}

	public final static ExactRestriction<String> indexSetting;
	public final static ExactRestriction optionKSetting;
	public final static ExactRestriction optionLSetting;
	public final static ExactRestriction optionMSetting;
	public final static ExactRestriction optionNSetting;
	public final static ColorProperty colorSetting;

	boolean isOptionG() {
		return optionISetting.isSet(context);
	}

	boolean isOptionH() {
		return optionDSetting.evaluate(context, checkIndexMode());
	}

	private boolean checkIndexMode() {
		if (usesIndexMode()) {
			return true;
		}
		return false;
	}

	public boolean isOptionI() {
		return optionESetting.isSet(context);
	}

	boolean isOptionJ() {
		if (!hasNonEmptySelection()) {
			return false; // no options before selection made
		}

		return optionJSetting.isSet(context);
	}

	int getCount() {
		final int value= countSetting.getOrDefault(context, countSetting.getDefault());
		final int count= ScaleHelper.scaleDimension(value);
		return count;
	}

	boolean isOptionK() {
		return optionKSetting.isSet(context);
	}

	boolean isOptionL() {
		return optionLSetting.isSet(context);
	}

	boolean isOptionM() {
		return optionMSetting.isSet(context);
	}

	boolean isOptionN() {
		return optionNSetting.isSet(context);
	}

	Color getColor() {
		return colorSetting.getColor(context);
	}

	private static final ArrayList registry;

	private static void registerSetting(final ExactRestriction setting) {
		registry.add(setting);
		ValueSourceHolder.register(setting);
	}

	public static void registerDefaults() {
		registerSetting(sortSetting);
		registerSetting(rangeSetting);
		registerSetting(primarySetting);
		registerSetting(indexModeSetting);
		registerSetting(modeSetting);
		registerSetting(limitASetting);
		registerSetting(optionASetting);
		registerSetting(limitBSetting);
		registerSetting(optionBSetting);
		registerSetting(optionCSetting);
		registerSetting(limitCSetting);
		registerSetting(optionDSetting);

		registerSetting(optionESetting);
		registerSetting(optionFSetting);
		registerSetting(scaleBSetting);
		registerSetting(optionGSetting);
		registerSetting(scaleASetting);
		registerSetting(optionISetting);
		registerSetting(optionJSetting);
		registerSetting(countSetting);
		registerSetting(optionHSetting);
		registerSetting(scaleCSetting);
		registerSetting(indexSetting);
		registerSetting(optionKSetting);
		registerSetting(optionLSetting);
		registerSetting(optionMSetting);
		registerSetting(optionNSetting);
		registerSetting(colorSetting);
		countSetting.setDefault(new Integer(1));
		primarySetting.setDefault(Constants.MissingValue.getText());

		StandardView.styleOption.addListener(new ValueResolver());
	}

	public static boolean anySettingMatches(final ChangeEvent2 event) {
		for (final Iterator i= registry.iterator(); i.hasNext();) {
			final ExactRestriction option= (ExactRestriction) i.next();
			if (event.matches(option)) {
				return true;
			}
		}
		return false;
	}

	public boolean matchesFilter(final ChangeEvent2 event) {
		if (!hasSelection()) {
			return false;
		}

		// Get indices
		final boolean hasSelection= hasExplicitValue();
		final int primary= getPrimaryIndex();
		if (hasSelection && (primary < 0)) {
			return true; // non-missing primary column name does not exist in
			// table
		}

		final boolean hasIndex= hasIndex();
		final int indexOfName= getIndexByName();
		if (hasIndex && (indexOfName < 0)) {
			return true; // non-missing column name does not exist in table
		}

		boolean[] restrictionChangeIfNull= new boolean[1];
		restrictionChangeIfNull[0]= false;
		final int[] indices= computeIndices(restrictionChangeIfNull);

		if (restrictionChangeIfNull[0]) {
			// Stored column names did not match the table
			return true;
		}

		if (primary >= 0) {
			if (event.matchesColumn(primary)) {
				return true;
			}
		}

		if (indexOfName >= 0) {
			if (event.matchesColumn(indexOfName)) {
				return true;
			}
		}

		if (indices != null) {
			for (int i= 0, l= indices.length; i < l; i++) {
				if (event.matchesColumn(indices[i])) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Re-resolves the primary column and the selected columns.
	 */
	void refresh() {
		getPrimaryIndex();
		getSelectionIndices();
	}
}
