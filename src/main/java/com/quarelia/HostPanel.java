package com.quarelia;

import com.quarelia.pub.AppContext2;
import java.awt.Color;
import java.awt.event.HierarchyBoundsListener;

/**
 * Hosts a view: wraps a CyclingPanel and exposes its content panel.
 */
public class HostPanel extends IndexConverter
{
    public final AppContext2 source;
    public final CyclingPanel cyclingPanel;
    public final CyclingController contentPanel;

    public HostPanel(AppContext2 source)
    {
        super(new CyclingPanel(source));
        this.source = source;
        cyclingPanel = (CyclingPanel) displayName;
        contentPanel = cyclingPanel.model;
        cyclingPanel.setChangeListener(this);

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

    private static final String title = decode("");

    // Restores an encoded string constant.
    private static String decode(String encoded)
    {
        int[] key = {125, 60, 99, 1, 24, 28, 59};
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ (126 ^ key[i % 7]));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
