/*
 * Keeps a case-insensitive, name-keyed registry of plugin instances and a shared error list, and
 * drives the registered plugins through lifecycle calls. loadPlugins gathers class names from
 * PluginFinder, instantiates and registers each one, and rejects duplicate names. It then runs
 * shutdownPlugins, which starts services, calls start and then stop on the plugins, freezes a
 * default bean and stops services. The other lifecycle methods each walk the registry, calling one
 * Plugin method per entry, drop a plugin whose call throws anything but ThreadDeath, record it
 * through reportError, and print collected errors to standard error.
 */
package com.quarelia;

import java.awt.Component;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.ObjectDescriber;

@SuppressWarnings({"Duplicates", "deprecation"})
public class PluginManager {

    // Set true at the end of loadPlugins, after registration and the start/stop pass; set false at
    // class load.
    public static volatile boolean loaded;
    // Set true only at the end of startPlugins, whether or not any plugin failed.
    public static volatile boolean started;
    public static final boolean DEBUG = false;
    // Mixes message objects and Throwables. reportError and loadPlugins add a message followed by
    // its Throwable, while loadPlugin adds a lone string for a duplicate name. Backed by a Vector,
    // so concurrent adds are synchronized.
    private static final List errors;
    // Ordered with String.CASE_INSENSITIVE_ORDER, so names differing only in case collide and
    // every pass walks plugins in name order, not load order.
    private static final Map<String, Plugin> plugins;

    // Message keys and texts read by index in the methods below; index 18 is the highest read,
    // matching the 19 slots filled at class load.
    private static final String[] messages;

    // Returns its argument unchanged; the catch blocks use it to rethrow the same exception.
    private static <T extends Throwable> T unwrap(final T e) {
        return e;
    }

    static {
        final String[] decoded = new String[19];
        final int[] mask = {2, 29, 14, 90, 79, 31, 16};
        int count = 0;
        String data = "";
        int segmentLength = '>';
        int key = 126;
        boolean lastPart = false;
        int pos = -1;
        // Each part is a run of length-prefixed segments, XOR-masked with the part's key
        if (data.length() > 0) while (true) {
            ++pos;
            // A segment is the next segmentLength chars after pos; the char just past it then
            // gives the next segment's length.
            final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int n = 0;
            do {
                // Each char is XORed with the current part's key and with a mask entry picked by
                // index modulo 7.
                chars[n] ^= key ^ mask[n % 7];
                ++n;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < data.length()) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Once the first part is used up, the loop restarts on the second part with its own
            // first length and key; lastPart ends the loop when that part is used up too.
            data = "";
            segmentLength = '\u001d';
            key = 75;
            lastPart = true;
            pos = -1;
        }
        messages = decoded;
        loaded = false;
        PluginManager.started = false;
        errors = new Vector();
        plugins = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    }

    // The catch only rethrows the same exception, so the result is just whether any entry has been
    // recorded.
    public static boolean hasErrors() {
        try {
            return PluginManager.errors.size() > 0;
        }
        catch (AccessControlException ex) {
            throw unwrap(ex);
        }
    }

    public static void showErrors(final Component component) {
        // When getSharedKey returns null, the loop below adds only the first collected entry.
        final String s = Plugin.getSharedKey();
        try {
            if (!hasErrors()) {
                return;
            }
        }
        catch (AccessControlException ex) {
            throw unwrap(ex);
        }
        final ErrorReporter2 errorReporter2 = new ErrorReporter2(component);
        // A heading message goes first, then the collected entries in the order they were added.
        errorReporter2.add((Object)Messages.getMessage(PluginManager.messages[4]));
        // The ArrayList copy lets the loop work on a snapshot even if other threads add errors
        // meanwhile.
        final ArrayList list = new ArrayList(PluginManager.errors);
        for (int i = 0; i < list.size(); ++i) {
            errorReporter2.add(list.get(i));
            if (s == null) {
                break;
            }
        }
        errorReporter2.show();
    }

