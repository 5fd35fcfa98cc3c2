package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.DateRangePanel2;
import com.quarelia.EditMode;
import com.quarelia.EditorException;
import com.quarelia.ElementType2;
import com.quarelia.FontAwareComponent;
import com.quarelia.MatcherUtils;
import com.quarelia.ResponseHandler;
import com.quarelia.SelectorUtil;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiStyle;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.UserValueException;
import com.quarelia.util.ValueException;

import javax.swing.JPanel;

public class ReportRequest2Panel extends BaseEditorPanel2<ReportRequest2> implements ResponseHandler<SimpleSettings, HttpApiClient> {

	private AccountPanel<SimpleSettings, HttpApiClient> connectionPanel;
	private BrandSelector brandSelector;
	private StyledButton brandButton;
	private BaseSelector reportTypeSelector;
	private FontAwareComponent reportNameLabel;
	private DateRangePanel2 datePeriodPanel;
	private JPanel termPanel;
	private BorderedPanel3 termField;
	private JPanel siteCredibilityPanel;
	private BaseSelector siteCredibilitySelector;
	private JPanel siteTypePanel;
	private BaseSelector siteTypeSelector;
	private JPanel sentimentPanel;
	private BaseSelector sentimentSelector;
	private JPanel languagesPanel;
	private CheckableOptionGroup<String> languageSelector;
	private JPanel countriesPanel;
	private CheckableOptionGroup<String> countrySelector;

	private HttpApiClient selectedFeed;

	public ReportRequest2Panel(Callback4 callback, EditorFactory editorFactory, SortedValueSource formatter, boolean allowMultiTask) {
		super(callback, editorFactory, formatter, allowMultiTask);
	}

	@Override
	protected ElementType2<ReportRequest2> getTemplate() {
		return ReportRequestType.INSTANCE;
	}

	@Override
	protected void buildUi() throws EditorException {
		connectionPanel = new AccountPanel<>(this);
		connectionPanel.setOwner(this);
		connectionPanel.setResponseHandler(this);
		add(connectionPanel, texts[11]);

		brandSelector = new BrandSelector(this);
		brandButton = brandSelector.getButton();
		brandButton.setFontSize(textSize);
		addRow(texts[4], brandButton);
		
		reportTypeSelector = new ReportTypeSelector(this);
		SelectorUtil.populate(reportTypeSelector, FormatRegistry.handlers.toArray(new AbstractRemoteSource[0]), true);
		TextLabelDisplay reportTypeDisplay = createSelectorView(reportTypeSelector);
		addRow(Messages.get(texts[10]) + "", reportTypeDisplay);
		
		reportNameLabel = createLabel("", 250, UiStyle.getDefault());
		int[] currentFlags = getFlags();
		addRow("", reportNameLabel);

		datePeriodPanel = new DateRangePanel2(this, Messages.get(texts[14])+"", false, ReportRequest2.getTimeZone(), EditMode.FIXED_HIDDEN);
		datePeriodPanel.setParentForm(this);
		datePeriodPanel.addChangeListener(this);
		add(datePeriodPanel, texts[1]);

		termField = new BorderedPanel3(this);
		termPanel = addRow(texts[13], termField);

		siteCredibilitySelector = createSelector(AbstractRemoteSource.defaultColumns);
		TextLabelDisplay siteCredibilityDisplay = createSelectorView(siteCredibilitySelector);
		siteCredibilityPanel = addRow(texts[8], siteCredibilityDisplay);
		
		siteTypeSelector = createSelector(AbstractRemoteSource.requiredColumns);
		TextLabelDisplay siteTypeDisplay = createSelectorView(siteTypeSelector);
		siteTypePanel = addRow(texts[6], siteTypeDisplay);

		sentimentSelector = createSelector(AbstractRemoteSource.basicColumns);
		TextLabelDisplay sentimentDisplay = createSelectorView(sentimentSelector);
		sentimentPanel = addRow(texts[3], sentimentDisplay);

		languageSelector = new PrimaryTextListenerTask(this, false);
		languageSelector.setItems(LocaleLists.getLanguageNames());
		final TextLabelDisplay languageDisplay = languageSelector.getAllCheckBox();
		languageDisplay.setFontSize(textSize);
		languagesPanel = addRow(Messages.get(texts[9])+"", languageDisplay);
	
		countrySelector = new SecondaryTextListenerTask(this, false);
		countrySelector.setItems(LocaleLists.getCountryNames());
		final TextLabelDisplay countryDisplay = countrySelector.getAllCheckBox();
		countryDisplay.setFontSize(textSize);
		countriesPanel = addRow(Messages.get(texts[7])+"", countryDisplay);
		if (currentFlags == null) {
			Bean.init(new String[5]);
		}
	}

