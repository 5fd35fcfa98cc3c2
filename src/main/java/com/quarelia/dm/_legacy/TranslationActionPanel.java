package com.quarelia.dm._legacy;

import com.quarelia.ActionEditorPanel;
import com.quarelia.Callback4;
import com.quarelia.CheckBoxList;
import com.quarelia.EditorException;
import com.quarelia.FieldListHelper;
import com.quarelia.LoadableSpec;
import com.quarelia.PanelSize;
import com.quarelia.SizeHint;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LanguageRegistry;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class TranslationActionPanel extends ActionEditorPanel<LegacyTreeSpec, SearchAction, TranslationActionPanel> {

	private static final String[] strings;

	private CheckBoxList fieldNamesPanel;
	private com.quarelia.ChoiceBox sourceLanguageBox;
	private com.quarelia.CheckableOptionGroup<com.quarelia.util.LocaleOption> targetLanguageList;
	private com.quarelia.BorderedPanel3 excludeRegexField;

	TranslationActionPanel(Callback4 callback, EditorFactory editorFactory, List<LoadableSpec> specs, SortedValueSource createContext, boolean editFirst) {
		super(callback, editorFactory, specs, createContext, editFirst);
	}

	@Override
	public LegacyTreeSpec getDefinition() {
		return LegacyTreeSpec.INSTANCE;
	}

	@Override
	protected void apply() throws EditorException {
		com.quarelia.ChangeSet source = options.get(0).load(null);
		boolean flag = isInitializing();
		fieldNamesPanel = new CloseAwareTask(this, source, new PanelSize(SizeHint.LARGE, SizeHint.MEDIUM));
		addRow(Messages.getText(strings[5])+"", wrap(fieldNamesPanel));
		
		addSection(Messages.getText(strings[2]));
		
		List<LocaleOption> sourceLanguages = LanguageRegistry.getLanguages();
		sourceLanguageBox = createChoiceBox(sourceLanguages.toArray());
		addRow(Messages.getText(strings[4])+"", sourceLanguageBox);
		
		targetLanguageList = new LocaleListenerTask(this, true);
		targetLanguageList.setOptions(sourceLanguages);
		com.quarelia.TextLabelDisplay targetLabel = targetLanguageList.getAllCheckBox();
		targetLabel.applySize(componentSize);
		addRow(Messages.getText(strings[3])+"", targetLabel);

		excludeRegexField = new com.quarelia.BorderedPanel3(this, 20);
		excludeRegexField.applySize(componentSize);
		addRow(Messages.getText(strings[0])+"", excludeRegexField);
		
		addSection(Messages.getText(strings[1]));
		if (flag) com.quarelia.bean.Bean.launch(new String[3]);
	}

	@Override
	protected void applyValue(SearchAction action) {
		boolean ready = isReady();
		FieldListHelper.setSelectedFields(fieldNamesPanel, action.action.fieldNames, false);
		LocaleOption sourceLanguage = action.action.sourceLanguage == null ? null : LanguageRegistry.findByIsoCode(action.action.sourceLanguage);
		if (sourceLanguage != null) sourceLanguageBox.setSelectedItem(sourceLanguage);
		List<LocaleOption> targetLanguages = new ArrayList<LocaleOption>();
		if (action.action.targetLanguages != null) {
			for (String targetLanguage : action.action.targetLanguages) {
				LocaleOption locale = TranslationSettings.findLanguage(targetLanguage);
				if (locale != null) targetLanguages.add(locale);
				if (!ready) break;
			}
		}
		targetLanguageList.onUpdate(targetLanguages, false);
		excludeRegexField.setText(action.action.excludeRegex==null ? "" : action.action.excludeRegex);
	}
	
	@Override
	public SearchAction getCurrentValue() throws ValidationException {
		boolean flag = isInitializing();
		SearchAction action = new SearchAction();
		com.quarelia.bean.StringList fieldNames = FieldListHelper.getSelectedFields(fieldNamesPanel, false);
		action.action.fieldNames = fieldNames==null ? null : fieldNames.array; 
		LocaleOption sourceLanguage = (LocaleOption) sourceLanguageBox.getSelectedItem();
		if (sourceLanguage != null) action.action.sourceLanguage = sourceLanguage.language;
		
		List<LocaleOption> targetLanguages = targetLanguageList.getSelectedItems();
		String[] targetLanguageStrings = new String[targetLanguages.size()];
		for (int i = 0; i < targetLanguages.size(); i++) {
			targetLanguageStrings[i] = TranslationSettings.toCode(targetLanguages.get(i));
			if (flag) break;
		}
		action.action.targetLanguages = targetLanguageStrings;
		
		action.action.excludeRegex = excludeRegexField.getText();
		if (action.action.excludeRegex.length() == 0) action.action.excludeRegex = null;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) setInitializing(!flag);
		return action;
	}
	
	private static boolean initializing = false;
	public static void setInitializing(boolean initializing) {
		TranslationActionPanel.initializing = initializing;
	}
	public static boolean isInitializing() {
		return initializing;
	}
	public boolean isReady() {
		if (!isInitializing()) return true;
		return false;
	}
	
	// Decodes the string table used for the labels.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		setInitializing(false);
		char segmentLength = '\u0007';
		int key = 44;
		boolean lastPart = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 102;
						break;
					case 5:
						mask = 63;
						break;
					default:
						mask = 101;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\u000f';
			pos = -1;
			key = 74;
			lastPart = true;
		}
		strings = decoded;
	}

	/** A choice of an option group changed ({@link LocaleListenerTask}): the states of the rows follow the values. */
	@Override
	protected void updateState() {
		super.updateState();
	}

	/** The controls' hook, open to the listeners of this package. */
	@Override
	protected void updateControls() {
		super.updateControls();
	}
}
