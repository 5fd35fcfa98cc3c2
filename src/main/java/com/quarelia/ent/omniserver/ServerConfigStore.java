/*
 * Keeps the server configuration in one resource. The constructor sets the default resource as
 * base folder, calls loadConfig, prepares the log folder and builds feature-dependent components,
 * in that order. Reads and writes of the in-memory container happen while holding lock;
 * applyConfig stores newConfig.copy(), writes it through saveConfig and wakes threads waiting on
 * lock. All four folder accessors either derive from one located resource or return null.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.entity.ResourceManager;
import com.quarelia.entity.ServerComponent;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;

import org.apache.jena.ext.com.google.common.base.Function;

/**
 * Configuration store that keeps the server configuration in a single resource.
 */
public class ServerConfigStore extends AbstractOmniscopeServer {

    /**
     * Set by the first saveConfig call. Only on that call is an existing resource first rewritten
     * with its current bytes through a writer carrying a header, before the new content overwrites
     * it.
     */
    private boolean configSaved = false;
    /**
     * Four entries: two resource locations, a header and an exception message. Filled only by the
     * static block.
     */
    private static final String[] strings;

    /**
     * Components are created last, so each receives a store whose configuration and log folder are
     * already set up.
     */
    public ServerConfigStore() throws Exception {
        baseFolder = createResource();

        configContainer = loadConfig();
        initLogFolder();
        components = createHandlers();
    }

    /**
     * Each feature check adds at most one component, so the list holds between zero and three
     * entries. A RuntimeException from any check or constructor is rethrown unchanged through
     * unwrap, and the list is returned only if all three steps succeed. With no features available
     * the result is an empty list, not null.
     */
    private ArrayList<ServerComponent> createHandlers() {
        ArrayList<ServerComponent> list = new ArrayList<ServerComponent>();
        try {
            if (FeatureGuard.canUseAdvanced()) {
                list.add(new EditorAccessory(this));
            }
        } catch( RuntimeException e ) {
            throw unwrap(e);
        }
        try {
            if (FeatureGuard.canUseAnyScheduler()) {
                list.add(new InterpolationException(this));
            }
        } catch( RuntimeException e ) {
            throw unwrap(e);
        }
        try {
            if (FeatureGuard.isFullyLicensed()) {
                list.add(new LicensedComponent(this));
            }
            return list;
        } catch( RuntimeException e ) {
            throw unwrap(e);
        }
    }

    @Override
    public Resource getInstallFolder() {
        try {
            // Locates a resource, then locates again by that resource's path. Any exception is
            // reported and yields null, which getUserFolder and getTempFolder pass on.
            Resource folder = ResourceLoader2.locate(strings[1]);
            String path = folder.getPath();
            return ResourceLoader2.locate(path);
        } catch (Exception ex) {
            ErrorReporter3.reportWithCaller(ex);
            return null;
        }
    }

    @Override
    public Resource getUserFolder() {
        return getInstallFolder();
    }

    @Override
    public Resource getTempFolder() {
        return getInstallFolder();
    }

    @Override
    public Resource getWorkingFolder() {
        return null;
    }

    private void flushConfig() {
        try {
            Resource xml = ResourceLoader2.locate(strings[2]);
            String path = xml.getPath();
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
        }
    }

    private Resource createResource() throws Exception {
        Resource back = ResourceManager.getDefault();

        return back;
    }

    @Override
    protected OmniscopeServerConfigContainer readConfig() {
        Resource r = resolveBaseFolder();
        // A missing resource gives a fresh default container instead of an error. A read or cast
        // failure is reported and rethrown wrapped in a RuntimeException.
        if (!r.exists()) return new OmniscopeServerConfigContainer();
        try {
            OmniscopeServerConfigContainer container = (OmniscopeServerConfigContainer) r.readBean();
            container.setResource(null);
            return container;
        } catch (Exception e) {
            ErrorReporter3.reportWithCaller(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public OmniscopeServerConfigContainer getConfig() {
        synchronized (lock) {
            return configContainer.copy();
        }
    }

    @Override
    public <T> T query(Function<OmniscopeServerConfigContainer, T> query) {
        synchronized (lock) {
            return BeanUtils3.copyOf(query.apply(configContainer));
        }
    }

    @Override
    public void applyConfig(OmniscopeServerConfigContainer newConfig, boolean reload) {
        synchronized (lock) {
            OmniscopeServerConfigContainer stored = configContainer;
            // If newConfig matches the stored configuration, nothing is saved and no waiter is
            // woken.
            if (newConfig.matches(stored)) return;
            // The field is replaced before saveConfig runs, so if saving throws, memory already
            // holds the new configuration while the resource may not.
            configContainer = newConfig.copy();
            OmniscopeServerConfigContainer container = this.configContainer;
            saveConfig(container);
            flushConfig();
            // notifyAll needs the monitor of lock, which the enclosing synchronized block holds.
            lock.notifyAll();
        }
    }

    @Override
    protected void saveConfig(OmniscopeServerConfigContainer container) {
        // Not synchronized itself; applyConfig calls it while holding lock.
        Resource r = resolveBaseFolder();
        if (!configSaved) {
            configSaved = true;
            try {
                if (r.exists()) r.getWriter().setHeader(strings[0]).write(r.getBytes());
            } catch (Exception ex) {
                ErrorReporter3.reportCaught(ex);
                throw new RuntimeException(ex);
            }
        }

        try {
            container.attachResource(null);
            byte[] bytes = BeanXml.beanToBytes(null, container, true);
            r.write(bytes);
        } catch( Exception e ) {
            ErrorReporter3.reportWithCaller(e);
            throw new RuntimeException(e);
        }
    }

    @Override public boolean isValid() {
        return false;
    }

    @Override
    public boolean isModified() {
        return FeatureGuard.canUseAnyScheduler();
    }

    @Override
    public void refreshFolders() {
        // Always throws UnsupportedOperationException with a table message.
        throw new UnsupportedOperationException(strings[3]);
    }

    private static RuntimeException unwrap(RuntimeException re) {
        return re;
    }

    static {
        // Decodes the string table from two packed blocks of length-prefixed, key-shifted segments.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0013';
        int seed = 64;
        boolean lastBlock = false;
        int pos = -1;
        // Same segment walk as the string table in the oEmbed endpoint: a length character
        // precedes each segment, and a second block follows with its own seed and first length.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int key;
                switch (charIndex % 7) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 31;
                        break;
                    case 4:
                        key = 61;
                        break;
                    case 5:
                        key = 76;
                        break;
                    default:
                        key = 101;
                        break;
                }
                // Each character is XORed with seed ^ key, where the key cycles through seven
                // values by position.
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            segmentLength = ',';
            seed = 51;
            pos = -1;
        }
        strings = decoded;
    }
}
