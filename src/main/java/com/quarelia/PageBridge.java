/*
 * Connects a browser page to the application in both directions. Calls to page functions are built
 * as script text, run through the browser and read as true, false or null. Page events come in as
 * argument arrays that the fire methods turn into action records posted to ActionRegistry. Every
 * script goes through sendScript, which puts the text of ResourcePath.loadText before it. A
 * refresh starts on the event thread in scheduleRefresh, a Task thread fetches a JSON array of
 * ids, and the ids and the cleared refreshing flag come back on the event thread.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

public class PageBridge {

    public static final String EMPTY = "";
    public final static int DEFAULT_TIMEOUT = 100;

    /**
     * The browser whose page is scripted and navigated; a refresh runs only while its view is
     * showing.
     */
    final AbstractBrowser browser;

    /**
     * Set when scheduleRefresh starts a Task and cleared when that Task's result comes back on the
     * event thread, so no second Task starts meanwhile; it is also cleared when the document is
     * not ready or no listeners exist.
     */
    boolean refreshing = false;
    /**
     * Ids of the last finished refresh, or null; written on the event thread, read from any
     * thread, and in this class only replaced by a whole new list.
     */
    private volatile ArrayList<String> pendingIds;

    /**
     * When false, handleNavigation does nothing and returns false, and isActive answers only from
     * activeUntil.
     */
    public boolean bridgeEnabled = false;
    /**
     * Milliseconds that isActive stays true after the browser was last seen navigating.
     */
    public int timeout = 0;

    /**
     * End of that window: set by isActive during navigation, cleared by it once passed, null when
     * none is open.
     */
    private Long timeoutAt; // millis
    /**
     * A deadline that isActive honours first, even with the bridge disabled, and clears once it
     * has passed.
     */
    volatile Long activeUntil; // millis, null == not active

    /**
     * The 27 texts that the script-building and reporting methods pick by index.
     */
    private static final String[] STRINGS;

    static {
        // Each chunk of the encoded text becomes one interned entry, stored in order; more than 27
        // chunks would overrun the array.
        String[] decoded = new String[27];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is this character's code; each later chunk's length is the code
        // of the character just before it, which is skipped.
        char chunkLength = 'A';
        int pos = -1;
        if (encodedLength == 0) STRINGS = decoded; else
        decoding:
        while (true) {
            int key = 107;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // the first character is decoded before the bound is checked
                do {
                    int mask;
                    // The mask cycles through seven values by position in the chunk, and each
                    // character is XORed with the key combined with that mask.
                    switch (index % 7) {
                        case 0:
                            mask = 112;
                            break;
                        case 1:
                            mask = 24;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 99;
                            break;
                        case 4:
                            mask = 35;
                            break;
                        case 5:
                            mask = 14;
                            break;
                        default:
                            mask = 79;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < length);
                String value = new String(chars).intern();
                decoded[count++] = value;
                pos += chunkLength;
                // pass is -1 for the first table, read with key 107, and 0 for the second, read
                // with key 1; both fill the same array in turn.
                if (pass == 0) {
                    if (pos >= encodedLength) {
                        STRINGS = decoded;
                        break decoding;
                    }
                    chunkLength = encoded.charAt(pos);
                } else {
                    if (pos < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        continue decoding;
                    }
                    // second table, decoded with key 1
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '1';
                    pos = -1;
                }
                key = 1;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    PageBridge(AbstractBrowser browser) {
        this.browser = browser;
    }

    /**
     * An empty immutable list when no ids are stored, else the stored list itself, not a copy.
     */
    public List<String> getPendingIds() {
        if (pendingIds == null) {
            return Collections.emptyList();
        }
        return pendingIds;
    }

    /**
     * Calls the page function named by STRINGS[17] with these arguments in order; every callScript
     * method answers as evaluateBoolean2 does: true, false, or null where no script ran or the
     * answer was not recognised.
     */
    public Boolean callScriptFunction(String f, Object id, Object n, Integer bf, Integer tf, String extra) {
        return callFunction(STRINGS[17], f, id, n, bf, tf, extra);
    }

    public Boolean callScriptWithValue(String functionName, Object ids, Object value, Integer timeout, String formName) {
        return callFunction(STRINGS[14], functionName, ids, value, timeout, formName);
    }

    public Boolean callScriptWithPosition(String functionName, Integer x, Integer y, String formName,
                                          Integer button, Integer doubleClick, Integer longClick, String modifiers) {
        return callFunction(STRINGS[8], functionName, x, y, formName, button, doubleClick, longClick, modifiers);
    }

    /**
     * The explicit array is spread by varargs into three separate arguments, as if they were
     * listed one by one.
     */
    public Boolean callScriptStrings(String code, String message, String stateOrError) {
        return callFunction(STRINGS[2], new Object[]{code, message, stateOrError});
    }

    public Boolean callScriptSimple(String message, String stateOrError) {
        return callFunction(STRINGS[5], new Object[]{message, stateOrError});
    }

    public Boolean callScriptTriple(String msg, String state, String error, String success) throws ContextualException {
        return callFunction(STRINGS[13], msg, state, error, success);
    }

    /**
     * Returns false when the bridge is disabled. NAVIGATE_TO always loads the normalised URL,
     * NAVIGATE_IF loads it only when it differs from the current URL, and NAVIGATE_BACK returns
     * false when there is no page to go back to. Any other action, null included, throws
     * IllegalStateException.
     */
    public boolean handleNavigation(ActionType2 action, String arg) {
        if (!bridgeEnabled) return false;
        if (action == ActionType2.NAVIGATE_TO) {
            final String url = browser.engine.normalize(arg);
            browser.load(url);
            return true;
        }
        if (action == ActionType2.NAVIGATE_IF) {
            final String url = browser.engine.normalize(arg);
            if (!ValueUtils.equalObjects(browser.getCurrentUrl(), url)) {
                browser.load(url);
            }
            return true;
        }
        if (action == ActionType2.NAVIGATE_BACK) {
            if (browser.canGoBack()) {
                browser.goBack();
                return true;
            } else {
                return false;
            }
        }
        throw new IllegalStateException();
    }

    public void refresh() {
        scheduleRefresh();
    }

    /**
     * Re-posts itself from any other thread, so refreshing and pendingIds are only changed on the
     * event thread. A hidden view leaves both as they are, and having no action listeners clears
     * both. With a ready document, one Task starts unless one is already running. Otherwise the
     * flag is cleared and the check is retried after the delay given to EdtUtil.invokeAfter.
     */
    void scheduleRefresh() {
        if (!EdtUtil.isDispatchThread()) {
            EdtUtil.invokeLater(this::scheduleRefresh);
            return;
        }
        if (!browser.getView().isShowing()) return;
        if (ActionRegistry.hasListeners()) {
            if (browser.isDocumentReady()) {
                if (refreshing) return;
                refreshing = true;
                new Task(this, STRINGS[26]).start();
            } else {
                // Keeps the flag's value from before it is cleared. The retry reschedules when the
                // document has become ready, and otherwise only if no refresh was running here.
                // For example, refreshing true and still not ready at the retry ends the retries,
                // while refreshing false keeps polling every delay.
                boolean refreshing = this.refreshing;
                this.refreshing = false;
                EdtUtil.invokeAfter(new Runnable() {
                    public void run() {
                        final PageBridge b = PageBridge.this;
                        if (b.browser.isDocumentReady()) {
                            b.scheduleRefresh();
                        } else if (!refreshing) {
                            b.scheduleRefresh();
                        }
                    }
                }, 10000);
                return;
            }
        } else {
            refreshing = false;
            pendingIds = null;
            return;
        }
    }

    /**
     * Looks for an element with the tag STRINGS[23] whose STRINGS[12] attribute equals STRINGS[6],
     * and returns false where there is no document. For example, with stopAtFirst false and a
     * match only in the second element, the answer is false.
     */
    protected boolean isElementPresent() {
        final boolean stopAtFirst = AbstractBrowser.stopAtFirstMatch();
        Document d = null;
        try {
            d = browser.getDocument();
        } catch (RuntimeException y) {
            // A runtime exception that ErrorInfo.from recognises is logged and treated as no
            // document; any other is rethrown.
            final ErrorInfo error = ErrorInfo.from(y);
            if (error == null) {
                throw y;
            }
            BrowserLog.warn(STRINGS[25]);
        }
        if (d == null) return false;
        boolean found = false;
        final NodeList input = d.getElementsByTagName(STRINGS[23]);
        for (int i = 0; i < input.getLength(); ++i) {
            Node node = input.item(i);
            if (node != null) {
                NamedNodeMap attributes = node.getAttributes();
                if (attributes != null) {
                    Node type = attributes.getNamedItem(STRINGS[12]);
                    if (type != null) {
                        final String t = type.getNodeValue();
                        if (t != null && t.equals(STRINGS[6])) {
                            found = true;
                            if (stopAtFirst) return found;
                        }
                    }
                }
            }
            // without the flag only the first element is examined
            if (!stopAtFirst) return found;
        }
        return found;
    }

    private void setPendingIds(ArrayList<String> ids) {
        pendingIds = ids;
    }

    private void fireSignal(
            DataSink pipe,
            String signal,
            String channel
    ) {
        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.SIGNAL;
        action.value = channel;
        ActionRegistry.post(pipe, action, signal, null);
    }

    /**
     * Arguments are positional: signal, target, position, button, click count, modifiers. A
     * shorter array leaves the trailing ones null, and once one test fails every later one fails
     * too, so i never skips a position. For example, an array of length 3 sets signal, target and
     * position only. An entry of the wrong type fails its cast with ClassCastException.
     */
    final void fireClick(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final Object target = ((args.length < 2) ? null : args[i++]);
        final Object position = ((args.length < 3) ? null : args[i++]);
        final Integer button = (Integer) ((args.length < 4) ? null : args[i++]);
        final Integer buttoncount = (Integer) ((args.length < 5) ? null : args[i++]);
        final String modifier = (String) ((args.length < 6) ? null : args[i++]);

        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.CLICK;
        action.setTarget(target);
        action.setPosition(position);
        action.button = button;
        action.clickCount = buttoncount;
        action.modifiers = modifier;
        ActionRegistry.post(pipe, action, signal, null);
    }

    final void fireLongClick(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final Object target = ((args.length < 2) ? null : args[i++]);
        final Object position = ((args.length < 3) ? null : args[i++]);

        final Integer button = (Integer) ((args.length < 4) ? null : args[i++]);
        final String modifier = (String) ((args.length < 5) ? null : args[i++]);

        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.LONG_CLICK;
        action.setTarget(target);
        action.setPosition(position);
        action.button = button;
        action.modifiers = modifier;
        ActionRegistry.post(pipe, action, signal, null);
    }

    final void fireDrag(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final Object target = ((args.length < 2) ? null : args[i++]);
        final Object position = ((args.length < 3) ? null : args[i++]);
        final Object dragX = ((args.length < 4) ? null : args[i++]);
        final Object dragY = ((args.length < 5) ? null : args[i++]);

        final Integer button = (Integer) ((args.length < 6) ? null : args[i++]);
        final String modifier = (String) ((args.length < 7) ? null : args[i++]);

        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.DRAG;
        action.setTarget(target);
        action.setPosition(position);
        action.button = button;
        action.modifiers = modifier;
        action.dragX = dragX;
        action.dragY = dragY;
        ActionRegistry.post(pipe, action, signal, null);
    }

    /**
     * Uses the DRAG type like fireDrag but reads the end component at position 4, which moves drag
     * x, drag y, button and modifiers one place on. It also passes the end component to post as
     * the last argument.
     */
    private void fireDragEnd(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final Object target = ((args.length < 2) ? null : args[i++]);
        final Object position = ((args.length < 3) ? null : args[i++]);
        final String dragEndComponent = (String) ((args.length < 4) ? null : args[i++]);
        final Object dragX = ((args.length < 5) ? null : args[i++]);
        final Object dragY = ((args.length < 6) ? null : args[i++]);

        final Integer button = (Integer) ((args.length < 7) ? null : args[i++]);
        final String modifier = (String) ((args.length < 8) ? null : args[i++]);

        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.DRAG;
        action.setTarget(target);
        action.setPosition(position);
        action.button = button;
        action.modifiers = modifier;
        action.dragEndComponent = dragEndComponent;
        action.dragX = dragX;
        action.dragY = dragY;
        ActionRegistry.post(pipe, action, signal, dragEndComponent);
    }

    final void fireKeystroke(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final String key = (String) ((args.length < 2) ? null : args[i++]);
        final String modifier = (String) ((args.length < 3) ? null : args[i++]);

        final ActionRecord action = new ActionRecord();
        action.component = null;
        action.type = ActionType2.KEYSTROKE;
        action.value = key;
        action.modifiers = modifier;
        ActionRegistry.post(pipe, action, signal, null);
    }

    final void fireChangeValue(DataSink pipe, Object[] args) {
        int i = 0;
        final String signal = (String) ((args.length < 1) ? null : args[i++]);
        final String value = (String) ((args.length < 2) ? null : args[i++]);

        final ActionRecord handlerButton = new ActionRecord();
        handlerButton.component = null;
        handlerButton.type = ActionType2.CHANGE_VALUE;
        handlerButton.value = value;
        ActionRegistry.post(pipe, handlerButton, signal, null);
    }

    private MainWindow findRootComponent() {
        return ComponentUtil.findAncestor(MainWindow.class, browser.getView());
    }

    /**
     * Needs a synchronous run. A missing answer is reported with the script and gives null. An
     * empty answer is replaced by STRINGS[9] before parsing, and text that is not a JSON array is
     * reported and gives null.
     */
    private JSONArray getIDs(String script) {
        String text = sendScript(script, ExecutionMode.SYNC_REQUIRED);
        if (text == null) {
            ErrorReporter2.report((Object) (STRINGS[3] + script));
            return null;
        }
        if (text.length() == 0) text = STRINGS[9];
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            ErrorReporter2.report(e);
            return null;
        }
    }

    /**
     * Each argument is formatted by ValueFormatter.format9 and joined with STRINGS[10]; the call
     * text places the function name three times between fixed entries of STRINGS.
     */
    private Boolean callFunction(String name, Object... args) {
        Stream<Object> stream = Stream.of(args);
        final String joined = stream.map(o -> ValueFormatter.format9(o)).collect(Collectors.joining(STRINGS[10]));
        return evaluateBoolean2(STRINGS[7] + name + "" + joined + STRINGS[0] + name + STRINGS[20] + name + STRINGS[1]);
    }

    /**
     * Wraps the call between fixed texts, puts the formatted STRINGS[22] after it, and prefers a
     * synchronous run. STRINGS[19] gives true, STRINGS[18] gives false, and these exact matches
     * are tested before the prefix STRINGS[16], which also gives false. No answer gives null, and
     * anything else is reported with the script and gives null.
     */
    private Boolean evaluateBoolean2(String call) {
        final String strIn = ValueFormatter.format9((Object) STRINGS[22]);
        final String script = STRINGS[15]
                + call + STRINGS[21]
                + strIn + STRINGS[11];

        String r = sendScript(script, ExecutionMode.SYNC_PREFERRED);
        if (r == null) return null;
        if (r.equals(STRINGS[19])) return true;
        if (r.equals(STRINGS[18])) return false;
        if (r.startsWith(STRINGS[16])) return false;
        ErrorReporter2.report((Object) (STRINGS[24] + script + STRINGS[4] + r));
        return null;
    }

    final void requestSync(String script) {
        sendScript(script, ExecutionMode.SYNC_REQUIRED);
    }

    /**
     * Every script is preceded by the loaded text and a newline. When ResourcePath.loadText gives
     * null, nothing runs and null is returned. A null script runs the loaded text alone, under
     * LogPolicy.LOG_FORCED_AND_IGNORE.
     */
    private String sendScript(String s0, ExecutionMode mode) {
        String s1 = ResourcePath.loadText();
        if (s1 == null) return null;
        if (s0 != null) s1 += '\n' + s0;
        return browser.execute(s1, mode, LogPolicy.LOG_FORCED_AND_IGNORE);
    }

    public boolean isPending() {
        return refreshing;
    }

    public String readVariable(String name) {
        return ResourcePath.resolveRelative(browser.getCurrentUrl(), name);
    }

    public String readValue(String name) {
        return ResourcePath.resolveOrDefault(browser.getCurrentUrl(), name);
    }

    /**
     * Checks run in order. An unexpired activeUntil gives true and an expired one is cleared. A
     * disabled bridge then gives false. While navigating, the window moves to now plus timeout.
     * After that the answer is true until the window ends, when timeoutAt is cleared. For example,
     * timeout 100 and a last navigating call at 5000 give true at 5050 and false at 5100. The
     * window only moves when isActive is called during navigation.
     */
    public boolean isActive() {
        final Long deadline = activeUntil;
        if (deadline != null) {
            if (System.currentTimeMillis() < deadline) {
                return true;
            }
            activeUntil = null;
        }
        if (!bridgeEnabled) return false;
        if (browser.isNavigating()) {
            timeoutAt = System.currentTimeMillis() + timeout;
            return true;
        }
        if (timeoutAt == null) return false;
        if (System.currentTimeMillis() < timeoutAt) return true;
        timeoutAt = null;
        return false;
    }

    /**
     * The refresh that {@link #scheduleRefresh()} starts: it runs the script that lists the ids of the page's
     * pending elements off the event thread, keeps them as the pending ids, and then ends the refresh.
     */
    static final class Task extends Thread {
        private final PageBridge owner;
        private final String script;

        Task(PageBridge owner, String script) {
            this.owner = owner;
            this.script = script;
            // A daemon thread does not keep the JVM running if the script never returns.
            setDaemon(true);
        }

        @Override
        public void run() {
            ArrayList<String> ids = null;
            try {
                final JSONArray array = owner.getIDs(script);
                if (array != null) {
                    ids = new ArrayList<String>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        ids.add(array.optString(i));
                    }
                }
            } finally {
                // Runs even when getIDs throws, so refreshing is cleared and a failed refresh
                // leaves pendingIds null; both changes land together on the event thread, where
                // scheduleRefresh reads them.
                final ArrayList<String> pending = ids;
                EdtUtil.invokeLater(() -> {
                    owner.setPendingIds(pending);
                    owner.refreshing = false;
                });
            }
        }
    }

}
