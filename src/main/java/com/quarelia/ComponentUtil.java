package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 * Helpers for Swing components: ancestors and windows, global AWT listeners, key bindings,
 * popup menus, and refreshing and enabling component trees.
 */
public class ComponentUtil
{
    /** Client property that marks a component as ignored by overlays and mouse tracking. */
    public static final String IGNORED_PROPERTY = "ComponentUtil.ignored";

    private static int[] dragIndices;
    private static int[] flags;
    private static int[] guard;
    private static int[] offsets;

    /** The drop-down whose popup was opened last. */
    private static WeakReference<Component> tracked = new WeakReference<>(null);

    /** Drops the cached view renderings, so that the views draw afresh (SelectedStateAction, as caching is turned back on). */
    public static void clearCache()
    {
        com.quarelia.util.RenderCache.INSTANCE.invalidate();
    }

    public static int[] getDragIndices()
    {
        return dragIndices;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    public static int[] getGuard()
    {
        return guard;
    }

    public static int[] getOffsets()
    {
        return offsets;
    }

    /** The same table as {@link #getFlags()}. */
    public static int[] snapshot()
    {
        return flags;
    }

    /** The same table as {@link #getFlags()}. */
    public static int[] getState()
    {
        return flags;
    }

    /** Sets the table that {@link #getState()} gives. */
    public static void setState(int[] state)
    {
        flags = state;
    }

    /** The same table as {@link #getFlags()}. */
    public static int[] currentIds()
    {
        return flags;
    }

    // AWT listeners

    public static void addEventListener(AWTEventListener listener, long eventMask)
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
    }

