/*
 * Edits the print options section of the shared PrintTemplate through a single PrinterChooser.
 * layoutComponents creates the chooser, makes this panel its owner and listener, and adds it with
 * a decoded layout constraint. applyValue runs the base step and then passes the section's
 * printOptions to the chooser's applyTo. createTemplate builds a new section that holds the
 * chooser's current settings. Because both of those methods use the chooser field,
 * layoutComponents must run before either one.
 */
package com.quarelia;

import com.quarelia.util.ValidationException;

public class PrintOptionsPanel extends TemplateEditorPanel<PrintTemplate, PrintOptionsSection, PrintOptionsPanel> {

	private PrinterChooser printOptionsPanel;
	
	public PrintOptionsPanel(final Owner2 parent, final com.quarelia.pub.EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
	}

	@Override
	public PrintTemplate getDataModel() {
		// Every panel returns the same static instance.
		return PrintTemplate.instance;
	}

	private static final String lookupString;

	// decodes the layout constraint
	static {
		// Decodes one string as a whole, without chunks: each character is XORed with 54 combined
		// with a key that cycles with the index mod 7.
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 74;
					break;
				case 4:
					key = 39;
					break;
				case 5:
					key = 67;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ (54 ^ key));
			index++;
		} while (index < chars.length);
		lookupString = new String(chars).intern();
	}

	@Override
	protected void layoutComponents() throws UiException {
		this.printOptionsPanel = new PrinterChooser(this);
		this.printOptionsPanel.setOwner(this);
		this.printOptionsPanel.addListener(this);
		
		add(this.printOptionsPanel, lookupString);
	}

	@Override
	protected boolean supportsScreenshots() {
		return true;
	}

	@Override
	protected void applyValue(final PrintOptionsSection data) {
		// The base values are applied before the print options.
		super.applyValue(data);
		
		this.printOptionsPanel.applyTo(data.printOptions);
	}
	
	@Override
	protected PrintOptionsSection createTemplate() throws ValidationException {
		final PrintOptionsSection data = new PrintOptionsSection();
		// Each call returns a new section, so repeated calls never share one object.
		data.printOptions = this.printOptionsPanel.getSettings();
		return data;
	}
}
