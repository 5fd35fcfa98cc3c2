package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadLocalFormat;

/**
 * A helper component for the expression editor. This panel provides two ways of creating
 * expressions:
 * - A drop down list of field types and fields.
 * - A custom parser and expression
 */
public class ExpressionEditorPanel extends BasePanel {

	static final String NONE_VALUE;

	private ScaledTextArea context;
	private DataTable2 session;
	KeyedComboBox fieldCombo;
	KeyedComboBox columnCombo;
	StyledButton browseButton;

	FontAwareRadioButton fieldRadio;
	FontAwareRadioButton constantRadio;
	FontAwareRadioButton currentDateRadio;
	FontAwareRadioButton currentTimeRadio;
	FontAwareRadioButton customRadio;
	private String constantValue;
	JLabel singleValueLabel;
	KeyedComboBox valueCombo;

	FontAwareRadioButton literalRadio;
	FontAwareRadioButton pageRadio;
	FontAwareRadioButton objectRadio;

	private StyledButton pageBrowseButton;
	private StyledButton objectBrowseButton;
	private PageObject selectedTarget;
	private DataField selectedPage;

	private ItemSelector objectCombo;
	private ListComboBox objectScroll;
	private ItemSelector pageCombo;
	private ListComboBox pageScroll;
	private FontAwareRadioButton anyRadio;
	private FontAwareRadioButton valueRadio;
	private PlainTextField textValueField;
	private IValidatedTextField numberField;
	private ThemedCheckBox includeMinBox;
	private ThemedCheckBox includeMaxBox;

	String currentText;
	private ThreadLocalFormat settings = LocaleNumberFormats.getDefault().numberFormat;
	private Class lastType = null;
	private boolean updating = false;
	private static final String[] STRINGS;

	// Decodes the text table used by this panel.
	static {
		String[] decoded = new String[55];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0003';
		int index = -1;
		int key = 29;
		boolean lastPart = false;
		if (data.length() != 0) while (true) {
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 120;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 93;
						break;
					default:
						mask = 26;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second part uses its own data and key.
			data = "";
			dataLength = data.length();
			partLength = '\n';
			index = -1;
			key = 58;
			lastPart = true;
		}
		STRINGS = decoded;
		NONE_VALUE = Messages.get(STRINGS[45]);
	}

	/**
	 * Constructs a new <code>ExpressionEditorPanel</code>.
	 *
	 * @param currentSelection   The <code>CompletionResult</code> representing the
	 *                           expression defining the range. If null is passed,
	 *                           then the default range is determined.
	 * @param parserContext      The editor used to inferring context for resolving
	 *                           target types.
	 * @param session            The session associated with the expressions.
	 */
	public ExpressionEditorPanel(CompletionResult currentSelection, ScaledTextArea parserContext, DataTable2 session) {
		this.context = parserContext;
		this.session = session;
		initLayout();
		loadSelection(currentSelection);
	}

