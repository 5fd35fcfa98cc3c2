/*
 * A button that owns a view's plot context menu. The constructor creates three zoom sliders once,
 * and buildPopupMenu refreshes and re-adds them each time it builds a popup. Labels, keys and icon
 * names come from the TEXTS table, which is filled once in the static block and mostly resolved
 * through Messages. Each popup holds the sliders, two command items, the owner's choices as radio
 * items with the current one selected, and a run item. In developer mode it also holds a toggle
 * bound to the owner's model.
 */
package com.quarelia.standardviews.common;

import com.quarelia.StyledButton;
import com.quarelia.BooleanToggle;
import com.quarelia.CaptionLabel;
import com.quarelia.FeatureFlags;
import com.quarelia.FlowLayout2;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.SafePopupMenu;
import com.quarelia.TextButton;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class PlotViewContextMenu extends StyledButton {

	final BaseStandardView owner;
	private Plot2dZoomSlider zoomSliderBoth;
	private Plot2dZoomSlider zoomSliderX;
	private Plot2dZoomSlider zoomSliderY;
	/**
	 * Filled once by the static block; every index used below must stay within its 15 slots.
	 */
	private static final String[] TEXTS;

	// encoded text table: two blobs of length-prefixed segments, each character XOR-masked
	static {
		final String[] texts = new String[15];
		final String[] blobs = { "", "" };
		final int[] firstLengths = { 12, 8 };
		final int[] keys = { 18, 3 };
		final int[] mask = { 9, 91, 6, 43, 104, 8, 114 };
		int count = 0;
		for (int blob = 0; blob < blobs.length; blob++) {
			final String encoded = blobs[blob];
			// The first segment of each blob takes its length from firstLengths; after each
			// segment, the next character of the blob holds the length of the following segment,
			// and pos skips it by pre-incrementing.
			int segmentLength = firstLengths[blob];
			int pos = -1;
			if (encoded.length() != 0) while (true) {
				pos++;
				final char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					// Each character is XORed with the blob's key combined with the mask entry at
					// its index modulo 7, so the mask repeats every seven characters.
					chars[index] = (char) (chars[index] ^ (keys[blob] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				texts[count++] = new String(chars).intern();
				pos += segmentLength;
				// Decoding of a blob ends once pos reaches its end; entries from both blobs go
				// into texts in order through the shared count.
				if (pos >= encoded.length()) {
					break;
				}
				segmentLength = encoded.charAt(pos);
			}
		}
		TEXTS = texts;
	}

	public PlotViewContextMenu(final BaseStandardView owner) {
		super(Messages.get(TEXTS[5]));
		this.setKeyAndLabel(TEXTS[8], Messages.get(TEXTS[7]));
		this.owner = owner;
		new PopupMenuComponent(this, this);
		// The sliders are built here once and only refreshed in buildPopupMenu, so each new popup
		// re-adds the same slider objects.
		this.zoomSliderBoth = new Plot2dZoomSlider(this.owner, true, true);
		this.zoomSliderBoth.setOpaque(false);

		this.zoomSliderX = new Plot2dZoomSlider(this.owner, true, false);
		this.zoomSliderX.setOpaque(false);

		this.zoomSliderY = new Plot2dZoomSlider(this.owner, false, true);
		this.zoomSliderY.setOpaque(false);

		// Starts with the icon of the owner's current menu descriptor; a null descriptor leaves
		// the default icon.
		setItemIcon(this.owner.getConfig().getMenu());
	}
	
    /**
     * build the context menu
     */
    final JPopupMenu buildPopupMenu() {
        // a non-zero flag lists every choice and hides the per-axis sliders when the combined one is shown
        final int dialogFlag = DialogLauncher.getDialogFlag();
        final ViewItem currentSettings = this.owner.getConfig().currentView.get();
        final JPopupMenu m = new SafePopupMenu();
        // Without keepsAspectRatio, only the X and Y panels are added.
        sliders: {
            if (this.owner.getConfig().keepsAspectRatio()) {
                this.zoomSliderBoth.refreshFromView();
                m.add(this.zoomSliderBoth);
                if (dialogFlag != 0) {
                    break sliders;
                }
            }
            this.zoomSliderX.refreshFromView();

            final JPanel xpanel = new JPanel(new FlowLayout2());
            xpanel.setOpaque(false);
            xpanel.add(new CaptionLabel(Messages.get(TEXTS[0], "")), TEXTS[12]);
            xpanel.add(this.zoomSliderX, TEXTS[10]);
            m.add(xpanel);

            this.zoomSliderY.refreshFromView();

            final JPanel ypanel = new JPanel(new FlowLayout2());
            ypanel.setOpaque(false);
            ypanel.add(new CaptionLabel(Messages.get(TEXTS[3], "")), TEXTS[2]);
            ypanel.add(this.zoomSliderY, TEXTS[13]);
            m.add(ypanel);
        }
        {
            final JMenuItem item = new TextButton(
                    Messages.get(TEXTS[11]),
                    IconLoader.load(TEXTS[9]));
            item.addActionListener(new ItemActionListener(this));
            m.add(item);
        }
        {
            final JMenuItem item = new TextButton(Messages.get(TEXTS[1]),
                    IconLoader.load(TEXTS[4]));
            item.addActionListener(new PopupAtCenterListener(this));
            m.add(item);
        }
        m.addSeparator();
        final ArrayList<ActionDescriptor> items = this.owner.getConfig().getChoices();
        for (int i = 0; i < items.size(); i++) {
            final ActionDescriptor d = items.get(i);
            final JRadioButtonMenuItem bttn = new PageRadioMenuItem(d.label, d.icon);
            // Selection compares the descriptor's action class with the class of the current view
            // item, so any choice whose action has that class is marked selected.
            if ((d.action.getClass()).equals(currentSettings.getClass())) {
                bttn.setSelected(true);
            }
            bttn.addActionListener(new ActionDispatcher(this, d));
            m.add(bttn);
            // With dialogFlag zero, the loop stops after the first choice, so only one radio item
            // is listed.
            if (dialogFlag == 0) {
                break;
            }
        }
        m.addSeparator();
        {
            final JMenuItem item = new TextButton(Messages.get(TEXTS[6]));
            item.addActionListener(new RunActionListener(this));
            m.add(item);
        }
        // The developer toggle is bound to the owner's model under EventBus.EVENT_KEY, with FALSE
        // as its value.
        if (FeatureFlags.isDeveloperMode()) {
        	m.addSeparator();
        	m.add(new BooleanToggle(EventBus.EVENT_KEY, this.owner, this.owner.getModel(), 
    				Boolean.FALSE, Messages.get(TEXTS[14]), null, true));
        }
        return m;
    }

	/**
	 * A null descriptor is ignored and the current icon stays.
	 */
	public void setItemIcon(final ActionDescriptor descriptor) {
		if (descriptor != null) {
			this.setIcon(descriptor.icon);
		}
	}
}
