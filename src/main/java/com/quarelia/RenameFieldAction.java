/*
 * A table edit that adds a column at a chosen position: copied from an existing column, computed
 * from a formula expression, or new and empty. The constructors only store plain values, and the
 * type is kept as a class name. renameField does the work against a given table: it checks the
 * name, picks the position, and copies data, id-set values, links and formula renames from the
 * source. It then inserts the column and sets its formula and preferences. The equivalence, hash
 * and copy methods all walk the same eight fields, so a new field must be added to each of them.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.EditException;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

public class RenameFieldAction extends TableEdit<RenameFieldAction> {

    /**
     * The column whose data and id-set entries are copied. It is null when the column is computed
     * from expression or created empty.
     */
    public String sourceName;
    public String newName;
    /**
     * The column the new one goes before. Null, or a name that is not in the table, puts the new
     * column at the end.
     */
    public String insertBeforeFieldName;
    /**
     * The column type, kept by class name and turned back into a class by classForName inside
     * renameField.
     */
    public String dataTypeClassName;
    public String prefType;
    public String expression;
    /**
     * Preferences set on the new column after it is inserted; null sets none.
     */
    public Aggregator prefs;
    /**
     * Passed unchanged to insertColumn.
     */
    public boolean isUserAction;

    /**
     * One policy shared by every value derived while copying id-set entries.
     */
    private static final Policy strictPolicy;
    /**
     * Twelve texts, picked by index, for error messages, descriptions and the generated source
     * code.
     */
    private static final String[] strings;

    static {
        String[] data = new String[12];
        int sp = 0;

        // Two encoded blocks of length-prefixed chunks, each decoded with its own key.
        String encoded = "";
        int encodedLength = encoded.length();
        int c = 2;
        int key = 109;
        boolean lastBlock = false;
        int i = -1;
        if (encoded.length() > 0) while (true) {
            i++;
            char[] chars = encoded.substring(i, i + c).toCharArray();
            int j = 0;
            do {
                chars[j] ^= ((j % 7 == 0) ? ('x') : (j % 7 == 1) ? ('=') : (j % 7 == 2) ? (0x7f) : (j % 7 == 3) ? ('l') : (j % 7 == 4) ? ('5') : (j % 7 == 5) ? ('F') : ('[')) ^ key;
            } while (++j < chars.length);
            data[sp++] = new String(chars).intern();
            if ((i += c) < encodedLength) {
                c = encoded.charAt(i);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            c = 4;
            key = 127;
            lastBlock = true;
            i = -1;
        }

        strings = data;
        strictPolicy = new StrictPolicy();
    }

    public RenameFieldAction() {}

    /**
     * Copies sourceName, or adds an empty column when it is null, as a user action with no
     * expression or preferences.
     */
    public RenameFieldAction(String insertBeforeFieldName, String sourceName, String newName, Class dataType, String prefType) {
        this(insertBeforeFieldName, sourceName, newName, dataType, prefType, true, null, null);
    }

    /**
     * A column computed from expression, with no source and no insert position, so it is appended
     * at the end.
     */
    public RenameFieldAction(String newName, Class dataType, String expression) {
        this(null, null, newName, dataType, null, true, expression, null);
    }

    /**
     * Like the five-argument form, but the caller chooses the user-action flag.
     */
    public RenameFieldAction(String insertBeforeFieldName, String sourceName, String newName, Class dataType, String prefType, boolean isUserAction) {
        this(insertBeforeFieldName, sourceName, newName, dataType, prefType, isUserAction, null, null);
    }

    /**
     * Constructor.
     *
     * @param sourceName   name of source (column) from which to copy values - or <code>null</code> if this
     *                     <tt>RenameFieldAction</tt> represents a new calculated column built from <tt>expression</tt>
     */
    public RenameFieldAction(String insertBeforeFieldName, String sourceName, String newName, Class dataType, String prefType, boolean isUserAction, String expression, Aggregator prefs) {
        ArrayFactory.checkType(dataType);

        // Remember params.
        this.sourceName = sourceName;
        this.insertBeforeFieldName = insertBeforeFieldName;
        this.newName = newName;
        // Only the name is kept. classForName maps it back to one of three known types, so any
        // other type comes back as TypeTokens.defaultType.
        this.dataTypeClassName = getClassName(dataType);
        this.prefType = prefType;
        this.isUserAction = isUserAction;
        this.expression = expression;
        this.prefs = prefs;
    }

    @Override
    protected void renameField(DataTable table, boolean doAction, boolean doWarnings, DataTable2 context2, OrderedName orderedName, Progress task, Component refComp, ActionMetadata actionMeta) {
        // Verify that target name is indeed new.
        if (table.indexOf(newName) >= 0) {
            // This throws before anything is changed, so a name clash leaves the table as it was.
            throw new EditException(Messages.format(strings[6], new Object[]{newName}));
        }

        // From where to take column type and data?
        Class dataType = classForName(dataTypeClassName);
        // For a table of 5 columns where insertBeforeFieldName names column 2, the position
        // becomes 2. An unknown name keeps position 5, the end.
        int position = table.getColumnCount(); // default is 'add at end'
        if (insertBeforeFieldName != null) {
            int it = table.indexOf(insertBeforeFieldName);
            if (it >= 0) {
                position = it;
            }
        }
        Object objs = null; // just create new column by default
        if (sourceName != null) {
            // From source
            int source = table.indexOf(sourceName);
            if (source < 0) {
                // A missing source is an error, unlike a missing insert position, which falls back
                // to the end.
                throw new EditException(Messages.format(strings[2], new Object[]{sourceName}));
            }
            // The type test is by class identity. When the types differ, objs stays null and the
            // column is inserted without copied data.
            if (table.getColumnType(source) == dataType) { // only reuse data of the same type
                objs = table.getColumn(source).getData().toArray();
                // Paranoid cloning.
                if (objs instanceof long[]) {
                    // The array is cloned so the new column holds its own array, not the one
                    // toArray returned. The branches cover long arrays, double arrays and
                    // otherwise String arrays.
                    objs = (((long[])objs).clone());
                } else if (objs instanceof double[]) {
                    objs = (((double[])objs).clone());
                } else {
                    objs = (((String[])objs).clone());
                }
            }

            // Copy the id set's info for the source name to the new name.
            DefaultValue schema = table.getSchema();
            // Id-set values are keyed by schema-qualified names. The source's value, if there is
            // one, is derived and stored again under the new name.
            IdSet idSet = schema.getSecondaryView();

            QualifiedName sourceNAME = new QualifiedName(schema, sourceName);
            QualifiedName newNAME = new QualifiedName(schema, newName);

            if (newNAME.getId() == null) {
                // A new name without an id stops here with a NullPointerException. The source data
                // has been read by then, but neither the id set nor the table has changed.
                throw new NullPointerException(strings[5]);
            }
            Aggregator sourceValue = idSet.get(sourceNAME);
            if (sourceValue != null) {
                // The source's value is copied into the derived value, so the two columns start
                // equal but are separate entries.
                Aggregator newValue = sourceValue.derive(strictPolicy);
                newValue.setValue(sourceValue.getValue());
                idSet.put(newNAME, newValue);
            }

            // Also copy any links used by sourceName to newName.
            final ArrayList<IdEntry> entries = new ArrayList<>(idSet.getEntries());
            // The loop walks a snapshot of the entries because idSet.put inside it adds entries
            // while it runs.
            for (IdEntry entry : entries) {
                if (entry instanceof NameLink) {
                    NameLink link = (NameLink) entry;
                    // Each link of the source name gets a matching link for the new name in the
                    // same namespace, carrying a derived copy of its value.
                    if (link.matches(sourceNAME)) {
                        // Source column uses link!
                        NameLink newIdentity = new NameLink(newNAME, link.getNamespace());

                        BindingHelper.clear(link);
                        sourceValue = idSet.get(link);
                        if (sourceValue != null) {
                            Aggregator newValue = sourceValue.derive(strictPolicy);
                            newValue.setValue(sourceValue.getValue());
                            idSet.put(newIdentity, newValue);
                        }
                    }
                }
            }

            // Also copy any generic renaming information.
            table.getFormulas().rename(sourceName, newName);
        }

        // The column is inserted only after all copying from the source, so the lookups above see
        // the table as it was. A null objs gives a column without copied data.
        table.insertColumn(position, newName, dataType, prefType, objs, orderedName, isUserAction);
        if (expression != null) {
            if (table.getTask().clearLinks()) {
                table.getTask().setFinished();
            }

            // position is the index just given to insertColumn, so the formula lands on the new
            // column.
            table.getFormulas().setFormula(position, new ErrorContext(expression), false);
        }
        if (prefs != null) {
            // The name is read back from the table at position, so the preferences are keyed to
            // the column just inserted.
            table.getPreferences().setPreference(table.getColumnName(position), prefs);
        }

        if (doAction) {
            // The field-name edit is recorded only when doAction is true.
            record(new FieldNameEdit(newName));
        }
    }

    @Override
    public String getDescription() {
        // A source makes this a copy even when expression is also set. Next comes expression, and
        // otherwise it is a plain new column.
        if (sourceName != null) { // case copy
            return Messages.format(strings[8], sourceName, newName);
        }
        if (expression != null) { // case 'add'
            return Messages.format(strings[1], new Object[]{newName});
        }
        return Messages.format(strings[7], new Object[]{newName});
    }

    @Override
    public String getSourceCode() {
        // Only computed columns have source code: texts, the formatted expression and the type's
        // description, joined in this order. Every other edit gives null.
        if (expression != null) {
            return strings[4] + Messages.get(strings[11]) + strings[9] + FormulaFormatter.format(expression) + strings[10] + Messages.get(strings[3]) + strings[0] + ArrayFactory.describe(classForName(dataTypeClassName));
        } else {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        // Every edit of this kind reports itself valid; problems surface only as exceptions from
        // renameField.
        return true;
    }

    public static String getClassName(Class dataType) {
        // This is the Class.getName form, such as java.lang.String for String.class. A null type
        // throws NullPointerException.
        return dataType.getName();
    }

    public static Class classForName(String dataTypeClassName) {
        // The name is checked against the three known types in order. A name that matches none,
        // null included, gives TypeTokens.defaultType.
        Class dataType = TypeTokens.defaultType;
        if (TypeTokens.firstType.getName().equals(dataTypeClassName)) {
            dataType = TypeTokens.firstType;
        } else if (TypeTokens.secondType.getName().equals(dataTypeClassName)) {
            dataType = TypeTokens.secondType;
        } else if (TypeTokens.thirdType.getName().equals(dataTypeClassName)) {
            dataType = TypeTokens.thirdType;
        }
        return dataType;
    }

    //--- comparison ---
    @BeanGenerated
    @Override
    public boolean isEquivalentNested(BeanObject obj, NestedFilter filterForNested) {
        // The unchecked cast throws ClassCastException for an object of another class. Each string
        // field matches when both sides are null or both are equal.
        RenameFieldAction that = (RenameFieldAction) obj;
        if (sourceName != that.sourceName) {
            if (sourceName == null) {
                return false;
            }
            if (that.sourceName == null) {
                return false;
            }
            if (!sourceName.equals(that.sourceName)) {
                return false;
            }
        }
        if (newName != that.newName) {
            if (newName == null) {
                return false;
            }
            if (that.newName == null) {
                return false;
            }
            if (!newName.equals(that.newName)) {
                return false;
            }
        }
        if (insertBeforeFieldName != that.insertBeforeFieldName) {
            if (insertBeforeFieldName == null) {
                return false;
            }
            if (that.insertBeforeFieldName == null) {
                return false;
            }
            if (!insertBeforeFieldName.equals(that.insertBeforeFieldName)) {
                return false;
            }
        }
        if (dataTypeClassName != that.dataTypeClassName) {
            if (dataTypeClassName == null) {
                return false;
            }
            if (that.dataTypeClassName == null) {
                return false;
            }
            if (!dataTypeClassName.equals(that.dataTypeClassName)) {
                return false;
            }
        }
        if (prefType != that.prefType) {
            if (prefType == null) {
                return false;
            }
            if (that.prefType == null) {
                return false;
            }
            if (!prefType.equals(that.prefType)) {
                return false;
            }
        }
        if (expression != that.expression) {
            if (expression == null) {
                return false;
            }
            if (that.expression == null) {
                return false;
            }
            if (!expression.equals(that.expression)) {
                return false;
            }
        }
        // Preferences must be of the same class and be nested-equivalent under the given filter.
        if (prefs != that.prefs) {
            if (prefs == null) {
                return false;
            }
            if (that.prefs == null) {
                return false;
            }
            if (!prefs.getClass().equals(that.prefs.getClass())) {
                return false;
            }
            if (!Beans.isEquivalentNested(prefs, that.prefs, filterForNested)) {
                return false;
            }
        }
        if (isUserAction != that.isUserAction) {
            return false;
        }
        return true;
    }

    @BeanGenerated
    @Override
    public boolean isEquivalent(BeanObject obj) {
        // The same walk as isEquivalentNested, except that prefs are compared with
        // Beans.isEquivalent and no filter.
        RenameFieldAction that = (RenameFieldAction) obj;
        if (sourceName != that.sourceName) {
            if (sourceName == null) {
                return false;
            }
            if (that.sourceName == null) {
                return false;
            }
            if (!sourceName.equals(that.sourceName)) {
                return false;
            }
        }
        if (newName != that.newName) {
            if (newName == null) {
                return false;
            }
            if (that.newName == null) {
                return false;
            }
            if (!newName.equals(that.newName)) {
                return false;
            }
        }
        if (insertBeforeFieldName != that.insertBeforeFieldName) {
            if (insertBeforeFieldName == null) {
                return false;
            }
            if (that.insertBeforeFieldName == null) {
                return false;
            }
            if (!insertBeforeFieldName.equals(that.insertBeforeFieldName)) {
                return false;
            }
        }
        if (dataTypeClassName != that.dataTypeClassName) {
            if (dataTypeClassName == null) {
                return false;
            }
            if (that.dataTypeClassName == null) {
                return false;
            }
            if (!dataTypeClassName.equals(that.dataTypeClassName)) {
                return false;
            }
        }
        if (prefType != that.prefType) {
            if (prefType == null) {
                return false;
            }
            if (that.prefType == null) {
                return false;
            }
            if (!prefType.equals(that.prefType)) {
                return false;
            }
        }
        if (expression != that.expression) {
            if (expression == null) {
                return false;
            }
            if (that.expression == null) {
                return false;
            }
            if (!expression.equals(that.expression)) {
                return false;
            }
        }
        if (prefs != that.prefs) {
            if (prefs == null) {
                return false;
            }
            if (that.prefs == null) {
                return false;
            }
            if (!prefs.getClass().equals(that.prefs.getClass())) {
                return false;
            }
            if (!Beans.isEquivalent(prefs, that.prefs)) {
                return false;
            }
        }
        if (isUserAction != that.isUserAction) {
            return false;
        }
        return true;
    }

    //--- java.lang.Object ---
    @BeanGenerated
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses the same fields as the equivalence checks. 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false.
        result = prime * result + (sourceName == null ? 0 : sourceName.hashCode());
        result = prime * result + (newName == null ? 0 : newName.hashCode());
        result = prime * result + (insertBeforeFieldName == null ? 0 : insertBeforeFieldName.hashCode());
        result = prime * result + (dataTypeClassName == null ? 0 : dataTypeClassName.hashCode());
        result = prime * result + (prefType == null ? 0 : prefType.hashCode());
        result = prime * result + (expression == null ? 0 : expression.hashCode());
        result = prime * result + (prefs == null ? 0 : prefs.hashCode());
        result = prime * result + (isUserAction ? 1231 : 1237);
        return result;
    }

    //--- Copying ---
    /**
     * Copy constructor used by {@link #copy}.
     */
    public RenameFieldAction(final RenameFieldAction edit, final CopyMarker marker) {
        // prefs gets its own copy, so changes to one edit's preferences do not reach the other.
        // The remaining fields are strings and a boolean, taken over as they are.
        super(edit, null);
        sourceName = edit.sourceName;
        newName = edit.newName;
        insertBeforeFieldName = edit.insertBeforeFieldName;
        dataTypeClassName = edit.dataTypeClassName;
        prefType = edit.prefType;
        expression = edit.expression;
        prefs = (Aggregator) (edit.prefs == null ? null : edit.prefs.copy());
        isUserAction = edit.isUserAction;
    }

    @BeanGenerated
    @Override
    protected void copyFieldsFrom(final RenameFieldAction edit) {
        // The superclass fields are copied first, then the same eight fields as the copy
        // constructor, with prefs copied again.
        super.copyFieldsFrom(edit);
        sourceName = edit.sourceName;
        newName = edit.newName;
        insertBeforeFieldName = edit.insertBeforeFieldName;
        dataTypeClassName = edit.dataTypeClassName;
        prefType = edit.prefType;
        expression = edit.expression;
        prefs = (Aggregator) (edit.prefs == null ? null : edit.prefs.copy());
        isUserAction = edit.isUserAction;
    }

    @BeanGenerated
    @Override
    public BeanObject copy() {
        // Goes through the copy constructor, passing no marker.
        return new RenameFieldAction(this, null);
    }

}