	/**
	 * Loads the given selection into the controls of this panel.
	 */
	private void loadSelection(CompletionResult currentSelection) {

		if (currentSelection == null) {
			fieldRadio.setSelected(true);
			literalRadio.setSelected(true);
		} else {
			currentText = currentSelection.getExpression();
			TreeNode2 item;
			try {
				item = TemplateEngine.parseTemplate(session, currentText).getTree();
			} catch (TemplateException | FormulaException ex) {
				customRadio.setSelected(true);
				literalRadio.setSelected(true);
				currentText = currentSelection.getExpression();
				updateTypeRestrictions();
				return;
			}

			String[] pair = NodeUtils.toPair(item);
			Object field = null;
			Object value = null;

			// Attempt to select the column and field
			if (pair != null) {
				for (Object o : columnCombo.getItems()) {
					if (o instanceof SortableName) {
						if (Buffers.getName(SettingRegistry.findByName(((SortableName) o).getText())).equals(pair[0])) {
							field = o;
						}
					}
				}
				for (Object o : fieldCombo.getItems()) {
					if (o instanceof String) {
						if (((String) o).equals(pair[1])) {
							value = o;
						}
					}
				}
			}

			if (field != null && value != null) {
				columnCombo.setSelectedItem(field);
				fieldCombo.setSelectedItem(value);
				fieldRadio.setSelected(true);
			} else if (NodeUtils.hasName(session, item)) {
				constantRadio.setSelected(true);
				if (valueCombo != null) {
					String name = item.toString().replace("", "").replace("", "");
					valueCombo.setSelectedItem((Object) name);
				}
			} else if (NodeUtils.isTypeOne(item)) {
				currentDateRadio.setSelected(true);
			} else if (NodeUtils.isTypeZero(item)) {
				currentTimeRadio.setSelected(true);
			} else {
				customRadio.setSelected(true);
				currentText = currentSelection.getExpression();
			}

			updateTypeRestrictions();

			if (currentSelection instanceof PageObject) {
				objectRadio.setSelected(true);
				objectCombo.setSelectedValue((Object) NONE_VALUE);
				List path = currentSelection.path;
				for (CompletionResult target : PageObjectEditor.OBJECTS) {
					if (target.path.equals(path)) {
						objectCombo.setSelectedValue(target);
						updateEnabledStates();
					}
				}

				// Insert the selected item.
				if (NONE_VALUE.equals(objectCombo.getSelectedValue())) {
					objectCombo.setSelectedValue((Object) NONE_VALUE);

					selectedTarget = (PageObject) currentSelection;
					updateEnabledStates();
				}

			} else if (currentSelection instanceof DataField) {
				pageRadio.setSelected(true);
				pageCombo.setSelectedValue((Object) NONE_VALUE);
				List path = currentSelection.path;
				for (CompletionResult page : PageEditor.PAGES) {
					if (page.path.equals(path)) {
						pageCombo.setSelectedValue(page);
						updateEnabledStates();
					}
				}

				// Insert the selected item.
				if (NONE_VALUE.equals(pageCombo.getSelectedValue())) {
					pageCombo.setSelectedValue((Object) NONE_VALUE);

					selectedPage = (DataField) currentSelection;
					updateEnabledStates();
				}

			} else {
				literalRadio.setSelected(true);
			}

			// Load the value range.
			setRange(currentSelection.getStart(), currentSelection.getEnd());

			// Store the current text.
			currentText = currentSelection.getExpression();
		}
	}

	/**
	 * Display a dialog allowing the user to enter a single custom expression.
	 */
	final void browseValue() {
		// Select the current item or generate a new item to pass into the editor. The
		// new
		// item is then expanded and presented to the user.
		FormatValidatingField editor = new FormatValidatingField(session, null, null, null);

		String template = buildSelection().getFormula();
		String start = StringUtil2.replaceAll(template, "", "");
		String end = StringUtil2.replaceAll(start, "", "");

		if (editor.isValid(this, Messages.get(STRINGS[24]), end,
				null)) {
			String expanded = editor.getResultText();
			CompletionResultFactory factory = context.createLayoutHelper().factory;

			CompletionResult e = factory.createResult(expanded);
			loadSelection(e);
			updateTypeRestrictions();
		}
	}

	/**
	 * Returns the action to display for the help button.
	 *
	 * @return The <code>BaseAction2</code> to use to show HELP.
	 */

	public BaseAction2 createHelpAction() {
		BaseAction2 help = new ScopeType(this, Messages.get(STRINGS[21]),
				DialogConstants.HELP, false, false);
		return help;
	}

	/**
	 * Returns an array of operands. This is typically used to build the expression.
	 * The first operand (index, 0) is the start and the second operand (index, 1)
	 * is the end. The return value can be empty but cannot be NULL.
	 *
	 * @return The array of operand values.
	 */
	public String[] getOperands() {
		List<String> v = new ArrayList();
		if (valueRadio.isSelected()) {
			if (textValueField.isEnabled()) {
				v.add(getTextValue());
			}
			if (numberField.isEnabled()) {
				v.add(getRangeValue());
			}
		}
		return v.toArray(new String[0]);
	}

