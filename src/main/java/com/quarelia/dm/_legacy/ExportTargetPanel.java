/*
 * A settings panel that edits an import/export target: a file path, one of two access methods, a
 * publish method, whether the first row is a header, and a starting row and column. createControls
 * builds the rows and must run before populateFrom or saveTo, which use the fields it assigns.
 * populateFrom copies an ImpexSettings into the controls and saveTo writes them back, turning the
 * one-based offsets the user sees into zero-based stored values. Labels are looked up through
 * Messages using keys from a static string table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractExportPanel;
import com.quarelia.AppInfo;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.FileDataSource;
import com.quarelia.NumberUtils;
import com.quarelia.SelectionKind;
import com.quarelia.SelectorHelper;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import javax.swing.JPanel;

public class ExportTargetPanel extends AbstractSettingsPanel3<AbstractExportPanel> implements com.quarelia.SpecPanel {

	/**
	 * Both are assigned in the last static block, which runs after strings and poiOption exist
	 * because static initializers run in textual order.
	 */
	static final String titleText;
	static final String descriptionText;

	private BorderedPanel3 filePathField;
	private BaseSelector impexMethodSelector;
	private BaseSelector publishMethodSelector;
	private ThemedCheckBox headerCheckBox;
	private DelayedUpdateValidatedTextField<Integer> yOffsetField;
	private DelayedUpdateValidatedTextField<Integer> xOffsetField;

	/**
	 * Filled once by the static block below; every label and key in this class is read from it by
	 * index.
	 */
	private static final String[] strings;

	static {
		// String table: two encoded blobs of length-prefixed segments, each XOR-decoded with its own key
		final String[] decoded = new String[21];
		// The second call starts writing at the index the first returned, so the two segment sets
		// sit back to back in the array.
		final int count = decodeStrings("", 3, 106, decoded, 0);
		decodeStrings("", 'J', 33, decoded, count);
		strings = decoded;
	}

	/** Constants for each method */
	static final String jacobOption = Messages.get(strings[6]);
	/**
	 * The application version string serves both as a selector entry and as an argument to
	 * titleText.
	 */
	private static final String poiOption = AppInfo.getVersion();

	/**
	 * Splits blob into segments: the first is firstLength chars long, and each later one is
	 * preceded by one char giving its length. Each char is XORed with key ^ maskFor(i), where i
	 * counts from zero within its segment. The interned result goes to out[count++], and the next
	 * free index is returned. With firstLength 3, chars 0 to 2 form the first segment and the char
	 * at position 3 gives the next length.
	 */
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = 0;
		if (blob.length() == 0) return count;
		while (true) {
			final char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ maskFor(i)));
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

	/**
	 * The mask repeats every seven positions within a segment.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 107;
			case 1:
				return 13;
			case 2:
				return 98;
			case 3:
				return 54;
			case 4:
				return 119;
			case 5:
				return 64;
			default:
				return 3;
		}
	}

	public ExportTargetPanel(AbstractExportPanel exportPanel, boolean smallFont) {
		super(exportPanel, smallFont);
	}

	@Override
	protected void createControls() {
		this.filePathField = new BorderedPanel3(this);
		filePathField.setOwner(owner);

		// Read once here and used after all rows are built.
		boolean flagSet = AbstractSheetWriter.isFlagSet();
		this.addRow(Messages.get(strings[9])+"", filePathField);

		this.impexMethodSelector = new ImpexMethodSelector(this);
		// Entries appear in this order, with jacobOption first.
		SelectorHelper.populate(impexMethodSelector, new String[] { jacobOption, poiOption }, true);
		this.addRow(Messages.get(strings[8])+"", labelFor(impexMethodSelector));

		this.publishMethodSelector = new PaddedNodeView(this);
		SelectorHelper.populate(publishMethodSelector, LegacyPublishMethod.values(), true);
		this.addRow(Messages.get(strings[15])+"", labelFor(publishMethodSelector));

		setPathLabel(Messages.get(strings[14]));

		this.headerCheckBox = createHeaderCheckBox();
		this.addRow(Messages.get(strings[20])+"", headerCheckBox);

		// Both offsets are parsed as integers in the default locale.
		this.yOffsetField = new DelayedUpdateValidatedTextField<>(this, LocaleNumberFormats.getDefault().integer, null);
		this.xOffsetField = new DelayedUpdateValidatedTextField<>(this, LocaleNumberFormats.getDefault().integer, null);
		final JPanel yPanel = new JPanel(new StringGridBagLayout());
		yPanel.setOpaque(false);
		yPanel.add(createLabel(Messages.get(strings[2])+""));
		// The constraint string for StringGridBagLayout is a table entry followed by this panel's
		// labelSuffix.
		yPanel.add(yOffsetField, strings[10] + this.labelSuffix);
		yPanel.add(createLabel(Messages.get(strings[17])+""), strings[18] + this.labelSuffix);
		yPanel.add(xOffsetField, strings[1] + this.labelSuffix);
		this.addRow(Messages.get(strings[4])+"", yPanel);

		if (!flagSet) {
			Bean.setFlags(new String[3]);
		}

	}

	@Override
	public SelectionKind getMode() {
		return SelectionKind.SELECTION;
	}

	@Override
	protected void populateFrom(FileDataSource importSettings) {

		ImpexSettings impexSettings;
		final boolean flagSet = AbstractSheetWriter.isFlagSet();
		// Any other settings object is swapped for a fresh ImpexSettings, so the controls show its
		// defaults.
		if (importSettings instanceof ImpexSettings && flagSet) {
			impexSettings = (ImpexSettings) importSettings;
		} else {
			impexSettings = new ImpexSettings();
		}

		final String[] sourcePaths = impexSettings.getSourcePaths();

		if (sourcePaths.length == 0 && flagSet) {
			filePathField.setText(Messages.get(strings[5]));
		} else {
			filePathField.setText(sourcePaths[0]);
		}

		// If the method is neither of these two, the selector keeps whatever it showed before.
		if (impexSettings.impexMethod == ImpexMethod.JACOB_DIRECT) {
			impexMethodSelector.setValue((Object) jacobOption);
		} else if (impexSettings.impexMethod == ImpexMethod.POI) {
			impexMethodSelector.setValue((Object) poiOption);
		}
		publishMethodSelector.setValue(impexSettings.publishMethod);

		// Any count of one or more ticks the box; saveTo writes back only 1 or 0, so a stored
		// count of 3 comes back as 1.
		headerCheckBox.setSelected(impexSettings.getHeaderRowCount() >= 1);

		// Offsets are stored zero-based and shown one-based: a stored yOffset of 0 appears as "1".
		yOffsetField.setText(NumberUtils.format(impexSettings.yOffset + 1));
		xOffsetField.setText(NumberUtils.format(impexSettings.xOffset + 1));

		if (Bean.getRegistryInstance() != null) {
			return;
		}
		AbstractSheetWriter.setFlagSet(!flagSet);

	}

	@Override
	public void saveTo(FileDataSource importSettings) throws ContextException {
		final boolean altFlagSet = AbstractSheetWriter.isAltFlagSet();
		if (importSettings instanceof ImpexSettings) {
			final ImpexSettings impexSettings = (ImpexSettings) importSettings;
			final String trim = filePathField.getText().trim();

			// An empty or whitespace-only path aborts before any setting is changed.
			if (trim.length() == 0) {
				throw new CodedException(strings[11]);
			}

			impexSettings.setSourcePaths(new String[] { trim });

			final String s = (String) impexMethodSelector.<String>getSelectedValue();
			final boolean jacobSelected = ValueUtils.equalObjects(s, jacobOption);
			if (jacobSelected) {
				impexSettings.impexMethod = ImpexMethod.JACOB_DIRECT;
			}
			// POI is set only when the selection equals poiOption; if it matches neither option,
			// impexMethod keeps its previous value.
			if ((!jacobSelected || altFlagSet) && ValueUtils.equalObjects(s, poiOption)) {
				impexSettings.impexMethod = ImpexMethod.POI;
			}
			final LegacyPublishMethod selectedValue = (LegacyPublishMethod) publishMethodSelector.<LegacyPublishMethod>getSelectedValue();
			final boolean selected = headerCheckBox.isSelected();
			impexSettings.publishMethod = selectedValue;
			impexSettings.setHeaderRowCount(selected ? 1 : 0);
			// Subtracts one to return to zero-based storage: entering "1" stores 0.
			impexSettings.yOffset = (int) NumberUtils.parse(Messages.get(strings[0]), yOffsetField.getText()) - 1;
			impexSettings.xOffset = (int) NumberUtils.parse(Messages.get(strings[16]), xOffsetField.getText()) - 1;
		}
	}

	static {
		titleText = Messages.get(strings[3]) + " " + Messages.format(strings[13], new Object[] { poiOption });
		descriptionText = Messages.format(strings[7], new Object[] { AppInfo.getVersion() }) + " " + Messages.get(strings[19]) + " " + Messages.get(strings[12]);
	}

}
