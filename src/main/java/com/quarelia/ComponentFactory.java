package com.quarelia;

import com.quarelia.datamodel.Workflow;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;
import com.quarelia.util.EdtUtil;

/**
 * Contains factory methods for constructing the various components.
 */
@RetainedMarker
public abstract class ComponentFactory {

	/** 
	 * Shared instance.
	 */
	public static ComponentFactory instance;
		
	/**
	 * Creates a report input metadata
	 */
	public abstract ReportInputMetadata create(Workflow r, String name, int ix);

	/**
	 * Creates the component that shows a selector in a form row (see {@link SelectorUtil#wrap(BaseSelector)}).
	 */
	public static javax.swing.JComponent create(BaseSelector<?> selector) {
		return SelectorUtil.wrap(selector);
	}

    /** A label in the bold, slightly larger font of menu titles. */
    public static RichLabel createBoldLabel(String label) {
        RichLabel component = new RichLabel(label);
        component.setFont(FontManager.getScaledFont(1.11f).deriveFont(Font.BOLD));
        return component;
    }

    /** The label of {@link #createBoldLabel(String)} as a menu component, for the menus' bold labels. */
    private static StyledComponent createBoldMenuLabel(String label) {
        StyledComponent component = ComponentFactory.createLabel(label);
        component.setFont(FontManager.getScaledFont(1.11f).deriveFont(Font.BOLD));
        return component;
    }

    public static StyledComponent createLabel(String label) {
        return ComponentFactory.buildLabel(label, false);
    }

    public static StyledComponent createDarkLabel(String label) {
        return ComponentFactory.buildLabel(label, true);
    }

    private static StyledComponent buildLabel(String label, boolean dark) {
        StyledComponent component = new StyledComponent(label);
        component.setOpaque(false);
        component.setForeground(dark ? HsbColor.DEFAULT.create(0.6333333f) : new Color(3355443));
        component.setBackground(dark ? HsbColor.DEFAULT.create(0.06666667f) : new Color(14211288));
        component.setFont(FontManager.getScaledFont(1.19f).deriveFont(Font.BOLD));
        component.setStyleFlag(true);
        component.setStyleVisible(false);
        component.setInsets(new Insets(3, 2, 3, 2));
        component.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        return component;
    }

    public static StyledComponent addLabel(JPopupMenu menu, String label) {
        return ComponentFactory.placeComponent(menu, ComponentFactory.createLabel(label), 4);
    }

    public static StyledComponent addLabel(JMenu menu, String label) {
        return ComponentFactory.placeComponent(menu.getPopupMenu(), ComponentFactory.createLabel(label), 4);
    }

    /** Adds a header to the menu: MenuHelper's header, a bold MenuHeader with more space above and below it. */
    public static MenuHeader addHeader(JPopupMenu menu, String text) {
        return MenuHelper.addComponent(menu, (MenuHeader) MenuHelper.createHeader(text));
    }

    /** The header that {@link #addHeader(JPopupMenu, String)} adds, for the caller to add to the menu itself. */
    public static MenuHeader createHeader(JPopupMenu menu, String text) {
        return (MenuHeader) MenuHelper.createHeader(text);
    }

    public static StyledComponent addComponent(JPopupMenu menu, StyledComponent component) {
        return ComponentFactory.placeComponent(menu, component, 4);
    }

    public static StyledComponent addComponent(JMenu menu, StyledComponent component) {
        return ComponentFactory.placeComponent(menu.getPopupMenu(), component, 4);
    }

    public static StyledComponent addDarkLabel(JPopupMenu menu, String label) {
        return ComponentFactory.placeComponent(menu, ComponentFactory.createDarkLabel(label), 4);
    }

    public static StyledComponent addDarkLabel(JMenu menu, String label) {
        return ComponentFactory.placeComponent(menu.getPopupMenu(), ComponentFactory.createDarkLabel(label), 4);
    }

    public static StyledComponent addBoldLabel(JPopupMenu menu, String label) {
        return ComponentFactory.placeComponent(menu, ComponentFactory.createBoldMenuLabel(label), 3);
    }

    public static StyledComponent addBoldLabel(JMenu menu, String label) {
        return ComponentFactory.placeComponent(menu.getPopupMenu(), ComponentFactory.createBoldMenuLabel(label), 3);
    }