	/**
	 * Sets the upper and lower range values.
	 *
	 * @param start The lower bound.
	 * @param end The upper bound.
	 */
	public void setRange(String start, String end) {

		// Select the value that is not null.
		boolean nullStart = TextUtil.isEmpty(start);
		boolean nullEnd = TextUtil.isEmpty(end);
		if (nullStart && nullEnd) {
			// Both ranges are null, treat as any.
			anyRadio.setSelected(true);
			return;
		} else if (!nullStart && !nullEnd) {
			// Set both range elements.
			setTextValue(start);
			setRangeValue(end);
			return;
		}

		// One range is null, so set the value to one which is not null.
		String value = nullStart ? end : start;

		// Need to examine the type of the context
		Class fieldType = getValueClass();
		if (fieldType == null || fieldType == String.class) {
			// Type unknown, so the value is not applied.
			return;
		} else if (fieldType == Date.class) {
			// Set the text field.
			setTextValue(value);
			return;
		} else if (Number.class.isAssignableFrom(fieldType)) {
			// Set the range field.
			setRangeValue(value);
			return;
		} else if (fieldType == Object.class) {
			// Type unknown, so decide based on the form of the values,
			if (value.contains("") || value.contains("")) {
				if (!value.contains("")) {
					setRangeValue(value);
					return;
				}
			}
			setTextValue(value);
		}
	}

	/**
	 * Returns the text value entered, if any.
	 *
	 * @return The text value entered or an empty string if not provided.
	 */
	public String getTextValue() {
		return textValueField.getText();
	}

	/**
	 * Sets the text value.
	 *
	 * @param value The text value.
	 */
	public void setTextValue(String value) {
		valueRadio.setSelected(true);
		textValueField.setText(value);
	}

	/**
	 * Returns the range value entered, if any.
	 *
	 * @return The range value entered or an empty string if not provided.
	 */
	public String getRangeValue() {
		return StringUtil2.formatRange(numberField.getText(), includeMinBox.isSelected(),
				includeMaxBox.isSelected());
	}

	/**
	 * Sets the range value.
	 *
	 * @param value The range expression.
	 */
	public void setRangeValue(String value) {

		valueRadio.setSelected(true);
		String start = null;
		String end = null;
		value = value.trim();

		// Look for the separator in the value
		int index = value.indexOf("");
		if (index == -1) {
			start = value;
			end = "";
		} else {
			start = value.substring(0, index).trim();
			end = value.substring(index + 1, value.length()).trim();
		}

		// Determine if the range is inclusive.
		includeMaxBox.setSelected(start.contains("") || end.contains(""));

		// Remove the start modifiers,
		start = start.replace("", "");

		// Remove the ending modifiers,
		end = end.replace("", "");

		// Update the minimum.
		includeMinBox.setSelected(start.contains(""));

		if (end.length() == 0) {
			numberField.setText("");
		} else if (end.startsWith("")) {

			numberField.setText(String.valueOf(end.length()));
		} else {
			numberField.setText("");
		}
	}

	/**
	 * Look at the text value range.
	 *
	 * @param enable Turns the text value range on or off.
	 */
	private void setTextEnabled(boolean enable) {
		textValueField.setEnabled(enable);

	}

	/**
	 * Look at the numeric value range.
	 *
	 * @param enable Turns the numeric value range on or off.
	 */
	private void setRangeEnabled(boolean enable) {
		numberField.setEnabled(enable);
		includeMinBox.setEnabled(enable);
		includeMaxBox.setEnabled(enable);
	}

	/**
	 * Used to generate a completion result based on the source type selected and
	 * values and operands set and selected. All selection types generate a
	 * completion result as an output.
	 *
	 * @return The new completion result.
	 */

