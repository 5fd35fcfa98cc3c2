package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;
import com.quarelia.util.SingleImagePanel;
import com.quarelia.util.SortableName;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.FileChooser;
import com.quarelia.FontHolder;
import com.quarelia.HtmlEditorUtils;
import com.quarelia.TextEditorBuilder;
import com.quarelia.ScrollPolicyPane;
import com.quarelia.BaseLabel;
import com.quarelia.FileChooserMode2;
import com.quarelia.TextEditorComponent;
import com.quarelia.ParameterDefinition;
import com.quarelia.ComponentStyle;
import com.quarelia.BasePanel;
import com.quarelia.UiException;
import com.quarelia.BorderedPanel3;
import com.quarelia.DataSetOwner;
import com.quarelia.Owner2;
import com.quarelia.BaseTask2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class RStatisticsPanel<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>>
		extends BasePanel {

	private final S settings;

	protected final int rowCount;

	private final boolean nameEditable;

	// components
	private BaseTask2 tabPane;

	private BorderedPanel3 nameField;

	private BorderedPanel3 categoryField;

	private TextEditorComponent descriptionField;

	private FileChooser dataSelector;

	private JPanel previewPanel;

	SingleImagePanel imagePanel;

	protected DataSetOwner optionsPanel;

	private FindPanel statementPanel;

	public RStatisticsPanel(Owner2 owner, S settings, boolean nameEditable) {
		this(owner, settings, 16, nameEditable);
	}

	public RStatisticsPanel(Owner2 owner, S settings, int rowCount, boolean nameEditable) {
		super(owner);
		this.rowCount = rowCount;
		this.nameEditable = nameEditable;
		this.settings = settings;
	}

	public abstract D createData();

	@Override
	protected final void buildUi() throws UiException {
		setLayout(new BorderLayout());

		tabPane = new BaseTask2(ComponentStyle.createWithColor(Color.WHITE, textSize, 0.5f, 3f));
		tabPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.LIGHT_GRAY));
		tabPane.setOpaque(false);
		add(tabPane, stringTable[2]);

		buildComponents();
		loadSettings(settings);
	}

	protected final void buildComponents() throws UiException {
		BasePanel overviewPanel = new BasePanel(this);
		overviewPanel.setOwner(this);
		int[] state = getSharedState();
		ScrollPolicyPane scrollPane = new ScrollPolicyPane(overviewPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		tabPane.addPage(new SortableName(stringTable[12]), null, scrollPane);

		if (nameEditable) {
			nameField = new BorderedPanel3(this);
			nameField.setFontSize(textSize);
			overviewPanel.addRow(Messages.get(stringTable[4]) + "", nameField);
		}

		categoryField = new BorderedPanel3(this);
		categoryField.setFontSize(textSize);
		overviewPanel.addRow(Messages.get(stringTable[7]) + "", categoryField);

		JPanel descriptionPanelWrap = new FixedHeightPanel(this, new BorderLayout());
		descriptionPanelWrap.setBorder(BorderFactory.createEmptyBorder());
		descriptionField = TextEditorBuilder.create();
		descriptionField.addDocumentListener(this);
		descriptionField.getComponent().setBorder(BorderFactory.createEmptyBorder());
		descriptionPanelWrap.add(descriptionField.getComponent());
		BaseLabel descriptionLabel = createLabel(Messages.get(stringTable[0]) + "", descriptionPanelWrap, true);
		addThemeable((FontHolder) descriptionLabel);
		descriptionLabel.setFontSize(textSize);
		descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
		overviewPanel.addLabeled(descriptionLabel, descriptionPanelWrap);

		String[] allowedExt = ImageScaler.getSupportedSuffixes().toArray(new String[0]);
		String[] allowedExtNames = ImageScaler.getSupportedMimeTypes().toArray(new String[0]);
		// upper case
		String[] allowedDescriptions = new String[allowedExt.length];
		for (int i = 0; i < allowedExt.length; i++) {
			allowedDescriptions[i] = allowedExt[i].toUpperCase(Locales.DEFAULT);
			if (state != null) {
				Bean.setArguments(new String[3]);
				break;
			}
		}

		dataSelector = new DashboardFrame(this, Messages.get(stringTable[3]), FileChooserMode2.OPEN_FILE, allowedExt,
				allowedExtNames, allowedDescriptions, stringTable[13], false, false, true);
		dataSelector.setFontSize(textSize);
		overviewPanel.addRow(Messages.get(stringTable[6]) + "", dataSelector);

		JPanel previewPanelWrap = new FixedHeightPanel(this, new BorderLayout());
		previewPanelWrap.setOpaque(false);
		previewPanelWrap.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		imagePanel = new PreviewImagePanel(this);
		previewPanelWrap.add(imagePanel, stringTable[5]);

		previewPanel = overviewPanel.addRow("", previewPanelWrap);

		overviewPanel.finishRows();
		overviewPanel.addFiller();

		addOptionTabs(tabPane);
	}

	protected void addOptionTabs(BaseTask2 tabs) throws UiException {
		optionsPanel = createOptionsPanel();
		optionsPanel.setOwner(this);
		optionsPanel.setParentComponent((Component) this);
		tabs.addPage(new SortableName(stringTable[8]), null, optionsPanel);

		statementPanel = new FindPanel(this);
		statementPanel.setOwner(this);
		statementPanel.setParentComponent((Component) this);
		tabs.addPage(new SortableName(stringTable[9]), null, statementPanel);
	}

	protected DataSetOwner createOptionsPanel() {
		return new DataSetOwner(this, rowCount);
	}

	protected void loadSettings(S settings) {

		setListening(false);

		if (nameEditable) {
			nameField.setText(settings.name);
		}

		categoryField.setText(settings.category);
		descriptionField.setText(settings.description);

		Resource resource = settings.getResource();
		if (resource != null) {
			dataSelector.setSelectedValue(resource);
			imagePanel.load(resource, Color.white, getGraphicsConfiguration(), true);
		}

		optionsPanel.setFields(settings.inputOptionMeta != null ? Arrays.asList(settings.inputOptionMeta) : null);

		statementPanel.setFindText(settings.customStatement);
		refreshOptionList();

		layoutRows();

		setListening(true);

		refreshView();
	}

	@Override
	protected void updateVisibility() {
		// call super method
		super.updateVisibility();
		Resource r = dataSelector.getSelectedValue();
		previewPanel.setVisible(r != null);
	}

	/** A file was chosen: the components follow it (the preview shows while one is chosen). */
	void updateControls() {
		updateVisibility();
	}

	@Override
	public void refreshView() {
		if (!isReady()) {
			return;
		}
		refreshOptionList();
		super.refreshView();
	}

	private void refreshOptionList() {
		try {
			List<OptionSummary> li = getInputOptionSummaries();
			statementPanel.setResults(li);
		} catch (ContextException ce) {
			// ignore
		}
	}

	protected List<OptionSummary> getInputOptionSummaries() throws ContextException {
		List<OptionSummary> list = new ArrayList<OptionSummary>();
		int[] state = getSharedState();
		for (Iterator<?> iter = optionsPanel.getFields().iterator(); iter.hasNext();) {
			ParameterDefinition i = (ParameterDefinition) iter.next();
			String macroName = ReportWriter.normalizeKey(i.name);
			OptionSummary os = new OptionSummary(macroName, i.description, i.getDefinition().getName(), Color.YELLOW);
			list.add(os);
			if (state != null) {
				break;
			}
		}
		return list;
	}

	protected static OptionSummary createDefaultItem() {
		String macroName = ReportWriter.normalizeKey(ScriptNames.DEFAULT_NAME);
		String description = Messages.get(stringTable[1]);
		String val = stringTable[11];
		return new OptionSummary(macroName, description, val, Color.YELLOW);
	}

	public String getCategory() {
		String cat = categoryField.getText().trim();
		return cat.length() == 0 ? null : cat;
	}

	public S buildSettings() throws ContextException {
		S settings = createData().createItem();

		// name
		if (nameEditable) {
			String name = nameField.getText().trim();
			if (name.length() == 0) {
				throw new ValidationException(stringTable[10]);
			}
			settings.name = name;
		}

		// category
		settings.category = getCategory();

		// description, skipped when blank
		String description = descriptionField.getText().trim();
		if (description.length() > 0 && !HtmlEditorUtils.isEmpty(description)) {
			settings.description = description;
		}

		// data
		Resource resource = dataSelector.getSelectedValue();
		if (resource != null) {
			settings.setResource(resource);
		}

		// parameters
		List<ParameterDefinition> dmList = optionsPanel.getFields();
		if (dmList.size() > 0) {
			settings.inputOptionMeta = dmList.toArray(new ParameterDefinition[0]);
		}

		String text = statementPanel.getFindText();
		if (text.length() > 0) {
			settings.customStatement = text;
		}

		return settings;
	}

	private static int[] sharedState;

	public static void setSharedState(int[] state) {
		sharedState = state;
	}

	public static int[] getSharedState() {
		return sharedState;
	}

	private static final String[] stringTable;

	// decodes the string table
	static {
		String[] strings = new String[14];
		int counter = 0;
		String encoded = "";
		int encodedLength = "".length();
		int partLength = '\u000b';
		setSharedState(null);
		int position = -1;
		int key = 122;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			position++;
			String currentPart = encoded.substring(position, position + partLength);
			char[] decodingArray = currentPart.toCharArray();
			int decodeIndex = 0;
			if (decodingArray.length > 0) do {
				int decodeKey;
				switch (decodeIndex % 7) {
				case 0:
					decodeKey = 121;
					break;
				case 1:
					decodeKey = 47;
					break;
				case 2:
					decodeKey = 73;
					break;
				case 3:
					decodeKey = 41;
					break;
				case 4:
					decodeKey = 112;
					break;
				case 5:
					decodeKey = 28;
					break;
				default:
					decodeKey = 16;
					break;
				}
				decodingArray[decodeIndex] = (char) (decodingArray[decodeIndex] ^ (key ^ decodeKey));
				decodeIndex++;
			} while (decodeIndex < decodingArray.length);
			strings[counter++] = new String(decodingArray).intern();
			position += partLength;
			if (position < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			partLength = '\u000b';
			position = -1;
			key = 10;
			lastPart = true;
		}
		stringTable = strings;

	}

}
