package com.quarelia;

import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.SingleImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Accessory showing an image preview in the file chooser.
 * A property change listener on the chooser refreshes the preview when the selection changes.
 */
public class ImageFilePreview extends JPanel {

    // -------------------------------------------------------------------------
    // constructor


    public ImageFilePreview(final FileChooser3 cc) {
        super( new StringGridBagLayout() );
        messageLabel = new BaseLabel(strings[3] + Messages.get(strings[2]));  // message shown (instead of thumbnail) for non-image files
        this.chooser = cc;

        final boolean uninitialized = ScrollPolicyPane.isUninitialized();

        setPreferredSize(new Dimension(100, 100));
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        this.add(imagePanel, strings[0]);
        this.add(messageLabel, strings[1]);

        setOpaque(true);

        imagePanel.setBackground(Color.WHITE);
        imagePanel.setOpaque(true);
        imagePanel.setBaseSize(new Dimension(99, 99));


        messageLabel.setOpaque(true);
        messageLabel.setBackground(Color.WHITE);
        messageLabel.setBorder(null);

        messageLabel.setFontSize(10.0f);
        messageLabel.setForeground(Color.GRAY);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);


        if(cc instanceof FilteredFileChooser) {
            ((FilteredFileChooser)cc).prependComponent(this);
            if(!uninitialized) {
                cc.setAccessory(this);
            }
        }
        else {
            // put in as accessory
            cc.setAccessory(this);
        }

        cc.addPropertyChangeListener( new PropertyChangeHandler3(this));

        refreshPreview();
    }



    // -------------------------------------------------------------------------
    // preview


    public void refreshPreview() {

        final boolean initializing = ScrollPolicyPane.isUninitialized();

        final File f = chooser.getSelectedFile();

        imagePanel.reset();  // hide any image from previous selection (then we know that if the new Object isn't an image, the image part won't be shown)

        if(f != null && ImageUtilities.isImageFile(f)) {
            imagePanel.setVisible(true);
            messageLabel.setVisible(false);
            imagePanel.showImage(f, Color.WHITE, this.getGraphicsConfiguration(), true);
            if(!initializing) return;
        }

        imagePanel.setVisible(false);
        messageLabel.setVisible(true);
    }


    // -------------------------------------------------------------------------
    // bound to GUI components


    private final SingleImagePanel imagePanel = new SingleImagePanel();  // used only when the file is an image file



    private final BaseLabel messageLabel;



    private final FileChooser3 chooser;  // never null



    // -------------------------------------------------------------------------
    // strings



    private final static String[] strings;

    static {
        final String[] decoded = new String[4];
        final int count = decodeStrings("", '\u001d', 79, decoded, 0);
        decodeStrings("", '\u0016', 37, decoded, count);
        strings = decoded;
    }

    // Each chunk is XOR-encoded; the char after a chunk gives the next chunk's length.
    private static int decodeStrings(final String data, char length, final int key, final String[] out, int count) {
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
        }
        return count;
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 41;
            case 1:
                return 27;
            case 2:
                return 94;
            case 3:
                return 40;
            case 4:
                return 98;
            case 5:
                return 21;
            default:
                return 39;
        }
    }
}