	public CompletionResult buildSelection() {

		CompletionResult completionResult = null;
		if (objectRadio.isSelected()) {
			// Clone the selected object, if it exists,
			Object value = objectCombo.getSelectedValue();
			if (value instanceof CompletionResult) {
				completionResult = ((CompletionResult) value).clone();
			} else {
				// Fall back to the object chosen in the editor.
				if (selectedTarget != null) {
					completionResult = selectedTarget.clone();
				}
			}

		} else if (pageRadio.isSelected()) {
			// Clone the selected page, if it exists,
			Object value = pageCombo.getSelectedValue();
			if (value instanceof CompletionResult) {
				completionResult = ((CompletionResult) value).clone();
			} else {
				// Fall back to the page chosen in the editor.
				if (selectedPage != null) {
					completionResult = selectedPage.clone();
				}
			}
		}

		if (completionResult == null) {
			completionResult = new TypeDescriptor("", "", null, null);
		}

		// Ensure the text of the completion.
		String expression = getCurrentExpression();

		completionResult.setExpression(expression);
		completionResult.setResolved(ExpressionResolver.resolveStatic(context.getParseContext(), expression));
		String[] operands = getOperands();
		if (operands.length >= 1) {
			completionResult.setStart(operands[0]);
		}
		if (operands.length >= 2) {
			completionResult.setEnd(operands[1]);
		}

		// Check the argument value is valid.
		if (completionResult.getResolved() != null) {
			TreeNode2 item = null;
			try {
				String text = completionResult.getFormula().trim();
				if (text.startsWith(STRINGS[49])) {
					text = text.substring(2);
				}
				if (text.endsWith(STRINGS[4])) {
					text = text.substring(0, text.length() - 2);
				}
				item = TemplateEngine.parseTemplate(session, text).getTree();
			} catch (TemplateException | FormulaException e) {
			}

			if (item == null) {
				completionResult.setResolved(null);
			}
		}

		return completionResult;
	}

	/**
	 * Returns the fully qualified reference to the selected column and displayed
	 * result.
	 *
	 * @return The selected field expression.
	 */
	final String getFieldExpression() {
		String category = Buffers.getName(
				SettingRegistry.findByName(((SortableName) columnCombo.getSelectedValue()).getText()));
		String value = (String) fieldCombo.getSelectedValue();
		return category + STRINGS[8] + value + STRINGS[23];
	}

	/**
	 * Returns the expression value of the selected value.
	 *
	 * @return The selected value expression.
	 */
	final String getValueExpression() {

		String text = "";
		if (valueCombo != null) {

			text = text + valueCombo.getSelectedValue();
		}

		else {
			text = text + constantValue;
		}

		text = text + "";

		return text;
	}

	/**
	 * Returns the expression which will determine todays date.
	 *
	 * @return The expression to get the current date.
	 */
	final String getCurrentDateExpression() {
		SubsetFunction txt = new SubsetFunction();
		return txt.getDescription(false);
	}

	/**
	 * Returns an expression to get the current time.
	 *
	 * @return The expression to get the current time.
	 */
	final String getCurrentTimeExpression() {
		NowFunction txt = new NowFunction();
		return txt.getDescription(false);
	}

	/**
	 * Determine the expression based on the currently selected mode.
	 *
	 * @return The expression based on the selected control.
	 */
	private String getCurrentExpression() {
		if (fieldRadio.isSelected()) {
			return getFieldExpression();
		} else if (constantRadio.isSelected()) {
			return getValueExpression();
		} else if (currentDateRadio.isSelected()) {
			return getCurrentDateExpression();
		} else if (currentTimeRadio.isSelected()) {
			return getCurrentTimeExpression();
		} else {
			return currentText;
		}
	}

