package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BeanCache;
import com.quarelia.BasePanel;
import com.quarelia.StyledButton;
import com.quarelia.CaptionLabel;
import com.quarelia.Dialogs;
import com.quarelia.InitializationException;
import com.quarelia.Owner2;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.ScriptEditorPane;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class FindPanel extends BasePanel implements CaretListener {

	private ScriptEditorPane				findField;
	private FieldList							resultsList;
	private StyledButton						findButton;
	private StyledButton						replaceButton;
	private static final String[]			STRINGS;

	// Decode the string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunk = '\u0006';
		int pos = -1;
		if (encoded.length() == 0) STRINGS = decoded;
		else outer: while (true) {
			int key = 63;
			pos++;
			String part = encoded.substring(pos, pos + chunk);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyValue = keyCopy;
						limit = limitCopy;
						if (limitCopy <= index) {
							String text = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunk) < encodedLength) {
										chunk = encoded.charAt(pos);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunk) < encodedLength) {
										chunk = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunk = '\u0014';
									pos = -1;
									break;
							}
							key = 120;
							pos++;
							part = encoded.substring(pos, pos + chunk);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mask = keyCopy;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] targetCopy = target;
						int atCopy = at;
						int maskCopy = mask;
						char original = target[at];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 111;
								break;
							case 1:
								salt = 111;
								break;
							case 2:
								salt = 26;
								break;
							case 3:
								salt = 45;
								break;
							case 4:
								salt = 89;
								break;
							case 5:
								salt = 17;
								break;
							default:
								salt = 3;
								break;
						}
						targetCopy[atCopy] = (char) (original ^ (maskCopy ^ salt));
						index++;
						if (keyCopy != 0) {
							decoding = 1;
							break;
						}
						mask = keyCopy;
						target = buffer;
						at = keyCopy;
					}
				}
			}
		}
	}

	public FindPanel(Owner2 owner) {
		super(owner);
	}

	@Override
	protected void buildUi() throws InitializationException {
		final Bean[] beans = BeanCache.getBeans();
		setLayout(new BorderLayout());
		{
			JPanel topLeftPanel = new JPanel();
			topLeftPanel.setOpaque(false);
			topLeftPanel.setLayout(new BorderLayout());
			topLeftPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
			add(topLeftPanel, STRINGS[14]);
			{
				// Search text
				findField = new ScriptEditorPane(this, STRINGS[0]);
				findField.addCaretListener(this);
				topLeftPanel.add(findField.scrollPane, STRINGS[9]);
			}
			{
				// Search results
				JPanel topRightPanel = new JPanel(new BorderLayout());
				topRightPanel.setOpaque(false);
				topRightPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.LIGHT_GRAY));
				topLeftPanel.add(topRightPanel, STRINGS[3]);
				// Heading
				{
					CaptionLabel matchesHeading = createLabel(Messages.getString(STRINGS[12]) + "");
					matchesHeading.setFontSize(11.0F);
					matchesHeading.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
					topRightPanel.add(matchesHeading, STRINGS[1]);
				}
				// List
				resultsList = new FieldList(this);
				ScrollPaneWithFont scrollPane = new ScrollPaneWithFont (resultsList);
				scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
				scrollPane.setHorizontalScrollBarPolicy (ScrollPaneWithFont.HORIZONTAL_SCROLLBAR_NEVER);
				topRightPanel.add(scrollPane, STRINGS[9]);
			}
		}
		{
			// Buttons
			JPanel buttonsPanel = new JPanel(new FlowLayout (FlowLayout.LEFT, gap, hasRemoteFile));
			buttonsPanel.setOpaque(false);
			add(buttonsPanel, STRINGS[2]);
			// Find
			findButton = createButton(Messages.getString(STRINGS[7]), STRINGS[11]);
			findButton.addActionListener(this);
			buttonsPanel.add(findButton);
			// Undo
			buttonsPanel.add(findField.undoButton);
			// Redo
			buttonsPanel.add(findField.redoButton);
			// Replace
			replaceButton = createButton(Messages.getString(STRINGS[4]), STRINGS[13]);
			replaceButton.addActionListener(this);
			buttonsPanel.add(replaceButton);
		}

		refreshState();
		if (beans == null) {
			Bean.setFlags(new String[1]);
		}
	}

	@Override
	public void refreshView() {
		resultsList.repaint();
		super.refreshView();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(1, 1);
	}

	public void setFindText(String regex) {
		findField.setTextQuietly(regex);
	}

	public void setResults(List<OptionSummary> resultList) {
		resultsList.setItems(resultList);
	}

	@Override
	protected void updateView() {
		super.updateView();
		findButton.setEnabled(findField.getText().trim().length() > 0);

		findField.updateUndoState();

		replaceButton.setEnabled(replaceButton.getText().length() > 0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Bean[] beans = BeanCache.getBeans();
		if (e.getSource() == replaceButton) {
			findField.setText("");
			if (beans != null) {
				return;
			}
		}
		if (e.getSource() == findButton) {
			findAndReplace();
			if (beans != null) {
				return;
			}
		}
		super.actionPerformed(e);
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		final Bean[] beans = BeanCache.getBeans();
		if (e.getDot() == e.getMark()) {
			findButton.setText(Messages.getString(STRINGS[6]));
			if (beans != null) {
				return;
			}
		}
		findButton.setText(Messages.getString(STRINGS[8]));
	}

	private void findAndReplace() {
		String oldText = findField.getSelectedText();
		String newText = findField.getText().trim();
		try {
			Component result = getOwnerWindow();
			String name = FileDialogs.runTask(result, Messages.getString(STRINGS[5]), new FindReplaceCallback(this, oldText, newText));
			Dialogs.showMessage(getOwnerWindow(), Messages.getString(STRINGS[10]), name);
		} catch (Exception ex) {
			ErrorInfo.show(getOwnerWindow(), ex);
		}
	}

	public String getFindText() {
		String text = findField.getText().trim();
		return text;
	}

}
