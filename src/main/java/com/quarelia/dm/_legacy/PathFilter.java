/*
 * A pinned, link-styled button that reports an AppException. It starts with a fixed label.
 * setTarget replaces that text with ErrorInfo's description of the exception. A click hands the
 * owner panel's isVisible2 result and the exception to ErrorInfo.show, and until a target is set,
 * clicks do nothing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LinkStyle;
import com.quarelia.StyledButton;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Palette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathFilter extends StyledButton implements ActionListener {

    /**
     * Null until setTarget runs, which is what makes actionPerformed return early.
     */
    private AppException target;
    final OwnerPanel owner;
    private static final String LABEL;

    static {
        // Decodes the label text.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            // The key cycles through seven values by character position, and each character is
            // XOR-ed with 53 XOR-ed with that key; the result is interned into LABEL.
            switch (i % 7) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 17;
                    break;
                case 4:
                    key = 27;
                    break;
                case 5:
                    key = 10;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (53 ^ key));
            i++;
        } while (i < chars.length);
        LABEL = new String(chars).intern();
    }

    PathFilter(OwnerPanel owner) {
        super();
        this.owner = owner;
        this.setStyle(LinkStyle.LINK);
        this.setPinned(true);
        this.setForeground(Palette.LINK_COLOR);
        this.setText(LABEL);
        addActionListener(this);
    }



    /**
     * Sets the target and the text together, so the label always describes the exception that a
     * click will show.
     */
    private void setTarget(AppException link) {
        this.target = link;
        setText(ErrorInfo.describe(link));
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if(target == null) {
            return;
        }
        ErrorInfo.show(owner.isVisible2(), target);
    }

}