	/**
	 * Builds the primary components.
	 */
	private void buildPrimaryRadios() {
		DataTable2 session = this.session;
		ButtonGroup group1 = new ButtonGroup();
		fieldCombo = TextEditHelper.newSelection(session);

		columnCombo = new TrackedSelector(this, new Object[] {}, null);
		TextEditHelper.fillList(session, fieldCombo, columnCombo);

		browseButton = new StyledButton(Messages.get(STRINGS[43]) + STRINGS[25]);
		browseButton.applyWhiteStyle();
		FormPanel endPanel = new FormPanel();
		endPanel.addLabeledRow((Messages.get(STRINGS[52]) + ""), fieldCombo);
		endPanel.addLabeledRow((Messages.get(STRINGS[13]) + ""), columnCombo);
		endPanel.finishRows();

		// Radio buttons.
		fieldRadio = new HeightMatchedLabel(this,
				Messages.get(STRINGS[40]), endPanel);
		fieldRadio.setVerticalAlignment(SwingConstants.TOP);
		fieldRadio.setOpaque(false);

		constantRadio = new FontAwareRadioButton(
				Messages.get(STRINGS[38]));
		constantRadio.setOpaque(false);
		JComponent secondComponent = null;
		BlockSource unique = session.getBlockSource();
		if (unique.getBlocks().isEmpty()) {

			secondComponent = new BaseLabel(Messages.get(STRINGS[50]));
			secondComponent.setEnabled(false);
			constantValue = null;
			constantRadio.setEnabled(false);
		} else if (unique.getBlocks().size() == 1) {
			constantValue = unique.getBlockNames().iterator().next();
			secondComponent = singleValueLabel = new BaseLabel(constantValue);
			singleValueLabel.setEnabled(false);
		} else {
			valueCombo = new PreferredWidthPanel(this, unique.getBlockNames().toArray(), null, endPanel);

			secondComponent = valueCombo;
			valueCombo.setEnabled(false);
		}

		currentDateRadio = new FontAwareRadioButton(
				Messages.get(STRINGS[1]));
		currentDateRadio.setOpaque(false);
		currentTimeRadio = new FontAwareRadioButton(
				Messages.get(STRINGS[33]));
		currentTimeRadio.setOpaque(false);
		customRadio = new FontAwareRadioButton(Messages.get(STRINGS[17]));
		customRadio.setOpaque(false);

		// Add to the radio group.
		group1.add(fieldRadio);
		group1.add(constantRadio);
		group1.add(currentDateRadio);
		group1.add(currentTimeRadio);
		group1.add(customRadio);

		browseButton.addActionListener(new CustomBrowseAction(this));

		addSection(Messages.get(STRINGS[34]));

		addRow(fieldRadio, endPanel);
		addRow(constantRadio).add(secondComponent);
		addRow(currentDateRadio);
		addRow(currentTimeRadio);
		addRow(customRadio).add(browseButton);

	}

	/**
	 * Install listeners on the components
	 */
	private void addItemListeners() {
		DataTable2 session = this.session;
		fieldCombo.addItemListener(new FieldSelectionListener(this, session));
		columnCombo.addItemListener(new ItemChangeListener3(this));
		fieldRadio.addItemListener(new ToggleStateListener3(this));
		constantRadio.addItemListener(new SelectionListener4(this));
		currentDateRadio.addItemListener(new CheckBoxListener4(this));
		currentTimeRadio.addItemListener(new SelectionListener3(this));
		customRadio.addItemListener(new CheckboxEnabler(this));
	}

