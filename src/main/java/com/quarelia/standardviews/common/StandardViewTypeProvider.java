package com.quarelia.standardviews.common;

import com.quarelia.DataSourceType;
import com.quarelia.Owner;
import com.quarelia.PlaceholderViewConfiguration;
import com.quarelia.util.RequestException;
import com.quarelia.ProjectModel3;
import com.quarelia.StoredModelSetting;
import com.quarelia.ViewConfiguration;
import com.quarelia.ViewSupport;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.ContentViewFactory;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.AbstractItem;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.EditorFlags;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.LegacyNativeView;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.ServiceProvider;
import com.quarelia.pub.StaticResource;
import com.quarelia.pub.ViewType;
import com.quarelia.standardviews.ViewRegistry;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ContextException;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ReportConfig3;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

public final class StandardViewTypeProvider extends ServiceProvider {

    /** The provider of the standard view types (the view option upgraders find the kind of a view through it). */
    public static final StandardViewTypeProvider INSTANCE = new StandardViewTypeProvider();

    @Override
    public Map<String, AbstractAvailableViewType> getEntries(Owner owner) {
        TreeMap<String, AbstractAvailableViewType> r = new TreeMap<String, AbstractAvailableViewType>(String.CASE_INSENSITIVE_ORDER);
        FeatureGate manifestCache = FeatureGate.INSTANCE;
        for (NativeViewType nativeViewType : manifestCache.getVersionMap(true).values()) {
            if (!nativeViewType.getVersions(true, false, false).isEmpty()) {
                NativeViewTypeReference value = new NativeViewTypeReference(nativeViewType.name, UrlUtil.encode(nativeViewType.name), nativeViewType.id);
                if (!r.containsKey(value.name)) {
                    r.put(value.name, value);
                }
            }
        }
        return r;
    }

    @Override
    public void unregister(EditorFactory editor) {
        if (editor != null) {
            ProjectModel3 model;
            StoredModelSetting root = (StoredModelSetting) editor.getDocument().getRoot().getValue();
            if ((root != null) && (root.storedModel != null)) {
                model = root.storedModel;
                renameViewTypes(editor, model);
                ViewTypeRemover.removeViewTypes(editor, model);
                removeInvalidViewTypes(model);
                syncViewTypes(model);
                rebuildViews(model);
                return;
            }
            if (needsUpgrade(editor)) {
                EmptyNode view = new EmptyNode(editor.getDocument());
                AvailableViewTypes viewTypes = ViewRegistry.collectViews();
                if (viewTypes != null) {
                    HashMap<String, AbstractAvailableViewType> viewTypesByName = viewTypes.viewTypesByName;
                    Map<String, String> renames = new HashMap<String, String>();
                    collectDeviceViews(
                            viewTypesByName,
                            x -> {
                                viewTypes.removeViewType(x.key);
                                viewTypes.putViewType(x.path, x.resource);
                                renames.put(x.key, x.path);
                            });
                }
            }
        }
    }

    private void removeInvalidViewTypes(ProjectModel3 model) {
        Set<String> removeList = new TreeSet<>();
        model.getTabs().forEach(tab -> {
            tab.views.values().forEach(view -> {
                if (view != null) {
                    if (view.implementation != null) {
                        if (view.implementation != DataSourceType.LEGACY) {
                            AbstractAvailableViewType viewType = model.viewTypesByName.get(view.availableViewTypeName);
                            if (viewType instanceof NativeViewTypeReference) {
                                NativeViewTypeReference nativeViewReference = (NativeViewTypeReference) viewType;
                                NativeViewType nativeViewType = FeatureGate.INSTANCE.getVersion(false, nativeViewReference.nativeViewTypeId);
                                if (nativeViewType != null && !ValueUtils.equalObjects(view.availableViewTypeName, nativeViewType.name)) {
                                    PlaceholderViewConfiguration placeholder = (PlaceholderViewConfiguration) view;
                                    removeList.add(placeholder.availableViewTypeName);
                                    StandardViewTypeProvider.assignViewType(model, placeholder, nativeViewType);
                                }
                            }
                        }
                    }
                }
            });
        });
        removeList.stream().forEach(k -> model.viewTypesByName.remove(k));
    }

    private void renameViewTypes(EditorFactory editor, ProjectModel3 model) {
        if (needsUpgrade(editor)) {
            Map<String, String> renames = new HashMap<String, String>();
            collectDeviceViews(
                    model.viewTypesByName,
                    x -> {
                        model.viewTypesByName.remove(x.key);
                        model.viewTypesByName.put(x.path, x.resource);
                        renames.put(x.key, x.path);
                    });
            model.getTabs()
                    .forEach(tab -> renames.entrySet().forEach(entry -> tab.views.values().stream()
                            .filter(view -> ValueUtils.equalObjects(view.availableViewTypeName, entry.getKey()))
                            .forEach(view -> view.availableViewTypeName = entry.getValue())));
        }
    }

