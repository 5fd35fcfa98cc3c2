package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;

/**
 * <p>
 * An editor panel that checks the validity of an input string.
 * </p>
 * <p>
 * The component is a panel containing a single label that gives feedback when
 * changes are made to the input string.
 * </p>
 */
class ValidatingTextPanel extends WorkerPanel<String, Boolean> {

    /**
     * The owner of this panel.
     */
    private final ValidationOwner host;

    /**
     * Font size of the label.
     */
    private final float fontSize;

    /**
     * The label component that displays the information.
     */
    private final BaseLabel label;

    /**
     * The result of the last validation; false until validation is carried out.
     */
    private boolean valid = false;

    /**
     * Decoded text constants: a sample text and the message keys.
     */
    private static final String[] STRINGS;

    static {
        final String[] strings = new String[4];
        final int count = unpack("", '\t', 89, strings, 0);
        unpack("", '\u0013', 118, strings, count);
        STRINGS = strings;
    }

    /**
     * Construct an empty panel.
     * 
     * @param fontSize
     *            Font size of the label.
     */
    public ValidatingTextPanel(final ValidationOwner host, final float fontSize) {
        this.host = host;
        this.fontSize = fontSize;

        // initialize the feedback label
        label = new BaseLabel();
        label.setFontSize(fontSize);
    }

    /**
     * {@inheritDoc}
     * <p>
     * The preferred size is at least that of a label showing a sample text.
     */
    @Override
    public Dimension getPreferredSize() {
        final Dimension d = super.getPreferredSize();
        final BaseLabel dummyText = new BaseLabel(STRINGS[0]);
        dummyText.setFontSize(fontSize);
        d.width = Math.max(d.width, dummyText.getPreferredSize().width);
        d.height = Math.max(d.height, dummyText.getPreferredSize().height);
        return d;
    }

    /**
     * Set the content of the panel to the supplied string and start its
     * validation.
     * 
     * @param text
     *            The new input to display.
     */
    protected void setInput(final String text) {
        valid = false;
        submit(text);
    }

    /**
     * Returns true if the last validation event was successful, otherwise
     * returns false.
     * 
     * @return True if the last validation event was successful, otherwise false.
     */
    protected boolean isInputValid() {
        return valid;
    }

    /** {@inheritDoc} */
    @Override
    protected Boolean validate(final com.quarelia.util.Worker worker, final String text)
            throws Exception {
        return isValidInput(text);
    }

    /**
     * Test if the given input string is valid.
     * 
     * @param text
     *            Input string to check.
     * @return true if the given input string is valid, otherwise false.
     * @throws Exception
     *             If the check fails.
     */
    protected static boolean isValidInput(final String text) throws Exception {
        final ExpressionScanner scanner = new ExpressionScanner();
        return scanner.isValid(text);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Show the validation result and notify the owner when the input is valid.
     */
    @Override
    protected void displayResult(final String text, final Boolean result) {
        valid = result.booleanValue();

        final String inputText = com.quarelia.util.TextUtils.abbreviate(text, 15);
        if (text.length() == 0) {
            label.setText(com.quarelia.util.Messages.get(STRINGS[2]));
            label.setForeground(com.quarelia.util.Colors.HINT);
        } else {
            if (valid) {
                label.setText(com.quarelia.util.Messages.format(STRINGS[1], new Object[] {inputText}));
                label.setForeground(com.quarelia.util.Colors.HINT);

                host.inputValidated();
            } else {
                label.setText(com.quarelia.util.Messages.format(STRINGS[3], new Object[] {inputText}));
                label.setForeground(Color.BLACK);
            }
        }
        setContent(label);
    }

    /**
     * Decodes the length-prefixed segments of a packed string into the target
     * array, starting at the given index.
     * 
     * @return The index after the last decoded segment.
     */
    private static int unpack(final String packed, final int firstLength, final int key,
            final String[] target, final int start) {
        int count = start;
        int length = firstLength;
        int offset = 0;
        if (packed.length() == 0) return count;
        while (true) {
            final char[] chars = packed.substring(offset, offset + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            target[count++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return count;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 101;
            case 1:
                return 111;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 52;
            case 5:
                return 109;
            default:
                return 64;
        }
    }

}