	/**
	 * Builds the secondary components.
	 */
	private void buildSecondaryRadios() {
		ButtonGroup secondGroup = new ButtonGroup();

		// Create the radio group for the expression panel.
		literalRadio = new FontAwareRadioButton(Messages.get(STRINGS[35]));
		literalRadio.setOpaque(false);
		secondGroup.add(literalRadio);

		pageRadio = new FontAwareRadioButton(Messages.get(STRINGS[41]));
		pageRadio.setVerticalAlignment(SwingConstants.TOP);
		pageRadio.setOpaque(false);
		secondGroup.add(pageRadio);

		objectRadio = new FontAwareRadioButton(Messages.get(STRINGS[46]));
		objectRadio.setVerticalAlignment(SwingConstants.TOP);
		objectRadio.setOpaque(false);
		secondGroup.add(objectRadio);

		addSection(Messages.get(STRINGS[36]));
		addRow(literalRadio);

		pageBrowseButton = new StyledButton(Messages.get(STRINGS[28]) + STRINGS[39]);
		pageBrowseButton.applyWhiteStyle();

		objectBrowseButton = new StyledButton(Messages.get(STRINGS[43]) + STRINGS[25]);
		objectBrowseButton.applyWhiteStyle();

		List path = new ArrayList(Arrays.asList(PageObjectEditor.OBJECTS));
		path.add(NONE_VALUE);
		objectCombo = new LabelSelector(this, path.toArray());
		objectScroll = new ListComboBox(objectCombo);
		objectScroll.setMinimumExtent(new Dimension(UiScale.scaleDimension(230), 0));
		objectScroll.setEnabled(false);

		List pathPage = new ArrayList(Arrays.asList(PageEditor.PAGES));
		pathPage.add(NONE_VALUE);
		pageCombo = new PageSelector(this, pathPage.toArray());
		pageScroll = new ListComboBox(pageCombo);
		pageScroll.setMinimumExtent(new Dimension(UiScale.scaleDimension(230), 0));
		pageScroll.setEnabled(false);

		JPanel pagePanel = new JPanel(new FlowLayout2());
		pagePanel.setOpaque(false);

		pagePanel.add(pageScroll, STRINGS[10]);
		pagePanel.add(Box.createHorizontalStrut(4), STRINGS[22]);
		pagePanel.add(pageBrowseButton, STRINGS[3]);
		addRow(pageRadio, pagePanel);

		JPanel objectPanel = new JPanel(new FlowLayout2());
		objectPanel.setOpaque(false);

		objectPanel.add(objectScroll, STRINGS[9]);
		objectPanel.add(Box.createHorizontalStrut(4), STRINGS[3]);
		objectPanel.add(objectBrowseButton, STRINGS[3]);
		addRow(objectRadio, objectPanel);

		updateEnabledStates();

		// Create the controls for correctly setting the value for the range.
		addSection(Messages.get(STRINGS[19]));

		ButtonGroup rangeGroup = new ButtonGroup();

		String firstPart = Messages.get(STRINGS[31]);
		String secondPart = Messages.get(STRINGS[37]);
		anyRadio = new FontAwareRadioButton(firstPart + STRINGS[16] + secondPart);
		anyRadio.setOpaque(false);

		rangeGroup.add(anyRadio);
		anyRadio.setSelected(true);
		addRow(anyRadio);

		valueRadio = new FontAwareRadioButton(Messages.get(STRINGS[44]));
		valueRadio.setOpaque(false);
		valueRadio.setVerticalAlignment(SwingConstants.TOP);
		rangeGroup.add(valueRadio);
		addRow(valueRadio);

		// Create the text input used for entering text values.
		textValueField = new PlainTextField(10);
		JPanel textPanel = new JPanel(new FlowLayout2());
		textPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		textPanel.setOpaque(false);

		textPanel.add(new BaseLabel(Messages.get(STRINGS[26]) + STRINGS[0]), STRINGS[42]);

		textPanel.add(textValueField, STRINGS[14]);
		textPanel.add(Box.createHorizontalGlue(), STRINGS[18]);

		String labelText = Messages.get(STRINGS[27]);
		addRow(new BaseLabel(STRINGS[2] + labelText));
		addLabeledRow("", textPanel);
		textValueField.setText(STRINGS[5]);

		// Create the numeric based range value.
		JPanel numPanel = new JPanel(new FlowLayout2());
		numPanel.setOpaque(false);

		numberField = new IValidatedTextField<>();
		numberField.setColumns(10);
		numberField.configure(settings, STRINGS[53]);
		numberField.setText("");
		numPanel.add(new BaseLabel(Messages.get(STRINGS[12]) + STRINGS[20]), STRINGS[14]);
		numPanel.add(numberField, STRINGS[14]);
		numPanel.add(Box.createHorizontalGlue(), STRINGS[54]);

		includeMinBox = new ThemedCheckBox(Messages.get(STRINGS[11]));
		includeMinBox.setOpaque(false);
		includeMinBox.setBorder(new EmptyBorder(2, 0, 2, 2));
		includeMinBox.setSelected(true);
		numPanel.add(includeMinBox, STRINGS[29]);
		numPanel.add(Box.createHorizontalGlue(), STRINGS[30]);

		includeMaxBox = new ThemedCheckBox(Messages.get(STRINGS[51]));
		includeMaxBox.setOpaque(false);
		includeMaxBox.setBorder(new EmptyBorder(2, 0, 2, 2));
		numPanel.add(includeMaxBox, STRINGS[48]);
		numPanel.add(Box.createHorizontalGlue(), STRINGS[30]);

		labelText = Messages.get(STRINGS[32]);
		JLabel rangeLabel = new BaseLabel(STRINGS[15] + labelText);
		rangeLabel.setVerticalAlignment(SwingConstants.TOP);
		addRow(rangeLabel);
		addLabeledRow("", numPanel);

	}

	/**
	 * Update the field and constant restricitons based on the current type.
	 */
	protected void updateTypeRestrictions() {
		Class cl = getValueClass();
		filterTargets(cl);
		updateControls(cl, lastType);
		lastType = cl;
	}

