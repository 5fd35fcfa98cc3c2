/*
 * Keeps a registry that maps each catalog to a view factory and builds session views through it.
 * createComponent looks up the catalog's factory, or the CUSTOM factory for browser-based
 * versions, and calls create. create resolves the requested view version to one that exists,
 * switches to CUSTOM for browser-based or custom catalogs, and asks the wrapped ViewFactory2 for
 * the panel. The caller then names and tags the view and attaches the controller classes listed
 * for the catalog's type. register updates the map and hands each catalog's resolved factory
 * context to its typeDvr.
 */
package com.quarelia.pub;

import com.quarelia.UiEventHelper;
import com.quarelia.bean.Bean;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.DocumentContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComponent;

public class ViewFactory3 {

    /**
     * Keyed by catalog; getFor falls back to the CUSTOM entry for custom catalogs that have no
     * entry of their own.
     */
    private static final Map<Catalog2, ViewFactory3> instances;
    private static final String[] strings;

    static {
        String[] values = new String[4];
        int count = decode(values, 0, "", 5, 72);
        decode(values, count, "", 2, 127);
        strings = values;
        instances = new StrictConcurrentHashMap<Catalog2, ViewFactory3>();
    }

    // Each segment of data is preceded by its length, except the first whose length is given
    private static int decode(String[] out, int count, String data, int length, int key) {
        // Uses the same segment scheme as ActionController's decode, but with its own seven masks.
        int pos = 0;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Needs a registered factory for the catalog, or for CUSTOM when the catalog is custom or the
     * requested version is browser-based.
     */
    public static SessionView createComponent(final Catalog2 catalog, final IntegerItem viewContainer, final ViewVersion viewVersion) throws Exception {
        int state = ViewFactory2.getState();
        ViewFactory3 factory = getFor(catalog);
        if (catalog.getNativeViewType().findVersion(viewVersion.viewVersionId, true) instanceof BrowserBasedNativeView) {
            factory = getFor(Catalog2.CUSTOM);
        }
        SessionView view = factory.create(catalog, viewContainer, viewVersion);
        if (view instanceof Component) {
            ((Component) view).setName(catalog.getDisplayName() + strings[0]);
            if (view instanceof JComponent) {
                UiEventHelper.tagComponent((JComponent) view, strings[3]);
            }
        }

        // set up controllers
        ArrayList<Class<? extends BaseController>> tracklist = BaseController.getClasses(catalog.typeDvr);
        // Each listed controller class is built through its no-argument constructor, and
        // exceptions from that call propagate through the throws clause; a controller is attached
        // only when the view is an ItemSource.
        if (tracklist != null) {
            for (Class<? extends BaseController> dvr : tracklist) {
                BaseController controller = dvr.newInstance();
                if (view instanceof ItemSource)
                    controller.attach(view);
                if (state != 0)
                    break;
            }
        }

        if (Bean.getRegistryInstance() == null) {
            state++;
            ViewFactory2.setState(state);
        }
        return view;
    }

    /**
     * Returns a new, unregistered factory on each call; register must be called for getFor to find
     * it.
     */
    public static ViewFactory3 forContext(ViewFactory2 x) {
        return new ViewFactory3(x);
    }

    public static ViewFactory3 forDocument(DocumentContext d) {
        return forContext(d.viewFactory);
    }

    public final ViewFactory2 context;

    private ViewFactory3(ViewFactory2 x) {
        this.context = x;
    }

    /**
     * Resolves the requested version and throws IllegalStateException when neither it nor a
     * replacement version can be found.
     */
    public final SessionView create(final Catalog2 catalog, final IntegerItem viewContainer, final ViewVersion viewVersion) throws Exception {
        int state = ViewFactory2.getState();
        ViewVersion desiredVersion = viewVersion;

        // is this the wrong version?
        AbstractItem application = catalog.getNativeViewType().findVersion2(desiredVersion.viewVersionId, true);
        if (application == null) {
            // identify correct version
            String versionId = catalog.getNativeViewType().findVersionId(true, false, desiredVersion.viewVersionId);

            // The replacement id comes from findVersionId, and desiredVersion is rebuilt from the
            // found item's id.
            application = catalog.getNativeViewType().findVersion2(versionId, true);
            if (application == null) {
                throw new IllegalStateException();
            }

            desiredVersion = new ViewVersion(application.id);
        }
        if (application == null) {
            throw new IllegalStateException();
        }

        if (application instanceof LegacyNativeView) {
            // A legacy view can only be built when it has a Swing implementation.
            if (!((LegacyNativeView) application).hasSwingImple) {
                throw new IllegalStateException();
            }
        }

        ViewFactory3 factory = this;
        // DATA_MANAGER is never redirected; a browser-based version, or the CUSTOM catalog itself,
        // is built by the CUSTOM factory using CUSTOM's view version id.
        if (catalog != Catalog2.DATA_MANAGER && ((application instanceof BrowserBasedNativeView) || catalog == Catalog2.CUSTOM)) {
            factory = getFor(Catalog2.CUSTOM);
            desiredVersion = new ViewVersion();
            desiredVersion.viewVersionId = Catalog2.CUSTOM.getViewVersionId();
        }
        SessionView view = factory.context.createPanel(desiredVersion.viewVersionId, viewContainer.getValue());

        if (view == null) {
            // The message reports the version the caller asked for, not the one that was resolved.
            throw new IllegalStateException(strings[1] + catalog + strings[2] + viewVersion);
        }

        if (state != 0) {
            Bean.setArguments(new String[5]);
        }
        return view;
    }

    public ViewSelectorPanel createVersionMenu(Catalog2 catalog, MinorWindow window) {
        // Returns a selector only when the type allows version switching and its version map holds
        // at least two entries.
        if (catalog.getNativeViewType().getVersions().isEmpty())
            return null;
        NativeViewType itl = catalog.getNativeViewType();
        if (!itl.allowViewVersioningSwitching)
            return null;
        Map ee = itl.getVersionMap(true, false, false);
        if (ee.isEmpty() || ee.size() == 1)
            return null;
        return new ViewSelectorPanel(window);
    }

    public void release() {
    }

    /**
     * For example, a custom catalog with no entry of its own gets CUSTOM's factory, while a
     * non-custom catalog with no entry gets null.
     */
    public static ViewFactory3 getFor(Catalog2 c) {
        ViewFactory3 f = instances.get(c);
        if (f != null)
            return f;
        if (c.isCustom()) {
            return getFor(Catalog2.CUSTOM);
        }
        return null;
    }

    static public void register(Catalog2 catalog, ViewFactory3 factory) {
        // Replaces any factory already registered for this catalog.
        instances.put(catalog, factory);
        // each view type's document makes its views with the factory that now serves its catalog (forDocument)
        for (Catalog2 c : Catalog2.values()) {
            ViewFactory3 f = getFor(c);
            c.typeDvr.viewFactory = f == null ? null : f.context;
        }
    }
}
