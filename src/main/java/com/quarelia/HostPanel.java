package com.quarelia;

import com.quarelia.pub.AppContext2;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.HierarchyBoundsListener;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Hosts a view: wraps a CyclingPanel and exposes its content panel.
 */
public class HostPanel extends IndexConverter
{
    public final AppContext2 source;
    public final CyclingPanel cyclingPanel;
    public final CyclingController contentPanel;
    /** The panel's list of changes, below the cycling panel. */
    public final ChangeList changeList = new ChangeList();

    public HostPanel(AppContext2 source)
    {
        super(new CyclingPanel(source));
        this.source = source;
        cyclingPanel = (CyclingPanel) displayName;
        contentPanel = cyclingPanel.model;
        cyclingPanel.setChangeListener(this);
        add(changeList, BorderLayout.SOUTH);

        setOpaque(true);
        setBackground(Color.WHITE);
        caption.setText(title);
        this.source.addComponentListener(this);
        boundsListener = addBoundsListener(new ClientNotifier(this));
    }

    private final HierarchyBoundsListener boundsListener;

    /** The cycling panel moved to another entry (kept in its view's properties): lay the host out again. */
    public void onIndexChanged(int index)
    {
        revalidate();
        repaint();
    }

    public void dispose()
    {
        removeBoundsListener(boundsListener);
        source.removeComponentListener(this);
    }

    /**
     * The list of changes: expanded while the cycling panel settles its size, squashed (collapsed) once
     * a scheduled delay has passed.
     */
    public class ChangeList extends JPanel
    {
        private boolean expanded = true;
        private Timer squashTimer;

        public ChangeList()
        {
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            setOpaque(false);
        }

        public boolean isExpanded()
        {
            return expanded;
        }

        public void setExpanded(boolean expanded)
        {
            if (this.expanded == expanded)
            {
                return;
            }
            this.expanded = expanded;
            setVisible(expanded);
            HostPanel.this.revalidate();
            HostPanel.this.repaint();
        }

        /** Lays the list out again. */
        @Override
        public void validate()
        {
            invalidate();
            super.validate();
        }

        /** Collapses the list once, after the given delay; a new call restarts the delay. */
        public void scheduleSquash(long ms)
        {
            if (squashTimer != null)
            {
                squashTimer.stop();
            }
            squashTimer = new Timer((int) Math.min(ms, Integer.MAX_VALUE), e -> setExpanded(false));
            squashTimer.setRepeats(false);
            squashTimer.start();
        }
    }

    private static final String title = decode("");

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        int[] key = {125, 60, 99, 1, 24, 28, 59};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length != 0) do
        {
            chars[i] = (char) (chars[i] ^ (126 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
