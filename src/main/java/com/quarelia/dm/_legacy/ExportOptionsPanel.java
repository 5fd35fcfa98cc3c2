package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.ChangeSetProvider;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.DataSource3;
import com.quarelia.DataTable;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.ExprMarker;
import com.quarelia.FlowLayout2;
import com.quarelia.FontAwareButton2;
import com.quarelia.FormPanel;
import com.quarelia.ResolveException;
import com.quarelia.Settings3;
import com.quarelia.SortedValueSource;
import com.quarelia.ThemedCheckBox;
import com.quarelia.UiBuildException;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

public class ExportOptionsPanel extends AbstractFileSelector<TransformOp,LegacyEmailOptions,ExportOptionsPanel> implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

	private AbstractFormPanel layoutHelper;
	private EmailComposePanel dataSection;

	private final OpenDialogAction pageUrlHolder = new OpenDialogAction(this);
	private ThemedCheckBox dynamicContentCheckBox;
	private FormPanel dynamicContentPanel;
	private FontAwareButton2 browseButton;

	private ThemedCheckBox inlineDataTableCheckBox;
	private FormPanel inlineDataTablePanel;
	private DelayedUpdateValidatedTextField<Long> maxRowsField;

	/** Whether the data file's error messages tell the whole error (the verboseErrors switch, as the panel was made). */
	final boolean verboseErrors = Settings3.verboseErrors.isEnabled();

	/** What the attachment options are made with: the project, value source and flag that this panel was made with. */
	private final com.quarelia.pub.EditorFactory exportContext = project;
	private final SortedValueSource exportSettings = settings;
	private final boolean exportTarget = readOnly;

	private ThemedCheckBox attachFileCheckBox;
	private AttachmentOptionsPanel attachmentPanel;
	private ResourceListEditor referencesPanel;

	/** The options that the bottom row's button shows or hides, and that button, pointing the way a press will go. */
	private FormPanel advancedGroup;
	private BasicArrowButton advancedButton;
	private boolean advancedExpanded;

	private static final String[] strings;

	static {
		// Decodes the string table
		String[] decoded = new String[26];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0014';
		int position = -1;
		int key = 17;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 22;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 113;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 97;
			lastPart = true;
		}
		strings = decoded;
	}

	ExportOptionsPanel(Callback4 cb, com.quarelia.pub.EditorFactory editorFactory, SortedValueSource svs, boolean flexible) {
		super(cb, editorFactory, svs, flexible);
		layoutHelper = new SplitOptions(this, this);
	}



	@Override
	public <T extends Component> Component createPanelComponent(SortableName tc, String id, T component, boolean marginTop) {
		return layoutHelper.createPanelComponent(tc, id, component, marginTop);
	}



	@Override
	public <T extends Component> Component createLabelledComponent(SortableName tc, String id, T component, boolean marginTop) {
		return layoutHelper.createLabelledComponent(tc, id, component, marginTop);
	}



	@Override
	public void apply(Color body, Color bodyBg) {
		layoutHelper.setBodyColor(body, bodyBg);
	}



	@Override
	protected void buildUi() throws UiBuildException {
		this.setOpaque(false);

		// Use a BorderLayout
		this.setLayout(new BorderLayout());

		layoutHelper.setSpacing(textSize, horizontalGap, verticalGap);
		layoutHelper.setOwnerComponent((Component) this);
		this.add(layoutHelper, strings[4]);
	}



	/**
	 * Builds the data, options and references sections.
	 * @throws UiBuildException
	 */
	final void buildLayout() throws UiBuildException {
		buildDataSection();
		buildOptionsSection();
		buildReferencesSection();
	}



	private void buildDataSection() throws UiBuildException {
		// Add the data section
		this.dataSection = new EmailComposePanel(this);
		dataSection.setListener(this);
		dataSection.setOwnerComponent((Component) this);
		this.createPanelComponent(new SortableName(strings[23]), (String)null, dataSection, true);
	}



	private void buildOptionsSection() throws UiBuildException {

		FormPanel panel = new FormPanel(this);
		panel.setListener(this);
		panel.setLayout(new BorderLayout());

		FormPanel group = new FormPanel(panel);
		group.setListener(this);
		panel.add(group, strings[14]);
		advancedGroup = group;

		group.addSectionTitle(Messages.get(strings[2]));

		dynamicContentCheckBox = createCheckBox();
		browseButton = createButton(Messages.get(strings[8])+strings[12]);
		browseButton.addActionListener(this);

		JPanel dynamicContentIncludePanel = new JPanel(new FlowLayout2());
		dynamicContentIncludePanel.setOpaque(false);
		group.addRow(Messages.get(strings[18])+"", dynamicContentIncludePanel);
		dynamicContentIncludePanel.add(dynamicContentCheckBox, strings[1]);
		dynamicContentIncludePanel.add(browseButton, strings[6]);
		dynamicContentIncludePanel.add(Box.createGlue(), strings[21]);


		// Dynamic content details, shown only while dynamic content is selected
		group.addDescription(Messages.get(strings[20]));
		dynamicContentPanel = new FormPanel();
		dynamicContentPanel.setListener(this);
		dynamicContentPanel.setParentForm(group);
		group.add(dynamicContentPanel, strings[11]);




		group.addSectionTitle(Messages.get(strings[25]));
		inlineDataTableCheckBox = createCheckBox();
		group.addRow(Messages.get(strings[22])+"", inlineDataTableCheckBox);


		// Inline data table details, shown only while the inline table is selected
		group.addDescription(Messages.get(strings[5]));
		inlineDataTablePanel = new FormPanel();
		inlineDataTablePanel.setListener(this);
		inlineDataTablePanel.setParentForm(group);
		group.add(inlineDataTablePanel, strings[10]);


		maxRowsField = new DelayedUpdateValidatedTextField<Long>(group, LocaleNumberFormats.getDefault().integer, strings[9]);
		inlineDataTablePanel.addRow(Messages.get(strings[13])+"", maxRowsField);
		inlineDataTablePanel.addDescription(Messages.get(strings[15]));




		group.addSectionTitle(Messages.get(strings[19]));

		attachFileCheckBox = createCheckBox();
		group.addRow(Messages.get(strings[3])+"", attachFileCheckBox);

		// Attachment options, shown only while the attachment is selected
		group.addDescription(Messages.get(strings[16]));
		attachmentPanel = new AttachmentOptionsPanel(group, exportContext, exportSettings, exportTarget);
		attachmentPanel.setListener(this);
		attachmentPanel.attachTo(group);
		group.add(attachmentPanel, strings[17]);


		group.addVerticalGlue();
		group.completeLayout();

		// Bottom row
		JPanel advancedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, verticalGap));
		advancedPanel.setOpaque(false);
		advancedPanel.add(createAdvancedButton());
		setAdvancedExpanded(false);
		panel.add(advancedPanel, strings[24]);

		this.createPanelComponent(new SortableName(strings[7]), (String)null, panel, true);
	}



	/** The button of the bottom row: a press shows the options above it, or hides them again. */
	private Component createAdvancedButton() {
		advancedButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		advancedButton.addActionListener(e -> setAdvancedExpanded(!advancedExpanded));
		return advancedButton;
	}

	/** Shows the options group (expanded) or hides it. */
	private void setAdvancedExpanded(boolean expanded) {
		advancedExpanded = expanded;
		advancedGroup.setVisible(expanded);
		advancedButton.setDirection(expanded ? BasicArrowButton.NORTH : BasicArrowButton.SOUTH);
		revalidate();
		repaint();
	}



	private void buildReferencesSection() throws UiBuildException {
		// Add the references section
		this.referencesPanel = new ResourceListEditor(this);
		this.referencesPanel.setListener(this);
		this.referencesPanel.setOwnerComponent((Component) this);
		this.createPanelComponent(new SortableName(strings[0]), (String)null, referencesPanel, false);
	}



	@Override
	protected void applyValue(LegacyEmailOptions v) {

		// Apply the given value to the appropriate UI controls

		final boolean primary = Flags.isPrimary();

		dataSection.setEmail(v);

		dynamicContentCheckBox.setSelected(v.dynamicContent!=null);
		pageUrlHolder.pageUrl = v.dynamicContent;


		// Data section

		inlineDataTableCheckBox.setSelected(v.includeInlineDataTable);
		if (v.includeInlineDataTable && v.inlineDataTableMaxRows!=null) {
			maxRowsField.setValue(v.inlineDataTableMaxRows);
		}




		// Attachment

		if (v.attachDataFile) {
			attachFileCheckBox.setSelected(true);
			attachmentPanel.setAttachmentName(v.attachmentName);
			attachmentPanel.setTimestampOptions(v.attachmentTimestampOptions);
			if (primary) attachFileCheckBox.setSelected(false);
		} else {
			attachFileCheckBox.setSelected(false);
		}
		attachmentPanel.setSource(v.attachmentSource);


		// References

		referencesPanel.loadResources(v.getResources());

		scheduleRefresh();
	}



	@Override
	public TransformOp getDataModel() {
		return TransformOp.EMAIL;
	}



	@Override
	public void actionPerformed(final ActionEvent e) {

		final boolean secondary = Flags.isSecondary();

		if (e.getSource()==attachFileCheckBox) {
			scheduleRefresh();
			if (secondary) {
				super.actionPerformed(e);
				return;
			}
		}

		if (e.getSource()==dynamicContentCheckBox) {

			if (dynamicContentCheckBox.isSelected() && !pageUrlHolder.openDialog()) {
				dynamicContentCheckBox.doClick();
				return;
			}

			scheduleRefresh();
			if (secondary) {
				super.actionPerformed(e);
				return;
			}
		}

		if (e.getSource()==browseButton) {
			if (!pageUrlHolder.openDialog()) return;
			fireContentChanged();
			if (!secondary) return;
		} else if (e.getSource()==inlineDataTableCheckBox) {
			scheduleRefresh();
		}

		// propagate to the superclass
		super.actionPerformed(e);
	}



	@Override
	protected void refreshState() {
		super.refreshState();

		// update visibility

		attachmentPanel.setVisible(attachFileCheckBox.isSelected());
		dynamicContentPanel.setVisible(dynamicContentCheckBox.isSelected());
		browseButton.setVisible(dynamicContentCheckBox.isSelected());
		inlineDataTablePanel.setVisible(inlineDataTableCheckBox.isSelected());

	}



	@Override
	public LegacyEmailOptions getValue() throws ValidationException {

		// Get the current entered values from the UI and create
		// a new value object from their current entered values.

		final boolean primary = Flags.isPrimary();

		LegacyEmailOptions o = new LegacyEmailOptions();

		dataSection.getEmail(o);

		if (attachFileCheckBox.isSelected()) {
			o.attachDataFile = true;
			o.attachmentSource = attachmentPanel.getSource();
			o.attachmentName = attachmentPanel.getAttachmentName();
			o.attachmentTimestampOptions = attachmentPanel.getTimestampOptions();
			if (primary) o.attachDataFile = false;
		} else {
			o.attachDataFile = false;
		}


		if (dynamicContentCheckBox.isSelected()) {
			o.dynamicContent = pageUrlHolder.pageUrl;
		}

		if (inlineDataTableCheckBox.isSelected()) {
			o.includeInlineDataTable = true;
			o.inlineDataTableMaxRows = maxRowsField.getValue();
		}


		o.setResources(referencesPanel.getResources());

		return o;
	}




	/**
	 * Creates the data file with the given name from the formatted or the raw data source.
	 * @param fileName
	 * @param asFormattedText
	 * @return
	 * @throws Exception
	 */
	DataTable createDataFile(final String fileName, final boolean asFormattedText) throws Exception {
		final DataSource3 ds = asFormattedText ? getFormattedDataSource() : getRawDataSource();
		return FileDialogs.runWithProgress(getDialogParent(), fileName, new DataFileTask(this, ds));
	}

	/**
	 * The input table as it is shown, with the display formats of its values: the current value that the panel was
	 * given (a publish panel hands the preview of its input, read in the display locale).
	 */
	DataSource3 getFormattedDataSource() {
		return toDataSource(currentValue);
	}

	/** The input table with its values as they are: the fallback value that the panel was given (the input's own table). */
	DataSource3 getRawDataSource() {
		return toDataSource(fallbackValue);
	}

	/** The given value as a data source: itself where it is one, else a source that opens it. */
	private static DataSource3 toDataSource(final ChangeSetProvider value) {
		if (value instanceof DataSource3) {
			return (DataSource3) value;
		}
		return new DataSource3() {
			@Override
			public String getLabel() {
				return value.getName();
			}

			@Override
			public DataTable load(final TaskNode task) throws ResolveException {
				try {
					return value.open(task);
				} catch (com.quarelia.ActionException ex) {
					throw new ResolveException(ex.getMessage(), ex);
				}
			}
		};
	}


}