    private static StyledComponent placeComponent(JPopupMenu menu, StyledComponent c, int indent) {
    	boolean hasCounts = MenuBase.getSharedCounts() != null;
        boolean menuHasOnlyDividers = true;
        for (int i = 0; i < menu.getComponentCount(); ++i) {
            Component other = menu.getComponent(i);
            if (other.isVisible()) {
                menuHasOnlyDividers = false;
                if (!hasCounts) break;
            }
            if (!hasCounts) continue;
            break;
        }
        if (!menuHasOnlyDividers) {
            c.setBorder(BorderFactory.createEmptyBorder(indent * 2, 0, indent, 0));
            if (hasCounts) {
                c.setBorder(BorderFactory.createEmptyBorder(indent, 0, indent, 0));
            }
        } else {
            c.setBorder(BorderFactory.createEmptyBorder(indent, 0, indent, 0));
        }
        menu.add(c);
        return c;
    }

    public static void dumpMenuPath() {
        boolean hasCounts = MenuBase.getSharedCounts() != null;
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        System.err.println(messages[7]);
        String indent = messages[15];
        for (int i = 0; i < path.length; ++i) {
            MenuElement element = path[i];
            PrintStream printStream = System.err;
            Class clazz = element.getClass();
            int hash = System.identityHashCode(element);
            String showingState = ((Component)element).isShowing() ? messages[19] : messages[17];
            printStream.println(indent + clazz + messages[5] + hash + messages[1] + showingState);
            if (element instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)element;
                System.err.println(indent + "" + button.getText() + "");
            }
            if ((element instanceof JPopupMenu)) {
                JPopupMenu popupMenu = (JPopupMenu)element;
                PrintStream printStream2 = System.err;
                Class clazz2 = popupMenu.getInvoker().getClass();
                int invokerHash = System.identityHashCode(popupMenu.getInvoker());
                String invokerState = popupMenu.getInvoker().isShowing() ? messages[10] : messages[11];
                printStream2.println(indent + messages[2] + clazz2 + messages[16] + invokerHash + messages[6] + invokerState);
            }
            if (element instanceof JMenu) {
                JMenu menu = (JMenu)element;
                PrintStream printStream3 = System.err;
                Class clazz3 = menu.getPopupMenu().getClass();
                int popupHash = System.identityHashCode(menu.getPopupMenu());
                printStream3.println(indent + messages[4] + clazz3 + messages[16] + popupHash + "");
            }
            indent = indent + messages[14];
            if (hasCounts) break;
        }
    }

    public static Component findShowingComponent(Component component) {
        if (component == null) {
            return null;
        }
        if (component instanceof JPopupMenu) {
            return ComponentFactory.findShowingComponent(((JPopupMenu)component).getInvoker());
        }
        JPopupMenu popupMenu = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, component);
        if (popupMenu != null) {
            return ComponentFactory.findShowingComponent(popupMenu.getInvoker());
        }
        if (component.isShowing()) {
            return component;
        }
        if (component instanceof ComponentProvider4) {
            return ComponentFactory.findShowingComponent(((ComponentProvider4)component).getComponent());
        }
        return null;
    }

    public static void selectMenuPath(MenuElement target, String ... path) {
        MenuElement element;
        boolean hasCounts = MenuBase.getSharedCounts() != null;
        if (!target.getComponent().isVisible()) {
            String label = StringUtils.join(path, messages[3]);
            if (target instanceof JMenu) {
                label = ((JMenu)target).getText() + messages[0] + label;
            }
            Dialogs.showInformation((Component)null, Messages.format(messages[20], new Object[]{label}));
            return;
        }
        ArrayList<MenuElement> elements = new ArrayList<MenuElement>();
        MenuElement current = target;
        // Collect the chain of menu elements from the menu bar down to the target
        while (current != null) {
            elements.add(0, current);
            if (current instanceof JMenuBar && !hasCounts) break;
            element = (MenuElement)SwingUtilities.getAncestorOfClass(MenuElement.class, (Component)current);
            if (element != null) {
                current = element;
                if (!hasCounts) continue;
            }
            if (current instanceof JPopupMenu) {
                Component invoker = ((JPopupMenu)current).getInvoker();
                if (invoker instanceof MenuElement) {
                    current = (MenuElement)invoker;
                    if (!hasCounts) continue;
                }
                if (invoker instanceof AbstractButton) {
                    AbstractButton button = (AbstractButton)invoker;
                    button.doClick();
                    if (!hasCounts) break;
                }
                ErrorReporter2.log((Object)(messages[9] + invoker));
                return;
            }
            ErrorReporter2.log((Object)(messages[13] + current.getClass()));
            return;
        }
        if (target instanceof JMenu) {
            target = ((JMenu)target).getPopupMenu();
            elements.add(target);
        }
        if (path != null) {
            element = target;
            for (String name : path) {
                MenuElement child = null;
                for (MenuElement sub : element.getSubElements()) {
                    if (!(sub instanceof JMenuItem) || !((JMenuItem)sub).getText().equals(name)) continue;
                    child = sub;
                    break;
                }
                if (child == null) {
                    List<String> unmatchedPath = Arrays.asList(new String[]{name});
                    ErrorReporter2.log((Object)(messages[12] + unmatchedPath));
                    return;
                }
                elements.add(child);
                element = child;
                if (element instanceof JMenu) {
                    element = ((JMenu)element).getPopupMenu();
                    elements.add(element);
                }
                if (hasCounts) break;
            }
        }
        MenuSelectionManager.defaultManager().clearSelectedPath();
        if (com.quarelia.pub.OverlayPanel2.hideActive() | FeatureFlags2.isSandboxed()) {
            EdtUtil.invokeAfter(new ClickPathTask(elements), 150);
            if (!hasCounts) return;
        }
        ComponentFactory.clickMenuItems(elements);
    }

    static void clickMenuItems(List<MenuElement> elements) {
        MenuElement prevElement = null;
        boolean hasCounts = MenuBase.getSharedCounts() != null;
        for (int i = 0; i < elements.size(); ++i) {
            MenuElement element = elements.get(i);
            if (prevElement != null) {
                // Once an element is not yet showing, the previous item has to be clicked to open it
                if (!((Component)element).isShowing()) {
                    if (prevElement instanceof JMenuItem) {
                        JMenuItem item = (JMenuItem)prevElement;
                        if (!item.isShowing()) {
                            ErrorReporter2.log((Object)(messages[18] + item));
                            break;
                        }
                        try {
                            Robot robot = new Robot();
                            Point location = item.getLocationOnScreen();
                            location.x += item.getWidth() / 2;
                            location.y += item.getHeight() / 2;
                            robot.mouseMove(location.x, location.y);
                        }
                        catch (AWTException e) {
                        }
                        ((JMenuItem)prevElement).doClick();
                        final List<MenuElement> remaining2 = elements.subList(i + 1, elements.size());
                        if (remaining2.isEmpty()) {
                            if (!((JMenuItem)prevElement).isShowing()) {
                                break;
                            }
                            try {
                                Robot robot2 = new Robot();
                                Point location2 = ((JMenuItem)prevElement).getLocationOnScreen();
                                location2.x += ((JMenuItem)prevElement).getWidth() / 2;
                                location2.y += ((JMenuItem)prevElement).getHeight() / 2;
                                robot2.mouseMove(location2.x, location2.y);
                                break;
                            }
                            catch (AWTException e) {
                                if (!hasCounts) break;
                            }
                        }
                        EdtUtil.invokeLater2(new ClickRemainingTask(remaining2));
                        break;
                    }
                    ErrorReporter2.log((Object)(messages[8] + prevElement.getClass()));
                    break;
                }
            }
            prevElement = element;
            if (!hasCounts) continue;
            break;
        }
    }

    public static void setStrings(String[] strings) {
        ComponentFactory.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    private static String[] strings;
    private static final String[] messages;

    // Decodes the message table
    static {
        String[] decoded = new String[21];
        String[] initialStrings = new String[1];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        ComponentFactory.setStrings(initialStrings);
        if (packed.length() == 0) messages = decoded; else outer: while (true) {
            int key = 126;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    messages = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            key = 52;
                            ++offset;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int position = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 113;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 83;
                                break;
                            case 3:
                                mask = 35;
                                break;
                            case 4:
                                mask = 22;
                                break;
                            case 5:
                                mask = 103;
                                break;
                            default:
                                mask = 56;
                                break;
                        }
                        chars[position] = (char)(chars[position] ^ (key ^ mask));
                        ++index;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        position = key;
                    }
                }
            }
        }
    }
}
