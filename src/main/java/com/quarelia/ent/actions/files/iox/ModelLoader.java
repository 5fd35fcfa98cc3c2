/*
 * Loads a project model for a path. It looks the path up as a resource and reuses the model of a
 * matching project already held in ItemRegistry3. Only when there is none does it parse the
 * resource through an EditorFactory. It then applies the application parameters and wraps the
 * result in a LoadedProject. Saving runs the other way: it opens a session editor for a model and
 * writes it to a resource. The class also holds a static string array that SyncAction reads and
 * may replace.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.entity.MimeTypes;
import com.quarelia.entity.ServerOptionsConfigurer;
import com.quarelia.entity.LocaleSettingsFactory;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.pub.CanvasSizeDialog;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;
import com.quarelia.Project;
import com.quarelia.SaveOptions;
import com.quarelia.StreamAdapter;
import com.quarelia.StoredModelSetting;
import com.quarelia.Resource2;
import com.quarelia.ProjectModel3;
import com.quarelia.ItemRegistry3;
import com.quarelia.CancelledException;
import com.quarelia.Handler;

import java.io.IOException;

public class ModelLoader {

    /**
     * Three slots, read by index in loadProject and fetchModel for the failure messages.
     */
    private static final String[] STRINGS;

    // Message keys are stored encoded and decoded once when the class loads
    static {
        String[] strings = new String[3];
        // The shared array starts as three null entries when the class loads, before SyncAction
        // can read it.
        setSharedStrings(new String[3]);
        String packed = "";
        int count = 0;
        // Each chunk's length is read from the character just after the previous chunk; only the
        // first length is fixed at 18.
        int length = '\u0012';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            // For example, the first chunk is characters 0 to 17 and its successor's length is the
            // character at 18. The next pass starts at 19, because pos++ skips that length
            // character.
            strings[count++] = decode(packed.substring(pos, pos + length));
            pos += length;
            if (pos >= packed.length())
                break;
            length = packed.charAt(pos);
        }
        STRINGS = strings;
    }

    /**
     * XORs each character with 97 combined with a position key, then interns the result. The
     * do-while touches index 0 before testing the length, so it expects a non-empty chunk.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (97 ^ keyAt(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * The key repeats every seven positions, so index 9 gets the same key as index 2.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 18;
            case 1:
                return 113;
            case 2:
                return 122;
            case 3:
                return 68;
            case 4:
                return 19;
            case 5:
                return 110;
            default:
                return 14;
        }
    }

    @SuppressWarnings("null")
    /** Loads the project of the given file, as {@link #loadProject(String)} loads it from its path. */
    public static LoadedProject load(final java.io.File file) {
        // Calls getPath on the file, so the file must not be null.
        return loadProject(file.getPath());
    }

    public static LoadedProject loadProject(String path) {
        @SuppressWarnings("resource")
        final Resource r = ResourceLoader2.find(path);

        // A path with no matching resource fails here, with the path passed as the message
        // argument.
        if (r == null)
            throw new LocalizedException2(Messages.format(STRINGS[1], new Object[]{path}));

        // The same wrapper serves as the registry lookup key and as the source of the location
        // string in the result.
        final DiskQuotaDependency h = new DiskQuotaDependency(r);

        ProjectModel3 model = findStoredModel(h);

        // The resource is parsed from disk only when no registered project already supplies a
        // model.
        if (model == null)
            model = fetchModel(path, r);

        // fetchModel returns null when the parsed document's root holds no value.
        if (model == null)
            throw new LocalizedException2(STRINGS[2] + path);

        // Application parameters are applied to the model whether it was reused or freshly parsed.
        ServerOptionsConfigurer.applyAppParameters(model);

        final FormatSettings formatSettings = model.getLocalisationSettings();

        // The localeCode field receives the URL form of the resource path.
        return new LoadedProject(model, UrlUtil.toUrlString(h.getPath()), formatSettings);
    }

    private static ProjectModel3 findStoredModel(final DiskQuotaDependency h) {

        final Project p = ItemRegistry3.instance.findItem(h);

        if (p == null)
            return null; // No suitable model to reuse found, parse it from disk instead

        return p.getModel();
    }

    private static ProjectModel3 fetchModel(String path, final Resource r) {

        EditorFactory ed = null;

        try {
            ed = EditorFactory.open(null, new StreamAdapter(r));

            // The root value is cast directly, so a root holding any other type throws
            // ClassCastException.
            final StoredModelSetting h = (StoredModelSetting) ed.getDocument().getRoot().getValue();
            if (h == null)
                return null;

            // Only freshly parsed models get localisation settings built from the editor's locale.
            // Models reused through findStoredModel keep whatever settings they already hold.
            h.storedModel.localisation = LocaleSettingsFactory.createSettings(ed.getLocale());

            final ProjectModel3 model = h.storedModel;

            return model;

        } catch (IOException e) {

            e.printStackTrace();

            // Read failures surface as a LocalizedException2 that carries the path, and the
            // finally block still closes the editor.
            throw new LocalizedException2(STRINGS[0] + path + "");

        } finally {
            // ed stays null if EditorFactory.open itself threw, so there is nothing to close.
            if (ed != null)
                ed.close();
        }
    }

    public static EditorFactory openSession(final ProjectModel3 model) throws CancelledException {

        // A blank table editor serves only as the context for the lookup. The finally block
        // disposes it whether or not the lookup succeeds.
        final EditorFactory ed = CanvasSizeDialog.createBlankTable();

        try {

            ActionContext.attach(ed.getDocument());

            return MimeTypes.lookup(ed, model).editor;

        } finally {
            ed.dispose();
        }
    }

    /**
     * Saves through the editor returned by openSession, with no save options and no task node. The
     * editor is disposed even when the save throws.
     */
    public static void storeModel(final ProjectModel3 model, final Resource r) throws Exception {

        final EditorFactory ed = openSession(model);

        try {

            ed.save((Resource2) new StreamAdapter(r), (SaveOptions) null, (TaskNode) null);

        } finally {
            ed.dispose();
        }
    }

    /**
     * This static array is set when the class loads and replaced by SyncAction.runSync when no
     * bean registry exists.
     */
    private static String[] sharedStrings;

    public static void setSharedStrings(final String[] strings) {
        sharedStrings = strings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }

}
