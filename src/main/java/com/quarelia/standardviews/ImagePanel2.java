/*
 * Asynchronous panel that reads an image resource in the background, scales it to a fixed square
 * and shows it in a label. compute reads and scales the image off the event path. onFinished
 * stores the result through updateImage, installs the label as content and then calls onError if
 * there was an error. setInput first clears the current image so a new input starts from the
 * placeholder text. For null input, it also installs and repaints the label itself. setImage and
 * clearImage are thin wrappers over setInput.
 */
package com.quarelia.standardviews;

import com.quarelia.AsyncPanel;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class ImagePanel2 extends AsyncPanel<com.quarelia.util.res.Resource, Image> {

    /**
     * Serves as both the scaled width and height and the label's preferred size, so a loaded image
     * fills the label; aspect ratio is not kept, so a 400x200 source becomes 100x100.
     */
    private static final int SIZE = 100;

    /**
     * The last value passed to updateImage; null while a new input is pending and whenever compute
     * yields no image.
     */
    Image image;
    /**
     * Initialized before the constructor body runs, so the constructor's updateImage call already
     * has a label to set text on.
     */
    private JLabel label = createLabel();
    /**
     * Three entries filled by the static block; entries 1 and 0 wrap the message looked up with
     * entry 2 as its key.
     */
    private static final String[] labelTexts;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        // decode the packed texts; chunks after the first are prefixed by their length
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 54;
                        break;
                }
                // The mask depends on the character's position modulo 7, so the same character
                // decodes differently at different positions in a chunk.
                chars[index] = (char) (chars[index] ^ (51 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, offset points at the next length character; when it reaches the end
            // of the packed text, the loop stops.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        labelTexts = decoded;
    }

    /**
     * Starts with the placeholder text, then adds a one-pixel border in
     * ColorUtil.interpolate(white, black, 0.1).
     */
    ImagePanel2() {
        updateImage((Image) null);
        setBorder(BorderFactory.createLineBorder(ColorUtil.interpolate(Color.WHITE, Color.BLACK, .1f), 1));
    }

    /**
     * Called by onFinished after the label is already in place; it does nothing here, so the label
     * keeps whatever updateImage set for the output.
     */
    protected void onError(Exception e) {}

    private JLabel createLabel() {
        JLabel label = new ImagePanel(this);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setPreferredSize(new Dimension(SIZE, SIZE));
        return label;
    }

    @Override
    protected Image compute(TaskNode task, com.quarelia.util.res.Resource input) throws Exception {
        BufferedImage src = ImageUtilities.readImage(input);
        try {
            return (src != null) ? src.getScaledInstance(SIZE, SIZE, Image.SCALE_SMOOTH) : null;
        } catch (Exception nonfatal) {
            throw wrapError(nonfatal);
        }
    }

    @Override
    protected void onFinished(com.quarelia.util.res.Resource input, Image output, Exception error) {
        updateImage(output);
        setContent(label);
        if (error != null) {
            onError(error);
        }
    }

    private static Exception wrapError(Exception nonfatal) {
        return nonfatal;
    }

    /**
     * For a null image, sets the placeholder text; it keeps that text only when
     * SelectionDialog.getSessionKey() is null, and otherwise falls through and clears it. A
     * non-null image always clears the text.
     */
    private void updateImage(Image image) {
        String sessionKey = SelectionDialog.getSessionKey();
        this.image = image;
        String savedKey = sessionKey;

        if (image == null) {
            label.setText(labelTexts[1] + Messages.get(labelTexts[2]) + labelTexts[0]);
            if (savedKey == null) {
                return;
            }
        }

        label.setText(null);
    }

    @Override
    public void setInput(com.quarelia.util.res.Resource src) {
        updateImage((Image) null);
        super.setInput(src);
        if (src == null) {
            setContent(label);
            label.repaint();
        }
    }

    /** Shows the image of the resource, read in the background (as {@link #setInput}); none for null. */
    public void setImage(com.quarelia.util.res.Resource src) {
        setInput(src);
    }

    /** Shows no image (see {@link #setImage}). */
    public void clearImage() {
        setInput((com.quarelia.util.res.Resource) null);
    }

    /**
     * Follows the label, 100x100 as set in createLabel.
     */
    public Dimension getPreferredSize() {
        return label.getPreferredSize();
    }

}
