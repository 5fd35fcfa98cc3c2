/*
 * Builds a white panel of three check boxes under a caption, with a hidden red message label above
 * them and a small footer label below. canHandle shows the panel as a dialog choice, and callers
 * read the three selections once it returns true. Captions and layout constraints come from a
 * string table filled once by the static initializer. Captions go through Messages.localize, while
 * constraint entries are passed to add exactly as stored. The third box is added, and can start
 * checked, only when the context config enables groups.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Environment2;
import com.quarelia.util.Messages;

public class ChoicePanel3 extends JPanel {
    final JCheckBox primaryBox;
    final JCheckBox secondaryBox;
    final JCheckBox tertiaryBox;
    /**
     * Starts hidden and red; nothing in this class makes it visible.
     */
    final StyledComponent messageLabel;
    /**
     * Localized text handed to Dialogs.showChoice each time canHandle runs.
     */
    private String lookupKey;
    /**
     * Thirteen entries, read only by fixed index in the constructor; filled before any instance
     * exists.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Each finished chunk takes the next free slot of these 13, in order.
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk. Each later length is read from the encoded text, at the char
        // just after the previous chunk.
        char chunkLength = '\u0019';
        int position = -1;
        if (encoded.length() == 0) strings = decoded; else decode: while (true) {
            int key = 53;
            position++;
            // A chunk is the chunkLength chars that follow its length char.
            String chunk = encoded.substring(position, position + chunkLength);
            // -1 marks chunks of the first text. When that text runs out, a second text is set up
            // and mode becomes 0, so the end of the second text publishes the table.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int check;
                // Either start decodes every char before the chunk is stored; check only decides
                // whether the end-of-chunk test runs before the first char.
                if (charCount <= 1) {
                    check = 0;
                } else {
                    check = 1;
                }
                while (true) {
                    if (check != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = activeKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // In mode 0, running out of text publishes the table and leaves the
                            // labeled loop. In the first mode, running out switches to the second
                            // text with its own first length.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u001d';
                                    position = -1;
                                    break;
                            }
                            // Chunks of the second text use key 97 instead of 53.
                            key = 97;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        check = 0;
                        continue;
                    }
                    int keySnapshot = activeKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = keySnapshot;
                        char original = target[targetIndex];
                        int mask;
                        // The mask cycles through seven values by char index, so chars 0, 7 and 14
                        // share mask 27.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 27;
                                break;
                            case 1:
                                mask = 13;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 77;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 112;
                                break;
                            default:
                                mask = 70;
                                break;
                        }
                        // For example, with key 53 at index 0 the mask is 27 and 53^27=46, so that
                        // char is XORed with 46.
                        out[outIndex] = (char) (original ^ (outKey ^ mask));
                        charIndex++;
                        // With a nonzero key, control goes back to the end-of-chunk test after
                        // every char.
                        if (activeKey != 0) {
                            check = 1;
                            break;
                        }
                        keySnapshot = activeKey;
                        target = buffer;
                        targetIndex = activeKey;
                    }
                }
            }
        }
    }

    public boolean isPrimarySelected() {
        return this.primaryBox.isSelected();
    }

    public boolean isSecondarySelected() {
        return this.secondaryBox.isSelected();
    }

    public boolean isTertiarySelected() {
        return this.tertiaryBox.isSelected();
    }

    /**
     * Takes box captions from table entries 12, 11 and 4, sets each box's starting state, then
     * adds the components in a fixed order with table entries as FlowLayout2 constraints.
     */
    public ChoicePanel3(ViewHandler model, boolean primaryChecked, boolean secondaryChecked, boolean tertiaryChecked) {
        super(new FlowLayout2());
        // Read once here and used only at the end, to decide whether to call Bean.register.
        boolean z = ActionBuilder.isFlagSet();
        String[] as = strings;
        primaryBox = new ThemedCheckBox(Messages.localize(as[12]));
        secondaryBox = new ThemedCheckBox(Messages.localize(as[11]));
        tertiaryBox = new ThemedCheckBox(Messages.localize(as[4]));
        messageLabel = new StyledComponent();
        lookupKey = Messages.localize(as[0]);
        Environment2.registry.register(this);
        setBackground(Color.WHITE);
        messageLabel.setForeground(new Color(0xAA0000));
        messageLabel.setVisible(false);
        messageLabel.setStyleFlag(true);
        // Transparent, borderless and margin-free boxes sit flush on the white background.
        primaryBox.setOpaque(false);
        secondaryBox.setOpaque(false);
        tertiaryBox.setOpaque(false);
        primaryBox.setBorder(null);
        secondaryBox.setBorder(null);
        tertiaryBox.setBorder(null);
        primaryBox.setMargin(new Insets(0, 0, 0, 0));
        secondaryBox.setMargin(new Insets(0, 0, 0, 0));
        tertiaryBox.setMargin(new Insets(0, 0, 0, 0));
        primaryBox.setSelected(primaryChecked);
        secondaryBox.setSelected(secondaryChecked);
        // Group support overrides the caller. For example, tertiaryChecked true with groups
        // disabled leaves the box unchecked.
        tertiaryBox.setSelected(model.context.getConfig().isGroupEnabled() && tertiaryChecked);
        // The message label is added first, so it sits ahead of the caption.
        add(messageLabel, as[9]);
        add(createLabel(Messages.localize(as[6]), null), as[7]);
        add(primaryBox, as[5]);
        // The second and third boxes share constraint entry 8.
        add(secondaryBox, as[8]);
        // Without groups the third box is never shown and stays unchecked, so isTertiarySelected
        // reports false.
        if(model.context.getConfig().isGroupEnabled())
            add(tertiaryBox, as[8]);
        StyledComponent styledLabel = new StyledComponent();
        styledLabel.setScale(11F);
        // Two localized texts are joined around entry 1, which is used unlocalized.
        styledLabel.setText(Messages.localize(as[2]) + as[1] + Messages.localize(as[10]));
        add(styledLabel, as[3]);
        if(z)
            Bean.register(new String[4]);
    }

    /**
     * Style flag and alignment 1 are always set. A link is made only for a non-null component, and
     * the constructor passes null.
     */
    private StyledComponent createLabel(String string, Component component) {
        StyledComponent styledLabel = new StyledComponent(string);
        styledLabel.setStyleFlag(true);
        if(component != null)
            styledLabel.setLinkedComponent(component);
        styledLabel.setAlignment(1);
        return styledLabel;
    }

    // Shows this panel in a dialog; true if the confirming option was chosen.
    public boolean canHandle(Component component) {
        // The handler is kept so the chosen option can be matched against this exact object.
        FieldKeyProvider choiceEventHandler = new FieldKeyProvider(this, DialogConstants.confirmAction);
        ActionBase option = Dialogs.showChoice(component, lookupKey, this, new ActionBase[] {
            choiceEventHandler, DialogConstants.defaultAction
        });
        // A null result or the default action both give false.
        return option != null && option.equals(choiceEventHandler);
    }

}
