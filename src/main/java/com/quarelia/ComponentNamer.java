/*
 * Assigns a unique text name to each visible Swing/AWT component in the application's open frames,
 * so components can be found by name and names found by component. The constructor first records
 * provider windows under the component they belong to (windowsByOwner) and each open popup under
 * its invoker (popupsByInvoker). It then walks every visible frame, and collectNames reads both
 * maps while it recurses, so they must be filled before the walk starts. Each label comes from
 * getComponentName, is prefixed with the branch name of the enclosing naming container, and is
 * made unique through NameUtil.register. The finished maps are read through getNames, getTarget
 * and getNameOf, or printed by dump and dumpTo, and problems found during the walk go to
 * onChanged.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.JTableHeader;

import com.quarelia.util.Charsets;
import com.quarelia.util.res.Resource;

/**
 * Each instance takes one snapshot of the windows and menus that exist when it is constructed;
 * later UI changes are not picked up, so a new instance is needed to rename a changed UI.
 */
public class ComponentNamer implements ChangeListener2 {

  /**
   * Maps an owner component to the ComponentProvider2 windows that registerWindow filed under it;
   * collectNames visits these windows as if they were children of the owner.
   */
  private final HashMap<Component,List<Component>> windowsByOwner = new HashMap<Component,List<Component>>();
  /**
   * Keyed by the popup's invoker, or by the previous menu path element when the invoker is not
   * showing; collectNames descends into the popup when it reaches that key.
   */
  private final HashMap<Component,JPopupMenu> popupsByInvoker = new HashMap<Component,JPopupMenu>();
  /**
   * Name to component key, kept in discovery order so that unsorted dumps list components in walk
   * order.
   */
  private final Map<String,ComponentKey> entriesByName = new LinkedHashMap<String,ComponentKey>();
  /**
   * Passed to NameUtil.register together with the other two maps; this class never reads it
   * itself.
   */
  private final Map<String,List<ComponentKey>> listsByName = new LinkedHashMap<String,List<ComponentKey>>();
  /**
   * Reverse of entriesByName; resolveName checks it first so a component reached twice keeps the
   * name it got first.
   */
  private final Map<ComponentKey,String> namesByKey = new LinkedHashMap<ComponentKey,String>();
  private final ChangeListener2 delegate;

  private static final String[] strings;

  static {
    // Decode the packed, length-prefixed string table
    final String[] decoded = new String[51];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\'';
    int key = 66;
    boolean lastBlock = false;
    int pos = -1;
    // The outer loop walks segments: after each segment, the next char of the packed string gives
    // the length of the following segment.
    if (packed.length() > 0) while (true) {
      pos++;
      final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        switch (j % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 54;
            break;
          case 2:
            mask = 95;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 28;
            break;
        }
        // Each char is XORed with the block key combined with one of seven masks, chosen by the
        // char's position in the segment modulo 7.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      // When the first block is used up, the second block is decoded once with its own key and
      // first segment length; after that block the loop stops.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\t';
      key = 123;
      lastBlock = true;
      pos = -1;
    }
    strings = decoded;
  }

  public ComponentNamer() {
    // With no delegate, onChanged prints its messages to System.err.
    this(null);
  }

