/*
 * Builds the bullet, number and spacer buttons for a rich-text toolbar. Each is a transparent,
 * non-focusable StyledButton with a tight margin, and its label key and second constructor
 * argument come from a string table filled once in the static block. Each button gets its own
 * listener, which is handed this factory, and the action field is reached through its getter and
 * setter.
 */
package com.quarelia;

import java.awt.Insets;

public class ButtonFactory2<T extends EditableTextComponent> extends RichTextToolbar<T> {

	/** What the bullet, number and spacer buttons run (none: they do nothing). */
	private Callback2 action;

	public ButtonFactory2() { }
    public ButtonFactory2(EditorPanelHost host, ProjectAccess indexer) {
        super(host, indexer);
    }

    public Callback2 getAction() {
        return action;
    }

    public void setAction(Callback2 action) {
        this.action = action;
    }

    @Override
    protected StyledButton createBulletButton() {
        // The label is looked up through Messages using strings[2], and strings[1] is passed as
        // the second constructor argument. Unlike the number and spacer buttons, this one is not
        // sealed.
        StyledButton button = new StyledButton(com.quarelia.util.Messages.get(strings[2]),strings[1]);
        button.setOpaque(false);
        // A non-focusable button does not take keyboard focus when clicked, so focus stays where
        // it was.
        button.setFocusable(false);
        // A margin of 1 pixel top and bottom and 2 pixels left and right keeps the button compact;
        // the other two buttons use the same insets.
        button.setMargin(new Insets(1, 2, 1, 2));

        button.addActionListener(new ActionInvokingListener(this));

        return button;
    }

    @Override
    protected StyledButton createNumberButton() {
        StyledButton button = new StyledButton(com.quarelia.util.Messages.get(strings[5]),strings[0]);
        button.seal();
        button.setOpaque(false);
        button.setFocusable(false);
        button.setMargin(new Insets(1, 2, 1, 2));
        
        button.addActionListener(new NumberButtonListener(this));

        return button;
    }

    @Override
    protected StyledButton createSpacerButton() {
        StyledButton button = new StyledButton(com.quarelia.util.Messages.get(strings[4]),strings[3]);
        button.seal();
        button.setOpaque(false);
        button.setFocusable(false);
        button.setMargin(new Insets(1, 2, 1, 2));
        
        button.addActionListener(new ActionForwarder2(this));

        return button;
    }

    private static final String[] strings;
    static {
        // Fills six table slots. Each non-empty data string is cut into segments, the first of
        // length firstLengths[part] and each later one of the length given by the char just before
        // it. Each char in a segment is XORed with keys[part] ^ mask[i % 7], where i is its index
        // within the segment, and the result is interned into the next slot.
        String[] decoded = new String[6];
        int cursor = 0;
        String[] data = { "", "" };
        int[] firstLengths = { 18, 6 };
        int[] keys = { 89, 86 };
        int[] mask = { 86, 119, 38, 121, 56, 69, 24 };
        for (int part = 0; part < data.length; part++) {
            String s = data[part];
            int len = s.length();
            int idx = 0;
            int len2 = firstLengths[part];
            if (len == 0) continue;
            while (true) {
                char[] c = s.substring(idx, idx + len2).toCharArray();
                int i = 0;
                do {
                    c[i] = (char) (c[i] ^ (keys[part] ^ mask[i % 7]));
                    i++;
                } while (i < c.length);
                decoded[cursor++] = new String(c).intern();
                idx += len2;
                // The loop stops once idx reaches or passes the end, so segment lengths must add
                // up exactly to the string length or substring throws.
                if (idx >= len) break;
                // each further segment is preceded by its length
                len2 = s.charAt(idx);
                idx++;
            }
        }
        strings = decoded;
    }
}
