/*
 * Serves as the base editor for a named QueryItem: it optionally shows a name field and, on build,
 * combines the subclass's createValue result with the trimmed name and the original item's value.
 * buildUi calls buildLayout and then loadDescriptor with the original item, so fields created in a
 * subclass's buildLayout exist before they are filled. The name field goes either into a panel row
 * (addNameField) or into a header (addTopPanel). Dialogs use getParentComponent to find the window
 * to appear over.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public abstract class NamedItemEditor<D extends ValueType<D, V, C>, V extends QueryItem, C extends NamedItemEditor<D, V, C>> extends EditorPanel {
    /**
     * The item passed in at construction; buildUi loads it into the fields, and build reads its
     * value.
     */
    private final V original;
    protected final boolean hasNameField;
    protected final boolean validateOnSave;
    /**
     * Exists only when hasNameField is true; every access below is guarded by that flag.
     */
    private BorderedPanel3 nameField;

    public NamedItemEditor(Callback4 owner, V v, boolean hasNameField, boolean validateOnSave) {
        super(owner);
        this.original = v;
        this.hasNameField = hasNameField;
        this.validateOnSave = validateOnSave;
    }

    /** The typed name changed (the name field's filter tells it): the editor's content changed. */
    public void onNameChanged() {
        fireChanged();
    }

    public abstract D getDefinition();

    /** The component that the editor was opened over (setComponent); null: none. */
    private Component component;

    /** The component over which the editor's dialogs are shown: its window, else the component it was opened over, else the editor itself. */
    public Component getParentComponent() {
        final Component window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            return window;
        }
        return component != null ? component : this;
    }

    /** Sets the component that the editor is opened over. */
    public void setComponent(Component component) {
        this.component = component;
    }

    @Override
    protected void buildUi() throws Exception {
        buildLayout();
        loadDescriptor(this.original);
    }

    protected void buildLayout() throws EditorException {
        addNameField(this);
    }

    protected final void addNameField(EditorPanel panel) {
        if (this.hasNameField) {
            this.nameField = new BorderedPanel3(panel, 2+18);
            this.nameField.addChangeListener(changeListener);
            // Concatenating with "" always yields a String label, turning a null lookup result
            // into the text "null".
            panel.addRow(Messages.get(strings[1])+"", this.nameField);
        }
    }

    /** Puts the name field (when the editor has one) into the header that an editor with its own layout shows at its top. */
    protected final void addTopPanel(HeaderPanel header) {
        if (this.hasNameField) {
            // Owned by this editor rather than a given panel; whichever of addNameField and
            // addTopPanel runs last sets the field that build reads.
            this.nameField = new BorderedPanel3(this, 2+18);
            this.nameField.addChangeListener(changeListener);
            header.add(this.nameField, BorderLayout.CENTER);
        }
    }

    protected void loadDescriptor(V v) {
        // v must be non-null whenever a name field is shown.
        if (this.hasNameField) 
            this.nameField.setText(v.name);
    }

    public final V build() throws ValidationException {
        // Read before createValue; a non-null result makes build return right after resetting when
        // validateOnSave is set.
        Bean[] cachedBeans = ValueType.getCachedBeans();
        V ret = createValue();
        if (this.hasNameField) {
            String name = this.nameField.getText().trim();
            // A name that is blank after trimming, such as "  ", is rejected with an
            // InvalidValueException.
            if (name.length() == 0)
                throw new InvalidValueException(strings[0]);
            ret.name = name;
        }
        if (this.validateOnSave) {
            // With validateOnSave set, the result is reset to its defaults; unless cached beans
            // were found, it then still receives the original's value below.
            ret.resetToDefault();
            if (cachedBeans != null)
                return ret;
        }
        Object value = this.original.getValue();
        // The original's value is carried over; if the new item rejects it, the item falls back to
        // its defaults.
        if (!ret.setValue(value))
            ret.resetToDefault();
        return ret;
    }

    /**
     * Builds the item from the subclass's fields; build sets the name afterwards, so the returned
     * item's name is overwritten.
     */
    protected abstract V createValue() throws ValidationException;
    
    /**
     * Two entries: index 0 is the message for an empty name and index 1 is the name row's label
     * key.
     */
    private static final String[] strings;

    // Decodes the length-prefixed string table.
    static {
        String[] values = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int pieceLength = 35;
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + pieceLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 16;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 37;
                        break;
                    default:
                        key = 36;
                        break;
                }
                // Each character is XORed with 53 XOR a key cycling by j % 7; for example, j = 2
                // gives 53 ^ 49 = 4.
                chars[j] = (char) (chars[j] ^ (53 ^ key));
                j++;
            } while (j < chars.length);
            values[count++] = new String(chars).intern();
            if ((pos += pieceLength) < packedLength) {
                pieceLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = values;
    }
}
