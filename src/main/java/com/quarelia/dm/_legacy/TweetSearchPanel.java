package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.LoadableSpec;
import com.quarelia.BaseSelector;
import com.quarelia.DatePeriod;
import com.quarelia.SortedValueSource;
import com.quarelia.EditMode;
import com.quarelia.SetupException;
import com.quarelia.FlowLayout2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.FormPanel;
import com.quarelia.NumberParser;
import com.quarelia.ComponentException;
import com.quarelia.CheckListPanel;
import com.quarelia.DateRangePanel2;
import com.quarelia.AbstractMappingPanel;
import com.quarelia.ResponseHandler;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JPanel;

public class TweetSearchPanel extends AbstractMappingPanel<SearchDefinition, SearchDataQuery, TweetSearchPanel, SearchRequest> implements ResponseHandler<TaskSettings, EmptyDataSource> {

	public TweetSearchPanel(Callback4 editedModelCallback, com.quarelia.pub.EditorFactory editorType, List<LoadableSpec> loadables, SortedValueSource formatter, boolean scrollBar) {
		super(editedModelCallback, editorType, loadables, formatter, scrollBar);
	}

	private AccountPanel<TaskSettings, EmptyDataSource> connectionPanel;
	private EmptyDataSource connectionResponse;
	private CheckListPanel<AbstractPlaceColumn> fieldsList;
	private DelayedUpdateValidatedTextField maxResultsField;
	private DateRangePanel2 datePeriodField;
	private BaseSelector resultTypeField;
	private ThemedCheckBox languageCheckBox;
	private com.quarelia.ListComboBox languageCombo;
	private JPanel languagePanel;
	private ThemedCheckBox locationCheckBox;
	private FormPanel optionsPanel;
	private DelayedUpdateValidatedTextField radiusField;
	private BaseSelector radiusUnitField;
	private DelayedUpdateValidatedTextField latitudeField;
	private DelayedUpdateValidatedTextField longitudeField;
	private com.quarelia.FontAwareButton2 searchButton;
	
