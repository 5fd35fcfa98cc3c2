/*
 * Choice menu button for a data table that can add an item to its popup which captures a snapshot
 * of the anchor component, stores it through the ImageFileChooser and passes the stored filename
 * to setKey. The item is added only when needsImage is set and a SnapshotSource instance exists;
 * its clicks come back to actionPerformed. getKey, setKey and accepts do nothing useful here,
 * leaving that behavior to subclasses.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.ConcurrentUseException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;

public class CopyablePopupMenu extends ChoiceMenuButton<ImageFileChooser> implements ActionListener {
	
	private static final String messageKey = decode("");
	
	public final JMenuItem menuItem;
	protected final boolean needsImage;
	
	public CopyablePopupMenu(DataTable2 context, ImageFileChooser source, Component anchor, String key, String label, boolean needsImage, boolean isEnabled) {
		super(context, source, anchor, key, label, isEnabled);
		this.needsImage = needsImage;
		// Item text is a format message filled with the chooser's name.
		menuItem = new TextButton(Messages.format(messageKey, new Object[] { source.name }));
		menuItem.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Only the capture item is handled; events from other sources are ignored.
		if (ev.getSource() == menuItem) {
			copyToClipboard();
		}
	}
	
	/** Builds the menu once the subclass holds what its key is looked up by (see {@link #getKey()}). */
	public void initialize() {
		rebuildMenu();
	}
	
	public String copyToClipboard() {
		Snapshot image = null;
		try {
			// The capture is bounded by the chooser's maxSize width and height.
			image = SnapshotSource.instance.capture(anchor, null, source.maxSize.width, source.maxSize.height);
		} catch (ConcurrentUseException ocue) {
		} catch (Exception e) {
			// A ConcurrentUseException is ignored, leaving image null so the method returns null;
			// any other exception is shown against the anchor.
			ErrorInfo.show(anchor, e);
		}
		if (image != null) {
			// A null filename means nothing was stored, so setKey is skipped and null is returned.
			String filename = source.store(anchor, image.data, image.type, false);
			if (filename != null) {
				setKey(filename);
			}
			return filename;
		}
		return null;
	}

	@Override
    protected void onMenuBuilt(JPopupMenu menu) {
        super.onMenuBuilt(menu);
        
        // Both checks must pass before the capture item is added: needsImage set and a
        // SnapshotSource present.
        if (!needsImage) return;

        if (SnapshotSource.instance == null) return;
        
        menu.add(menuItem);
    }
	
	@Override
	protected String getKey() {
		return null;
	}

	@Override
	protected void setKey(String key) {}

    @Override
    protected boolean accepts(ChangeEvent2 ce) {
        // Rejects every change event.
        return false;
	}
	
	//-------------------------------------------------------------------------
	private static String decode(String text) {
		if (text.isEmpty()) return text;
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			char c = chars[i];
			switch (i % 7) {
				case 0: c ^= 65; break;
				case 1: c ^= 15; break;
				case 2: c ^= 69; break;
				case 3: c ^= 35; break;
				case 4: c ^= 107; break;
				case 5: c ^= 96; break;
				default: c ^= 77;
			}
			// After the position key, every char is also XORed with 27.
			c ^= 27;
			chars[i] = c;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
