package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A side panel with a toolbar on top (a title, tool components and a collapse button)
 * and a content area below it that scrolls or not.
 */
@SuppressWarnings("serial")
public abstract class SidebarPanelBase extends JPanel {

    protected final Toolbar toolbar = new Toolbar();

    protected final Content contentPanel = new Content();

    private final JScrollPane scrollPane = new JScrollPane(contentPanel);

    private final JButton collapseButton = new JButton();

    private boolean expanded = true;

    /** Whether the panel is switched on (checked) in its owner; off until its owner sets it. */
    private boolean checked;

    protected SidebarPanelBase() {
        super(new BorderLayout());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        collapseButton.setBorderPainted(false);
        collapseButton.setContentAreaFilled(false);
        collapseButton.setFocusable(false);
        collapseButton.setVisible(false);
        collapseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setExpanded(!expanded);
            }
        });
        toolbar.add(collapseButton, BorderLayout.EAST);
        add(toolbar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public abstract Appearance getAppearance();

    protected abstract float getTransparency(Appearance appearance);

    protected abstract Paint getBackgroundPaint(Appearance appearance, Rectangle r);

    /** Takes the anchor that a split container hands on when the panel is opened from it. */
    public abstract void handle(SplitContainer container, FontAwareButton anchorComponent);

    /** Adds components to the toolbar of the panel. */
    public abstract void addToolbarComponents(List<JComponent> components);

    /** The components that the panel puts on a shared toolbar. */
    public abstract List<JComponent> getToolbarComponents();

    /** Adds components to the popup menu of the panel. */
    public abstract void addPopupComponents(List<JComponent> components);

    /** The components that the panel puts in a shared popup menu. */
    public abstract List<JComponent> getPopupComponents();

    /** Gives up the components that were handed to the panel. */
    public abstract void releaseComponents();

    /** Called when the panel has been added to a shown window. */
    public void onActivate() {
    }

    /** Called after the content area has been collapsed or expanded. */
    protected void onCollapse(boolean collapsed) {
    }

    public void setContent(JComponent content) {
        contentPanel.removeAll();
        contentPanel.add(content, BorderLayout.CENTER);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    public void addToolComponent(JComponent component) {
        toolbar.tools.add(component);
        toolbar.revalidate();
        toolbar.repaint();
    }

    /** Removes the tool components from the toolbar. */
    public void clearContents() {
        toolbar.tools.removeAll();
        toolbar.revalidate();
        toolbar.repaint();
    }

    public JButton getCollapseButton() {
        return collapseButton;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        scrollPane.setVisible(expanded);
        revalidate();
        repaint();
        onCollapse(!expanded);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Switches the panel on or off in its owner: the same state as {@link #setChecked(boolean)}. */
    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        onActivate();
    }

    /** The toolbar at the top of the side panel; its background follows the appearance of the panel. */
    public class Toolbar extends JPanel {

        public final JLabel titleLabel = new JLabel();

        final JPanel tools = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));

        Toolbar() {
            super(new BorderLayout());
            setOpaque(false);
            tools.setOpaque(false);
            titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
            add(titleLabel, BorderLayout.WEST);
            add(tools, BorderLayout.CENTER);
        }

        /** Fills the tools again with the panel's toolbar components. */
        public void rebuild() {
            tools.removeAll();
            final List<JComponent> components = getToolbarComponents();
            if (components != null) {
                for (JComponent component : components) {
                    tools.add(component);
                }
            }
            revalidate();
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            Appearance appearance = getAppearance();
            Paint paint = appearance == null ? null : getBackgroundPaint(appearance, new Rectangle(getSize()));
            if (paint == null) {
                super.paintComponent(g);
                return;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                float alpha = Math.max(0f, Math.min(1f, getTransparency(appearance)));
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2.setPaint(paint);
                g2.fillRect(0, 0, getWidth(), getHeight());
            } finally {
                g2.dispose();
            }
        }
    }

    /** The content area; when it is not scrollable it takes the width and height of the view. */
    public static class Content extends JPanel implements Scrollable {

        private boolean scrollable = true;

        Content() {
            super(new BorderLayout());
            setOpaque(false);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            revalidate();
        }

        public boolean isScrollable() {
            return scrollable;
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 16;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return !scrollable;
        }
    }
}
