package com.quarelia;

import com.quarelia.ExactRestriction;
import com.quarelia.util.SingleImagePanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseListener;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class ComponentUtil
{
    private static DocumentPanel addEventListenerDocumentPanel;
    private static long addEventListenerAmount;
    private static AWTEventListener addGlobalListenerAWTEventListener;
    private static long addGlobalListenerAmount;
    private static BaseButton addMouseListenerBaseButton;
    private static MouseListener addMouseListenerMouseListener;
    private static Component applyStateComponent;
    private static boolean applyStateFlag;
    private static FontAwareButton2 applyStyleFontAwareButton2;
    private static TextButton applyStyleTextButton;
    private static FontAwareRadioButton applyThemeFontAwareRadioButton;
    private static PageRadioMenuItem applyThemePageRadioMenuItem;
    private static JTextComponent bindJTextComponent;
    private static boolean bindFlag;
    private static Action bindAction;
    private static JMenuItem bindKeysJMenuItem;
    private static KeyStroke[] bindKeysKeyStrokes;
    private static WheelMenuItem bindKeysWheelMenuItem;
    private static JPopupMenu bindOwnerJPopupMenu;
    private static Component bindOwnerComponent;
    private static JComponent bindOwnerJComponent;
    private static TooltipTree configureTooltipTree;
    private static ItemListPanel ensureMinimumHeightItemListPanel;
    private static JRootPane findAncestor;
    private static JPopupMenu findComponent;
    private static Container findContainer;
    private static Component findWindow;
    private static boolean getAncestor;
    private static Object getAncestorOfClass;
    private static int[] dragIndices;
    private static int[] flags;
    private static GraphicsConfiguration getGraphicsConfiguration;
    private static GraphicsConfiguration getGraphicsConfigurationAt;
    private static int[] guard;
    private static String getMenuPath;
    private static int[] offsets;
    private static Rectangle getPaintContext;
    private static boolean getParentPopup;
    private static JPopupMenu getPopupMenu;
    private static Rectangle getVisibleBounds;
    private static int indexOfMnemonic;
    private static BeanCachePane installBeanCachePane;
    private static JTextComponent installJTextComponent;
    private static boolean installFlag;
    private static ContextMenuInstaller installContextMenuInstaller;
    private static boolean isAncestor;
    private static boolean isAncestorOf;
    private static boolean isBlocked;
    private static boolean isCurrent;
    private static boolean isDescendant;
    private static boolean isIgnored;
    private static boolean isPopupOwner;
    private static boolean isWithin;
    private static ManagedTextArea manageManagedTextArea;
    private static JPopupMenu prepareComponentJPopupMenu;
    private static JPopupMenu preparePopupMenuJPopupMenu;
    private static Window prepareWindowWindow;
    private static ColorMenu refreshColorMenu;
    private static JList refreshViewJList;
    private static ExactRestriction register;
    private static DropdownMenuButton releaseDropdownMenuButton;
    private static AWTEventListener removeAwtListenerAWTEventListener;
    private static AWTEventListener removeEventListenerAWTEventListener;
    private static AWTEventListener removeGlobalListenerAWTEventListener;
    private static ModeConfigPanel revalidateTreeModeConfigPanel;
    private static FieldEditorPanel setEnabledFieldEditorPanel;
    private static boolean setEnabledFlag;
    private static JMenuItem setKeyBindingJMenuItem;
    private static KeyStroke[] setKeyBindingKeyStrokes;
    private static JPopupMenu setPopupMenuJPopupMenu;
    private static JComponent setPopupMenuJComponent;
    private static DocumentPanel setStateDocumentPanel;
    private static boolean setStateFlag;
    private static ThemedCheckBox themeComponentThemedCheckBox;
    private static ColorDropDownButton trackColorDropDownButton;
    private static Rectangle translateRectangle;
    private static Component translateComponent;
    private static AWTEventListener unregisterAWTEventListener;
    private static Rectangle visibleRect;

    public static void addEventListener(DocumentPanel documentPanel, long amount)
    {
        addEventListenerDocumentPanel = documentPanel;
        addEventListenerAmount = amount;
    }

    public static void addGlobalListener(AWTEventListener aWTEventListener, long amount)
    {
        addGlobalListenerAWTEventListener = aWTEventListener;
        addGlobalListenerAmount = amount;
    }

    public static void addMouseListener(BaseButton baseButton, MouseListener mouseListener)
    {
        addMouseListenerBaseButton = baseButton;
        addMouseListenerMouseListener = mouseListener;
    }

    public static void applyState(Component component, boolean flag)
    {
        applyStateComponent = component;
        applyStateFlag = flag;
    }

    public static void applyStyle(FontAwareButton2 fontAwareButton2)
    {
        applyStyleFontAwareButton2 = fontAwareButton2;
    }

    public static void applyStyle(TextButton textButton)
    {
        applyStyleTextButton = textButton;
    }

    public static void applyTheme(FontAwareRadioButton fontAwareRadioButton)
    {
        applyThemeFontAwareRadioButton = fontAwareRadioButton;
    }

    public static void applyTheme(PageRadioMenuItem pageRadioMenuItem)
    {
        applyThemePageRadioMenuItem = pageRadioMenuItem;
    }

    public static void bind(JTextComponent jTextComponent, boolean flag, Action action)
    {
        bindJTextComponent = jTextComponent;
        bindFlag = flag;
        bindAction = action;
    }

    public static void bindKeys(JMenuItem jMenuItem, KeyStroke[] keyStrokes)
    {
        bindKeysJMenuItem = jMenuItem;
        bindKeysKeyStrokes = keyStrokes;
    }

    public static void bindKeys(WheelMenuItem wheelMenuItem, KeyStroke[] keyStrokes)
    {
        bindKeysWheelMenuItem = wheelMenuItem;
        bindKeysKeyStrokes = keyStrokes;
    }

    public static void bindOwner(JPopupMenu jPopupMenu, Component component)
    {
        bindOwnerJPopupMenu = jPopupMenu;
        bindOwnerComponent = component;
    }

    public static void bindOwner(JPopupMenu jPopupMenu, JComponent jComponent)
    {
        bindOwnerJPopupMenu = jPopupMenu;
        bindOwnerJComponent = jComponent;
    }

    public static void configure(TooltipTree tooltipTree)
    {
        configureTooltipTree = tooltipTree;
    }

    public static void ensureMinimumHeight(ItemListPanel itemListPanel)
    {
        ensureMinimumHeightItemListPanel = itemListPanel;
    }

    public static JRootPane findAncestor(Class classValue, Component component)
    {
        return findAncestor;
    }

    public static ToolbarPanel findAncestor(Class classValue, StyledButton styledButton)
    {
        return null;
    }

    public static JPopupMenu findComponent(Class classValue, AbstractTreePanel abstractTreePanel)
    {
        return findComponent;
    }

    public static Container findContainer(Container container)
    {
        return findContainer;
    }

    public static Component findWindow(Component component)
    {
        return findWindow;
    }

    public static boolean getAncestor(Class classValue, WrapperPane wrapperPane)
    {
        return getAncestor;
    }

    public static Object getAncestorOfClass(Class classValue, Component component)
    {
        return getAncestorOfClass;
    }

    public static Object getAncestorOfClass(Class classValue, FilteredFileChooser filteredFileChooser)
    {
        return getAncestorOfClass;
    }

    public static int[] getDragIndices()
    {
        return dragIndices;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    public static GraphicsConfiguration getGraphicsConfiguration(Component component)
    {
        return getGraphicsConfiguration;
    }

    public static GraphicsConfiguration getGraphicsConfigurationAt(Point point)
    {
        return getGraphicsConfigurationAt;
    }

    public static int[] getGuard()
    {
        return guard;
    }

    public static String getMenuPath(LazyPopupMenu lazyPopupMenu)
    {
        return getMenuPath;
    }

    public static int[] getOffsets()
    {
        return offsets;
    }

    public static Rectangle getPaintContext(SingleImagePanel singleImagePanel)
    {
        return getPaintContext;
    }

    public static boolean getParentPopup(Component component)
    {
        return getParentPopup;
    }

    public static JPopupMenu getPopupMenu(WrapperPane wrapperPane)
    {
        return getPopupMenu;
    }

    public static Rectangle getVisibleBounds(JComponent jComponent)
    {
        return getVisibleBounds;
    }

    public static int indexOfMnemonic(String text, int value)
    {
        return indexOfMnemonic;
    }

    public static void install(BeanCachePane beanCachePane)
    {
        installBeanCachePane = beanCachePane;
    }

    public static void install(JTextComponent jTextComponent, boolean flag, ContextMenuInstaller contextMenuInstaller)
    {
        installJTextComponent = jTextComponent;
        installFlag = flag;
        installContextMenuInstaller = contextMenuInstaller;
    }

    public static boolean isAncestor(AntiAliasedPanel antiAliasedPanel, MenuBase menuBase)
    {
        return isAncestor;
    }

    public static boolean isAncestorOf(Component component, JComponent jComponent)
    {
        return isAncestorOf;
    }

    public static boolean isBlocked(Component component)
    {
        return isBlocked;
    }

    public static boolean isCurrent(DocumentPanel documentPanel)
    {
        return isCurrent;
    }

    public static boolean isDescendant(Component component, Component component1)
    {
        return isDescendant;
    }

    public static boolean isIgnored(Component component)
    {
        return isIgnored;
    }

    public static boolean isPopupOwner(Component component)
    {
        return isPopupOwner;
    }

    public static boolean isWithin(Component component, JPopupMenu jPopupMenu)
    {
        return isWithin;
    }

    public static void manage(ManagedTextArea managedTextArea)
    {
        manageManagedTextArea = managedTextArea;
    }

    public static void prepareComponent(JPopupMenu jPopupMenu)
    {
        prepareComponentJPopupMenu = jPopupMenu;
    }

    public static void preparePopupMenu(JPopupMenu jPopupMenu)
    {
        preparePopupMenuJPopupMenu = jPopupMenu;
    }

    public static void prepareWindow(Window window)
    {
        prepareWindowWindow = window;
    }

    public static void refresh(ColorMenu colorMenu)
    {
        refreshColorMenu = colorMenu;
    }

    public static void refreshView(JList jList)
    {
        refreshViewJList = jList;
    }

    public static ExactRestriction register(MenuCloseListener menuCloseListener, long amount)
    {
        return register;
    }

    public static ExactRestriction register(RichLabel richLabel)
    {
        return register;
    }

    public static void release(DropdownMenuButton dropdownMenuButton)
    {
        releaseDropdownMenuButton = dropdownMenuButton;
    }

    public static void removeAwtListener(AWTEventListener aWTEventListener)
    {
        removeAwtListenerAWTEventListener = aWTEventListener;
    }

    public static void removeEventListener(AWTEventListener aWTEventListener)
    {
        removeEventListenerAWTEventListener = aWTEventListener;
    }

    public static void removeGlobalListener(AWTEventListener aWTEventListener)
    {
        removeGlobalListenerAWTEventListener = aWTEventListener;
    }

    public static void revalidateTree(ModeConfigPanel modeConfigPanel)
    {
        revalidateTreeModeConfigPanel = modeConfigPanel;
    }

    public static void setEnabled(FieldEditorPanel fieldEditorPanel, boolean flag)
    {
        setEnabledFieldEditorPanel = fieldEditorPanel;
        setEnabledFlag = flag;
    }

    public static void setKeyBinding(JMenuItem jMenuItem, KeyStroke[] keyStrokes)
    {
        setKeyBindingJMenuItem = jMenuItem;
        setKeyBindingKeyStrokes = keyStrokes;
    }

    public static void setPopupMenu(JPopupMenu jPopupMenu, JComponent jComponent)
    {
        setPopupMenuJPopupMenu = jPopupMenu;
        setPopupMenuJComponent = jComponent;
    }

    public static void setState(DocumentPanel documentPanel, boolean flag)
    {
        setStateDocumentPanel = documentPanel;
        setStateFlag = flag;
    }

    public static void themeComponent(ThemedCheckBox themedCheckBox)
    {
        themeComponentThemedCheckBox = themedCheckBox;
    }

    public static void track(ColorDropDownButton colorDropDownButton)
    {
        trackColorDropDownButton = colorDropDownButton;
    }

    public static void translate(Rectangle rectangle, Component component)
    {
        translateRectangle = rectangle;
        translateComponent = component;
    }

    public static void unregister(AWTEventListener aWTEventListener)
    {
        unregisterAWTEventListener = aWTEventListener;
    }

    public static Rectangle visibleRect(JComponent jComponent)
    {
        return visibleRect;
    }
}
