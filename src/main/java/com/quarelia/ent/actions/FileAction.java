/*
 * Loads a document from a resource location, opens it in a temporary editor, and runs an ordered
 * list of FileSubAction steps against that editor. The public fields are bean properties, and each
 * has a matching createEditorAccessory_ method that supplies the title, tooltip and editor for it.
 * Which sub-action types can be chosen depends on the launch state and the feature flags checked
 * in collectSubActionClasses. execute checks the file before any sub-action runs, then closes the
 * editor after the sub-actions, whether they finish or throw. The remaining methods compare, hash
 * and copy the five bean fields, and addDefaultActions contributes one preconfigured instance.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PasswordEditor;
import com.quarelia.ent.actions.files.ConfigureAutoRefresh;
import com.quarelia.ent.actions.files.ConvertFormulasToStaticValues;
import com.quarelia.ent.actions.files.FileSubAction;
import com.quarelia.ent.actions.files.PublishDataManagerOutputBlocks;
import com.quarelia.ent.actions.files.RecalcFormulas;
import com.quarelia.ent.actions.files.ReconfigureDataManagerSourceBlock;
import com.quarelia.ent.actions.files.ReconfigureDataSource;
import com.quarelia.ent.actions.files.RefreshFromSource;
import com.quarelia.ent.actions.files.SaveIok;
import com.quarelia.ent.actions.files.SaveIom;
import com.quarelia.ent.actions.files.SecureFile;
import com.quarelia.ent.actions.files.SetDataManagerParameterValue;
import com.quarelia.ent.actions.files.SetExpiry;
import com.quarelia.ent.actions.files.UnlinkFromSource;
import com.quarelia.ent.actions.files.UpdateCoverPage;
import com.quarelia.ent.actions.files.UpdateFromNewDataSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextStack;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FixedValue;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.StopWatch;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.AppInfo;
import com.quarelia.ApplicationLauncher;
import com.quarelia.ConfigFileReader;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ReservedNames;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileAction extends Action implements ClassMapVisitor, ComponentFilter {

    /**
     * Assigned once in the static initializer by formatting a string-table entry with the product
     * name from AppInfo.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    // -----------------------------------------------------------------------------------------------------------------
    // Bean fields

    public String source;
    /**
     * Defaults to false. When the opened document's header reports isLegacy, execute refuses to
     * continue unless this is true.
     */
    public boolean allowProcessingNonLegacyFiles;
    /**
     * When non-null, this value is placed on the ContextStack only while the editor is being
     * created in execute. Null skips that step entirely.
     */
    @FieldTagOne
    public String password;
    /**
     * Run in list order by execute. The type of the last element also decides whether accepts asks
     * the user to confirm.
     */
    public ArrayList<FileSubAction> subActions;
    /**
     * When true, execute creates a StopWatch, records a lap after each sub-action and logs a final
     * stop. When false, the watch stays null and every timing call is skipped.
     */
    public boolean logTimings;

    /**
     * Holds localized message keys and literal texts used throughout the class, addressed by fixed
     * index.
     */
    private static final String[] STRINGS;

    // Decodes the class's string table
    static {
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 'I';
        int position = -1;
        int key = 42;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 66;
            secondPart = true;
        }
        // The table must be filled before the description below is formatted, because that
        // formatting reads entry 29.
        STRINGS = decoded;
        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.formatWithArg(STRINGS[29], AppInfo.getProductName());
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Bean constructor

    public FileAction() {
        // source and password are left null here, so a fresh instance opens no resource until
        // source is set, and creates its editor without pushing a password.
        allowProcessingNonLegacyFiles = false;
        subActions = new ArrayList<FileSubAction>();
        logTimings = false;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Bean field editor accessories

    public EditorAccessory createEditorAccessory_source() {
        // Optional field whose editor is a file chooser that accepts either a file or a URL,
        // filtered by the name filters from ProductRegistry.basic().
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.getMessage(STRINGS[7]);
        e.binder = new FileChooser(Messages.getMessage(STRINGS[23]), FileChooserMode2.OPEN_FILE_OR_URL, ProductRegistry.basic().toArray(new NameFilter3[0]), false, true, false);
        return e;
    }

    /**
     * Plain accessory with only a title and tooltip. The bean framework supplies the default
     * boolean editor.
     */
    public EditorAccessory createEditorAccessory_allowProcessingNonLegacyFiles() {
        EditorAccessory e = new EditorAccessory();
        e.title = Messages.getMessage(STRINGS[24]);
        e.tooltip = Messages.getMessage(STRINGS[1]);
        return e;
    }

    /**
     * Marked required, with a PasswordEditor binder in place of a plain text field.
     */
    public EditorAccessory createEditorAccessory_password() {
        EditorAccessory e = EditorAccessory.createRequired();
        e.title = Messages.getMessage(STRINGS[16]);
        e.tooltip = "" + Messages.getMessage(STRINGS[21]) + "";
        e.binder = new PasswordEditor();
        return e;
    }

    public EditorAccessory createEditorAccessory_subActions() {
        // The selectable element classes come from getElementTypes_subActions, so the list editor
        // offers only the sub-action types allowed under the current flags.
        EditorAccessory e = EditorAccessory.ofClassesWithLabel(getElementTypes_subActions(), Messages.getMessage(STRINGS[26]), Messages.getMessage(STRINGS[3]), 1, true);
        e.tooltip = Messages.getMessage(STRINGS[17]);
        return e;
    }

    public EditorAccessory createEditorAccessory_logTimings() {
        EditorAccessory e = new EditorAccessory();
        // Only a tooltip is set, so no title is assigned here.
        e.tooltip = Messages.getMessage(STRINGS[0]);
        return e;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Bean other startup

    private static Class[] collectSubActionClasses() {
        // Returns an empty array when the application is not launched, so no sub-action type can
        // be chosen in that state. Otherwise each class is added only under its flag. For example,
        // with only allowsUnlink true, the result is UnlinkFromSource, RecalcFormulas,
        // ConvertFormulasToStaticValues and SaveIok, in that order.
        ArrayList<Class> choices = new ArrayList<Class>();
        if (ApplicationLauncher.isLaunched()) {
            // Inside the refresh branch, both RefreshFromSource and UpdateFromNewDataSource
            // additionally require allowsReconfigure.
            if (FeatureFlags.allowsRefresh()) {
                if (FeatureFlags.allowsReconfigure())
                    choices.add(RefreshFromSource.class);
                if (FeatureFlags.allowsReconfigure()) {
                    choices.add(UpdateFromNewDataSource.class);
                }
            }
            if (FeatureFlags.allowsReconfigure()) {
                choices.add(ReconfigureDataSource.class);
                choices.add(ConfigureAutoRefresh.class);
            }
            if (FeatureFlags.allowsUnlink()) {
                choices.add(UnlinkFromSource.class);
                if (FeatureFlags.allowsCoverPage())
                    choices.add(UpdateCoverPage.class);

                choices.add(RecalcFormulas.class);
                choices.add(ConvertFormulasToStaticValues.class);
            }
            if (FeatureFlags.allowsFormulas() || FeatureFlags.allowsStaticValues())
                choices.add(SecureFile.class);
            if (FeatureFlags.allowsExpiry())
                choices.add(SetExpiry.class);
            if (FeatureFlags.allowsUnlink())
                choices.add(SaveIok.class);
            if (FeatureFlags.allowsSaveIom())
                choices.add(SaveIom.class);
            if (FeatureFlags.allowsPublish()) {
                choices.add(PublishDataManagerOutputBlocks.class);
                choices.add(SetDataManagerParameterValue.class);
                choices.add(ReconfigureDataManagerSourceBlock.class);
            }
        }
        return choices.toArray(new Class[choices.size()]);
    }

    /**
     * Recomputed on every call rather than cached, so the result follows the flag values at the
     * moment of the call.
     */
    public static Class[] getElementTypes_subActions() {
        return collectSubActionClasses();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Action base class methods

    @Override
    protected String getTitle() {
        // Title taken from the string table.
        return Messages.getMessage(STRINGS[20]);
    }

    /**
     * Fails with a localized exception naming source when the resource cannot be loaded, before
     * any output is written or a timer is started.
     */
    @Override
    public void execute(PrintWriter out, PrintWriter err) throws Exception {
        ActionManager.count();
        Resource res = ResourceLoader2.load(source);
        if (res == null)
            throw new LocalizedException2(Messages.format(STRINGS[9], new Object[] {source}));
        StopWatch timing = null;
        if (logTimings)
            timing = new StopWatch(this.toString(), out);
        String aData = res.getText();
        // Prints a string-table prefix followed by the full text of the loaded resource.
        out.println(STRINGS[10] + aData + "");
        EditorFactory aTemporaryEditor;
        if (password != null) {
            final FixedValue pwValue = new FixedValue(password);
            // The password is visible on the context stack only during editor creation. The
            // finally block removes it even if EditorFactory.create throws.
            ContextStack.push(pwValue);
            try {
                aTemporaryEditor = EditorFactory.create(null, new ConfigFileReader(res), null, null, false);
            } finally {
                ContextStack.remove(pwValue);
            }
        } else {
            aTemporaryEditor = EditorFactory.create(null, new ConfigFileReader(res), null, null, false);
        }
        // A failed open result only prints a message to err and does not stop execution. The
        // document checks below still run against the editor.
        if (!aTemporaryEditor.getResult().isOk())
            err.println(STRINGS[15]);
        // Outside a launched application, the file must not have a core reserved name and its
        // header must report isLegacy. Otherwise execution stops here with an exception.
        if (!ApplicationLauncher.isLaunched()) {
            final boolean isiokFile = ReservedNames.isCoreName(res.getName())
                    || !aTemporaryEditor.getDocument().getHeader().isLegacy();
            if (isiokFile)
                throw new LocalizedException2(STRINGS[6]);
        }
        // A legacy header with allowProcessingNonLegacyFiles false prints to err and throws. With
        // the flag true, a notice is printed and processing continues.
        if (aTemporaryEditor.getDocument().getHeader().isLegacy()) {
            if (!allowProcessingNonLegacyFiles) {
                err.println(STRINGS[18]);
                throw new LocalizedException2(STRINGS[22]);
            }
            err.println(STRINGS[14]);
        }

        // Editors returned by the checks above are not closed when those checks throw. Only
        // failures from inside this loop go through the close-and-rethrow path.
        try {
            for (FileSubAction action: subActions) {
                action.execute(out, err, aTemporaryEditor);
                if (logTimings)
                    timing.lap(action.toString());
            }
        } catch (Throwable t) {
            // A failure to close is reported but not thrown, so the original sub-action error is
            // the one that propagates after the timing is logged.
            try {
                aTemporaryEditor.close();
            } catch (Exception e) {
                ErrorReporter3.reportCaught(e);
            }
            if (logTimings)
                timing.stopAndLog(STRINGS[25]);
            throw t;
        }
        try {
            // Normal completion closes the editor in the same way, then logs the final timing with
            // a different string-table label.
            aTemporaryEditor.close();
        } catch (Exception e) {
            ErrorReporter3.reportCaught(e);
        }
        if (logTimings)
            timing.stopAndLog(STRINGS[2]);
    }

    /**
     * Asks for confirmation only when the list is non-empty and its last sub-action is not always
     * enabled. Declining returns false, and accepting falls through to the base class check.
     */
    @Override
    public boolean accepts(Component parent) {
        if (!subActions.isEmpty()) {
            FileSubAction lastSubAction = subActions.get(subActions.size() - 1);
            if (!lastSubAction.isAlwaysEnabled()) {

                boolean noEffect = !Dialogs.confirm(parent, Messages.getMessage(STRINGS[4]), Messages.getMessage(STRINGS[19]), Messages.getMessage(STRINGS[27]), Messages.getMessage(STRINGS[5]));

                if (noEffect)
                    return false;
            }
        }
        return super.accepts(parent);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // ClassMapVisitor implementation

    @Override
    public void scan(Class[] aMetaClasses, Map<String, Bean> aSharedFields, String aPrefix) {
        // Registers the subActions list under a key built from the prefix, a fixed separator entry
        // and a localized label, so shared fields can be found for the element classes.
        String aClasses = Messages.getMessage(STRINGS[28]);
        BeanUtils3.getField(aMetaClasses, aSharedFields,
                aPrefix + STRINGS[8] + aClasses,
                subActions);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // ComponentFilter implementation

    @Override
    public void addDefaultActions(List<Action> componentList) throws IOException {
        // Builds one ready-made instance with non-legacy processing and timing turned on. Its
        // title, password and source come from string-table entries, with the source resolved
        // through ResourceLoader2.
        FileAction action = new FileAction();
        action.allowProcessingNonLegacyFiles = true;
        action.customTitle = STRINGS[11];
        action.logTimings = true;
        action.password = STRINGS[12];
        action.source = ResourceLoader2.get(STRINGS[13]).getPayload().getSource();
        componentList.add(action);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Bean class methods

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean other, NullResultPolicy aFilter) {
        // If other is not a FileAction, the cast below throws ClassCastException unless the base
        // check has already returned false.
        if (!super.matchesFiltered(other, aFilter))
            return false;
        FileAction other_bean1 = (FileAction) other;

        // Strings are compared by reference first, so two nulls match. Exactly one null means no
        // match, and otherwise equals decides.
        if (source != other_bean1.source) {
            if (source == null || other_bean1.source == null)
                return false;
            if (!source.equals(other_bean1.source))
                return false;
        }

        if (allowProcessingNonLegacyFiles != other_bean1.allowProcessingNonLegacyFiles)
            return false;

        if (password != other_bean1.password) {
            if (password == null || other_bean1.password == null)
                return false;
            if (!password.equals(other_bean1.password))
                return false;
        }

        // The two lists must be of the same concrete class before their elements are compared with
        // the filter through BeanUtils3.listsMatchFiltered.
        if (subActions != other_bean1.subActions) {
            if (subActions == null || other_bean1.subActions == null)
                return false;
            if (subActions.getClass() != other_bean1.subActions.getClass())
                return false;
            if (!BeanUtils3.listsMatchFiltered(subActions, other_bean1.subActions, aFilter))
                return false;
        }

        if (logTimings != other_bean1.logTimings)
            return false;

        return true;
    }

    /**
     * Checks the same fields as matchesFiltered, but compares the lists element by element with
     * BeanUtils3.listsEquivalent and no filter.
     */
    @Override
    @MethodAnnotation
    public boolean equivalentTo(Bean other) {
        if (!super.equivalentTo(other))
            return false;

        FileAction other_bean1 = (FileAction) other;

        if (source != other_bean1.source) {
            if (source == null || other_bean1.source == null)
                return false;
            if (!source.equals(other_bean1.source))
                return false;
        }

        if (allowProcessingNonLegacyFiles != other_bean1.allowProcessingNonLegacyFiles)
            return false;

        if (password != other_bean1.password) {
            if (password == null || other_bean1.password == null)
                return false;
            if (!password.equals(other_bean1.password))
                return false;
        }

        if (subActions != other_bean1.subActions) {
            if (subActions == null || other_bean1.subActions == null)
                return false;
            if (subActions.getClass() != other_bean1.subActions.getClass())
                return false;
            if (!BeanUtils3.listsEquivalent(subActions, other_bean1.subActions))
                return false;
        }

        if (logTimings != other_bean1.logTimings)
            return false;

        return true;
    }

    /**
     * Combines the base hash with each field using multiplier 31. Booleans contribute 1231 for
     * true and 1237 for false, the same values as Boolean.hashCode. For example, a base of 1 with
     * a null source and the flag false gives 1*31+0 = 31, then 31*31+1237 = 2198.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (source == null ? 0 : source.hashCode());
        hash = hash * 31 + (allowProcessingNonLegacyFiles ? 1231 : 1237);
        hash = hash * 31 + (password == null ? 0 : password.hashCode());
        hash = hash * 31 + (subActions == null ? 0 : subActions.hashCode());
        hash = hash * 31 + (logTimings ? 1231 : 1237);
        return hash;
    }

    /**
     * Copy constructor where the parameter named source is the instance being copied, so
     * source.source reads its location field. The list goes through ListCopier rather than being
     * shared by reference, and a null list stays null.
     */
    public FileAction(FileAction source, ArgumentHolder ignoredRemainingDefaulted) {
        super(source, null);

        this.source = source.source;
        this.allowProcessingNonLegacyFiles = source.allowProcessingNonLegacyFiles;
        this.password = source.password;
        this.subActions = source.subActions == null ? null : ListCopier.copy(source.subActions);
        this.logTimings = source.logTimings;

    }

    /**
     * Overwrites all five fields from another instance after the base fields, applying the same
     * list handling as the copy constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(FileAction source) {
        super.copyFields(source);
        this.source = source.source;
        this.allowProcessingNonLegacyFiles = source.allowProcessingNonLegacyFiles;
        this.password = source.password;
        this.subActions = source.subActions == null ? null : ListCopier.copy(source.subActions);
        this.logTimings = source.logTimings;
    }

    /**
     * Delegates to the copy constructor, passing null for the ArgumentHolder.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FileAction(this, null);
    }

}