	@Override
	protected void bindValue(ReportRequest2 v) {
		connectionPanel.setConnectionDetails(v.connectionDetails);
		if (v.brands != null){
			IndustryGroups config = new IndustryGroups(v.brands);
			brandSelector.setConfig(config);
			brandSelector.setBrands(v.brands);
		}
		if (v.reportNameInternal != null){
			AbstractRemoteSource a = FormatRegistry.findByName(v.reportNameInternal);
			if (a != null){
				reportTypeSelector.setSelectedValue(a);
			}
		}
		if (v.datePeriod != null) {
			datePeriodPanel.setPeriod(v.datePeriod);
		}
		if (v.term != null) {
			termField.setText(v.term);
		}
		if (v.siteCredibility != null){
			siteCredibilitySelector.setSelectedValue((Object) v.siteCredibility);
		}
		if (v.siteType != null){
			siteTypeSelector.setSelectedValue((Object) v.siteType);
		}
		if (v.sentiment != null){
			sentimentSelector.setSelectedValue((Object) v.sentiment);
		}
		
		if (v.languages != null){
			String[] languages = LocaleLists.toLanguageNames(v.languages.array);
			languageSelector.setItemsWithFlag(languages, false);
		}		
		if (v.countries != null){
			String[] countries = LocaleLists.toCountryNames(v.countries.array);
			countrySelector.setItemsWithFlag(countries, false);
		}
		refresh();
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		AbstractRemoteSource report = (AbstractRemoteSource)reportTypeSelector.getSelectedValue();
		reportNameLabel.setText(MatcherUtils.formatText(report.getDataType()));
		datePeriodPanel.setVisible(report.isCumulative());
		termPanel.setVisible(report.usesTerm());
		siteCredibilityPanel.setVisible(report.usesCredibility());
		siteTypePanel.setVisible(report.usesSiteType());
		sentimentPanel.setVisible(report.usesSentiment());
		languagesPanel.setVisible(report.usesLanguages());
		countriesPanel.setVisible(report.usesCountries());
		brandButton.setEnabled(selectedFeed != null);
		relayout();
	}
	
	@Override
	public void handle(SimpleSettings settings, HttpApiClient selectedFeed) {
		int[] currentFlags = getFlags();
		this.selectedFeed = selectedFeed;
		if (this.selectedFeed == null){
			brandSelector.setConfig((IndustryGroups)null);
			if (currentFlags == null) {
				brandSelector.setConfig(this.selectedFeed.getConfig());
			}
		} else {
			brandSelector.setConfig(this.selectedFeed.getConfig());
		}
		refresh();
	}

	@Override
	protected ReportRequest2 createValue() throws ValueException {
		ReportRequest2 v = new ReportRequest2();
		v.connectionDetails = connectionPanel.getConnectionDetails();
		v.brands = brandSelector.getBrands();
	
		AbstractRemoteSource report = (AbstractRemoteSource)reportTypeSelector.getSelectedValue();
		v.reportNameInternal = report.getTitle();
		if (report.isCumulative()) {
			v.datePeriod = datePeriodPanel.getDatePeriod();
		}
		if (report.usesTerm()){
			v.term = termField.getText();
		}
		if (report.usesCredibility()){
			String siteCredibility = (String)siteCredibilitySelector.getSelectedValue();
			if (siteCredibility.equals(texts[2]) == false){
				v.siteCredibility = siteCredibility;
			}
		}
		if (report.usesSiteType()){
			String siteType = (String)siteTypeSelector.getSelectedValue();
			if (siteType.equals(texts[0]) == false){
				v.siteType = siteType;
			}
		}
		if (report.usesSentiment()){
			String sentiment = (String)sentimentSelector.getSelectedValue();
			if (sentiment.equals(texts[0]) == false){
				v.sentiment = sentiment;
			}
		}
		if (report.usesLanguages()){
			StringList languages = SelectorUtil.getCheckedValues(languageSelector, true);
			if (languages != null) {
				if (languages.size() == 0) {
					throw new UserValueException(texts[12]);
				}
				v.languages = new StringList(LocaleLists.toLanguageCodes(languages.array));
			}
		}
		if (report.usesCountries()){
			StringList countries = SelectorUtil.getCheckedValues(countrySelector, true);
			if (countries != null) {
				if (countries.size() == 0) {
					throw new UserValueException(texts[5]);
				}
				v.countries = new StringList(LocaleLists.toCountryCodes(countries.array));
			}
		}
		return v;
	}

	private static int[] flags;
	public static void setFlags(int[] flags) {
		ReportRequest2Panel.flags = flags;
	}
	public static int[] getFlags() {
		return flags;
	}

	private static final String[] texts;

	// Decodes the panel's text table
	static {
		String[] decoded = new String[15];
		int[] flagValues = new int[2];
		int count = 0;
		setFlags(flagValues);
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\n';
		int offset = -1;
		if (encoded.length() == 0) texts = decoded;
		else decode: while (true) {
			int key = 76;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									texts = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue decode;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0005';
									offset = -1;
									break;
							}
							key = 93;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetChars = target;
						int index = targetIndex;
						int mixKey = xorKey;
						char original = target[targetIndex];
						int salt;
						switch (position % 7) {
							case 0:
								salt = 2;
								break;
							case 1:
								salt = 111;
								break;
							case 2:
								salt = 70;
								break;
							case 3:
								salt = 77;
								break;
							case 4:
								salt = 71;
								break;
							case 5:
								salt = 114;
								break;
							default:
								salt = 33;
								break;
						}
						targetChars[index] = (char) (original ^ (mixKey ^ salt));
						position++;
						if (currentKey != 0) {
							state = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}

	/** A choice of an option group changed ({@link PrimaryTextListenerTask}, {@link SecondaryTextListenerTask}): the states of the rows follow the values. */
	@Override
	protected void updateState() {
		super.updateState();
	}
}
