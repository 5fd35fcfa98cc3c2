/*
 * Toolbar-styled button panel over DocumentViewPanel. It builds a flat, unfocusable, tight-margin
 * button labelled through a message lookup, sends its clicks to ToolbarActionListener, and uses an
 * OverflowButton for overflow. Its string constants are stored encoded and decoded once at class
 * load. Whether actions are allowed follows the toolbar feature flag.
 */
package com.quarelia;

import java.awt.Insets;

import com.quarelia.util.Messages;

public class ToolbarButtonPanel extends AbstractButtonPanel<DocumentViewPanel> {

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\n';
		int pos = -1;
		// The first chunk length comes from the initial value; after that, the char following each
		// decoded chunk gives the next length, until the position passes the end of data.
		if (dataLength != 0) while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		STRINGS = decoded;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 20;
					break;
				default:
					mask = 97;
					break;
			}
			// Each char is XORed with 108 combined with a mask that cycles every seven positions;
			// since XOR is its own inverse, applying this twice restores a chunk.
			chars[index] = (char) (chars[index] ^ (108 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public ToolbarButtonPanel() {
		super();
	}
	
	public ToolbarButtonPanel(EditorPanelHost editorPanelHost, ProjectAccess projectAccess) {
        super(editorPanelHost, projectAccess);
    }
	
	@Override
	protected StyledButton createButton() {
		StyledButton toolbarButton = new StyledButton(Messages.getMessage(STRINGS[0]), STRINGS[1]);
		toolbarButton.setOpaque(false);
		// Not focusable, so clicking it does not take keyboard focus.
		toolbarButton.setFocusable(false);
		toolbarButton.setMargin(new Insets(1, 2, 1, 2));	
		toolbarButton.setAuxVisible(false);
		toolbarButton.addActionListener(new ToolbarActionListener(this));
		return toolbarButton;
	}
	
	@Override
	protected void refreshLayout() {
		super.refreshLayout();		
	}
	
	@Override
    protected StyledButton createOverflowButton() {
        return new OverflowButton<>(this);
    }
	
	@Override
	protected StyledButton createPrimaryButton() {
		return super.createPrimaryButton();
	}
	@Override
	protected StyledButton createSecondaryButton() {
		return super.createSecondaryButton();
	}
	
	@Override
	protected StyledButton createExpandButton() {
		return super.createExpandButton();
	}
	
	@Override
	public boolean isActionAllowed() {
		return FeatureFlags.isToolbarEnabled();
	}
}
