/*
 * Switches between two components, driven by an AnimatedToggle that runs over 250. The position
 * value selects what is displayed. At 0 the first component fills the panel and at 1 the second
 * does. Any other value shows a SlidePanel overlay that holds both, and it is laid out again on
 * each refresh. Layout constraint names come from a small table decoded at class load.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.AnimatedToggle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class SwitchPanel<C1 extends Component,C2 extends Component> extends JPanel {
    C1 first;
    C2 second;
    private final AnimatedToggle animator = new Animator(this, 250);
    /**
     * Only exact 0 and 1 count as resting states; any other value, such as 0.5, shows the overlay.
     */
    float position = 0;
    private SlidePanel overlay = new SlidePanel(this);
    private final static String[] strings;
    static {
        // Decodes the segments of the packed literal
        String[] decrypted = new String[2];
        int dpos = 0;
        String encrypted = "";
        int elen = encrypted.length();
        // Starts at -1 so the first epos++ lands on index 0. The first segment is 6 characters,
        // and each later segment length is read from the character just after the one before it.
        int epos = -1;
        char mask = 6;
        if (encrypted.length() > 0) for ( ; ; ) {
            epos++;
            char[] ca = encrypted.substring(epos, epos + mask).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with 46 combined with a constant chosen by its index
                // modulo 7.
                int j = 46;
                switch (i%7) {
                    case 0: j ^= 28; break;
                    case 1: j ^= 19; break;
                    case 2: j ^= 112;break;
                    case 3: j ^= 10; break;
                    case 4: j ^= 22; break;
                    case 5: j ^= 82; break;
                    default: j ^= 120;break;
                }
                ca[i] = (char) (ca[i]^j);
                i++;
            } while (i < ca.length);
            String result = new String(ca).intern();
            decrypted[dpos++] = result;
            epos += mask;
            if (epos < elen)
                mask = encrypted.charAt(epos);
            else
                break;
        }
        strings = decrypted;
    }
    
    public SwitchPanel(C1 c1, C2 c2) {
        super();
        first = c1;
        second = c2;
        setLayout(new BorderLayout());
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = new Dimension();
        // Using the larger of each dimension keeps the panel from resizing when it switches; for
        // example, 200x50 and 150x80 give 200x80.
        dimension.width = Math.max(first.getPreferredSize().width, second.getPreferredSize().width);
        dimension.height = Math.max(second.getPreferredSize().height, first.getPreferredSize().height);
        return dimension;
    }
    
    public void showFirst(boolean animate) {
        // Hiding the second component is how the first is brought back.
        animator.setShown(false, animate);
    }
    
    public void showSecond(boolean animate) {
        animator.setShown(true, animate);
    }
    
    final void refresh() {
        int depth = RStatisticsRunner.getTraceLevel();
        if (position==0) {
            removeAll();
            add(first, strings[0]);
            revalidate();
            repaint();
            if (depth==0)
                return;
        }
        if (position==1) {
            removeAll();
            add(second, strings[1]);
            revalidate();
            repaint();
            if (depth==0)
                return;
        }
        // The overlay is installed only when it isn't already showing, so intermediate positions
        // reuse it and only call layoutPanels.
        if (!overlay.isShowing()) {
            removeAll();
            overlay.addComponents();
            add(overlay, strings[1]);
            revalidate();
            repaint();
            if (depth==0)
                return;
        }
        overlay.layoutPanels();
    }

}