    private boolean needsUpgrade(EditorFactory editor) {
        com.quarelia.util.Version version = editor.getEnvironment().getVersion();
        if (version != null && !version.isNewerThan(3, 0, 10504)) {
            return true;
        }
        return !EditorFlags.isSet(editor, strings[3]);
    }

    // Collects at most the first view type that refers to the devices native view type.
    private void collectDeviceViews(
            HashMap<String, AbstractAvailableViewType> viewTypes, Consumer<ResourceEntry> action) {
        NativeViewType nativeViewType = Catalog2.DEVICES.getNativeViewType();
        String id = nativeViewType.id;
        Iterator<Map.Entry<String, AbstractAvailableViewType>> i = viewTypes.entrySet().iterator();
        List<ResourceEntry> r = new ArrayList<ResourceEntry>();
        while (i.hasNext()) {
            Map.Entry<String, AbstractAvailableViewType> entry = i.next();
            AbstractAvailableViewType viewType = entry.getValue();
            if ((viewType instanceof NativeViewTypeReference)
                    && ValueUtils.equalObjects(((NativeViewTypeReference) viewType).nativeViewTypeId, id)) {
                NativeViewTypeReference nativeViewTypeRef =
                        new NativeViewTypeReference(nativeViewType.name,
                                UrlUtil.encode(nativeViewType.name), id);
                r.add(new ResourceEntry(entry.getKey(), nativeViewType.name, nativeViewTypeRef));
                break;
            }
        }
        r.stream().forEach(x -> action.accept(x));
    }

    private void syncViewTypes(ProjectModel3 model) {
        Map<String, NativeViewType> nativeViewTypesById = FeatureGate.INSTANCE.getVersionMap(false);

        // Native view type references whose id is unknown or already seen are dropped.
        Set<String> idToRemove = new HashSet<>(nativeViewTypesById.keySet());
        for (Iterator<String> i = model.viewTypesByName.keySet().iterator(); i.hasNext(); ) {
            String n = i.next();
            AbstractAvailableViewType viewType = model.viewTypesByName.get(n);
            if (viewType instanceof NativeViewTypeReference) {
                String id = ((NativeViewTypeReference) viewType).nativeViewTypeId;
                if (!idToRemove.remove(id)) {
                    i.remove();
                }
            }
        }
        // Only add view types whose name is not already present in the map.
        for (String newNativeViewTypeId : idToRemove) {
            NativeViewTypeReference nativeViewRef = ViewRegistry.toNativeView(nativeViewTypesById.get(newNativeViewTypeId));
            if (!model.viewTypesByName.containsKey(nativeViewRef.name)) {
                model.viewTypesByName.put(nativeViewRef.name, nativeViewRef);
            }
        }
    }

    private void rebuildViews(ProjectModel3 model) {
        model.getPages().flatMap(page -> page.rootTab.contentStream()).forEach(tab -> {
            for (Map.Entry<Integer, ViewConfiguration> entry : new ArrayList<>(tab.views.entrySet())) {
                ViewConfiguration view = entry.getValue();
                if (view == null) {
                    int tabIndex = entry.getKey();
                    ViewConfiguration newView = ContentViewFactory.createViewDelegate(tabIndex, strings[0], strings[4], model.viewTypesByName);
                    tab.views.put(entry.getKey(), newView);
                } else {
                    String name = view.availableViewTypeName;
                    boolean inRegistry = true;
                    String customJson = "";
                    if (name == null && view instanceof PlaceholderViewConfiguration) {
                        PlaceholderViewConfiguration _view = (PlaceholderViewConfiguration) view;
                        if (_view.defaultPresetId != null) {
                            continue;
                        }
                    }
                    AbstractAvailableViewType viewType = model.viewTypesByName.get(name);
                    if (viewType == null) {
                        inRegistry = false;
                    } else if (viewType instanceof NativeViewTypeReference) {
                        NativeViewTypeReference ref = (NativeViewTypeReference) viewType;
                        NativeViewType nativeViewType = FeatureGate.INSTANCE.getVersion(false, ref.nativeViewTypeId);
                        if (nativeViewType == null) {
                            inRegistry = false;
                        } else {
                            AbstractItem version = nativeViewType.findVersion(view.viewTypeNativeVersionId, true);
                            if (version == null) {
                                inRegistry = false;
                            } else if (version instanceof LegacyNativeView) {
                                inRegistry = false;
                            }
                        }
                    }
                    if (!inRegistry) {
                        // Replace the view with an empty one that describes the original options.
                        if (view instanceof PlaceholderViewConfiguration) {
                            customJson += strings[9];
                            Map<String, Object> items = ((PlaceholderViewConfiguration) view).viewOptions.items;
                            for (Map.Entry<String, Object> item : items.entrySet()) {
                                Object value = item.getValue();
                                if (value == null) {
                                    continue;
                                }
                                if (value instanceof List && ((List<?>) value).size() == 0) {
                                    continue;
                                }
                                if (value instanceof Map && ((Map<?, ?>) value).size() == 0) {
                                    continue;
                                }
                                if ((value instanceof List) && (((List<?>) value).size() == 1)) {
                                    value = ((List<?>) value).get(0);
                                }
                                customJson += strings[5] + item.getKey() + strings[1];
                                if (value instanceof String || value instanceof Boolean || value instanceof Number) {
                                    customJson += value;
                                } else {
                                    customJson += JsonBinder.lenientAliasCopy.toJsonWithFlag(value, false);
                                }
                                customJson += "\n";
                            }
                            customJson += strings[8];
                        }
                        int tabId = entry.getKey();
                        ViewConfiguration newView = ContentViewFactory.createViewDelegate(tabId, strings[7] + name, strings[2] + customJson, model.viewTypesByName);
                        tab.views.put(entry.getKey(), newView);
                    }
                }
            }
        });
    }