  public ComponentNamer(final ChangeListener2 delegate) {
    this.delegate = delegate;

    // Frame.getFrames also returns frames that are hidden; registerWindow skips those, together
    // with their owned windows.
    final Frame[] windows = Frame.getFrames();
    for (final Frame w : windows) {
      registerWindow(w);
    }

    // Map each open popup to its invoker, following menus that are no longer showing
    MenuElement lastSeen = null;
    for (MenuElement m : MenuSelectionManager.defaultManager().getSelectedPath()) {
      // A JMenu on the selection path that is no longer showing is replaced by a showing JMenu
      // with the same text among the previous element's sub-elements, so the popup that follows is
      // matched against the menu on screen.
      if (m instanceof JMenu && !((JMenu) m).isShowing() && lastSeen != null) {
        final String menuName = ((JMenu) m).getText();
        for (final MenuElement child : lastSeen.getSubElements()) {
          if (child instanceof JMenu && ((JMenu) child).isShowing() && ((JMenu) child).getText().equals(menuName)) {
            m = child;
            break;
          }
        }
      }
      if (m instanceof JPopupMenu) {
        final JPopupMenu p = (JPopupMenu) m;
        Component invoker = p.getInvoker();
        // When the invoker is not showing, the popup is filed under the preceding path element, so
        // the walk reaches it through that element instead.
        if (!invoker.isShowing() && lastSeen != null) {
          invoker = (Component) lastSeen;
        }
        popupsByInvoker.put(invoker, p);
      }
      lastSeen = m;
    }

    for (final Frame f : Frame.getFrames()) {
      if (!f.isVisible())
        continue;

      // ContextMenuOwner and ComponentProvider2 frames are not walked from the top; provider
      // windows are reached through their owner component via windowsByOwner.
      if (f instanceof ContextMenuOwner)
        continue;
      if (f instanceof ComponentProvider2)
        continue;

      collectNames("", f);
    }
  }

  /**
   * Writes two sections: first the names sorted with flagged components left out, then all names
   * in discovery order with flagged ones marked. An IOException is rethrown unchecked.
   */
  public void dumpTo(final Resource output) {
    try {
      final PrintStream ps = new PrintStream(output.openOutputStream(), false, /*$NON-NLS-1$*/Charsets.UTF8.name());
      ps.println(/*$NON-NLS-1$*/strings[20]);
      dump(ps, true, false);
      ps.println(/*$NON-NLS-1$*/strings[44]);
      dump(ps, false, true);
      ps.close();
    } catch (final IOException ex) {
      throw new RuntimeException(ex);
    }
  }

  public void dump(final PrintStream ps, final boolean sorted, final boolean showFlags) {
    // Copying the keys to an array means sorting never disturbs the insertion order kept in
    // entriesByName.
    final String[] keys = entriesByName.keySet().toArray(new String[0]);
    if (sorted) {
      Arrays.sort(keys);
    }
    for (final String key : keys) {
      final boolean isFlagged = ComponentFlags.isFlagged(entriesByName.get(key).component);
      if (isFlagged && !showFlags) {
        continue;
      }
      ps.print(key);
      if (isFlagged) {
        ps.print(/*$NON-NLS-1$*/strings[19]);
      }
      ps.println();
    }
  }

  public Set<String> getNames() {
    // The returned set is the map's live key view, so removing from it also removes the entry from
    // entriesByName.
    return entriesByName.keySet();
  }

  public String getNameOf(final ComponentKey key) {
    return namesByKey.get(key);
  }

  public ComponentKey getTarget(final String name) {
    return entriesByName.get(name);
  }

