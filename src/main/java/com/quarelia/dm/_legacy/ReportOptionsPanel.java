/*
 * Edits the options of a legacy search task: a validated maximum-results field, format and
 * coloration selectors, an adult-content checkbox and a multi-line domains list. buildUi creates
 * and lays out the widgets, setAction copies a task's values into them, and readValue builds a new
 * LegacySearchTask from them. A static registry array is set while the class loads and is checked
 * by buildUi.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseActionPanel;
import com.quarelia.BaseLabel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel2;
import com.quarelia.Callback4;
import com.quarelia.PanelBuildException;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.ManagedComponent;
import com.quarelia.ScrollPolicy;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.UserException;
import com.quarelia.util.ValidationException;

import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class ReportOptionsPanel extends BaseActionPanel<ImageDescriptor,LegacySearchTask,ReportOptionsPanel> {
	
	private DelayedUpdateValidatedTextField maxResultsField;
	private BaseSelector formatCombo;
	private BaseSelector colorationCombo;
	private ThemedCheckBox allowAdultCheckBox;
	private BorderedPanel2 domainsField;
	/**
	 * Shared by every instance. The static initializer sets it to a four-element array before the
	 * string table is filled.
	 */
	private static BeanRegistry[] registry;
	private static final String[] STRINGS;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 6;
		setRegistry(new BeanRegistry[4]);
		int pos = -1;
		int key = 89;
		boolean lastBlock = false;
		// Runs in two passes. When the first data string is used up, the second data string, key
		// and chunk length are loaded and lastBlock is set, so the next exhaustion ends the loop.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 90;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 12;
			pos = -1;
			key = 113;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
	
	public ReportOptionsPanel(Callback4 callback, boolean editable) {
		super(callback,editable);
	}

	@Override
	public ImageDescriptor getAction() {
		return ImageDescriptor.INSTANCE;
	}

	@Override
	protected void buildUi() throws PanelBuildException {
		BeanRegistry[] entries = getRegistry();
		
		// The text field is validated against the default locale's number format, with a message
		// key taken from the string table.
		maxResultsField = new DelayedUpdateValidatedTextField<>(this, LocaleNumberFormats.getDefault().threadFormat, STRINGS[6]);
		addRow(Messages.getMessage(STRINGS[1])+"", maxResultsField);
		// The heading message is formatted with 1000 as its only argument.
		setHeading(Messages.formatMessage(STRINGS[7], new Object[]{1000}));
		
		formatCombo = createSelector(LegacySearchSource.FORMAT_OPTIONS);
		addRow(Messages.getMessage(STRINGS[0])+"", wrapSelector(formatCombo));

		colorationCombo = createSelector(LegacySearchSource.COLORATION_OPTIONS);
		addRow(Messages.getMessage(STRINGS[9])+"", wrapSelector(colorationCombo));
		
		allowAdultCheckBox = createCheckBox(Messages.getMessage(STRINGS[2]));
		addRow(Messages.getMessage(STRINGS[4])+"", allowAdultCheckBox);
		
		domainsField = new BorderedPanel2(this, 5, 20);
		domainsField.setFontSize(textSize);
		domainsField.setBorder(BorderFactory.createEmptyBorder());
		ScrollPolicyPane domainsScroll = new ScrollPolicyPane(domainsField, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
		// The label is tied to the scroll pane and aligned TOP so that it lines up with the first
		// line of the multi-line domains area.
		BaseLabel domainsLabel = new ScrollLabel(this, Messages.getMessage(STRINGS[3])+"", domainsScroll);
		registerLabel(domainsLabel);
		domainsLabel.setFontSize(textSize);
		domainsLabel.setVerticalAlignment(SwingConstants.TOP);
		addLabeledRow(domainsLabel, domainsScroll);
		
		setHeading(Messages.getMessage(STRINGS[5]));
		if (entries==null) BeanRegistry.init(new String[1]);
	}

	@Override
	public void setAction(LegacySearchTask action) {
		maxResultsField.setText(String.valueOf(action.action.maxResults));
		
		// The stored format code is mapped back to its option. An unknown code gives null and
		// keeps the selector's current choice, and the coloration lookup below works the same way.
		ReportOption format = LegacySearchSource.findFormat(action.action.formatInternal);
		if (format!=null) formatCombo.select(format);
		
		allowAdultCheckBox.setSelected(action.action.allowAdult);
		
		ReportOption coloration = LegacySearchSource.findColoration(action.action.colorationInternal);
		if (coloration!=null) colorationCombo.select(coloration);
		
		// Domains are shown one per line. A null array leaves the field's existing text.
		if (action.action.domains!=null) domainsField.setText(TextUtils.join(action.action.domains, "\n"));
	}

	@Override
	public LegacySearchTask readValue() throws UserException {
		LegacySearchTask action = new LegacySearchTask();
		try {
			// Empty or non-numeric text such as "12a", or a value outside int range such as
			// "2147483648", throws NumberFormatException, which is turned into a
			// ValidationException.
			action.action.maxResults = Integer.parseInt(maxResultsField.getText());
		} catch (NumberFormatException e) {
			throw new ValidationException(STRINGS[10]);
		}
		ReportOption format = (ReportOption) formatCombo.getSelectedValue();
		// With no selection, formatInternal keeps the default of the new task.
		if (format!=null) action.action.formatInternal = format.code;
		
		ReportOption coloration = (ReportOption) colorationCombo.getSelectedValue();
		if (coloration!=null) action.action.colorationInternal = coloration.code;

		action.action.allowAdult = allowAdultCheckBox.isSelected();

		String text = domainsField.getText();
		// Empty text leaves domains unset. Otherwise the text is split into a Set, so a domain
		// entered twice appears only once in the array.
		if (text.length()!=0) {
			Set set = TextUtils.split(text, true, false, STRINGS[8]);
			action.action.domains = (String[]) set.toArray(new String[0]);
		}
		return action;
	}

	/**
	 * Called by the static initializer while the class loads, and may be called again later to
	 * replace the array for all instances.
	 */
	public static void setRegistry(BeanRegistry[] registry) {
		ReportOptionsPanel.registry = registry;
	}

	public static BeanRegistry[] getRegistry() {
		return registry;
	}
	
}