	@Override
	protected void initSubclassComponents() throws ComponentException, SetupException {

		connectionPanel = new AccountPanel<>(this);
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		add(connectionPanel, labels4[5]);

		fieldsList = new CheckListPanel<AbstractPlaceColumn>(this);
		com.quarelia.TextLabelDisplay fieldsDisplay = fieldsList.getDisplay();
		fieldsDisplay.setFontSize(textSize);
		ResultTableBuilder fieldsFactory = new ResultTableBuilder();
		fieldsList.setItems(fieldsFactory.getAll());
		addRow(com.quarelia.util.Messages.getString(labels4[25]) + "", fieldsDisplay);
		
		maxResultsField = new DelayedUpdateValidatedTextField(this, com.quarelia.util.LocaleNumberFormats.getDefault().integer, labels4[17]);
		addRow(com.quarelia.util.Messages.getString(labels4[20]) + "", maxResultsField);
		addNote(com.quarelia.util.Messages.format(labels4[21], new Object[] {1500}));
			
		datePeriodField = new DateRangePanel2(this, com.quarelia.util.Messages.getString(labels4[16]) + "", true, TweetSearch.getTimeZone(), EditMode.FIXED_VISIBLE);
		datePeriodField.setListener(this);
		datePeriodField.setOwner(this);
		datePeriodField.setLimits(DatePeriod.empty().selectRelative(5, DatePeriod.yearUnit.getText()));
		add(datePeriodField, labels4[4]);
		
		addNote(com.quarelia.util.Messages.getString(labels4[19]));
		
		resultTypeField = createSelector(ResultType2.values());
		com.quarelia.TextLabelDisplay resultTypeDisplay = wrapSelector(resultTypeField);
		addRow(com.quarelia.util.Messages.getString(labels4[2]) + "", resultTypeDisplay);
		
		languageCheckBox = createCheckBox();
		addRow(com.quarelia.util.Messages.getString(labels4[18]) + "", languageCheckBox);
		languageCombo = createComboBox(com.quarelia.util.LanguageRegistry.getLanguages().toArray());
		languagePanel = addRow("", languageCombo);
		
		locationCheckBox = createCheckBox();
		addRow(com.quarelia.util.Messages.getString(labels4[7]) + "", locationCheckBox);
		addNote(com.quarelia.util.Messages.getString(labels4[6]));
		
		optionsPanel = new FormPanel(this);
		optionsPanel.setOwner(this);
		add(optionsPanel, labels4[4]);
		
		{//radius
			JPanel radiusPanel = new JPanel(new FlowLayout2());
			radiusPanel.setOpaque(false);
			
			radiusField = new DelayedUpdateValidatedTextField(this, com.quarelia.util.LocaleNumberFormats.getDefault().decimal, null);
			radiusPanel.add(createLabel(com.quarelia.util.Messages.getString(labels4[13]) + ""));
			radiusPanel.add(radiusField, labels4[22] + gap);
			radiusUnitField = createSelector(new String[] { labels4[9], labels4[15] });
			radiusPanel.add(wrapSelector(radiusUnitField), labels4[23] + gap);
			
			optionsPanel.addRow("", radiusPanel);
		}{//lat long button
			JPanel latLngPanel = new JPanel(new FlowLayout2());
			latLngPanel.setOpaque(false);
			
			latitudeField = new DelayedUpdateValidatedTextField(this, com.quarelia.util.LocaleNumberFormats.getDefault().decimal, null);
			latitudeField.setColumns(8);
			latLngPanel.add(createLabel(com.quarelia.util.Messages.getString(labels4[14]) + ""));
			latLngPanel.add(latitudeField, labels4[11] + gap);
			
			longitudeField = new DelayedUpdateValidatedTextField(this, com.quarelia.util.LocaleNumberFormats.getDefault().decimal, null);
			longitudeField.setColumns(8);
			latLngPanel.add(createLabel(com.quarelia.util.Messages.getString(labels4[26]) + ""));
			latLngPanel.add(longitudeField, labels4[11] + gap);
			
			searchButton = createButton(com.quarelia.util.Messages.getString(labels4[0]) + labels4[10]);
			searchButton.addActionListener(this);
			latLngPanel.add(searchButton, labels4[1] + gap);
			
			optionsPanel.addRow("", latLngPanel);
		}
	}
	
	@Override
	public SearchDefinition getDefinition() {
		return SearchDefinition.INSTANCE;
	}

