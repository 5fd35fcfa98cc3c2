package com.quarelia;

import java.awt.Color;
import java.awt.event.ItemListener;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.StackTraceDumps;

public class ColorButton extends StyledButton implements ChangeListener {
	// Variables declaration:
	final ColorChooserButton model;
	private JPopupMenu popupMenu = new SafePopupMenu();
	private String hiddenText;
	
	// End of variables declaration
	
	public ColorButton(String text, Color color) {
		this(new ColorChooserButton(color, null), text);
	}
	
	public ColorButton(String text, String toolTipText, Color color) {
		this(new ColorChooserButton(color, null), text);
		setToolTipText(toolTipText);
	}

	public ColorButton(String text) {
		this(new ColorChooserButton(), text);
	}
	
	public ColorButton(ColorChooserButton model, String text) {
		super(text, model.createIcon());
		
		this.model = model;
		
		popupMenu.add(this.model);
		
		new MenuStateHandler(this, popupMenu, this);
		
		this.model.itemEvents.register(this, true);
	}

	public ColorChooserButton getChooser() {
		return model;
	}

	/** The palette the button drops down: its chooser ({@link #getChooser()}). */
	public ColorChooserButton getPalette() {
		return model;
	}

	/** Shows the button's text beside its colour, or the colour alone; the text is kept to be shown again. */
	public void setTextVisible(boolean visible) {
		if (!visible && hiddenText == null) {
			hiddenText = getText() == null ? "" : getText();
			setText("");
		} else if (visible && hiddenText != null) {
			final String text = hiddenText;
			hiddenText = null;
			setText(text);
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		onColorChanged(this.model.getSelectedColor());
	}
	
	protected void onColorChanged(Color get) {
		// do nothing
	}

	public Color getColor() {
		return this.model.getSelectedColor();
	}

	public void setColor(Color color) {
		this.model.setColor(color);
	}
	
	public void setHighlightColor(Color temporaryColor) {
		this.model.setSelectedColor(temporaryColor);
	}

	@Override
	public void addItemListener(ItemListener l) {
		checkAccess();
		super.addItemListener(l);
	}
	
	@Override
	public void removeItemListener(ItemListener l) {
		checkAccess();
		super.removeItemListener(l);
	}
	
	private void checkAccess() {
		StackTraceElement[] frames = StackTraceDumps.trimmedFrames(2);
		String bagOfLetters = ObjectDescriber.formatStackTrace(frames);
		if (bagOfLetters.contains(strings[0])) {
			ErrorReporter2.report(strings[1]);
		}
	}
	
	public void addColorListener(ItemListener l) {
		model.addItemListener(l);
	}

	public void removeColorListener(ItemListener l) {
		model.removeItemListener(l);
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		model.setEnabled(enable);
	}

    public static void setDefaultText(String defaultText) {
        ColorButton.defaultText = defaultText;
    }

    public static String getDefaultText() {
        return defaultText;
    }
    private static String defaultText;
    private static final String[] strings;
    
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        ColorButton.setDefaultText("");
        char segmentLength = '\u0007';
        int pos = -1;
        // each segment is preceded by its length and XOR-encoded
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 83;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 79;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (97 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        strings = decoded;
    }
}