    public static void addGlobalListener(AWTEventListener listener, long eventMask)
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
    }

    public static void register(AWTEventListener listener, long eventMask)
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
    }

    public static void removeAwtListener(AWTEventListener listener)
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    public static void removeEventListener(AWTEventListener listener)
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    public static void removeGlobalListener(AWTEventListener listener)
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    public static void unregister(AWTEventListener listener)
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }

    public static void addMouseListener(Object target, MouseListener listener)
    {
        if (target instanceof Component)
            ((Component) target).addMouseListener(listener);
    }

    /** Adds the component to the container at the end, with no layout constraints. */
    public static void addComponent(Container container, Component component)
    {
        addComponent(container, component, null, -1);
    }

    /** Adds the component to the container where it is not in it already (MenuBarReset moves the frame's layers so). */
    public static void attach(Container container, Component component)
    {
        if (component != null && component.getParent() != container)
            container.add(component);
    }

    /**
     * Lets the listener hear the changes of the field's text. As the tree's addListener(listener, useWeak), a weak
     * one is held only as long as something else holds it, and drops out of the field's document after that.
     */
    public static void attachListener(javax.swing.text.JTextComponent field, boolean useWeak, javax.swing.event.DocumentListener listener)
    {
        final javax.swing.text.Document document = field.getDocument();
        if (!useWeak)
        {
            document.addDocumentListener(listener);
            return;
        }
        final WeakReference<javax.swing.event.DocumentListener> ref = new WeakReference<javax.swing.event.DocumentListener>(listener);
        document.addDocumentListener(new javax.swing.event.DocumentListener()
        {
            private javax.swing.event.DocumentListener target(javax.swing.event.DocumentEvent e)
            {
                final javax.swing.event.DocumentListener l = ref.get();
                if (l == null)
                    e.getDocument().removeDocumentListener(this);
                return l;
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e)
            {
                final javax.swing.event.DocumentListener l = target(e);
                if (l != null)
                    l.insertUpdate(e);
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e)
            {
                final javax.swing.event.DocumentListener l = target(e);
                if (l != null)
                    l.removeUpdate(e);
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e)
            {
                final javax.swing.event.DocumentListener l = target(e);
                if (l != null)
                    l.changedUpdate(e);
            }
        });
    }

    /** Takes the component out of the container where it is in it. */
    public static void detach(Container container, Component component)
    {
        if (component != null && component.getParent() == container)
            container.remove(component);
    }

    /** Makes the panel the content pane of the root pane, and lays the root pane out again. */
    public static void setContentPanel(javax.swing.JRootPane root, Container panel)
    {
        root.setContentPane(panel);
        root.revalidate();
    }

    /** Adds the component to the container with its layout constraints at the given index (-1: at the end). */
    public static void addComponent(Container container, Component component, Object constraints, int index)
    {
        container.add(component, constraints, index);
    }

    /**
     * Passes every component of every open window through the filter on the event dispatch thread,
     * after the events already queued.
     */
    public static void schedule(final ComponentFilter filter)
    {
        SwingUtilities.invokeLater(() -> {
            for (Window window : Window.getWindows())
                visit(window, filter);
        });
    }

    /**
     * Passes every component of every open window through the filter: at once on the event dispatch thread,
     * else as {@link #schedule} does.
     */
    public static void applyFilter(final ComponentFilter filter)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            schedule(filter);
            return;
        }
        for (Window window : Window.getWindows())
            visit(window, filter);
    }

    /** Passes the component to the filter, and then its children while the filter accepts. */
    public static void visit(Component component, ComponentFilter filter)
    {
        if (component == null || !filter.accepts(component))
            return;
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                visit(child, filter);
    }

    // Look and state

    /** Enables or disables the component and everything inside it. */
    public static void applyState(Component component, boolean enabled)
    {
        setEnabled(component, enabled);
    }

    public static void setEnabled(Component component, boolean enabled)
    {
        if (component == null)
            return;
        component.setEnabled(enabled);
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                setEnabled(child, enabled);
    }

    public static void setState(Component component, boolean enabled)
    {
        setEnabled(component, enabled);
    }

    /** Enables or disables the component and everything inside it. */
    public static void setEnabledTree(Component component, boolean enabled)
    {
        setEnabled(component, enabled);
    }

    /** Makes the component and everything inside it active or inactive: enables or disables them (as {@link #setEnabled}). */
    public static void setActive(Component component, boolean active)
    {
        setEnabled(component, active);
    }

    /** The component itself, or else its nearest enclosing container, that is of the given class; null where there is none. */
    public static <T> T findInstance(Class<T> type, Component component)
    {
        if (component == null)
            return null;
        if (type.isInstance(component))
            return type.cast(component);
        return type.cast(SwingUtilities.getAncestorOfClass(type, component));
    }

    /** The part of the component that is in view (inside its scroll pane), in its own coordinates. */
    public static Rectangle getViewBounds(Component component)
    {
        if (component instanceof JComponent)
            return ((JComponent) component).getVisibleRect();
        return new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    /** The area of the component inside its insets (its border), in its own coordinates. */
    public static Rectangle getInnerBounds(JComponent component)
    {
        return SwingUtilities.calculateInnerArea(component, null);
    }

    /** The area of the component inside its border, as {@link #getInnerBounds(JComponent)} gives it. */
    public static Rectangle areaOf(JComponent component)
    {
        return getInnerBounds(component);
    }

    /** The component's bounds in its parent, a new rectangle each time. */
    public static Rectangle boundsOf(Component component)
    {
        return component.getBounds();
    }

    /** The size that the component gives its content: its current size, or its preferred size before it is laid out. */
    public static Dimension sizeFor(Component component)
    {
        Dimension size = component.getSize();
        if (size.width <= 0 || size.height <= 0)
            size = component.getPreferredSize();
        return size;
    }

    /** The size of a view's canvas, the largest its background image is kept at: the view's size, as {@link #sizeFor(Component)} gives it. */
    public static Dimension getCanvasSize(Component view)
    {
        return sizeFor(view);
    }

    public static void setVisible(Component component, boolean visible)
    {
        component.setVisible(visible);
    }

    /** Adds empty space of the given sizes inside the component's border. */
    public static void setPadding(JComponent component, int top, int left, int bottom, int right)
    {
        component.setBorder(javax.swing.BorderFactory.createCompoundBorder(component.getBorder(),
                javax.swing.BorderFactory.createEmptyBorder(top, left, bottom, right)));
    }

    /** Gives the button the plain look of the program's buttons. */
    public static void applyStyle(AbstractButton button)
    {
        button.setFocusPainted(false);
        button.setRolloverEnabled(true);
        SwingUtilities.updateComponentTreeUI(button);
    }

    /** Updates the component to the current look and feel. */
    public static void applyTheme(Component component)
    {
        SwingUtilities.updateComponentTreeUI(component);
    }

    public static void themeComponent(Component component)
    {
        SwingUtilities.updateComponentTreeUI(component);
    }

    /** Lets the component show tooltips. */
    public static void configure(JComponent component)
    {
        ToolTipManager.sharedInstance().registerComponent(component);
    }

    /** Lets the component show tooltips, or (false) takes it off the tooltip manager. */
    public static void configure(JComponent component, boolean tooltips)
    {
        if (tooltips)
            ToolTipManager.sharedInstance().registerComponent(component);
        else
            ToolTipManager.sharedInstance().unregisterComponent(component);
    }

    /** Whether the component takes mouse events itself: it has mouse, mouse motion or mouse wheel listeners. */
    public static boolean isMouseTarget(Component component)
    {
        return component.getMouseListeners().length > 0 || component.getMouseMotionListeners().length > 0
                || component.getMouseWheelListeners().length > 0;
    }

    /** Makes the component that opens the popup menu its invoker. */
    public static void configure(JPopupMenu menu, Component invoker)
    {
        menu.setInvoker(invoker);
    }

    /** Places the popup menu right below the component that opens it, at the component's left edge. */
    public static void showBelow(JPopupMenu menu, JComponent owner)
    {
        menu.setInvoker(owner);
        if (owner.isShowing()) {
            Point location = new Point(0, owner.getHeight());
            SwingUtilities.convertPointToScreen(location, owner);
            menu.setLocation(location.x, location.y);
        }
    }

    public static void register(JComponent component)
    {
        ToolTipManager.sharedInstance().registerComponent(component);
    }

    public static void install(JComponent component)
    {
        ToolTipManager.sharedInstance().registerComponent(component);
    }

    /** Makes the text area wrap its lines at word boundaries. */
    public static void manage(JTextArea area)
    {
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
    }

    public static void ensureMinimumHeight(JComponent component)
    {
        Dimension min = component.getMinimumSize();
        Dimension pref = component.getPreferredSize();
        if (min.height < pref.height)
            component.setMinimumSize(new Dimension(min.width, pref.height));
    }

    public static void refresh(Component component)
    {
        component.revalidate();
        component.repaint();
    }

    /** Lays out again and repaints every window of the program that is showing (a change that all views show). */
    public static void refreshAll()
    {
        for (Window window : Window.getWindows())
            if (window.isShowing())
                refresh(window);
    }

    /** Lays out again and repaints every window of the program that is showing, as {@link #refreshAll()} does. */
    public static void refresh()
    {
        refreshAll();
    }

    /** Shows the key stroke as the menu item's shortcut and lets it choose the item. */
    public static void bindShortcut(JMenuItem item, KeyStroke shortcut)
    {
        item.setAccelerator(shortcut);
    }

    /** Lays the component out again and repaints it, as {@link #refresh(Component)} does. */
    public static void relayout(Component component)
    {
        refresh(component);
    }

    /** Lays the container and everything inside it out again, as {@link #revalidateTree(Container)} does. */
    public static void refreshTree(Container container)
    {
        revalidateTree(container);
    }

    /** Repaints the whole of the component. */
    public static void repaint(JComponent component)
    {
        component.repaint();
    }

    public static void refreshView(JList<?> list)
    {
        list.revalidate();
        list.repaint();
    }

    /** Invalidates the component and everything inside it, so that the next validation lays all of it out again. */
    public static void invalidateTree(Component component)
    {
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                invalidateTree(child);
        component.invalidate();
    }

    /** Flushes the drawing that is still buffered to the screen. */
    public static void sync()
    {
        Toolkit.getDefaultToolkit().sync();
    }

    /** The children of the component that are visible. */
    public static List<Component> getVisibleChildren(JComponent component)
    {
        List<Component> visible = new ArrayList<>();
        for (Component child : component.getComponents())
            if (child.isVisible())
                visible.add(child);
        return visible;
    }

    /** The children of the container, shown or not. */
    public static List<Component> childrenOf(Container container)
    {
        return new ArrayList<>(Arrays.asList(container.getComponents()));
    }

    /** Removes all the children of the component, and lays it out and paints it again. */
    public static void clear(JComponent component)
    {
        component.removeAll();
        component.revalidate();
        component.repaint();
    }

    public static void revalidateTree(Container container)
    {
        for (Component child : container.getComponents())
            if (child instanceof Container)
                revalidateTree((Container) child);
        container.invalidate();
        container.validate();
        container.repaint();
    }

    // Key bindings

    /** Runs the action when Enter (or, with the flag, Ctrl+Enter) is typed in the text component. */
    public static void bind(JTextComponent text, boolean withControl, Action action)
    {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, withControl ? KeyEvent.CTRL_DOWN_MASK : 0);
        Object name = action.getValue(Action.NAME);
        if (name == null)
            name = action;
        text.getInputMap(JComponent.WHEN_FOCUSED).put(key, name);
        text.getActionMap().put(name, action);
    }

    /** Shows the first key as the item's accelerator and lets all the keys click it. */
    public static void bindKeys(JMenuItem item, KeyStroke[] keys)
    {
        if (keys == null || keys.length == 0)
            return;
        item.setAccelerator(keys[0]);
        final JMenuItem target = item;
        Action click = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (target.isEnabled())
                    target.doClick(0);
            }
        };
        for (int i = 1; i < keys.length; i++)
        {
            item.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keys[i], click);
            item.getActionMap().put(click, click);
        }
    }

    public static void setKeyBinding(JMenuItem item, KeyStroke[] keys)
    {
        bindKeys(item, keys);
    }

    /** The index of the mnemonic character in the text, ignoring case, or -1. */
    public static int indexOfMnemonic(String text, int mnemonic)
    {
        if (text == null || mnemonic == 0)
            return -1;
        char upper = Character.toUpperCase((char) mnemonic);
        char lower = Character.toLowerCase((char) mnemonic);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == upper || c == lower)
                return i;
        }
        return -1;
    }

    // Popup menus

    public static void bindOwner(JPopupMenu popup, Component owner)
    {
        popup.setInvoker(owner);
    }

    public static void setPopupMenu(JPopupMenu popup, JComponent component)
    {
        component.setComponentPopupMenu(popup);
    }

    public static JPopupMenu getPopupMenu(JComponent component)
    {
        return component.getComponentPopupMenu();
    }

    public static void prepareComponent(JPopupMenu popup)
    {
        SwingUtilities.updateComponentTreeUI(popup);
    }

    /** Brings the component that is about to be shown up to date with the look and feel, as prepareComponent does. */
    public static void prepareFor(JComponent component)
    {
        SwingUtilities.updateComponentTreeUI(component);
    }

    /** Makes the component that opens the popup menu its invoker, as {@link #configure(JPopupMenu, Component)} does. */
    public static void attachPopup(JPopupMenu menu, Component invoker)
    {
        configure(menu, invoker);
    }

    public static void attachTo(JPopupMenu menu, Component invoker)
    {
        configure(menu, invoker);
    }

    /** Closes every popup menu that is open (the menus of the current selection path). */
    public static void dismissPopups()
    {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    public static void preparePopupMenu(JPopupMenu popup)
    {
        SwingUtilities.updateComponentTreeUI(popup);
        popup.pack();
    }

    /** The popup menu that holds the component, or null. */
    public static JPopupMenu getParentPopup(Component component)
    {
        return (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, component);
    }

    /** Closes the open popup menus that the component or one of its children invoked, and lets go of them. */
    public static void detachPopup(Component component)
    {
        for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath())
            if (element instanceof JPopupMenu && ((JPopupMenu) element).getInvoker() != null
                    && SwingUtilities.isDescendingFrom(((JPopupMenu) element).getInvoker(), component))
            {
                ((JPopupMenu) element).setVisible(false);
                ((JPopupMenu) element).setInvoker(null);
            }
    }

    /** Whether the component invoked one of the menus that are open now. */
    public static boolean isPopupOwner(Component component)
    {
        for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath())
            if (element instanceof JPopupMenu && ((JPopupMenu) element).getInvoker() == component)
                return true;
        return false;
    }

    public static boolean isWithin(Component component, JPopupMenu popup)
    {
        return component != null && SwingUtilities.isDescendingFrom(component, popup);
    }

    /** The selected menu path down to the menu; empty when the menu is not on the selected path. */
    public static List<MenuElement> getMenuPath(JMenu menu)
    {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        for (int i = 0; i < path.length; i++)
            if (path[i] == menu)
                return Arrays.asList(path).subList(0, i + 1);
        return Collections.emptyList();
    }

    /** The window that shows the popup menu when it is a heavy-weight popup, or null. */
    public static JWindow windowOf(JPopupMenu popup)
    {
        Window window = SwingUtilities.getWindowAncestor(popup);
        return window instanceof JWindow ? (JWindow) window : null;
    }

    /** Remembers the drop-down whose popup is open. */
    public static void track(Component dropDown)
    {
        tracked = new WeakReference<>(dropDown);
    }

    /** Stops tracking the drop-down, if it was tracked last; its menus stay as they are. */
    public static void untrack(Object dropDown)
    {
        if (tracked.get() == dropDown)
        {
            tracked = new WeakReference<>(null);
        }
    }

    /** Forgets the drop-down that was tracked last and closes the open menus (CloseTask3, as a panel closes). */
    public static void reset()
    {
        tracked = new WeakReference<>(null);
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /** Closes the open menus of the drop-down that was tracked last, if it is this one. */
    public static void release(Component dropDown)
    {
        if (tracked.get() == dropDown)
        {
            tracked = new WeakReference<>(null);
            MenuSelectionManager.defaultManager().clearSelectedPath();
        }
    }

    // Ancestors and windows

    @SuppressWarnings("unchecked")
    public static <T> T findAncestor(Class<T> type, Component component)
    {
        return (T) SwingUtilities.getAncestorOfClass(type, component);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAncestorOfClass(Class<T> type, Component component)
    {
        return (T) SwingUtilities.getAncestorOfClass(type, component);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAncestor(Class<T> type, Component component)
    {
        return (T) SwingUtilities.getAncestorOfClass(type, component);
    }

    /** The first component inside the container, the container included, of the type. */
    @SuppressWarnings("unchecked")
    public static <T> T findComponent(Class<T> type, Component root)
    {
        if (type.isInstance(root))
            return (T) root;
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents())
            {
                T found = findComponent(type, child);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The outermost container that holds the container. */
    public static Container findContainer(Container container)
    {
        Container c = container;
        while (c.getParent() != null && !(c instanceof Window))
            c = c.getParent();
        return c;
    }

    public static Window findWindow(Component component)
    {
        return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
    }

    /** Packs the window that holds the component (if it is in one) to its preferred size. */
    public static void packWindow(Component component)
    {
        Window window = component == null ? null : findWindow(component);
        if (window != null)
            window.pack();
    }

    public static boolean isAncestor(Component ancestor, Component component)
    {
        return ancestor != null && component != null && SwingUtilities.isDescendingFrom(component, ancestor);
    }

    public static boolean isAncestorOf(Component component, JComponent ancestor)
    {
        return isAncestor(ancestor, component);
    }

    public static boolean isDescendant(Component component, Component ancestor)
    {
        return isAncestor(ancestor, component);
    }

    /** Whether a modal dialog other than the component's own window, or a window that owns it, blocks input to it. */
    public static boolean isBlocked(Component component)
    {
        Window own = findWindow(component);
        for (Window w : Window.getWindows())
            if (w != own && w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !isOwnedBy(component, w))
                return true;
        return false;
    }

    /** Whether the component is showing in the active window. */
    public static boolean isCurrent(Component component)
    {
        Window w = findWindow(component);
        return component.isShowing() && w != null && w.isActive();
    }

    public static boolean isIgnored(Component component)
    {
        return component instanceof JComponent && Boolean.TRUE.equals(((JComponent) component).getClientProperty(IGNORED_PROPERTY));
    }

    /** Lays out a window that has not been shown yet. */
    public static void prepareWindow(Window window)
    {
        if (!window.isDisplayable())
            window.pack();
        if (window.getOwner() != null && !window.isShowing())
            window.setLocationRelativeTo(window.getOwner());
    }

    /** Milliseconds between two frames of an animation, the step of Animation and SourceController. */
    public static int getAnimationDelay()
    {
        return 15;
    }

    /** Runs the task once on the event thread after the delay (milliseconds). */
    public static void scheduleDelayed(Runnable task, long delay)
    {
        javax.swing.Timer timer = new javax.swing.Timer((int) delay, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }

    // Bounds and screens

    /**
     * The shape that painting on the component is clipped to: the part of it that is in view, in its own
     * coordinates; null when none of it is (the flag asks for the shape at full resolution, which this one is).
     */
    public static java.awt.Shape getClipShape(JComponent component, boolean hires)
    {
        Rectangle visible = component.getVisibleRect();
        return visible.isEmpty() ? null : visible;
    }

    /** The whole area of the component, in its own coordinates. */
    public static java.awt.Shape getDefaultShape(JComponent component)
    {
        return new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    /** The area of the component that is in view, in its own coordinates (see {@link #getViewBounds}). */
    public static Rectangle getComponentBounds(Component component)
    {
        return getViewBounds(component);
    }

    /** The whole area of the component on the screen. */
    public static Rectangle getScreenBounds(Component component)
    {
        Rectangle r = new Rectangle(0, 0, component.getWidth(), component.getHeight());
        convertToScreen(r, component);
        return r;
    }

    /** The area that the component draws in, in its own coordinates: its size less its border's insets. */
    public static Rectangle getBounds(JComponent component)
    {
        return SwingUtilities.calculateInnerArea(component, new Rectangle());
    }

    /** The union of the bounds of the component's visible children, in its own coordinates (empty where it has none). */
    public static Rectangle getChildrenBounds(Component component)
    {
        Rectangle r = null;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                if (!child.isVisible())
                    continue;
                r = (r == null) ? child.getBounds() : r.union(child.getBounds());
            }
        }
        return (r == null) ? new Rectangle() : r;
    }

    public static Rectangle getVisibleBounds(JComponent component)
    {
        return component.getVisibleRect();
    }

    /** The part of the component that is in view, in its own coordinates (as {@link #getVisibleBounds}). */
    public static Rectangle getVisibleArea(JComponent component)
    {
        return getVisibleBounds(component);
    }

    /** The whole area of the component, in its own coordinates. */
    public static Rectangle getLocalBounds(Component component)
    {
        return new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    /** The area of the component's window, in the component's own coordinates; its own area where it is in no window. */
    public static Rectangle getWindowBounds(Component component)
    {
        final Window window = SwingUtilities.getWindowAncestor(component);
        if (window == null)
        {
            return getLocalBounds(component);
        }
        return SwingUtilities.convertRectangle(window, new Rectangle(0, 0, window.getWidth(), window.getHeight()), component);
    }

    /** A rectangle given in the coordinates of one component, in those of another (where a popup is placed over a part). */
    public static Rectangle fitRectangle(Component source, Rectangle rectangle, Component target)
    {
        return SwingUtilities.convertRectangle(source, rectangle, target);
    }

    public static Rectangle visibleRect(JComponent component)
    {
        return component.getVisibleRect();
    }

    /** The part of the component that is to be painted: what is visible of it, or else all of it. */
    public static Rectangle getPaintContext(Component component)
    {
        if (component instanceof JComponent)
        {
            Rectangle visible = ((JComponent) component).getVisibleRect();
            if (!visible.isEmpty())
                return visible;
        }
        return new Rectangle(0, 0, component.getWidth(), component.getHeight());
    }

    /** Moves the rectangle from the component's coordinates to the screen's. */
    public static void translate(Rectangle rectangle, Component component)
    {
        Point p = rectangle.getLocation();
        SwingUtilities.convertPointToScreen(p, component);
        rectangle.setLocation(p);
    }

    public static GraphicsConfiguration getGraphicsConfiguration(Component component)
    {
        GraphicsConfiguration gc = component == null ? null : component.getGraphicsConfiguration();
        if (gc != null || GraphicsEnvironment.isHeadless())
            return gc;
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    /** The same as {@link #getGraphicsConfiguration(Component)}: the screen of the owner, for the windows that it opens. */
    public static GraphicsConfiguration ownerOf(Component component)
    {
        return getGraphicsConfiguration(component);
    }

    /** The configuration of the screen that holds the point, or of the default screen. */
    public static GraphicsConfiguration getGraphicsConfigurationAt(Point point)
    {
        if (GraphicsEnvironment.isHeadless())
            return null;
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        for (GraphicsDevice device : env.getScreenDevices())
        {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            if (gc.getBounds().contains(point))
                return gc;
        }
        return env.getDefaultScreenDevice().getDefaultConfiguration();
    }

    /** Lets a context menu be shown on the text component; with the flag, also when it is read-only. */
    public static void install(JTextComponent text, boolean evenIfReadOnly, ContextMenuInstaller installer)
    {
        if (!evenIfReadOnly && !text.isEditable())
            return;
        text.putClientProperty(ContextMenuInstaller.class, installer);
        text.setInheritsPopupMenu(false);
    }

    /** Whether the component, or a component inside it, has the keyboard focus. */
    public static boolean hasFocus(Component component)
    {
        Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return focused != null && component != null && SwingUtilities.isDescendingFrom(focused, component);
    }

    public static boolean hasFocus(Object owner)
    {
        return owner instanceof Component && hasFocus((Component) owner);
    }

    /** The component that has the keyboard focus in the component's window; null where that window has no focus. */
    public static Component focusOwner(Component component)
    {
        Window window = findWindow(component);
        return window == null ? null : window.getFocusOwner();
    }

    public static boolean isInside(Component target, Component component)
    {
        return isAncestor(component, target);
    }

    /** Whether the target lies in a window that the component's window owns. */
    public static boolean isOwnedBy(Component target, Component component)
    {
        Window targetWindow = findWindow(target);
        Window ownerWindow = findWindow(component);
        for (Window w = targetWindow; w != null; w = w.getOwner())
            if (w == ownerWindow)
                return true;
        return false;
    }

    /** Whether the two components belong together: one lies inside the other, or the first lies in a window (a popup) that the second one's window owns. */
    public static boolean isRelated(Component component, Component other)
    {
        if (component == null || other == null)
            return false;
        if (isAncestor(component, other) || isAncestor(other, component))
            return true;
        return findWindow(component) != findWindow(other) && isOwnedBy(component, other);
    }

    public static boolean isInputBlocked(Component component)
    {
        return isBlocked(component);
    }

    public static void revalidate(JComponent component)
    {
        refresh(component);
    }

    public static void revalidateAll(Container container)
    {
        revalidateTree(container);
    }

    public static void setEnabledRecursive(Component component, boolean enabled)
    {
        setEnabled(component, enabled);
    }

    /** Moves the rectangle from the component's coordinates to the screen's. */
    public static void convertToScreen(Rectangle rectangle, Component component)
    {
        translate(rectangle, component);
    }

    /** Moves the shape from the source component's coordinates to the destination's. */
    public static java.awt.Shape convertShape(Component source, java.awt.Shape shape, Component destination)
    {
        Point p = SwingUtilities.convertPoint(source, 0, 0, destination);
        return java.awt.geom.AffineTransform.getTranslateInstance(p.x, p.y).createTransformedShape(shape);
    }

    /** Moves the rectangle from the screen's coordinates to the component's. */
    public static void convertFromScreen(Rectangle rectangle, Component component)
    {
        Point p = rectangle.getLocation();
        SwingUtilities.convertPointFromScreen(p, component);
        rectangle.setLocation(p);
    }

    /** Moves the rectangle, given in the screen's coordinates, so that it lies on the component's screen. */
    public static void fitInside(Rectangle rectangle, Component component)
    {
        GraphicsConfiguration gc = getGraphicsConfiguration(component);
        if (gc == null)
            return;
        Rectangle screen = gc.getBounds();
        rectangle.x = Math.max(screen.x, Math.min(rectangle.x, screen.x + screen.width - rectangle.width));
        rectangle.y = Math.max(screen.y, Math.min(rectangle.y, screen.y + screen.height - rectangle.height));
    }

    /** Cuts the rectangle, given in the screen's coordinates, down to the part that lies on the component's screen. */
    public static void clipTo(Rectangle rectangle, Component component)
    {
        GraphicsConfiguration gc = getGraphicsConfiguration(component);
        if (gc == null)
            return;
        Rectangle.intersect(rectangle, gc.getBounds(), rectangle);
    }

    /** The same as {@link #revalidateTree(Container)}; nothing for no component. */
    public static void refreshHierarchy(JComponent component)
    {
        if (component != null)
            revalidateTree(component);
    }

    /**
     * Sizes the popup that is shown for the invoker afresh to its content, and moves it so that it lies
     * on the invoker's screen.
     */
    public static void adjustPopup(JPopupMenu menu, JComponent invoker)
    {
        menu.pack();
        if (!menu.isShowing())
            return;
        Rectangle bounds = new Rectangle(menu.getLocationOnScreen(), menu.getSize());
        fitInside(bounds, invoker);
        menu.setLocation(bounds.x, bounds.y);
    }

    /** Keeps a lightweight popup menu inside its invoker's screen, as {@link #adjustPopup(JPopupMenu, JComponent)} does. */
    public static void fixPopup(JPopupMenu menu, JComponent invoker)
    {
        adjustPopup(menu, invoker);
    }

    /** Lays out the popup for the surface that it is shown on. */
    public static void prepareShow(JComponent popup, Component surface)
    {
        popup.setFont(surface.getFont());
        revalidateTree(popup);
    }
}