	/**
	 * Filters the lists which list the targets and pages based on the given type.
	 *
	 * @param cl The type of the current expression, can be null.
	 */
	private void filterTargets(Class cl) {
		// Filter the pages
		List pages = new ArrayList();
		for (CompletionResult page : PageEditor.PAGES) {
			if (page.getValueType() == null && cl == null) {
				pages.add(page);
			} else if (page.getValueType() != null && cl != null && page.getValueType().isAssignableFrom(cl)) {
				pages.add(page);
			}
		}
		pages.add(NONE_VALUE);
		pageCombo.setValues(pages.toArray());

		// Filter the targets
		List objects = new ArrayList();
		for (CompletionResult page : PageObjectEditor.OBJECTS) {
			if (page.getValueType() == null && cl == null) {
				objects.add(page);
			} else if (page.getValueType() != null && cl != null && page.getValueType().isAssignableFrom(cl)) {
				objects.add(page);
			}
		}
		objects.add(NONE_VALUE);
		objectCombo.setValues(objects.toArray());

		// Select the first entry when the type changed, unless both types are numeric.
		if (lastType == null && cl == null || (lastType == cl) || (lastType != null && cl != null
				&& Number.class.isAssignableFrom(lastType) && Number.class.isAssignableFrom(cl))) {
			// Do nothing

		} else {
			if (!NONE_VALUE.equals(pageCombo.getSelectedValue())) {
				pageCombo.selectValue(pages.get(0));
			}
			if (!NONE_VALUE.equals(objectCombo.getSelectedValue())) {
				objectCombo.selectValue(objects.get(0));
			}
		}

	}

	protected void updateTypeFromValue() {
		Class type = getValueClass();
		lastType = type;
		updateControls(type, type);
	}

	/**
	 * Attempt to return the class for the currently entered expression.
	 *
	 * @return The class or NULL if a class cannot be returned.
	 */
	private Class getValueClass() {

		// Parse the entered expression.
		String expression = getCurrentExpression();
		if (TextUtil.isEmpty(expression)) {
			return null;
		}

		try {
			return TemplateEngine.parseTemplate(context.getParseContext(), expression).getResultClass();
		} catch (TemplateException | FormulaException err) {

		}

		return null;
	}

