/*
 * Form field that holds one FieldValue and lets the user replace it through a popup of element
 * types offered by its button. createPopupMenu builds that popup from getActions, optionally
 * putting a null "no value" entry first, and hooks a CommitAction carrying the field and the type
 * to each item. selectType asks the chosen type to build a new value from the old one and the
 * source key, then stores it with setValue. setValue and setResource restyle the text area and
 * button label, and afterChange lets subclasses react. A single static context string, shared by
 * all instances, decides how null entries and advanced types are placed.
 */
package com.quarelia.pub;

import com.quarelia.ActionFieldPanel;
import com.quarelia.StyledButton;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DefaultElementType;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.FileExtensions;
import com.quarelia.MenuBase;
import com.quarelia.Registry;
import com.quarelia.ResolverRegistry;
import com.quarelia.SafePopupMenu;
import com.quarelia.Settings3;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.res.Resource;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;

public class ActionMenuField extends ActionFieldPanel {


    /**
     * Current value; null means none and is shown with the placeholder style chosen in setValue.
     */
    private FieldValue value;

    /**
     * When true, getActions offers only DefaultElementType.INSTANCE and the constructor sets the
     * button label at once.
     */
    protected final boolean restricted;
    protected final String sourceKey;
    /**
     * When true, createPopupMenu inserts a null entry at the front of the type list, standing for
     * no value.
     */
    protected final boolean allowNone;

    /** The source key of the field, which its commit reports. */
    static String getLabel(final ActionMenuField field) {
        return field.sourceKey;
    }

    /**
     * @param restricted If true, only the default element type is offered.
     * @param allowNone  If true, "None" is an accepted option.
     */
    public ActionMenuField(boolean restricted, String sourceKey, boolean allowNone) {
        this.restricted = restricted;
        // A null source key falls back to a message lookup, so the constructor argument may be
        // omitted.
        this.sourceKey = sourceKey!=null ? sourceKey : Messages.get(strings4[6]);
        this.allowNone = allowNone;

        if (restricted) {
            button.setText(Messages.get(strings4[1]) + strings4[0]);
        }

        // No reference to the popup helper is kept here; it is handed both this field and its
        // button.
        new ComponentPopupMenu(this, button);
    }

    /**
     * Returns the list of actions to choose from.
     */
    protected List<? extends ElementType2> getActions() {

        // Only allow one action
        if (restricted) {
            return Collections.<ElementType2>singletonList(DefaultElementType.INSTANCE);
        }

        // Put all registered element types in the list.
        return Registry.getElementTypes();
    }


    /**
     * Returns the data source passed on when a value is created.
     */
    protected EditorFactory getDataSource() {
        // Null by default; subclasses override it to supply the source passed to createValue in
        // selectType.
        return null;
    }
    /**
     * Null by default; subclasses override it to supply the content filter passed to createValue
     * in selectType.
     */
    protected DataTable2 getContentFilter() {
        return null;
    }





    @Override
    public boolean performAction() {
        // Does nothing and reports false; value changes arrive through the popup or applyResult.
        return false;
    }

    @Override
    protected void applyResult(Resource resource) {
        // Resolves the chosen resource into a field value through the resolver registry, then
        // notifies afterChange.
        setValue(ResolverRegistry.resolveLocation(resource));
        afterChange();
    }

    final JPopupMenu createPopupMenu() {

        final String context = getContext();
        List<? extends ElementType2> actions = getActions();
        // With no types there is nothing to offer, so building a menu fails fast with
        // IllegalStateException.
        if (actions.isEmpty()) {
            throw new IllegalStateException();
        }

        if (allowNone) {
            // Copied before inserting null, because the restricted case returns an immutable
            // singleton list.
            actions = new ArrayList(actions);
            actions.add(0, null);
        }

        // With a single entry there is nothing to choose: it is applied at once and null is
        // returned instead of a menu. Example: restricted with allowNone false gives [DEFAULT], so
        // selectType(DEFAULT) runs; with allowNone true the list is [null, DEFAULT] and a menu is
        // built.
        if (actions.size() == 1) {
            selectType(actions.get(0));
            return null;
        }

        JPopupMenu menu = new SafePopupMenu();
        // Snapshot of the value used by the bold-font test below.
        final FieldValue current = this.value;

        // Submenu gathering advanced types; it is attached only if at least one item lands in it.
        final MenuBase moreMenu = new MenuBase(Messages.get(strings4[2]));
        moreMenu.setIcon(IconLoader.getIcon(strings4[7]));

        for (final ElementType2 type : actions) {

            // Don't show internal types unless enabled
            if (type!=null && type.isInternal() && !Settings3.instance.showInternalTypes()) {
                continue;
            }


            // Create new menu item
            WheelMenuItem item;
            // A null entry with a context set becomes a plain, icon-less "missing value" item.
            if (type==null && context!=null) {
                item = new WheelMenuItem(Constants.MissingValue.getLabel(), null);
                item.setFontStyle(Font.PLAIN);
            } else {
                item = new WheelMenuItem(type.getDisplayName() + strings4[3], type.getIcon(null));


                if (type.isInternal()) {
                    item.setForeground(Palette.internalColor);
                }


                // Show font as bold if it would pick up the current selection
                item.setFontStyle(current!=null && type.matches(current)
                                      || current==null && type==DefaultElementType.INSTANCE
                                      ? Font.BOLD : Font.PLAIN);


                item.setToolTipText(type.getDescription());
            }

            // Every item that is shown, null entry included, gets a CommitAction for this field
            // and its type.
            item.addActionListener(new CommitAction(this, type));
            // Advanced types go into the submenu; with a context set they appear only there,
            // otherwise they also fall through to the main menu.
            if (type!=null && type.isAdvanced()) {
                moreMenu.add(item);
                if(context!=null) {
                    continue;
                }
            }
            menu.add(item);
            // Without a context the loop stops after the first item reaches the main menu, so at
            // most one top-level item is added.
            if (context==null) {
                break;
            }
        }

        if (moreMenu.getMenuComponentCount() > 0) {
            menu.add(moreMenu);
        }

        return menu;
    }

