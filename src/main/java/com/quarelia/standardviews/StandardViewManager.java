/*
 * Keeps a project's catalogue of view types: native references into a registry and embedded views
 * that carry their own resource files. Every lookup and change goes through the project, with
 * reads in project.read and edits inside project.modify lambdas on the model's viewTypesByName
 * map. Names are matched ignoring case but stored in their own spelling. Embedded views keep their
 * manifest resource's name in step with the view name, and storing a new manifest reloads it and
 * revalidates each tab view built on that type.
 */
package com.quarelia.standardviews;

import com.quarelia.ClassicLayout;
import com.quarelia.Output2;
import com.quarelia.TabConfig;
import com.quarelia.ModelViewConfiguration;
import com.quarelia.LayoutDescription;
import com.quarelia.ManifestLoader;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ReportViewElement;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewConfiguration;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.ContextException;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpResponse2;
import com.quarelia.NameUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class StandardViewManager extends KeyValueStore {

    /**
     * Read by every accessor and mutator; all model access goes through it.
     */
    private final Project project;
    /**
     * Built once in the constructor and wrapped unmodifiable. The mutators below change the
     * project model, not this map, so getEntries keeps returning the snapshot taken at
     * construction.
     */
    private final Map<String, AbstractAvailableViewType> views;
    /**
     * Static, so it is shared by every instance; the static initializer sets it to 11 and
     * getAlternateState reads it.
     */
    private static int state;
    /**
     * Indexed table of the message texts and resource keys used by the methods below; index 9
     * serves as the manifest resource key throughout.
     */
    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = ')';
        int pos = -1;
        // Runs before STRINGS is assigned, so the shared state is set as soon as the class loads.
        setState(11);
        if (source.length() == 0) STRINGS = decoded; else outer: while (true) {
            int seed = 78;
            pos++;
            String chunk = source.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int mask = seed;
                boolean check;
                if (length <= 1) {
                    check = false;
                } else {
                    check = true;
                }
                while (true) {
                    if (check) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(pos);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u001f';
                                    pos = -1;
                                    break;
                            }
                            seed = 63;
                            pos++;
                            chunk = source.substring(pos, pos + chunkLength);
                            pass = 0;
                            break;
                        }
                        check = false;
                        continue;
                    }
                    int currentMask = mask;
                    char[] target = chars;
                    int at = index;
                    while (true) {
                        char original = target[at];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 44;
                                break;
                            case 1:
                                key = 58;
                                break;
                            case 2:
                                key = 8;
                                break;
                            case 3:
                                key = 96;
                                break;
                            case 4:
                                key = 20;
                                break;
                            case 5:
                                key = 79;
                                break;
                            default:
                                key = 13;
                                break;
                        }
                        target[at] = (char) (original ^ (currentMask ^ key));
                        index++;
                        if (mask != 0) {
                            check = true;
                            break;
                        }
                        currentMask = mask;
                        target = chars;
                        at = mask;
                    }
                }
            }
        }
    }

    /**
     * The project must be assigned before loadViews runs, because loadViews reads through it.
     */
    public StandardViewManager(Project project) {
        this.project = project;
        this.views = loadViews();
    }

    @Override
    public Map<String, AbstractAvailableViewType> getEntries() {
        return views;
    }

    /**
     * Filters the map returned by project.read in place through its iterator, so removal during
     * the walk does not break iteration. Native references are dropped unless the registry knows
     * them. Any other entry is cast to EmbeddedView and has its manifest loaded, so a type that is
     * neither would fail here with a ClassCastException.
     */
    private Map<String, AbstractAvailableViewType> loadViews() {
        Map<String, AbstractAvailableViewType> referencedViews = project.read(m -> m.viewTypesByName);

        for (Iterator<Map.Entry<String, AbstractAvailableViewType>> it = referencedViews.entrySet().iterator(); it.hasNext();) {
            AbstractAvailableViewType viewType = it.next().getValue();
            if (viewType instanceof NativeViewTypeReference) {
                NativeViewTypeReference viewTypeRef = (NativeViewTypeReference) viewType;
                if (!ViewRegistry.isNativeViewRegistered(viewTypeRef)) {
                    it.remove();
                    continue;
                }

            } else {
                ManifestLoader.loadManifest((EmbeddedView) viewType);
            }
        }

        return Collections.unmodifiableMap(referencedViews);
    }

    @Override
    public String readValue(EmbeddedView inputValue, String requestedName) throws ContextException {
        List<String> out = new ArrayList<String>();
        project.modify(m -> {
            String viewName = inputValue.name;
            if (requestedName != null && requestedName.trim().length() > 0) {
                viewName = requestedName.trim();
            }

            AbstractAvailableViewType existingViewType = findViewType(m, viewName);
            if (existingViewType != null) {
                viewName = NameUtil.makeUnique(viewName, m.viewTypesByName.keySet());
            }

            inputValue.name = viewName;
            inputValue.urlId = UrlUtil.encode(viewName);
            updateViewNameResource(viewName, inputValue);
            m.viewTypesByName.put(viewName, BeanUtils3.copy(inputValue));

            out.add(viewName);
        });
        return out.get(0);
    }

    @Override
    public void putValue(String viewName, String inputValue) throws ContextException {
        project.modify(m -> {
            AbstractAvailableViewType existingViewType = findViewType(m, viewName);
            if (existingViewType != null) {
                throw new ContextException(STRINGS[14] + viewName + STRINGS[4]);
            }

            if (existingViewType != null && existingViewType instanceof NativeViewTypeReference && ValueUtils.equalObjects(inputValue, ((NativeViewTypeReference) existingViewType).nativeViewTypeId)) {
                return;
            }

            AbstractAvailableViewType viewType;
            if (inputValue == null) {
                viewType = ViewRegistry.lookupView(viewName);
                ManifestLoader.loadManifest((EmbeddedView) viewType);
            } else if (Catalog2.lookup(inputValue) != null) {
                viewType = new NativeViewTypeReference(viewName, UrlUtil.encode(viewName), inputValue);
            } else {
                throw new ContextException(STRINGS[11] + inputValue);
            }

            m.viewTypesByName.put(viewName, viewType);
        });
    }

    /**
     * Resolves the stored spelling first, so "chart" finds an entry kept as "Chart". It then does
     * an exact map lookup; null means no match.
     */
    private AbstractAvailableViewType findViewType(ProjectModel3 m, String viewName) {
        String viewTypeName = findViewName(m, viewName);
        if (viewTypeName == null) {
            return null;
        }
        return m.viewTypesByName.get(viewTypeName);
    }

    /**
     * Linear scan over the keys that returns the first case-insensitive match in the map's
     * iteration order, or null.
     */
    private String findViewName(ProjectModel3 m, String viewName) {
        for (String viewTypeName : m.viewTypesByName.keySet()) {
            if (viewTypeName.equalsIgnoreCase(viewName)) {
                return viewTypeName;
            }
        }
        return null;
    }

    @Override
    public void remove(String viewName) throws ContextException {
        project.modify(m -> {
            String viewTypeName = findViewName(m, viewName);
            if (viewTypeName == null) {
                throw new ValidationException(STRINGS[2]);
            }

            m.getTabs().forEach(tab -> {
                // Collected into a list first, so tab.views is not changed while its own entries
                // are being streamed. Views are picked by exact equality with viewName as passed,
                // not with the stored spelling.
                ArrayList<ViewConfiguration> viewsToRemove = tab.views.entrySet().stream()
                        .filter(e -> ValueUtils.equalObjects(e.getValue().availableViewTypeName, viewName))
                        .map(e -> e.getValue())
                        .collect(Collectors.toCollection(ArrayList::new));
                // The ids are kept apart because the report pages below must be cleaned after the
                // views themselves are gone from the tab.
                List<Integer> vids = viewsToRemove.stream()
                        .map(v -> v.viewId)
                        .collect(Collectors.toCollection(ArrayList::new));
                viewsToRemove.forEach(v -> {
                    tab.views.remove(v.viewId);
                    ClassicLayout.removeView((LayoutDescription) tab.layout, v.viewId);
                });

                if (tab.reportDocument != null) {
                    tab.reportDocument.pages.stream().forEach(p -> {
                        if (p.classicLayout != null) {
                            vids.forEach(vid -> ClassicLayout.removeView((LayoutDescription) p.classicLayout, vid));
                        }
                        // Keeps every element except ReportViewElements whose persistent id
                        // belongs to a removed view, and replaces the page's list with a new
                        // ArrayList.
                        p.elements = p.elements.stream()
                                .filter(e -> {
                                    if (e instanceof ReportViewElement) {
                                        ReportViewElement ve = (ReportViewElement) e;
                                        return !vids.contains(ve.viewPersistentID);
                                    }
                                    return true;
                                })
                                .collect(Collectors.toCollection(ArrayList::new));
                    });
                }
            });
            m.viewTypesByName.remove(viewTypeName);
        });
    }

    @Override
    public void setValue(String viewName, String viewTypeNewName) throws ContextException {
        project.modify(m -> {
            String viewTypeName = findViewName(m, viewName);
            if (viewTypeName == null) {
                throw new ValidationException(STRINGS[8]);
            }

            AbstractAvailableViewType vt = m.viewTypesByName.remove(viewTypeName);
            vt.name = viewTypeNewName;

            updateViewNameResource(viewTypeNewName, vt);

            m.viewTypesByName.put(viewTypeNewName, vt);
        });
    }

    /**
     * Applies only to embedded views that have a manifest resource. The manifest is parsed,
     * renamed, written back as pretty JSON and the view's version is bumped. A parse or
     * serialisation failure is printed to stderr, leaves the old resource in place and does not
     * stop the caller.
     */
    private void updateViewNameResource(String newViewName, AbstractAvailableViewType vw) {
        if (vw instanceof EmbeddedView) {
            EmbeddedView ev = (EmbeddedView) vw;
            StaticResource manifestResource = ev.resourcesByFilename.get(STRINGS[9]);
            if (manifestResource != null) {
                try {
                    ViewApiManifest manifest = ManifestLoader.parseManifest(manifestResource);
                    manifest.name = newViewName;

                    String out = JsonBinder.lenientAliasCopy.toPrettyJson(manifest);
                    StaticResource newManifestResource = StaticResource.fromText(out, Constants.DEFAULT_CONTENT_TYPE);

                    ev.resourcesByFilename.put(STRINGS[9], newManifestResource);
                    ev.incrementVersion();
                } catch (RestApiException | ContextException e) {
                    System.err.println(e);
                }
            }
        }
    }

    @Override
    public Set<String> keys(String viewName) throws ContextException {
        AbstractAvailableViewType abstractViewType = project.read(m -> findViewType(m, viewName));
        if (abstractViewType == null) {
            throw new ValidationException(STRINGS[7]);
        }
        if (abstractViewType instanceof NativeViewTypeReference) {
            return Collections.emptySet();
        }
        EmbeddedView viewType = (EmbeddedView) abstractViewType;
        return new TreeSet<String>(viewType.resourcesByFilename.keySet());
    }

    @Override
    public HttpResponse2 load(String viewName, String key) throws ContextException {
        HttpResponse2 out = ViewRegistry.loadResource(viewName, key, project.read(m -> findViewType(m, viewName)));
        return out;
    }

    @Override
    public void store(String viewName, String key, StaticResource resource) throws ContextException {
        project.modify(m -> {
            AbstractAvailableViewType abstractViewType = findViewType(m, viewName);
            if (abstractViewType == null) {
                throw new ValidationException(STRINGS[10]);
            }
            if (abstractViewType instanceof NativeViewTypeReference) {
                throw new ValidationException(STRINGS[0]);
            }
            EmbeddedView viewType = (EmbeddedView) abstractViewType;
            viewType.resourcesByFilename.put(key, resource);
            viewType.incrementVersion();
            validateViewModelsIfManifestChanged(key, m, abstractViewType, viewType);
        });
    }

    @Override
    public void delete(String viewName, String key) throws ContextException {
        project.modify(m -> {
            AbstractAvailableViewType abstractViewType = findViewType(m, viewName);
            if (abstractViewType == null) {
                throw new ValidationException(STRINGS[10]);
            }
            if (abstractViewType instanceof NativeViewTypeReference) {
                throw new ValidationException(STRINGS[15]);
            }
            EmbeddedView viewType = (EmbeddedView) abstractViewType;
            if (!viewType.resourcesByFilename.containsKey(key)) {
                throw new ValidationException(STRINGS[12]);
            }
            viewType.resourcesByFilename.remove(key);
            viewType.incrementVersion();
        });
    }

    @Override
    public void rename(String viewName, String oldKey, String newKey) throws ContextException {
        project.modify(m -> {
            AbstractAvailableViewType abstractViewType = findViewType(m, viewName);
            if (abstractViewType == null) {
                throw new ValidationException(STRINGS[19]);
            }
            if (ValueUtils.equalObjects(oldKey, STRINGS[17])) {
                throw new ValidationException(STRINGS[18]);
            }
            if (abstractViewType instanceof NativeViewTypeReference) {
                throw new ValidationException(STRINGS[13]);
            }
            if (!((EmbeddedView) abstractViewType).resourcesByFilename.containsKey(oldKey)) {
                throw new ValidationException(STRINGS[3]);
            }

            StaticResource data = ((EmbeddedView) abstractViewType).resourcesByFilename.remove(oldKey);
            ((EmbeddedView) abstractViewType).resourcesByFilename.put(newKey, data);
            ((EmbeddedView) abstractViewType).incrementVersion();
        });
    }

    /**
     * Does nothing unless the stored key is the manifest key. It reloads the manifest before
     * walking every page's root tab and its contents, so validation sees the new manifest.
     */
    private void validateViewModelsIfManifestChanged(String key, ProjectModel3 m, AbstractAvailableViewType abstractViewType, EmbeddedView viewType) {
        if (!ValueUtils.equalObjects(key, STRINGS[9])) {
            return;
        }

        ManifestLoader.loadManifest((EmbeddedView) abstractViewType);
        m.getPageList().forEach(page -> {
            page.rootTab.collectContents().forEach(tab -> {
                validateAllTabViewsForManifestChange(m, page, tab, viewType);
            });
        });
    }

    /**
     * Picks tab views whose type name matches the embedded view's name, ignoring case.
     * requireNonNull throws with a message for a null view, type name or embedded view. Each match
     * is cast to ModelViewConfiguration, which throws if a view of another kind uses this type.
     */
    private void validateAllTabViewsForManifestChange(ProjectModel3 m, Output2 page, TabConfig tab, EmbeddedView viewType) {
        tab.views.values().stream()
                .filter(v -> Objects.requireNonNull(Objects.requireNonNull(v, STRINGS[1]).availableViewTypeName, STRINGS[6])
                        .equalsIgnoreCase(Objects.requireNonNull(viewType, STRINGS[16]).name))
                .forEach(
                        v -> validateDataViewForManifestChange(m, page, (ModelViewConfiguration) v, viewType)
                );
    }

    /**
     * A view whose data source has no table gets a stderr notice and default view options. A view
     * with a table keeps its options unchanged.
     */
    private void validateDataViewForManifestChange(ProjectModel3 m, Output2 page, ModelViewConfiguration v, EmbeddedView viewType) {
        if (v.dataSource.table == null) {
            System.err.println(STRINGS[5] + viewType.name);
            v.viewOptions = ViewOptions2.createDefault();
            return;
        }

        ViewOptions2 vo = v.viewOptions;
        if (vo == null) {
            return;
        }
    }

    public static void setState(int state) {
        StandardViewManager.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * Maps state 0 to 6 and every other value to 0; for example, the 11 set at class load gives 0.
     */
    public static int getAlternateState() {
        if (getState() == 0) {
            return 6;
        }
        return 0;
    }

}
