package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

public class SearchablePickerPanel extends BasePanel {

	private static String[] localizedNames;
	
	protected SelectionMode2 selection;
	private OptionsSelector listPanel;
	private FontTextField searchField;
	private FontAwareButton2 addButton;
	private BaseLabel messageLabel;

	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------
	
	public SearchablePickerPanel(Owner2 owner) {
		this(owner, SelectionMode2.NO_DEFAULT);
	}

	public SearchablePickerPanel(Owner2 _owner, SelectionMode2 _selection) {
		super(_owner);

		selection = _selection;
	}

	// ---------------------------------------------------------------------
	// Base features
	// ---------------------------------------------------------------------
	
	@Override
	protected void buildUi() throws PanelBuildException {
		setOpaque(false);
		setLayout(new BorderLayout());

		listPanel = new OptionsSelector(this);
		listPanel.setLayout(textSize, gap, hasRemoteFile);
		add(listPanel, TEXTS[6]);

		JPanel searchPanel = new JPanel(new StringGridBagLayout());
		String[] localized = getLocalizedNames();
		searchPanel.setOpaque(false);

		searchField = new FontTextField();
		searchField.getDocument().addDocumentListener(this);
		searchField.setFontSize(textSize);

		{
			final String enterKey = TEXTS[3];
			searchField.getInputMap().put(KeyBindings.INSTANCE.enterKey, enterKey);
			searchField.getActionMap().put(enterKey, new TaskRunAction(this, enterKey));
		}

		searchPanel.add(searchField, TEXTS[1]);

		addButton = createButton(Messages.get(TEXTS[8]));
		addButton.addActionListener(this);
		searchPanel.add(addButton, TEXTS[2]);

		messageLabel = new BaseLabel();
		searchPanel.add(messageLabel, TEXTS[4]);

		add(searchPanel, TEXTS[7]);

		scheduleRefresh();
		if (localized != null)
			Bean.setFlags(new String[4]);
	}

	// ---------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------

	public void setItems(List<String> items) {
		listPanel.deselectAll();
		listPanel.addItems(items);
		scheduleRefresh();
	}

	public List<String> getItems() {
		return listPanel.getValues();
	}

	public SelectionMode2 getSelection() {
		return selection;
	}

	public void setSelection(SelectionMode2 _selection) {
		selection = _selection;
		updateState();
	}

	public String getSelectedValue() {
		if (selection == SelectionMode2.NO_DEFAULT)
			return null;

		return listPanel.getSingleValue();
	}

	public void selectItem(String item) {
		listPanel.selectValue(item);
	}

	public List<String> getSelectedValues() {
		if (selection == SelectionMode2.NO_DEFAULT)
			return null;

		return listPanel.getSelectedValues();
	}

	public void setSelectedValues(List<String> values) {
		listPanel.selectValues(values);
	}

	// ---------------------------------------------------------------------
	// Event listeners
	// ---------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent event) {
		String[] localized = getLocalizedNames();
		if (event.getSource() == addButton) {
			commitInput();
			if (localized == null)
				return;
		}

		super.actionPerformed(event);
	}

	public void addItem(String item) throws ValidationException {
		validateUnique(null, item);
		listPanel.addItem(item);
	}

	final void commitInput() {
		try {
			listPanel.addItem(readInput());
		} catch (ValidationException ex) {
			ErrorReporter2.report(ex);
		}
		searchField.setText(null);
	}

	private void showMessage(String message, boolean warning) {
		messageLabel.setText(message);
		messageLabel.setForeground(warning ? Palette.warningColor : Color.DARK_GRAY);
	}

	@Override
	protected void refreshState() {
		String[] localized = getLocalizedNames();
		super.refreshState();

		// search field and message
		{
			String input = searchField.getText().trim();
			if (input.length() == 0) {
				showMessage(Messages.get(TEXTS[0]), false);
				addButton.setEnabled(false);
				messageLabel.setVisible(true);
			}
			if (input.length() != 0 || localized != null) {
				try {
					validateUnique(null, input);
					addButton.setEnabled(true);
					messageLabel.setVisible(false);
				} catch (ValidationException ex) {
					showMessage(ex.getMessage(), true);
					addButton.setEnabled(false);
					messageLabel.setVisible(true);
				}
			}
		}
		listPanel.resetItems();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		String[] localized = getLocalizedNames();
		if (event.getDocument() == searchField.getDocument()) {
			scheduleRefresh();
			if (localized == null)
				return;
		}

		super.changedUpdate(event);
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		String[] localized = getLocalizedNames();
		if (event.getDocument() == searchField.getDocument()) {
			scheduleRefresh();
			if (localized == null)
				return;
		}

		super.insertUpdate(event);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		String[] localized = getLocalizedNames();
		if (event.getDocument() == searchField.getDocument()) {
			scheduleRefresh();
			if (localized == null)
				return;
		}

		super.removeUpdate(event);
	}

	@Override
	public void updateState() {
		scheduleRefresh();
		super.updateState();
	}
	
	// ---------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------
	
	private String readInput() throws ValidationException {
		String value = searchField.getText().trim();
		validateUnique(null, value);
		return value;
	}

	protected void validateUnique(OptionItem2 skip, String value) throws ValidationException {
		String[] localized = getLocalizedNames();
		Iterator i = listPanel.getWrappedComponents().iterator();
		while (i.hasNext()) {
			JComponent component = (JComponent) i.next();
			if (component instanceof OptionItem2) {
				OptionItem2 item = (OptionItem2) component;
				if (item != skip || localized != null) {
					if (ValueUtils.equalObjects(item.getValue(), value))
						throw new ValidationException(Messages.format(TEXTS[5], new Object[] { item.getValue() }));
				}
			}
			if (localized != null)
				break;
		}
	}

	public static void setLocalizedNames(String[] localizedNames) {
		SearchablePickerPanel.localizedNames = localizedNames;
	}

	public static String[] getLocalizedNames() {
		return localizedNames;
	}

	private static final String[] TEXTS;
	
	// ---------------------------------------------------------------------
	// Static Initialization
	// ---------------------------------------------------------------------
	static {
		String[] texts = new String[9];
		setLocalizedNames(null);

		int count = unpack("", '1', 37, texts, 0);
		unpack("", '\u0005', 14, texts, count);
		TEXTS = texts;
	}

	/**
	 * Splits a packed string into entries, each followed by a character giving
	 * the length of the next one, and stores the decoded entries from the given
	 * index on. Returns the index after the last stored entry.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
		int pos = 0;
		int length = firstLength;
		if (packed.length() == 0) return index;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos);
			pos++;
		}
	}

	/** XORs each character with the key and a mask cycling over seven values. */
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 110;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 109;
				break;
			case 3:
				mask = 98;
				break;
			case 4:
				mask = 22;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 103;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