    public static void printErrors() {
        final String s = Plugin.getSharedKey();
        try {
            if (!hasErrors()) {
                return;
            }
        }
        catch (AccessControlException ex) {
            throw unwrap(ex);
        }
        // Prints a heading, then each entry via ObjectDescriber; a null shared key stops after the
        // first entry.
        System.err.println(PluginManager.messages[5]);
        final ArrayList list = new ArrayList(PluginManager.errors);
        for (int i = 0; i < list.size(); ++i) {
            ObjectDescriber.printValue(list.get(i));
            if (s == null) {
                return;
            }
        }
    }

    // Runs after loading. It starts services, calls start on each registered plugin, then calls
    // stop on each plugin still registered, so each plugin sees start followed by stop in one
    // pass. A plugin whose start or stop throws is removed before the next one is visited.
    // Collected errors are then printed, the default bean is frozen and services are stopped.
    private static void shutdownPlugins() {
        final String s = Plugin.getSharedKey();
        ServiceController.startServices();
        final Iterator<Plugin> iterator = plugins.values().iterator();
        while (iterator.hasNext()) {
            final Plugin next = iterator.next();
            try {
                next.start();
            }
            catch (Throwable t) {
                try {
                    // ThreadDeath is rethrown rather than recorded; the surrounding
                    // RuntimeException catch cannot match it because ThreadDeath is an Error.
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
                catch (RuntimeException t3) {
                    throw unwrap(t3);
                }
                // Removing through the iterator keeps the TreeMap walk valid, and a plugin that
                // failed start is not visited by the stop pass.
                iterator.remove();
                reportError(t, PluginManager.messages[13], next.describe());
            }
            if (s == null) {
                break;
            }
        }
        final Iterator<Plugin> iterator3 = plugins.values().iterator();
        while (iterator3.hasNext()) {
            final Plugin next2 = iterator3.next();
            try {
                next2.stop();
            }
            catch (Throwable t4) {
                try {
                    if (t4 instanceof ThreadDeath) {
                        throw (ThreadDeath)t4;
                    }
                }
                catch (RuntimeException t6) {
                    throw unwrap(t6);
                }
                iterator3.remove();
                reportError(t4, PluginManager.messages[16], next2.describe());
            }
            if (s == null) {
                break;
            }
        }
        try {
            if (hasErrors()) {
                System.err.println(PluginManager.messages[10]);
                printErrors();
            }
        }
        catch (RuntimeException t7) {
            throw unwrap(t7);
        }
        // Reached after both passes and the error printing, so the default bean is frozen even
        // when plugins failed.
        com.quarelia.bean.BeanRegistry4.defaultBean.frozen = true;
        ServiceController.stopServices();
    }

    // Reports first through ErrorReporter3, then takes one outcome. A ModelException logs its own
    // message with the plugin name, and access or security failures print one line naming the
    // plugin. A throwable that ErrorInfo.from maps to non-null info is shown as a dialog. Anything
    // else is queued in errors as a message plus the throwable, and only this last case makes
    // hasErrors true.
    @MethodMarker
    public static void reportError(final Throwable t, final String operation, final String pluginName) {
        try {
            ErrorReporter3.reportWithCaller(t);
            if (t instanceof ModelException) {
                ((ModelException)t).logMessage(pluginName);
                return;
            }
        }
        catch (AccessControlException ex) {
            throw unwrap(ex);
        }
        if (t instanceof AccessControlException || t instanceof SecurityException) {
            System.err.println(PluginManager.messages[6] + pluginName);
            return;
        }
        final ErrorInfo from = ErrorInfo.from(t);
        try {
            if (from != null) {
                MessageDialogs.showUniqueMessages(null, new CacheListener[] { from.toCacheListener() });
                return;
            }
        }
        catch (AccessControlException ex6) {
            throw unwrap(ex6);
        }
        PluginManager.errors.add(Messages.create(PluginManager.messages[7], operation, pluginName));
        PluginManager.errors.add(t);
    }

    // Calls initialize on each registered plugin, removes those that throw and reports them,
    // prints any collected errors, then marks started.
    public static void startPlugins() {
        final String s = Plugin.getSharedKey();
        final Iterator<Plugin> iterator = plugins.values().iterator();
        while (iterator.hasNext()) {
            final Plugin next = iterator.next();
            try {
                next.initialize();
            }
            catch (Throwable t) {
                try {
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
                catch (RuntimeException t3) {
                    throw unwrap(t3);
                }
                iterator.remove();
                reportError(t, PluginManager.messages[3], next.describe());
            }
            if (s == null) {
                break;
            }
        }
        try {
            if (hasErrors()) {
                System.err.println(PluginManager.messages[10]);
                printErrors();
            }
        }
        catch (RuntimeException t4) {
            throw unwrap(t4);
        }
        PluginManager.started = true;
    }

    // Calls attach with the given context on each plugin. A plugin that throws is removed from the
    // registry for good, not just skipped for this call. Its error heading is messages[2], where
    // the other passes use messages[10].
    public static void closePlugins(final ActionContext actionContext) {
        final String s = Plugin.getSharedKey();
        final Iterator<Plugin> iterator = plugins.values().iterator();
        while (iterator.hasNext()) {
            final Plugin next = iterator.next();
            try {
                next.attach(actionContext);
            }
            catch (Throwable t) {
                try {
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
                catch (RuntimeException t3) {
                    throw unwrap(t3);
                }
                iterator.remove();
                reportError(t, PluginManager.messages[12], next.describe());
            }
            if (s == null) {
                break;
            }
        }
        try {
            if (hasErrors()) {
                System.err.println(PluginManager.messages[2]);
                printErrors();
            }
        }
        catch (RuntimeException t4) {
            throw unwrap(t4);
        }
    }

    // Calls detach with the given context on each plugin, with the same removal, reporting and
    // error printing as the other passes.
    public static void configurePlugins(final ActionContext actionContext) {
        final String s = Plugin.getSharedKey();
        final Iterator<Plugin> iterator = plugins.values().iterator();
        while (iterator.hasNext()) {
            final Plugin next = iterator.next();
            try {
                next.detach(actionContext);
            }
            catch (Throwable t) {
                try {
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
                catch (RuntimeException t3) {
                    throw unwrap(t3);
                }
                iterator.remove();
                reportError(t, PluginManager.messages[1], next.describe());
            }
            if (s == null) {
                break;
            }
        }
        try {
            if (hasErrors()) {
                System.err.println(PluginManager.messages[10]);
                printErrors();
            }
        }
        catch (RuntimeException t4) {
            throw unwrap(t4);
        }
    }

    // Calls bind with the given context on each plugin; failures remove the plugin and are
    // reported under messages[14].
    public static void openPlugins(final ActionContext actionContext) {
        final String s = Plugin.getSharedKey();
        final Iterator<Plugin> iterator = plugins.values().iterator();
        while (iterator.hasNext()) {
            final Plugin next = iterator.next();
            try {
                next.bind(actionContext);
            }
            catch (Throwable t) {
                try {
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath)t;
                    }
                }
                catch (RuntimeException t3) {
                    throw unwrap(t3);
                }
                iterator.remove();
                reportError(t, PluginManager.messages[14], next.describe());
            }
            if (s == null) {
                break;
            }
        }
        try {
            if (hasErrors()) {
                System.err.println(PluginManager.messages[10]);
                printErrors();
            }
        }
        catch (RuntimeException t4) {
            throw unwrap(t4);
        }
    }

    // Names from PluginFinder are trimmed and loaded one by one, so one failing name does not stop
    // the rest. A ModelException logs itself under the name, and any other throwable except
    // ThreadDeath is reported and queued as a message plus the throwable. An Exception from the
    // finder itself is reported at once. The start/stop pass and the loaded flag then follow.
    public static void loadPlugins() {
        final String s = Plugin.getSharedKey();
        try {
            final ArrayList<String> list = new ArrayList<String>();
            PluginFinder.find(list);
            for (int i = 0; i < list.size(); ++i) {
                String trim = list.get(i);
                try {
                    trim = trim.trim();
                    // With a null shared key an empty name is not skipped and is passed to
                    // loadPlugin.
                    if (trim.length() == 0 && s != null) {
                        continue;
                    }
                    loadPlugin(trim);
                }
                catch (ModelException ex) {
                    ex.logMessage(trim);
                }
                catch (Throwable t) {
                    try {
                        if (t instanceof ThreadDeath) {
                            throw (ThreadDeath)t;
                        }
                    }
                    catch (RuntimeException ex3) {
                        throw unwrap(ex3);
                    }
                    ErrorReporter3.reportWithCaller(t);
                    PluginManager.errors.add(Messages.create(PluginManager.messages[17], new Object[] { trim }));
                    PluginManager.errors.add(t);
                }
                final Object o = s;
                // Both tests check the same null shared key, which ends the loop after the first
                // name.
                if (o == null && null == o) {
                    break;
                }
            }
        }
        catch (Exception obj) {
            ErrorReporter3.reportWithCaller(obj);
            ErrorReporter2.report(obj);
        }
        shutdownPlugins();
        PluginManager.loaded = true;
    }

    // Returns false for every name, so the debug prints and ten-second sleeps in loadPlugin are
    // skipped.
    private static boolean isDebugDelay(final String s) {
        return false;
    }

    // Instantiates the named class through its no-argument constructor and casts it to Plugin. A
    // missing class, a missing dependency or an unsupported class version becomes a ModelException
    // with a matching message. A class that is not a Plugin fails the cast and reaches the general
    // catch in loadPlugins.
    private static void loadPlugin(final String string) throws Exception, ModelException {
        try {
            if (isDebugDelay(string)) {
                System.err.println("\n" + string);
            }
            if (isDebugDelay(string)) {
                Thread.sleep(10000L);
            }
            Plugin plugin;
            try {
                plugin = (Plugin)Class.forName(string).newInstance();
            }
            catch (NoClassDefFoundError noClassDefFoundError) {
                throw new ModelException(PluginManager.messages[11], noClassDefFoundError);
            }
            catch (ClassNotFoundException cause) {
                throw new ModelException(PluginManager.messages[18], cause);
            }
            catch (UnsupportedClassVersionError unsupportedClassVersionError) {
                throw new ModelException(PluginManager.messages[8], unsupportedClassVersionError);
            }
            // describe() is the map key, so a name already registered, ignoring case, is recorded
            // in errors and thrown as a plain Exception, which loadPlugins then records a second
            // time.
            if (PluginManager.plugins.containsKey(plugin.describe())) {
                final String name = plugin.describe();
                final Class<?> pluginClass = plugin.getClass();
                final String message = PluginManager.messages[0] + name + PluginManager.messages[15] + pluginClass + "";
                PluginManager.errors.add(message);
                throw new Exception(message);
            }
            // registerServices runs before the put, so a plugin whose registration throws never
            // enters the registry.
            plugin.registerServices();
            PluginManager.plugins.put(plugin.describe(), plugin);
            if (isDebugDelay(string)) {
                System.err.println(PluginManager.messages[9]);
            }
            if (isDebugDelay(string)) {
                Thread.sleep(10000L);
            }
        }
        catch (NoClassDefFoundError noClassDefFoundError2) {
            // A NoClassDefFoundError raised after instantiation, such as from registerServices,
            // passes through unchanged to loadPlugins.
            throw unwrap(noClassDefFoundError2);
        }
    }
}
