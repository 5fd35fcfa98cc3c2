/*
 * Binds a dataset view to the value-separator editor type and holds one ActionOptions instance
 * whose field and separator it resolves, validates and hands to an executor. performChanges
 * rewrites the field name through findName, applyOptions then requires both a field and a
 * non-empty separator, and createExecutor returns the executor taken from the options. The
 * equality, hash and copy members compare and duplicate the options deeply, so a copied view never
 * shares its ActionOptions with the source.
 */
package com.quarelia;

public class ActionView extends AbstractDatasetView<EditorType, ActionView, ValueSeparatorPanel>{

    /**
     * Replaced by a fresh copy in both copy paths; may be null after copying from a view whose
     * options were null.
     */
    public ActionOptions action;

    public ActionView() {
        action = new ActionOptions();
    }

    @Override
    public EditorType getDataset() {
        return EditorType.VALUE_SEPARATOR;
    }

    @Override
    protected void performChanges(ValueResolver param, boolean applyChanges) throws StatusException, com.quarelia.util.ContextException {
        // Passes the current field and the applyChanges flag to findName and stores whatever it
        // returns, so the field may be replaced even when changes are not being applied.
        action.field = findName(param, action.field, applyChanges);
    }

    @Override
    public void applyOptions(boolean applyChanges) throws com.quarelia.util.ContextException {
        // The field is checked first, so when both are missing the field message is the one
        // raised.
        if (action.field == null) {
            throw new com.quarelia.util.CodedException(lookupStrings[1]);
        }
        // An empty separator is rejected just like a null one, so "" fails here.
        if (action.separator == null || action.separator.length() == 0) {
            throw new com.quarelia.util.CodedException(lookupStrings[0]);
        }
    }

    @Override
    protected ActionExecutor createExecutor(ActionOption... seq) {
        // Takes no extra options: any argument at all raises IllegalArgumentException instead of
        // being ignored.
        if (seq.length > 0) {
            throw new IllegalArgumentException();
        }
        // The cast assumes the options always supply an ActionExecutor.
        return (ActionExecutor) action.getExecutor();
    }

    /**
     * Filled once by the static block below and indexed 0 and 1 by applyOptions.
     */
    private static final String[] lookupStrings;

    // Decodes the packed message strings
    static {
        // Each chunk is read at the current position, every char is XORed with a value from a
        // seven-entry cycle combined with 2, and the char after a chunk gives the next chunk's
        // length.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0016';
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 54;
                        break;
                    case 4:
                        key = 91;
                        break;
                    case 5:
                        key = 49;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (2 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        lookupStrings = decoded;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualNested(final com.quarelia.bean.Bean objO,
            final com.quarelia.bean.NullResultPolicy filterForNested) {
        // The superclass comparison runs first, so the cast below relies on it accepting only
        // compatible beans.
        if (!super.isEqualNested(objO, filterForNested)) {
            return false;
        }
        final ActionView obj = (ActionView) objO;
        // Same reference, including both null, counts as equal; if only one side is null the views
        // differ.
        if (this.action == obj.action) {
        } else {
            if (this.action == null) {
                return false;
            }
            if (obj.action == null) {
                return false;
            }
            // Nested comparison applies the null policy to the options' own fields instead of
            // plain equality.
            if (!com.quarelia.bean.BeanUtils3.equalsNested( this.action, obj.action, filterForNested)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqual(final com.quarelia.bean.Bean objO) {
        if (!super.isEqual(objO)) {
            return false;
        }
        final ActionView obj = (ActionView) objO;
        if (this.action == obj.action) {
        } else {
            if (this.action == null) {
                return false;
            }
            if (obj.action == null) {
                return false;
            }
            // Plain comparison delegates to the options' own isEqual rather than the nested
            // helper.
            if (!this.action.isEqual((com.quarelia.bean.Bean)obj.action)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Standard 31-multiplier combination; a null action contributes 0, so it stays consistent
        // with isEqual treating two null options as equal.
        result =  prime * result + (((this.action == null) ? 0 : this.action.hashCode()));

        return result;
    }



    /**
     * Constructs an object from the passed in object
     * @param orig the object from which field values are to be copied
     */
    @SuppressWarnings("unchecked")
    public ActionView(ActionView orig, com.quarelia.bean.ArgumentHolder ignore)
    {
        super((AbstractDatasetView<EditorType, ActionView, ValueSeparatorPanel>)orig, null);
        // Copies the options through their copy constructor so later edits to either view do not
        // leak into the other.
        this.action = (orig.action == null)?null:new ActionOptions(orig.action, null);
    }



    /**
     * Copies the fields from the passed in object
     * to the fields of this object.
     * @param orig the object from which field values are to be copied
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(ActionView orig)
    {
        super.copyFieldsFrom(orig);
        // Replaces this view's options with a new copy instead of sharing the source's reference.
        this.action = (orig.action == null)?null:new ActionOptions(orig.action, null);
    }

    /**
     * Uses the copy constructor to create
     * a new object with the same fields as this object.
     * @return an object with the same fields as this object
     */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
	    return new ActionView(this, null);
    }

}