  /**
   * Recursive walk: name is the branch prefix inherited from the nearest named naming container,
   * and it only grows when comp is such a container or owns a popup.
   */
  private void collectNames(String name, final Component comp) {

    if (!comp.isVisible())
      return;

    if (comp.getBounds().isEmpty()) {

      // A zero-size scrollbar is not named itself, but an overlay from a CustomScrollBarUI is
      // named with the same prefix; overlays are skipped as ordinary children below, so this is
      // the only path that reaches them.
      if (comp instanceof JScrollBar) {

        final ScrollBarUI ui = ((JScrollBar) comp).getUI();
        if (ui instanceof CustomScrollBarUI) {
          final ScrollBarOverlay overlay = ((CustomScrollBarUI) ui).overlay();
          if (overlay != null) {
            collectNames(name, overlay);
          }
        }

      }

      return;
    }

    if (comp instanceof ContextMenuOwner)
      return;

    String name2 = null;

    // Set name2 if comp has a name
    final String compName = getComponentName(comp);
    if (compName != null) {
      final String clean = NameUtil.sanitize(compName);
      name2 = name + clean;
    }

    // Make the name unique and register it
    if (name2 != null) {
      final ComponentKey key = new ComponentKey(comp);
      name2 = resolveName(name2, key);
    }

    // Pass down branch name to children
    boolean done = false;
    // A named naming container extends the prefix for everything below it. An unnamed one is
    // reported and its whole subtree is left unnamed, because a prefix cannot be built for it.
    if (name2 != null && NameUtil.isNamingContainer(comp)) {
      name = name2 + /*$NON-NLS-1$*/strings[4];
      done = true;
    } else if (NameUtil.isNamingContainer(comp)) {
      onChanged(/*$NON-NLS-1$*/strings[32] + comp.getClass(), false);
      return;
    }

    // Process owned windows
    if (comp instanceof Window) {
      final Window owner = (Window) comp;
      // Owned windows are walked under the owner's current prefix, using the same filters as the
      // top-level frame loop plus one based on the class name.
      for (final Window child : owner.getOwnedWindows()) {

        if (!child.isVisible())
          continue;
        if (child instanceof ContextMenuOwner)
          continue;
        if (child instanceof ComponentProvider2)
          continue;
        if (child.getClass().getName().contains(/*$NON-NLS-1$*/strings[12]))
          continue;
        collectNames(name, child);

      }
    }

    // Process windows registered against this component
    final List<Component> deps = windowsByOwner.get(comp);
    if (deps != null) {
      for (final Component child : deps) {
        collectNames(name, child);
      }
    }

    // Process child components
    if (comp instanceof Container) {
      final Container parent = (Container) comp;
      for (int i = 0; i < parent.getComponentCount(); ++i) {

        final Component child = parent.getComponent(i);

        // Popups are reached only through popupsByInvoker, so popups held as children are skipped
        // here to keep them from being walked twice.
        if (child instanceof JPopupMenu)
          continue;

        if (child instanceof ScrollBarOverlay)
          continue;

        collectNames(name, child);
      }
    }

    final Component invoker = popupsByInvoker.get(comp);
    if (invoker != null) {
      // If comp already extended the prefix as a naming container, the popup shares that prefix.
      // Otherwise a named comp extends it, and an unnamed comp is reported and the walk returns,
      // which also skips the DataSink step below.
      if (!done && name2 != null) {
        // Pass down branch name to popup children
        name = name2 + /*$NON-NLS-1$*/strings[28];
        done = true;
      }
      else if (!done) {

        onChanged(/*$NON-NLS-1$*/strings[9] + comp.getClass(), false);
        return;
      }
      collectNames(name, invoker);
    }

    if (comp instanceof DataSink) {

      name = name2 + /*$NON-NLS-1$*/strings[28];

      // An available sink registers its keys with no prefix at all.
      if (((DataSink) comp).isAvailable()) {
        name = "";
      }

      // Each key becomes its own entry, keyed by the component together with that key, so one
      // component can hold several names.
      for (final String key : ((DataSink) comp).listKeys()) {
        final String n = name + key;
        final ComponentKey tn = new ComponentKey(comp, key);
        resolveName(n, tn);
      }

    }

  }

  /**
   * Recursion stops at a hidden window, so windows owned by it are never registered. A provider
   * window is recorded and its owned windows are still visited.
   */
  private void registerWindow(final Window window) {

    if (!window.isVisible())
      return;
    if (window instanceof ContextMenuOwner)
      return;

    if (window instanceof ComponentProvider2) {
      final ComponentProvider2 cp = (ComponentProvider2) window;
      final Component owner = cp.getComponent();
      List<Component> list = windowsByOwner.get(owner);
      if (list == null) {
        list = new ArrayList<Component>();
        windowsByOwner.put(owner, list);
      }
      list.add(window);
    }

    for (final Window child : window.getOwnedWindows()) {
      registerWindow(child);
    }
  }

  /**
   * Returns the existing name when this key was already registered; otherwise NameUtil.register
   * decides the unique name and records it in all three maps.
   */
  private String resolveName(final String name, final ComponentKey key) {
    final String name2 = namesByKey.get(key);
    if (name2 != null)
      return name2;

    return NameUtil.register(name, key, listsByName, entriesByName, namesByKey);
  }

