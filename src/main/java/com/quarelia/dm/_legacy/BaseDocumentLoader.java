/*
 * Opens a resource or field value as a model and returns the loader's change set together with a
 * field mask. openResource resolves the resource to a FieldValue and hands it to open, which calls
 * openInternal with linked set to true. openInternal accepts only ModelValue input and passes it
 * to openModel, which initializes a fresh loader, chooses the mask, binds the view and runs the
 * load. A static session counter, shared by all instances, decides both the mask and the
 * registration step in initialize. The counter rises after each open that ends with Bean.current()
 * returning null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.DataSetResult;
import com.quarelia.FieldMask;
import com.quarelia.FieldValue;
import com.quarelia.ModelLoader;
import com.quarelia.ModelValue;
import com.quarelia.Node3;
import com.quarelia.ResolverRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.util.ProgressReporter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.awt.Component;

/** Base class for model loaders. */
public abstract class BaseDocumentLoader implements TypeTokens, Node3 {

    /**
     * Set by initialize and handed to the loader's init and load calls, so initialize must run
     * before openModel reaches load.
     */
    protected ModelValue model;
    protected Resource resource;
    /**
     * Holds the monitor passed to initialize; stays null until the first open.
     */
    protected TaskNode settings = null;
    /**
     * Replaced by createLoader on every initialize, so each open works with a new loader.
     */
    protected ModelLoader loader;

    protected BaseDocumentLoader () {
    }

    /** Hook called before the model is set up. */
    protected void prepare () {
    }

    /**
     * Throws IllegalArgumentException when the registry resolves nothing; no parent component is
     * passed on, so bindView receives null.
     */
    public DataSetResult openResource (Resource resource, TaskNode monitor, ProgressReporter progress) throws Exception {
        FieldValue source = ResolverRegistry.resolveLocation(resource);

        if (source == null)
            throw new IllegalArgumentException(strings[0] + resource);

        return open(source, monitor, null, progress);
    }

    @Override
    public DataSetResult open (FieldValue field, TaskNode monitor, Component parent, ProgressReporter progress) throws Exception {
        return openInternal(field, monitor, parent, true, progress);
    }

    /**
     * Reads the session state before opening and writes back that value plus one only if
     * Bean.current() is null afterwards. For example, a state of 0 becomes 1 after the first such
     * open, and later linked opens then get an empty mask. Any FieldValue that is not a ModelValue
     * is rejected with IllegalArgumentException.
     */
    public DataSetResult openInternal (FieldValue field, TaskNode monitor, Component parent, boolean linked, ProgressReporter progress) throws Exception {
        int state = getSessionState();
        if (field instanceof ModelValue) {
            ModelValue model = (ModelValue)field;

            DataSetResult result = openModel(model, ((ModelValue)field).getResource((TaskNode) null), monitor, parent, linked, progress);
            if (Bean.current() == null) {
                state++;
                setSessionState(state);
            }
            return result;
        } else {
            throw new IllegalArgumentException(strings[1] + field);
        }
    }

    private final DataSetResult openModel (ModelValue model, Resource resource, TaskNode monitor, Component parent, boolean linked, ProgressReporter progress) throws Exception {
        // The state is read before initialize runs, so the mask reflects the state at the start of
        // this open.
        int state = getSessionState();
        initialize(model, resource, monitor, progress);

        FieldMask fmask;

        // A mask built from the model is used only for a linked open made while the state is 0; in
        // every other case the mask is empty.
        if (linked) {
            fmask = new FieldMask(model);
            if (state != 0) {
                fmask = new FieldMask();
            }
        } else {
            fmask = new FieldMask();
        }

        // Runs after initialize, so a subclass's bindView can rely on model, resource and loader
        // already being set for this open.
        bindView(parent);
        ChangeSet changeSet = loader.load(this.model, parent);
        return new DataSetResult(changeSet, fmask);
    }

    /**
     * Sets up the new model.
     * @param resource Underlying resource of the model.
     */
    protected void initialize (ModelValue model, Resource resource, TaskNode monitor, ProgressReporter progress) throws Exception {
        this.loader = createLoader(progress);
        // checkStatus returns 0 only while the session state is nonzero, so the registration below
        // happens only after the state has been raised.
        int status = checkStatus();

        // prepare runs after the new loader exists but before model and resource are replaced, so
        // during the hook those fields still hold the previous open's values, or null on the first
        // open.
        prepare();

        this.model = model;
        this.resource = resource;
        try {
            settings = monitor;
            loader.init(this.model);
            if (status == 0)
                Bean.register(new String[5]);
        } catch (Exception ex) {
            // unwrap returns the exception unchanged, so a failure from init or from registration
            // propagates as it is.
            throw unwrap(ex);
        }
    }

    /**
     * Subclasses implement this to set up the GUI for the given parent.
     * @param component Parent {@link java.awt.Component} of the GUI.
     */
    protected abstract void bindView (Component component) throws Exception;

    /**
     * Subclasses can override this to create an instance of their custom
     * {@link ModelLoader} subclass.
     */
    protected ModelLoader createLoader (ProgressReporter progress) {
        return new ModelLoader(progress);
    }

    /**
     * Static, so every loader instance and subclass reads and writes the same value, with no
     * synchronization.
     */
    private static int sessionState;
    private static final String[] strings;

    // decodes the message table
    static {
        // Fills the message table from the encoded string. Each chunk begins with its length
        // character, and each of its characters is XORed with a key cycling over seven positions.
        // The result is interned into the next slot. The session state is also reset to 0 here,
        // before any instance exists.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\r';
        int offset = -1;
        setSessionState(0);
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 62;
                        break;
                    case 4:
                        key = 76;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (21 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    public static void setSessionState (int state) {
        sessionState = state;
    }

    public static int getSessionState () {
        return sessionState;
    }

    public static int checkStatus() {
        // Returns a nonzero value exactly when the state is 0 and 0 otherwise.
        return getSessionState() == 0 ? 113 : 0;
    }

    private static Exception unwrap(Exception ex) {
        return ex;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
