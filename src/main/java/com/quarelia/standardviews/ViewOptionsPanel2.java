package com.quarelia.standardviews;

import com.quarelia.ArrowStyle;
import com.quarelia.BasePanel2;
import com.quarelia.StyledButton;
import com.quarelia.CheckBoxWidget;
import com.quarelia.FlowLayout2;
import com.quarelia.FontAwareButton;
import com.quarelia.IntegerSlider;
import com.quarelia.LayoutUtil;
import com.quarelia.MenuContainer;
import com.quarelia.OptionGroupBase;
import com.quarelia.Theme;
import com.quarelia.ToolBarPanel;
import com.quarelia.TriangleMenuButton;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ViewOptionsPanel2 {

    JPopupMenu popupMenu = new MenuContainer();
    private final JPanel panel;
    private final ProjectDocument document;
    private final ToolBarPanel toolBar;
    private OptionGroupBase dropDown;
    private StyledButton button;
    private IntegerSlider slider;
    private TriangleMenuButton countLabel;
    private boolean built = false;
    private static boolean flag;
    private static final String[] strings;

    // Decodes the packed string table: two packed parts, each a sequence of
    // length-prefixed chunks, XOR-ed with a per-part key and a 7-step mask.
    static {
        setFlag(false);
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001a';
        int offset = -1;
        int key = 27;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0004';
                offset = -1;
                key = 32;
                lastPart = true;
            }
        }
        strings = decoded;
    }

    public ViewOptionsPanel2(final ProjectDocument document) {
        this.document = document;

        panel = new BasePanel2(new BorderLayout());
        panel.setOpaque(false);

        toolBar = new ToolBarPanel();
        toolBar.setOpaque(false);
        toolBar.applyStyle(Theme.getToolBarStyle(), 3, 3);
    }

    private void buildUi() {

        if (built) {
            return;
        }
        built = true;

        popupMenu.removeAll();
        toolBar.removeAll();
        panel.removeAll();

        // Add drop-down
        {
            // Create the drop-down
            dropDown = createDropDown();
            dropDown.setDropDownStyle(true);

            // Wrap it in a button widget
            final CheckBoxWidget checkBox = dropDown.createWidget(null, null);
            checkBox.setArrowStyle(ArrowStyle.DROP_DOWN_TRIANGLE);
            final TriangleMenuButton menuButton = dropDown.createButton(checkBox);

            menuButton.addChangeListener(new OwnerChangeListener(this));

            // Add to tool bar
            toolBar.addRow(Messages.get(strings[12]) + "", toolBar.createRow(Box.createHorizontalGlue(), menuButton, false));
        }

        // Add refresh button
        button = new StyledButton(Messages.get(strings[18]) + strings[2], IconLoader.getIcon(strings[0]));
        button.applyFlatStyle();
        button.setFocusPainted(false);
        button.addActionListener(new HideAndRefreshActionListener(this));
        toolBar.addRow(Messages.get(strings[10]) + "", toolBar.createRow(Box.createHorizontalGlue(), button, false));

        // Add slider
        slider = createSlider();
        slider.setCompact(true);
        countLabel = slider.createButton("", Messages.get(strings[4]), true, true, false, false);
        
        toolBar.addRow(Messages.get(strings[9]) + "", toolBar.createRow(Box.createHorizontalGlue(), countLabel, false));

        // Add close button
        FontAwareButton closeButton = new FontAwareButton(null, strings[14], Messages.get(strings[3]));
        closeButton.addActionListener(new CloseActionListener(this));

        // Add tool-bar
        panel.add(toolBar, strings[16]);
        
        // Add the Close button
        {
            JPanel panel3 = new BasePanel2( new FlowLayout2());
            panel3.setOpaque(false);
            panel3.add(closeButton, strings[5]);
            panel3.add(Box.createVerticalGlue(), strings[19]);
            panel.add(panel3, strings[15]);
        }

        popupMenu.add(panel);
    }

    public void updateCountLabel() {
        boolean showAll = getFlag();
        
        String labelText;

        if (!built) {
            return;
        }
        final int datumCount = document.getStatus().visibleCount.getValue();
        switch (datumCount) {
        case 0:
            labelText = Messages.get(strings[7]);
            if (showAll) {
            	labelText = datumCount + " " + Messages.get(strings[13]);
            }
            break;
        case 1:
        	labelText = datumCount + " " + Messages.get(strings[8]);
        	if (showAll) {
            	labelText = datumCount + " " + Messages.get(strings[13]);
            }
        	break;
        default:
            labelText = datumCount + " " + Messages.get(strings[13]);
        }

        countLabel.setText(labelText);
        toolBar.setChanged(true);
        toolBar.refreshLayout();
        LayoutUtil.repack((JComponent) popupMenu);
    }

    public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public JPanel getPanel() {
        return panel;
    }

    public void refresh() {
        buildUi();
        updateCountLabel();
    }

    /** Marks the panel so that the next refresh builds its contents again. */
    public void reset() {
        built = false;
    }

    public OptionGroupBase createDropDown() {
        return OptionGroupBase.create(document.getDataFilter(), SliderId.MODE, document.getDataTable(), SliderId.MODE_CHOICES.getChoices());
    }

    public IntegerSlider createSlider() {
        return new IntegerSlider(Messages.get(strings[17]), document, SliderId.SIZE, 0, 60, 120, Messages.get(strings[11]), Messages.format(strings[6], new Object[]{60}),
                Messages.format(strings[1], new Object[]{120}), SliderId.SIZE.getDefaultInt());
    }

    public void openDialog() {
        new SliderSettingsPage(this.document).showDialog();
    }

	public static void setFlag(boolean flag) {
		ViewOptionsPanel2.flag = flag;
	}

    public static boolean getFlag() {
		return flag;
	}

    public static boolean isFlagUnset() {
		return !getFlag();
	}

}