	/**
	 * Updates the value range controls based on the type of the expression. Object
	 * sources do not support operands.
	 *
	 * @param curr_type The new expression type, can be null.
	 * @param prev_type The previous expression type, can be null.
	 */
	protected void updateControls(Class curr_type, Class prev_type) {

		if (updating) {
			return;
		}

		updating = true;
		try {
			if (!objectRadio.isSelected()) {
				anyRadio.setEnabled(true);
				valueRadio.setEnabled(true);
				setRangeEnabled(true);
				setTextEnabled(true);
			}

			if (curr_type == null || (curr_type != Object.class && !Number.class.isAssignableFrom(curr_type) && curr_type != Date.class)) {
				setRangeEnabled(false);
				setTextEnabled(false);
				// The type does not support a range.
				anyRadio.setSelected(true);
				valueRadio.setEnabled(false);
			} else {
				// Allow range
				valueRadio.setEnabled(true);
				if (valueRadio.isSelected()) {
					setRangeEnabled(curr_type == Object.class || Number.class.isAssignableFrom(curr_type));
					setTextEnabled(curr_type == Object.class || curr_type == Date.class);
				} else {
					setRangeEnabled(false);
					setTextEnabled(false);
				}
			}
			if (objectRadio.isSelected()) {
				anyRadio.setEnabled(false);
				valueRadio.setEnabled(false);
				setRangeEnabled(false);
				setTextEnabled(false);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Enables the page and object controls according to the selected source.
	 */
	final void updateEnabledStates() {
		pageScroll.setEnabled(pageRadio.isSelected());
		objectScroll.setEnabled(objectRadio.isSelected());
		pageBrowseButton.setEnabled(pageRadio.isSelected());
		objectBrowseButton.setEnabled(objectRadio.isSelected());
	}

	/**
	 * Enables the page and object controls according to the selected source.
	 */
	@Override
	public void refreshState() {
		super.refreshState();
		updateEnabledStates();
	}

	/**
	 * Install listeners on the source components.
	 */
	private void addSourceListeners() {
		literalRadio.addItemListener(new CheckboxToggleListener(this));
		pageRadio.addItemListener(new SelectionHandler(this));
		pageBrowseButton.addActionListener(new PageBrowseAction(this));
		objectRadio.addItemListener(new ObjectSourceListener(this));
		objectBrowseButton.addActionListener(new DelegatingActionListener6(this));
		valueRadio.addItemListener(new ValueRangeListener(this));
	}

	/**
	 * Launch the page editor
	 */
	public void editPage() {
		PageEditor editor = new PageEditor(context, session);
		editor.setOwner((Component) null);
		DataField m = null;
		if (NONE_VALUE.equals(pageScroll.getSelectedValue())) {
			if (selectedPage != null) {
				editor.setPage(selectedPage);
			}
		} else {
			Object v = pageCombo.getSelectedValue();
			DataField page;
			if (v instanceof DataField) {
				m = page = (DataField) v;
			} else if (selectedPage != null) {
				page = selectedPage;
			} else {
				page = PageEditor.createDefault(getValueClass());
			}
			editor.setPage(page);
		}

		HitShape okButton = new HitShape(this, DialogConstants.OK);
		Object result = Dialogs.showDialog(this, Messages.get(STRINGS[6]), editor, new BaseAction2[]{okButton, new BaseAction2(Dialogs.CANCEL_TEXT, DialogConstants.CANCEL, false, true)});
		if (result == okButton) {
			DataField page = editor.getPage();
			if (m != null && page.path.equals(m.path)) {
				// Same page as before, don't change anything.

			} else {
				selectedPage = page;
				pageCombo.setSelectedValue((Object) NONE_VALUE);
			}
		}
	}

	/**
	 * Launch the object editor
	 */
	public void editObject() {
		PageObjectEditor editor = new PageObjectEditor(context, session);
		editor.setOwner(this);
		PageObject m = null;
		if (NONE_VALUE.equals(objectScroll.getSelectedValue())) {
			if (selectedTarget != null) {
				editor.setTarget(selectedTarget);
			}
		} else {
			Object v = objectCombo.getSelectedValue();
			PageObject target;
			if (v instanceof PageObject) {
				m = target = (PageObject) v;
			} else if (selectedTarget != null) {
				target = selectedTarget;
			} else {
				target = PageObjectEditor.createDefault(getValueClass());
			}
			editor.setTarget(target);
		}
		PairedTriangle okButton = new PairedTriangle(this, DialogConstants.OK);
		Object result = Dialogs.showDialog(this, Messages.get(STRINGS[7]), editor, new BaseAction2[]{okButton, new BaseAction2(Dialogs.CANCEL_TEXT, DialogConstants.CANCEL, false, true)});
		if (result == okButton) {
			PageObject page = editor.getTarget();
			if (m != null && page.path.equals(m.path)) {
				// Same object as before, don't change anything.

			} else {
				selectedTarget = page;
				objectCombo.setSelectedValue((Object) NONE_VALUE);
			}
		}
	}

	/**
	 * Configure the layout of this panel.
	 */
	private void initLayout() {
		buildPrimaryRadios();
		buildSecondaryRadios();
		addItemListeners();

		// Manage listeners for the PAGE and OBJECT
		addSourceListeners();

		// Disable the field components.
		fieldCombo.setEnabled(false);
		columnCombo.setEnabled(false);
		browseButton.setEnabled(false);

		// Set initial selection.
		fieldRadio.setSelected(true);
		pageRadio.setSelected(false);
		objectRadio.setSelected(false);
		literalRadio.setSelected(true);
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * Display a dialog allowing the user to enter a single custom expression.
	 */
	final void browseExpression() {
		// Pass the current expression into the editor and store the edited result.
		FormatValidatingField editor = new FormatValidatingField(session, null, null, null);

		if (editor.isValid(this, Messages.get(STRINGS[47]),
				currentText, null)) {
			String expanded = editor.getResultText();
			currentText = expanded;
			updateTypeRestrictions();
		}
	}
}