    /**
     * Sets the value created by the given type; null clears the value.
     */
    boolean selectType(ElementType2 type) {

        // Clearing counts as success and still triggers afterChange.
        if (type==null) {
            setValue((FieldValue)null);
            afterChange();
            return true;

        } else {

            FieldValue old = value;
            // The type builds the new value from the old one, the data source, the content filter
            // and the source key; a null result leaves the field unchanged and returns false.
            FieldValue created = type.createValue(this, getDataSource(),
                                             getContentFilter(), old, sourceKey, null);
            if (created==null) {
                return false;

            } else {
                setValue(created);
                afterChange();
                return true;
            }
        }
    }

    /**
     * Called after the value has been changed.
     */
    protected void afterChange() {
    }




    /**
     * A null resource clears the value; with a context set it stops there, otherwise the null is
     * also passed on to the resolver.
     */
    public void setResource(Resource r) {
        final String context = getContext();
        if (r==null) {
            setValue((FieldValue)null);
            if(context!=null) {
                return;
            }
        }
        setValue(ResolverRegistry.resolveLocation(r));
    }

    /**
     * Stores the value and restyles the display: null shows italic dark-grey placeholder text with
     * one button label, a value shows its field name in plain black with another label. Unlike
     * selectType, this does not call afterChange.
     */
    public void setValue(final FieldValue value) {
        final String context = getContext();
        this.value = value;
        if (this.value==null) {
            textArea.setText(Messages.get(strings4[5]));
            textArea.setFontStyle(Font.ITALIC);
            textArea.setForeground(Color.darkGray);
            button.setText(Messages.get(strings4[4]) + strings4[0]);
        }
        if (this.value!=null || context==null) {
            textArea.setText(this.value.getFieldName());
            textArea.setFontStyle(Font.PLAIN);
            textArea.setForeground(Color.black);
            button.setText(Messages.get(strings4[8]) + strings4[0]);
        }

        // When no registry bean instance exists, the shared context is set to an empty string for
        // all fields.
        if (Bean.getRegistryInstance() == null) {
            setContext("");
        }
    }

    public FieldValue getValue2() {
        return value;
    }

    @Override
    public boolean checkInput(Resource res) {
        // Accepts a resource whose extension FileExtensions knows or whose name it matches.
        if (FileExtensions.isKnown(res.getExtension()) || FileExtensions.hasMatch(res.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives classes in this package access to the inherited button.
     */
    static StyledButton getButton(ActionMenuField field) {
        return field.button;
    }

    /**
     * Shared by every instance and read at the start of createPopupMenu, setResource and setValue.
     */
    private static String currentContext;

    public static void setContext(String name) {
        currentContext = name;
    }

    public static String getContext() {
        return currentContext;
    }






    /**
     * Lookup strings referenced by index 0 to 8 above: most are passed to Messages.get, indices 0
     * and 3 are appended to labels and index 7 names an icon.
     */
    private static final String[] strings4;

    // Decodes the string table used by this class.
    static {
        // Nine slots, one for each index used in this class.
        String[] decoded = new String[0x9];
        int decodedCount = 0;
        String encoded = "";
        int encodedLength = "".length();
        // step is the length of the next chunk and pos the read cursor, which starts at -1 because
        // it is advanced before each read.
        char step = 0x3;
        int pos = -1;
        setContext("");

        if (encoded.isEmpty()) { strings4 = decoded; } else decoding:
        while(true) {
            // Each pass reads step characters after pos; the key is 50 for the first segment and
            // 24 for the second.
            int key = 50;
            pos++;
            String encodedPart = encoded.substring(pos, pos + step);
            int mode = -1;
            while(true) {
                final char[] chars = encodedPart.toCharArray();
                for (int index = 0, length = chars.length; index < length; index++) {
                    int mask;
                    // The mask cycles through seven values by character position and is combined
                    // with the key for the XOR.
                    switch (index % 7) {
                        case 0:
                            mask = 113;
                            break;
                        case 1:
                            mask = 71;
                            break;
                        case 2:
                            mask = 107;
                            break;
                        case 3:
                            mask = 124;
                            break;
                        case 4:
                            mask = 6;
                            break;
                        case 5:
                            mask = 9;
                            break;
                        default:
                            mask = 23;
                            break;
                    }
                    chars[index] ^= key ^ mask;
                }

                // Interned so that equal entries share one instance.
                String s = new String(chars).intern();
                // Mode 0 stores each chunk and reads the next length in place, publishing the
                // table when the source runs out; the default mode stores a chunk and restarts the
                // outer loop, and once exhausted it switches to a second source with step 25 and
                // mode 0.
                switch (mode) {
                    case 0x0:
                        decoded[decodedCount++] = s;
                        // The character right after each chunk gives the length of the next one.
                        if ((pos += step)<encodedLength) {
                            step = encoded.charAt(pos);
                            break;
                        }
                        strings4 = decoded;
                        break decoding;
                    default:
                        decoded[decodedCount++] = s;
                        if ((pos += step)<encodedLength) {
                            step = encoded.charAt(pos);
                            continue decoding;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        step = 0x19;
                        pos = -1;
                        break;
                }
                key = 24;
                pos++;
                encodedPart = encoded.substring(pos, pos + step);
                mode = 0;
            }
        }
    }
}
