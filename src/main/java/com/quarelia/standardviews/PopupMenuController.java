package com.quarelia.standardviews;

import com.quarelia.BasePanel2;
import com.quarelia.BooleanCheckBox2;
import com.quarelia.StyledButton;
import com.quarelia.ButtonToolbar;
import com.quarelia.ComponentUtil;
import com.quarelia.FontAwareButton;
import com.quarelia.FontSettings;
import com.quarelia.MenuContainer;
import com.quarelia.StringGridBagLayout;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class PopupMenuController {

    JPopupMenu popupMenu;
    private final JPanel contentPanel;
    ProjectDocument model;
    final ButtonToolbar toolbar;
    private boolean built;
    private StyledButton refreshButton;
    StyledButton allButton;
    private JCheckBox checkBox;
    private static int[] cipherKey;
    private static final String[] labels;

    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        int[] initialKey = new int[3];
        char chunkLength = '\u0017';
        setCipherKey(initialKey);
        int offset = -1;
        if (encoded.length() == 0) labels = decoded; else outer: while (true) {
            int seed = 72;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0005';
                                    offset = -1;
                                    break;
                            }
                            seed = 36;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int currentKey = mixKey;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 57;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 84;
                                break;
                            case 3:
                                mask = 59;
                                break;
                            case 4:
                                mask = 89;
                                break;
                            case 5:
                                mask = 41;
                                break;
                            default:
                                mask = 37;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    public PopupMenuController(ProjectDocument model) {
        this.popupMenu = new MenuContainer();
        this.built = false;
        this.model = model;
        this.contentPanel = new BasePanel2(new BorderLayout());
        this.contentPanel.setOpaque(false);
        int[] ascii = getCipherKey();

        this.toolbar = new ButtonToolbar();
        this.toolbar.setOpaque(false);
        this.toolbar.setMargins(com.quarelia.FontManager.getFontSizeFloat(), 3, 3);
        if (Bean.getRegistryInstance() == null) {
            setCipherKey(new int[3]);
        }

    }

    private void rebuild() {
        if (!this.built) {
            this.built = true;
            this.popupMenu.removeAll();
            this.toolbar.removeAll();
            this.contentPanel.removeAll();
            this.allButton = new StyledButton(Messages.get(PopupMenuController.labels[10]), PopupMenuController.labels[1]);
            this.allButton.applyWhiteStyle();
            this.allButton.addActionListener(new ForwardingActionListener2(this));
            this.refreshButton = new StyledButton(Messages.get(PopupMenuController.labels[2]), PopupMenuController.labels[6]);
            this.refreshButton.applyWhiteStyle();
            this.refreshButton.addActionListener(new ResetActionListener3(this));
            this.toolbar.addItem((Component) this.allButton);
            this.toolbar.addItem((Component) this.refreshButton);
            this.toolbar.addItem(Box.createVerticalStrut(4));
            this.checkBox = createCheckBox();
            this.checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            this.toolbar.addItem(this.checkBox);
            FontAwareButton backButton = new FontAwareButton(null, PopupMenuController.labels[5], Messages.get(PopupMenuController.labels[9]));

            backButton.addActionListener(new RefreshActionListener(this));
            this.contentPanel.add(this.toolbar, PopupMenuController.labels[8]);
            JPanel south = new BasePanel2(new StringGridBagLayout());

            south.setOpaque(false);
            south.add(backButton, PopupMenuController.labels[4]);
            south.add(Box.createVerticalGlue(), PopupMenuController.labels[3]);
            this.contentPanel.add(south, PopupMenuController.labels[7]);
            this.popupMenu.add(this.contentPanel);
        }
    }

    public void refresh() {
        if (this.built) {
            this.allButton.setSuccessState(!this.model.isDefaultSize());
            this.allButton.setErrorState(!this.model.isSizeMatching());
            boolean docOpen = this.model.isWindowed();

            this.allButton.setEnabled(docOpen);
            this.refreshButton.setEnabled(docOpen);
            this.checkBox.setEnabled(docOpen);
            this.toolbar.setLayoutDirty(true);
            this.toolbar.stopTimer();
            ComponentUtil.refresh((JComponent) this.popupMenu);
        }
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public void update() {
        this.rebuild();
        this.refresh();
    }

    public void invalidate() {
        this.built = false;
    }

    private JCheckBox createCheckBox() {
        return new BooleanCheckBox2(SliderId.MAIN, this.model, Messages.get(PopupMenuController.labels[0]));
    }

    public static void setCipherKey(int[] key) {
        PopupMenuController.cipherKey = key;
    }

    public static int[] getCipherKey() {
        return PopupMenuController.cipherKey;
    }
}