  /**
   * Tries label sources in a fixed order and returns the first hit, so reordering the checks
   * changes the names given to existing components. Returns null when nothing applies, and
   * collectNames then leaves the component unnamed.
   */
  public static String getComponentName(final Component comp) {

    if (comp instanceof JList) {
      final ListCellRenderer<?> crs = ((JList<?>) comp).getCellRenderer();
      if (crs != null && crs.getClass().getName().endsWith(/*$NON-NLS-1$*/strings[13]))
        return /*$NON-NLS-1$*/strings[8];
    }

    if (comp instanceof JComboBox) {
      final ListCellRenderer<?> crs = ((JComboBox<?>) comp).getRenderer();
      if (crs != null && crs.getClass().getName().contains(/*$NON-NLS-1$*/strings[0]))
        return /*$NON-NLS-1$*/strings[45];
    }

    if (comp.getClass().getName().contains(/*$NON-NLS-1$*/strings[27]))
      return /*$NON-NLS-1$*/strings[17];

    if (comp instanceof JButton && /*$NON-NLS-1$*/strings[5].equals(((JButton) comp).getText())
      && /*$NON-NLS-1$*/strings[1].equals(((JButton) comp).getName())) {
      // Only save and open dialogs get a special name here; any other dialog type falls through to
      // the checks below.
      final JFileChooser parent = ComponentUtil.findAncestor(JFileChooser.class, comp);
      if (parent.getDialogType() == JFileChooser.SAVE_DIALOG)
        return /*$NON-NLS-1$*/strings[47];
      if (parent.getDialogType() == JFileChooser.OPEN_DIALOG)
        return /*$NON-NLS-1$*/strings[25];

    }

    if (comp instanceof JComponent) {
      final String name = NameUtil.textOf(ComponentFlags.getClientString(comp));
      if (name != null)
        return name;
    }

    if (comp instanceof JComponent) {
      final Object clientProp = ((JComponent) comp).getClientProperty(/*$NON-NLS-1$*/strings[6]);
      final String name2 = NameUtil.textOf(clientProp);
      if (name2 != null)
        return name2;
    }

    if (comp == JOptionPane.getRootFrame())
      return /*$NON-NLS-1$*/strings[49];

    if (comp instanceof JTabbedPane)
      return /*$NON-NLS-1$*/strings[10];

    // The accessible name is used for every Accessible component except the one class named in
    // this check.
    if (comp instanceof Accessible && !comp.getClass().getName().equals(/*$NON-NLS-1$*/strings[40])) {
      final AccessibleContext as = ((Accessible) comp).getAccessibleContext();
      if (as != null) {
      final String name3 = NameUtil.textOf(as.getAccessibleName());
      if (name3 != null)
        return name3;
      }
    }

    if (comp instanceof AbstractButton) {
      final AbstractButton b = (AbstractButton) comp;

      final String label = NameUtil.textOf(b.getText());
      if (label != null)
        return label;

      // An ImageIcon description is passed through NameUtil.fromIconDescription instead of being
      // used as it is.
      final Icon i = b.getIcon();
      if (i != null && (i instanceof ImageIcon)) {
        final String description = NameUtil.textOf(((ImageIcon) i).getDescription());
        if (description != null)
          return NameUtil.fromIconDescription(description);
      }

    }

    final Boolean altFlag = ComponentFlags.isPrimaryAlt(comp);
    // The tooltip is used unless the primary-alt flag is explicitly false; a missing flag (null)
    // counts the same as true.
    if (comp instanceof JComponent && !(altFlag != null && !altFlag)
      && (comp instanceof AbstractButton || comp instanceof JLabel)) {
      final String tip = NameUtil.textOf(((JComponent) comp).getToolTipText());
      if (tip != null)
        return tip;
    }

    if (comp instanceof StyledButton) {
      final String decoratedLabel = NameUtil.textOf(((StyledButton) comp).getDecorationText());
      if (decoratedLabel != null)
        return decoratedLabel;
    }

    final String text = NameUtil.textOf(comp.getName());
    if (text != null)
      return text;

    final String tt = NameUtil.inferName(comp);
    if (tt != null && tt.length() > 0)
      return tt;

    if (comp instanceof JRootPane)
      return /*$NON-NLS-1$*/strings[46];

    if (comp instanceof JPopupMenu)
      return /*$NON-NLS-1$*/strings[48];

    final String className = comp.getClass().getName();
    if (className.equals(/*$NON-NLS-1$*/strings[29]) || className.equals(/*$NON-NLS-1$*/strings[11])
        || className.equals(/*$NON-NLS-1$*/strings[24])) {
      return /*$NON-NLS-1$*/strings[34];
    }

    final Boolean enabled = ComponentFlags.isEnabledFlag(comp);
    // The class-name fallback is skipped only when the flag is explicitly false.
    if (!(enabled != null && !enabled)) {

      final Class<?> pc = NameUtil.findNamedType(comp.getClass());
      if (pc != null || enabled != null && enabled) {

        String name3 = pc.getName();
        // Drops the package, and then the interface-style prefix: for a class named a.b.IEditor
        // this gives IEditor and then Editor, while Item is kept as it is because its second
        // letter is lowercase.
        final int period = name3.lastIndexOf('.');
        if (period >= 0) {
          name3 = name3.substring(period + 1);
        }

        // Strip an interface-style "I" prefix
        if (name3.length() > 1 && name3.charAt(0) == 'I'
          && Character.isUpperCase(name3.charAt(1))) {
          return name3.substring(1);
        }

        return name3;
      }
    }

    // Last resort: a generic name by Swing type. Order matters where types are nested, for example
    // JTextPane is tested before its superclass JEditorPane and JPasswordField before JTextField.
    if (comp instanceof JScrollPane)
      return /*$NON-NLS-1$*/strings[2];
    if (comp instanceof JScrollBar)
      return /*$NON-NLS-1$*/strings[37];
    if (comp instanceof JList)
      return /*$NON-NLS-1$*/strings[23];
    if (comp instanceof JTextPane)
      return /*$NON-NLS-1$*/strings[18];
    if (comp instanceof JEditorPane)
      return /*$NON-NLS-1$*/strings[14];
    if (comp instanceof JTextArea)
      return /*$NON-NLS-1$*/strings[7];
    if (comp instanceof JPasswordField)
      return /*$NON-NLS-1$*/strings[3];
    if (comp instanceof JTextField)
      return /*$NON-NLS-1$*/strings[21];
    if (comp instanceof JProgressBar)
      return /*$NON-NLS-1$*/strings[31];
    if (comp instanceof JSpinner)
      return /*$NON-NLS-1$*/strings[15];
    if (comp instanceof JComboBox)
      return /*$NON-NLS-1$*/strings[30];
    if (comp instanceof JCheckBox)
      return /*$NON-NLS-1$*/strings[38];
    if (comp instanceof JToolBar)
      return /*$NON-NLS-1$*/strings[39];
    if (comp instanceof JSlider)
      return /*$NON-NLS-1$*/strings[26];
    if (comp instanceof JSeparator)
      return /*$NON-NLS-1$*/strings[43];
    if (comp instanceof JSplitPane)
      return /*$NON-NLS-1$*/strings[16];
    if (comp instanceof BasicSplitPaneDivider)
      return /*$NON-NLS-1$*/strings[35];
    if (comp instanceof JTree)
      return /*$NON-NLS-1$*/strings[33];
    if (comp instanceof JTableHeader)
      return /*$NON-NLS-1$*/strings[42];
    if (comp instanceof JFileChooser)
      return /*$NON-NLS-1$*/strings[36];

    return null;
  }

  @Override
  public void onChanged(final String key, final boolean force) {
    if (delegate != null) {
      delegate.onChanged(key, force);
    } else {
      final PrintStream ps = System.err;
      ps.println(/*$NON-NLS-1$*/strings[force ? 22 : 50] + /*$NON-NLS-1$*/strings[41] + key);
    }
  }

  private static String[] arguments;

  /**
   * Returns the same array that was stored, not a copy.
   */
  public static String[] getArguments() {
    return arguments;
  }

  public static void setArguments(String[] arguments) {
    ComponentNamer.arguments = arguments;
  }
}