	@Override
	public void handle(TaskSettings context, EmptyDataSource response) {
		connectionResponse = response;
		fireChanged();
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == languageCheckBox) {
			updateComponentStates();
			fireChanged();
		} else if (e.getSource() == locationCheckBox) {
			updateComponentStates();
			fireChanged();
		} else if (e.getSource() == searchButton) {
			lookupLocation();
		} else {
			super.actionPerformed(e);
		}
	}
	
	private void lookupLocation() {
		ElementSpec result = TextSearchPanel.showDialog(getOwnerWindow());
		if (result != null) {
			NumberFormat f = com.quarelia.util.SizeAndTimeFormatter.getCurrent().getNumberFormat();
			latitudeField.setText(f.format(result.minimum));
			longitudeField.setText(f.format(result.maximum));
			
			fireChanged();
		}
	}
	
	@Override
	protected void updateComponentStates() {
		super.updateComponentStates();
		languagePanel.setVisible(languageCheckBox.isSelected());
		optionsPanel.setVisible(locationCheckBox.isSelected());
		relayout();
	}
	
	@Override
	protected void setValue(SearchDataQuery option) {
		super.setValue(option);
		
		connectionPanel.setConnection(option.action.connectionDetails, option.action.connectionResponse);
		connectionResponse = option.action.connectionResponse;
		if (option.action.fields != null) {
			List<AbstractPlaceColumn> fields = new ResultTableBuilder().filterByNames(option.action.fields);
			fieldsList.onUpdate(fields, false);
		}
		maxResultsField.setText(String.valueOf(option.action.maxResults));
		datePeriodField.setSelection(option.action.datePeriod);
		resultTypeField.select(option.action.resultType);
		
		com.quarelia.util.LocaleOption language = option.action.getLocale();
		if (language != null)
			languageCheckBox.setSelected(true);
		else
			language = com.quarelia.util.LanguageRegistry.findByIsoCode(com.quarelia.util.Locales.getDefault().getLanguage());
		if (language != null)
			languageCombo.setSelectedItem(language);
		if (option.action.locationOptions != null) {
			locationCheckBox.setSelected(true);
			com.quarelia.util.SizeAndTimeFormatter f = com.quarelia.util.SizeAndTimeFormatter.getCurrent();
			radiusField.setText(f.formatDouble(option.action.locationOptions.radius));
			radiusUnitField.select((Object) option.action.locationOptions.radiusUnit);
			latitudeField.setText(f.formatDouble(option.action.locationOptions.latitude));
			longitudeField.setText(f.formatDouble(option.action.locationOptions.longitude));
		}
		
		updateComponentStates();
	}
	
	@Override
	protected SearchDataQuery createEmptyAction() throws com.quarelia.util.ValidationException {
		SearchDataQuery result = new SearchDataQuery();
		result.action.connectionDetails = connectionPanel.getConnectionDetails();
		result.action.connectionResponse = connectionResponse;
		List<AbstractPlaceColumn> fields = fieldsList.getCheckedItems();
		if (fields.size() > 0) {
			String[] s = new String[fields.size()];
			for (int i = 0; i < fields.size(); i++)
				s[i] = fields.get(i).getName();
			result.action.fields = s;
		}
		
		{
			int i;
			try {
				i = Integer.parseInt(maxResultsField.getText());
			} catch (NumberFormatException ex) {
				throw new com.quarelia.util.CodedException(labels4[3]);
			}
			result.action.maxResults = i;
		}{
			if (languageCheckBox.isSelected()) {
				Object language = languageCombo.getSelectedValue();
				if (language != null)
					result.action.language = ((com.quarelia.util.LocaleOption) language).language;
			}
		}
		
		result.action.datePeriod = datePeriodField.getSelection();
		result.action.resultType = (ResultType2) resultTypeField.getSelected();
		
		if (locationCheckBox.isSelected()) {
			GeoRadius opt = new GeoRadius();
			opt.radius = NumberParser.parseNumber(com.quarelia.util.Messages.getString(labels4[12]), radiusField.getText().trim());
			opt.radiusUnit = (String) radiusUnitField.getSelected();
			opt.latitude = NumberParser.parseNumber(com.quarelia.util.Messages.getString(labels4[8]), latitudeField.getText());
			opt.longitude = NumberParser.parseNumber(com.quarelia.util.Messages.getString(labels4[24]), longitudeField.getText().trim());
			result.action.locationOptions = opt;
		}
		
		return result;
	}
	
	private static final String[] labels4;

	// decodes the labels from two packed blocks, each with its own key
	static {
		String[] strings = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0006';
		int position = -1;
		int key = 54;
		boolean firstBlock = true;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int length = chars.length;
			int index = 0;
			// a part of at most one character is decoded before the length check
			boolean decodeFirst = length <= 1;
			while (decodeFirst || index < length) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 58;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 16;
						break;
					case 3:
						mask = 10;
						break;
					case 4:
						mask = 32;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 107;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				decodeFirst = false;
			}
			strings[count++] = new String(chars).intern();
			position += partLength;
			if (position < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (!firstBlock)
				break;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0006';
			position = -1;
			key = 99;
			firstBlock = false;
		}
		labels4 = strings;
	}
}