    @Override
    public Catalog2 createEntry(String name, Map<String, AbstractAvailableViewType> viewTypes) {
        AbstractAvailableViewType viewType = viewTypes.get(name);
        if (viewType instanceof EmbeddedView) {
            return Catalog2.CUSTOM;
        }
        NativeViewTypeReference ref = (NativeViewTypeReference) viewType;
        if (ref == null) {
            throw new ViewTypeException(MessageFormatter.format(strings[6], new Object[]{name}));
        }
        return Catalog2.fromId(ref.nativeViewTypeId);
    }

    @Override
    public void register(EmbeddedView nativeView, EditorFactory editor) {
        if (nativeView != null) {
            editor.getContext().getTransactions().begin();
            try {
                GroupDefinition.INSTANCE.setNativeViewType(editor, nativeView.name, null);

                Iterator<Map.Entry<String, StaticResource>> it = nativeView.resourcesByFilename.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, StaticResource> item = it.next();
                    GroupDefinition.INSTANCE.setResource(editor, nativeView.name, item.getKey(), item.getValue());
                }

            } catch (ContextException | RequestException e) {
                throw new RuntimeException(e);
            } finally {
                editor.getContext().getTransactions().end();
            }
        }
    }

    @Override
    public boolean isRegistered(Object object) {
        return object instanceof PlaceholderViewConfiguration;
    }

    public static void assignViewType(ProjectModel3 model, ViewConfiguration view, NativeViewType versionMap) {
        view.availableViewTypeName = versionMap.name;
        NativeViewTypeReference ref =
                new NativeViewTypeReference(versionMap.name,
                        UrlUtil.encode(versionMap.name),
                        versionMap.id);
        if (!model.viewTypesByName.containsKey(versionMap.name)) {
            model.viewTypesByName.put(view.availableViewTypeName, ref);
        }
    }

    /**
     * The kind of the named view type: the kind named as the native view type that it refers to, or null where the
     * name is unknown, names an embedded view, or refers to a native view type of no standard kind.
     */
    public ViewType findViewType(String name, Map<String, AbstractAvailableViewType> viewTypes) {
        AbstractAvailableViewType viewType = viewTypes.get(name);
        if (!(viewType instanceof NativeViewTypeReference)) {
            return null;
        }
        String id = ((NativeViewTypeReference) viewType).nativeViewTypeId;
        for (ViewType kind : ViewType.values()) {
            if (kind.name().equalsIgnoreCase(id)) {
                return kind;
            }
        }
        return null;
    }

    @Override
    public BrowserBasedNativeView findEntry(Catalog2 catalog, String version) {
        FeatureGate cache = FeatureGate.INSTANCE;
        NativeViewType nativeViewType = cache.getVersionMap(false).get(catalog.getId());
        if (nativeViewType == null) {
            return null;
        }
        AbstractItem item = nativeViewType.findVersion(version, false, true);
        if (item instanceof BrowserBasedNativeView) {
            return (BrowserBasedNativeView) item;
        }
        return null;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] arr = new String[10];
        int idx = 0;
        String val = "";
        int len = val.length();
        char chunkLength = '\u0012';
        int pos = -1;
        int mask = 45;
        boolean lastSegment = false;
        if (val.length() != 0) while (true) {
            pos++;
            char[] achar = val.substring(pos, pos + chunkLength).toCharArray();
            int f = 0;
            do {
                int key;
                switch (f % 7) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 120;
                        break;
                    case 4:
                        key = 81;
                        break;
                    case 5:
                        key = 59;
                        break;
                    default:
                        key = 7;
                        break;
                }
                achar[f] = (char) (achar[f] ^ (mask ^ key));
                f++;
            } while (f < achar.length);

            arr[idx++] = (new String(achar)).intern();
            pos += chunkLength;
            if (pos < len) {
                chunkLength = val.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }

            val = "";
            len = "".length();
            chunkLength = '\u0002';
            pos = -1;
            mask = 22;
            lastSegment = true;
        }

        strings = arr;
    }

}
