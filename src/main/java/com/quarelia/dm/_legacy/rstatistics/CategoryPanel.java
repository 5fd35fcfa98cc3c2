package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AbstractPanelComponent;
import com.quarelia.BaseLabel;
import com.quarelia.Callback;
import com.quarelia.ChangeEvent;
import com.quarelia.EditValue;
import com.quarelia.ItemList;
import com.quarelia.Owner2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CategoryPanel extends AbstractPanelComponent
<RStatisticsPanel>
implements Callback, Owner2
{

    private final Definition componentFactory;
    private final Item item;
    private BaseLabel label;
    private static final String[] STRINGS;

    // Decodes the packed message keys
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0006';
        int position = -1;
        if (packed.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            int key = 32;
            position++;
            String part = packed.substring(position, position + partLength);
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
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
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
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0016';
                                    position = -1;
                                    break;
                            }
                            key = 9;
                            position++;
                            part = packed.substring(position, position + partLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyValue = keyCopy;
                    char[] bufferCopy = buffer;
                    int offset = index;
                    while (true) {
                        char[] target = bufferCopy;
                        int targetIndex = offset;
                        int keyPart = keyValue;
                        char original = bufferCopy[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 113;
                                break;
                            case 1:
                                mask = 33;
                                break;
                            case 2:
                                mask = 14;
                                break;
                            case 3:
                                mask = 17;
                                break;
                            case 4:
                                mask = 58;
                                break;
                            case 5:
                                mask = 116;
                                break;
                            default:
                                mask = 70;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyPart ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            state = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        bufferCopy = buffer;
                        offset = keyCopy;
                    }
                }
            }
        }
    }

    CategoryPanel(ItemList plist, Definition definition, Item item) {
        super(plist);
        this.componentFactory = definition;
        this.item = item;
        setTitle(item.name);
    }

    @Override
    public String getTitle() {
        return Messages.get(STRINGS[0]);
    }

    @Override
    protected void buildContent(JPanel content) {
        label = new BaseLabel();
        label.setForeground(Color.GRAY);
        setCategory(item.category);
        content.add(label, STRINGS[3]);

        super.buildContent(content);
    }

    @Override
    protected RStatisticsPanel createContent2() {
        RStatisticsPanel result = componentFactory.createPanel(this, item, 12, false);
        // Make some space...
        result.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        result.setOwner(this);
        return result;
    }

    @Override
    public void accept(ChangeEvent event) {
        if (getComponent() == null)
            return;

        setCategory(getComponent().getCategory());
    }

    /** As the owner of its statistics panel: an edited value of the panel shows in the label, as a change does. */
    @Override
    public void accept(EditValue inputValue) {
        accept((ChangeEvent) null);
    }

    private void setCategory(String category) {
        int[] flags = ItemPicker.getFlags();

        if (category == null) {
            label.setVisible(false);
            if (flags != null)
                return;
        }
        label.setVisible(true);
        label.setText(category + STRINGS[1]);
    }

    Item buildItem() throws ContextException {
        int[] flags = ItemPicker.getFlags();

        String name = getName();

        try {
            Item result;
            if (getComponent() == null) {
                result = (Item)item.copy();
                if (flags == null)
                    result = getComponent().buildSettings();
            } else {
                result = getComponent().buildSettings();
            }
            result.name = name;
            return result;
        }
        catch (ContextException error) {
            String m = Messages.format(STRINGS[2], new Object[]{name}) + "\n" + error.getMessage();
            throw new ContextException(m);
        }
    }

}
