package com.quarelia;

import com.quarelia.util.SortableName;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A pane of pages, one shown at a time: each page is chosen by its tab (a
 * {@link TextPanel} painted in the pane's {@link ComponentStyle}) and known by
 * its {@link SortableName}. Showing another page tells the {@link #pageEvents}
 * listeners; the user's choice of a page also tells the owner of the pane
 * ({@link #notifyTarget()}).
 */
public class BaseTask2 extends JPanel
{
    /** The listeners to a change of the shown page. */
    public final PageEvents pageEvents = new PageEvents(this);

    private ComponentStyle style;

    private final JPanel tabStrip = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    private final CardLayout cards = new CardLayout();

    private final JPanel pages = new JPanel(cards);

    private final List<SortableName> names = new ArrayList<SortableName>();

    private final List<TextPanel> tabs = new ArrayList<TextPanel>();
    /** The component of each page, in the order of {@link #names}. */
    private final List<Component> pageComponents = new ArrayList<Component>();

    /** The pages added with {@link #addPage}, in order. */
    public List<Component> getChildren()
    {
        return pageComponents;
    }

    private SortableName selected;

    public BaseTask2()
    {
        this(ComponentStyle.createDefault());
    }

    public BaseTask2(ComponentStyle style)
    {
        super(new BorderLayout());
        this.style = style;
        tabStrip.setOpaque(false);
        pages.setOpaque(false);
        add(tabStrip, BorderLayout.NORTH);
        add(pages, BorderLayout.CENTER);
    }

    /**
     * The user chose a page (pressed its tab); tells the owner of the pane, if
     * a subclass knows it.
     */
    protected void notifyTarget()
    {
    }

    /**
     * Add a page under a tab that shows its name; {@code tooltip}, if any, is
     * the tab's tooltip. The first page added is shown.
     *
     * @return the component of the page
     */
    public <T extends Component> T addPage(SortableName name, String tooltip, T component)
    {
        final TextPanel tab = new TextPanel(name.getText(), name.display(), tooltip, null, style);
        tab.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (tab.isEnabled()) {
                    selectPage(name);
                    notifyTarget();
                }
            }
        });
        names.add(name);
        pageComponents.add(component);
        tabs.add(tab);
        tabStrip.add(tab);
        pages.add(component, name.getText());
        if (selected == null) {
            selectPage(name);
        }
        revalidate();
        return component;
    }

    /** @return the name of the page shown, null while the pane has none */
    public SortableName getSelectedPage()
    {
        return selected;
    }

    /** Show the page of that name; a name the pane doesn't hold changes nothing. */
    public void selectPage(SortableName name)
    {
        final int index = names.indexOf(name);
        if (index < 0 || names.get(index).equals(selected)) {
            return;
        }
        selected = names.get(index);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setActive(i == index);
        }
        cards.show(pages, selected.getText());
        pageEvents.fire();
    }

    /** Show the page of that name, as {@link #selectPage(SortableName)} does. */
    public void apply(SortableName name)
    {
        selectPage(name);
    }

    /** A page was chosen other than by its tab: tells the owner of the pane, as a pressed tab does. */
    public void finish()
    {
        notifyTarget();
    }

    /** @return the component of the page shown, null while the pane has none */
    public Component getSelected()
    {
        final int index = names.indexOf(selected);
        return index < 0 ? null : pageComponents.get(index);
    }

    /** The component of the page shown (see {@link #getSelected()}). */
    public Component getFocused()
    {
        return getSelected();
    }

    /** Show the page that holds the component; a component on no page changes nothing. */
    public void select(Component component)
    {
        final int index = indexOfPage(component);
        if (index >= 0) {
            selectPage(names.get(index));
        }
    }

    /** Show the page that holds the component (see {@link #select(Component)}). */
    public void setFocused(Component component)
    {
        select(component);
    }

    /** @return the tab of the page that holds the component, or null where it is on no page */
    public Tab getTab(Component component)
    {
        final int index = indexOfPage(component);
        return index < 0 ? null : tabs.get(index);
    }

    /** The tab of the page that holds the component (see {@link #getTab(Component)}). */
    public Tab findWrapper(Component component)
    {
        return getTab(component);
    }

    /** The index of the page that is the component or holds it, -1 for none. */
    private int indexOfPage(Component component)
    {
        for (Component c = component; c != null; c = c.getParent()) {
            final int index = pageComponents.indexOf(c);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Paint the tabs of the pane in {@code style}.
     */
    public void applyBorder(ComponentStyle style)
    {
        this.style = style;
        for (final TextPanel tab : tabs) {
            tab.applyTheme(style);
        }
        repaint();
    }

    /**
     * The listeners to a change of the shown page. A listener that is blocked
     * is not told; unblocking a listener joins it (and tells it at once where
     * asked to).
     */
    public static final class PageEvents
    {
        private final BaseTask2 pane;

        private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

        private final List<ChangeListener> blocked = new CopyOnWriteArrayList<ChangeListener>();

        PageEvents(BaseTask2 pane)
        {
            this.pane = pane;
        }

        public void block(ChangeListener listener)
        {
            if (!blocked.contains(listener)) {
                blocked.add(listener);
            }
        }

        public void unblock(ChangeListener listener, boolean notify)
        {
            blocked.remove(listener);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (notify) {
                listener.stateChanged(new ChangeEvent(pane));
            }
        }

        void fire()
        {
            final ChangeEvent event = new ChangeEvent(pane);
            for (final ChangeListener listener : listeners) {
                if (!blocked.contains(listener)) {
                    listener.stateChanged(event);
                }
            }
        }
    }
}
