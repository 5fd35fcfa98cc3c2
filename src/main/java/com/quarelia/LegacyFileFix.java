/*
 * Repairs a stored report model in place when it is loaded into an editor, and answers four access
 * checks about whether a model needs that repair or holds certain named content. process unwraps
 * the model from the editor session store, runs fixReportModel, then hands the model to
 * OutputRegistry when one is registered. fixReportModel runs a fixed sequence of steps, several of
 * them gated by editor flags whose keys come from the decoded strings table. The fix helpers edit
 * the model directly, so the order of the steps is the only coordination between them.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.BeanUtils2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.EditorFlags;
import com.quarelia.util.LevelsUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Acts as both the fixer and its access policy: the AccessPolicy overrides decide from the stored
 * setting alone, while process edits the model it holds.
 */
@FixerInfo(title = "Legacy file fix", value = {ProjectTemplateAction.class, ProjectTemplate.class, FileUploadParamAction.class}, enabled = false)
final class LegacyFileFix extends AccessPolicy {

    // Nine decoded strings, read by index: entries 0, 1, 3, 4, 6 and 7 are flag keys for
    // EditorFlags.isSet, and entries 2, 5 and 8 are pieces of the standard error message about
    // changed view options.
    private static final String[] strings;

    static {
        String[] decoded = new String[9];
        int count = decodeStrings("", 111, decoded, 0);
        // The second call keeps filling the same array at the index the first call returned, so
        // both packed inputs share one table of nine slots.
        decodeStrings("", 89, decoded, count);
        strings = decoded;
    }

    // The packed text is a run of XOR-encoded chunks: the first chunk is 19 chars long,
    // every later chunk is preceded by a char holding its length.
    private static int decodeStrings(String packed, int key, String[] target, int count) {
        int chunkLength = 19;
        int pos = 0;
        // Each pass decodes one chunk, stores it at target[count] and advances; the count returned
        // is the next free slot in target.
        if (packed.length() == 0) return count; else while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask depends on the char's position within its chunk, cycling with period
                // seven, and is combined with the caller's key; e.g. with key 111 a char at
                // position 8 uses 8 % 7 = 1, mask 79, so it is XORed with 111 ^ 79 = 32.
                switch (j % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // intern makes equal decoded strings share one pooled instance.
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            // The length char is read as its numeric code, so one prefix can give any chunk size
            // up to 65535; pos then steps past it to the chunk text.
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    @Override
    public void process(com.quarelia.pub.EditorFactory eb) {
        // Unwrap the editor bean
        StoredModelSetting model = (StoredModelSetting) eb.getSession().getStore().getValue();
        if (model == null) {
            return;
        }
        // When the setting exists but holds no model, the store entry is cleared and the method
        // returns before the cast, so the cast below only sees a non-null model.
        if (model.storedModel == null) {
            // No stored model: clear the binding
            eb.getSession().getStore().store(null, null, false);
            return;
        }

        // Precondition: the stored model must be a ReportStore, or this cast throws
        // ClassCastException; unlike the access checks, process does not test it with instanceof.
        ReportStore storedModel = (ReportStore) model.storedModel;

        fixReportModel(eb, storedModel);
        // The registry's model fix runs after the local fixes, so it sees the model with layouts,
        // queries and devices already repaired.
        if (OutputRegistry.instance != null) {
            OutputRegistry.instance.fixModel(eb, storedModel);
        }
    }

    @Override
    public boolean isAllowed(AccessItem item) {
        StoredModelSetting model = (StoredModelSetting) item.getItem();
        if (model == null) {
            return false;
        }
        if (!(model.storedModel instanceof ReportStore)) {
            return false;
        }
        ReportStore model2 = (ReportStore) model.storedModel;
        // Returns true as soon as one table on any page needs its input reference repaired; false
        // for a null setting, a model that is not a ReportStore, or pages without tables.
        return model2.getPages().
                flatMap(output -> output.tables.stream()).
                anyMatch(table -> {
                    // A table is fine only when its reference carries an original input index, its
                    // source is an InputDerivedNode, and that node's inputIndex equals the index;
                    // failing any of the three marks the model for fixing.
                    if (table.ref._originalInputIndex == null) {
                        return true; // Fix
                    }
                    if (!(table.source instanceof InputDerivedNode)) {
                        return true; // Fix
                    }
                    if (((InputDerivedNode) table.source).inputIndex != table.ref._originalInputIndex) {
                        return true; // Fix
                    }
                    return false; // no need to fix
                });
    }

    @Override
    public boolean canRead(AccessItem item) {
        StoredModelSetting model = (StoredModelSetting) item.getItem();
        if (model == null) {
            return false;
        }
        if (!(model.storedModel instanceof ReportStore)) {
            return false;
        }
        ReportStore model2 = (ReportStore) model.storedModel;
        // True when any table on any page has at least one named grouping or named measure; a null
        // collection counts as empty.
        return model2.getPages().
                flatMap(output -> output.tables.stream()).
                anyMatch(table -> {
                    if (table.namedGroupings != null && table.namedGroupings.size() > 0) {
                        return true;
                    }
                    if (table.namedMeasures != null && table.namedMeasures.size() > 0) {
                        return true;
                    }
                    return false;
                });
    }

    @Override
    public boolean canWrite(AccessItem item) {
        StoredModelSetting model = (StoredModelSetting) item.getItem();
        if (model == null) {
            return false;
        }
        if (!(model.storedModel instanceof ReportStore)) {
            return false;
        }
        ReportStore model2 = (ReportStore) model.storedModel;
        // Same walk as canRead, but only named fields count: one table with a non-empty
        // namedFields list makes the result true.
        return model2.getPages().
                flatMap(output -> output.tables.stream()).
                anyMatch(table -> {
                    if (table.namedFields != null && table.namedFields.size() > 0) {
                        return true;
                    }
                    return false;
                });
    }

    @Override
    public boolean canDelete(AccessItem accessItem) {
        final StoredModelSetting reportState = (StoredModelSetting) accessItem.getItem();
        // No server history gives false; otherwise the answer comes from
        // BeanUtils2.containsEncryptedField on that history.
        if (reportState.serverHistory == null) {
            return false;
        }
        return BeanUtils2.containsEncryptedField(reportState.serverHistory);
    }

    private void fixReportModel(final com.quarelia.pub.EditorFactory eb, ReportStore model) {
        // customNumberAbbreviations
        if (model.customNumberAbbreviations == null) {
            // Only a missing abbreviation list is filled, from BeanUtils3.copyOf applied to the
            // project's levels; an existing list, even an empty one, is kept.
            model.customNumberAbbreviations = BeanUtils3.copyOf(LevelsUtil.getLevels(eb.getProject()));
        }

        // Each gated step runs only while its flag is not set for this editor, so setting the flag
        // switches that repair off.
        if (!EditorFlags.isSet(eb, strings[3])) {
            fixProjectTemplate(model, eb.getFormatSettings());
        }

        if (!EditorFlags.isSet(eb, strings[0])) {
            addDefaultQueries(model);
        }

        if (!EditorFlags.isSet(eb, strings[7])) {
            fixRadioDevices(model);
        }

        // When flag 4 is unset, every page's showViewMenu becomes false whatever its earlier
        // value.
        if (!EditorFlags.isSet(eb, strings[4])) {
            // Hide the view menu on every page
            model.getPages().forEach(tab -> {
                tab.showViewMenu = false;
            });
        }

        // Fix data source of every barometer
        model.getPages().forEach(tab -> {
            // Content without a barometer source gets one that points at a new root reference and
            // holds one default query; existing sources are left as they are, even with an empty
            // query list.
            tab.rootTab.contentStream().forEach(content -> {
                if (content.barometerDataSource == null) {
                    content.barometerDataSource = new BarometerDataSource();
                    content.barometerDataSource.table = QueryLookup.newRootRef();
                    content.barometerDataSource.queries.add(QueryRef.createDefault().toQueryWrapper());
                }
            });
        });

        // Fix empty barometer query
        model.getTabs().forEach(tab -> {
            // Tabs without a source, or whose source has no table, are skipped; only a source with
            // a table but no queries gets the default query.
            if (tab.barometerDataSource == null) {
                return;
            }
            if (tab.barometerDataSource.table == null) {
                return;
            }
            if (tab.barometerDataSource.queries.isEmpty()) {
                final InvertibleQueryRef defaultQuery = QueryRef.createDefault().toQueryWrapper();
                tab.barometerDataSource.queries.add(defaultQuery);
            }
        });

        // Fix the layout of each page
        fixReportLayouts(eb, model);

        final DataTable dataTable = eb.getProject().getDataTable();

        // Look up the variable associated with each variable device
        model.getPageList().forEach(output -> {
            // Devices whose variable the data table cannot resolve are skipped and keep their
            // flag; for the others the flag is recomputed on every run.
            output.variables.devices.forEach(device -> {
                QueryItem variableItem = dataTable.getVariable(device.ref.variable);
                if (variableItem == null) {
                    return;
                }
                // Set the legacy flag when the data table has no variable of that name
                device.config.legacyFormulaVariable = !dataTable.hasVariable(variableItem.name);
            });
        });

        Date oldSampleDate = eb.getClock().getDate();
        Date cutoffDate = null;
        if (oldSampleDate != null && cutoffDate != null && oldSampleDate.getTime() < cutoffDate.getTime()) {
            // No cutoff date is configured, so nothing is done here
        }

        // Fix the data source of every barometer
        model.getPages().forEach(tab -> {
            tab.rootTab.contentStream().forEach(content -> {
                if (content.barometerDataSource == null) {
                    content.barometerDataSource = new BarometerDataSource();
                    content.barometerDataSource.table = QueryLookup.newRootRef();
                    content.barometerDataSource.queries.add(QueryRef.createDefault().toQueryWrapper());
                }
            });
        });

        // Views that have a devices view are marked as changed by the user, but only for models
        // with a workflow and while flag 6 is unset.
        if(model.workflow != null && !EditorFlags.isSet(eb, strings[6])) {
            //Iterate over all configured views on all tabs
            model.getTabs().forEach(tab -> {
                tab.streamViews().forEach(view->{
                    if (view instanceof ViewConfigModel) {
                        ViewConfigModel viewConfig = (ViewConfigModel) view;
                        if (viewConfig.devicesView != null) {
                            viewConfig.hasUserChangedSettings = true;
                        }
                    }
                });
            });
        }

        // Visits only blocks that AbstractCacheAccess reports as visible, then every tab node of
        // each block's output tree, then every ViewConfigModel among that node's views.
        if(model.workflow != null) {
            // Fix view options
            model.workflow.blocks.stream().filter(block -> AbstractCacheAccess.instance.isFieldVisible(block)).forEach(block -> {
                if(block == null){
                    return;
                }
                Output2 output = (Output2)block.getContent();
                if(output == null){
                    return;
                }
                // Loop over every tree node
                flattenTabNodes(output.rootTab).forEach(tabNode -> {
                    // Get the content
                    TabConfig content = tabNode.content;
                    if(content == null){
                        return;
                    }
                    // Loop over every view
                    content.views.values().stream().filter(view -> view instanceof ViewConfigModel).
                            map(view -> (ViewConfigModel)view).
                            forEach(view -> {
                                if(view == null){
                                    return;
                                }
                                // Fix legacy view
                                OutputRegistry.instance.fixView(eb, model, block, view);
                                // Take snapshot of view
                                ViewOptions2 viewCopy = view.viewOptions.snapshot();
                                // Freeze fields
                                view.viewOptions.setFrozen(true);
                                // Compare with the snapshot
                                if (!ValueUtils.equalObjects(view.viewOptions, viewCopy)) {
                                    // The snapshot is taken after fixView, so only the effect of
                                    // setFrozen is compared; a difference is written to standard
                                    // error with the view type, block name and tab node name.
                                    System.err.println(strings[2] + view.availableViewTypeName + strings[8] + block.name + strings[5] + tabNode.name + "");

                                    // BeanUtils3.getField then receives the snapshot and the
                                    // frozen options, in that order.
                                    BeanUtils3.getField(viewCopy, view.viewOptions);

                                }
                            });
                });
            });
        }
    }

    /**
     * Converts the parameters of legacy file upload actions in the project template
     * into single or multiple file parameter values.
     */
    private void fixProjectTemplate(ReportStore model, FormatSettings localeSettings) {
        // Ignore if no project template available
        if (model.projectTemplateMeta == null) {
            return;
        }

        // Fix uploads
        model.projectTemplateMeta.workflowActions.forEach(action -> {
            // Look up the file upload
            if (action.LEGACY_config instanceof FileUploadParamAction) {
                // Find the relevant parameter
                AppParameter p = model.workflow.parametersRegistry.findParam(action.paramName);

                // Only upload parameters are converted
                if (p != null && p.value instanceof AbstractFileParamValue) {

                    // The parameter is found through model.workflow, so this step expects a
                    // workflow whenever the template holds a legacy upload action.
                    FileUploadParamAction f = (FileUploadParamAction) action.LEGACY_config;
                    ParameterValue v = p.value;

                    // The new value type follows the action: isMultiUpload true gives a
                    // FolderParamValue, anything else a FileParamValue; the old value stays in v
                    // so its content can be carried over.
                    if (f.isMultiUpload == true) {
                        p.value = new FolderParamValue();
                    } else {
                        p.value = new FileParamValue();
                    }

                    AbstractFileParamValue fv2 = (AbstractFileParamValue) p.value;
                    // The action's extensions are appended to those the new value already has, and
                    // the old value is stored in its string form.
                    fv2.validExtensions.addAll(f.validExtensions);
                    fv2.value = String.valueOf(v.getValue());
                }
            }
        });

    }

    /**
     * Makes sure every radio device has a state with exactly one selected value.
     */
    private void fixRadioDevices(ReportStore model) {

        // One consumer serves every query source below, so table queries, each content query's def
        // and every user query get the same repair.
        final Consumer<DeviceQuery> radioFixer = q -> {
            // For each radio device
            q.devices.stream().filter(device -> device != null && device.config instanceof ChoicesDeviceConfig && ((ChoicesDeviceConfig) device.config).radio).forEach(device -> {
                // Make sure a device state exists
                if (device.state == null) {
                    device.state = new ChoicesDeviceState();
                }

                ChoicesDeviceState deviceState = (ChoicesDeviceState) device.state;
                // Make sure exactly one value is selected
                if (deviceState.values.size() != 1) {
                    // Any count other than one is reset to a single null entry: [a, b] or []
                    // become [null], while [a] is kept as it is.
                    deviceState.values.clear();
                    deviceState.values.add(null);
                }
            });
        };

        // Each page has two query sources: its tables, and the content of every node reachable
        // from its root tab.
        model.getPages().forEach(page -> {
            page.tables.stream().forEach(table -> {
                table.queries.stream().forEach(query -> {
                    radioFixer.accept(query);
                });
            });
            page.rootTab.contentStream().forEach(content -> {
                content.queries.stream().forEach(query -> {
                    radioFixer.accept(query.def);
                    query.user.stream().forEach(user -> {
                        radioFixer.accept(user);
                    });
                });

            });
        });


    }

    private void fixReportLayouts(com.quarelia.pub.EditorFactory eb, ReportStore model) {
        // When flag 1 is unset, each view's viewId is overwritten with its map key before
        // renumbering, so renumberNonPositiveView reads ids that match the keys.
        if (!EditorFlags.isSet(eb, strings[1])) {
            model.getTabs().forEach(this::syncViewIds);
        }

        // Runs on every tab whether or not the flag is set, and moves at most one view per tab.
        model.getTabs().forEach(c -> {
            renumberNonPositiveView(c);
        });

        // Fix each page individually
        model.workflow.blocks.stream().filter(block -> AbstractCacheAccess.instance.isFieldVisible(block)).forEach(block -> {
            Output2 output = (Output2)block.getContent();
            if(block == null || output == null){
                return;
            }
            // Get all tree nodes for current page
            flattenTabNodes(output.rootTab).forEach(tabNode -> {
                // Get the content
                TabConfig content = tabNode.content;
                if(content == null){
                    return;
                }

                // Default to the classic layout
                if (content.reportLayoutType == null) {
                    // A missing layout type defaults to CLASSIC before any test below reads it, so
                    // the later comparisons never see null.
                    content.reportLayoutType = ReportLayoutType.CLASSIC;
                }

                // Drop a document-typed report document from a classic layout
                if (content.reportDocument != null && content.reportDocument.documentType != null && content.reportLayoutType == ReportLayoutType.CLASSIC) {
                    // Classic content cannot keep a primary document that still carries a legacy
                    // document type; it is dropped and replaced just below by an empty
                    // ReportDocument.
                    content.reportDocument = null;
                }

                // Make sure a report document exists
                if (content.reportDocument == null) {
                    content.reportDocument = new ReportDocument();
                }

                // A first page is built from the current classic layout only for classic content
                // that has views and a layout, no additional documents, and no page ids in any
                // document yet.
                if (content.reportLayoutType == ReportLayoutType.CLASSIC && content.views.size() != 0 &&
                        content.layout != null && content.additionalReportDocuments.size() == 0) {
                    // If no report document has been created yet, then build one from the classic layout.
                    if (content.collectDocumentPageIds().size() == 0) {
                        content.reportDocument.pages = new ArrayList<>();
                        content.reportDocument.pages.add(new ReportPage());
                        content.reportDocument.pages.get(0).classicLayout = BeanUtils3.copyOf(content.layout);
                    }
                }

                // Sync the mode between the layout type and the document type
                if (content.reportLayoutType != null && content.reportDocument.reportLayoutType != content.reportLayoutType) {
                    // After this step the primary document's layout type equals the content's,
                    // which is non-null here.
                    content.reportDocument.reportLayoutType = content.reportLayoutType;
                }

                // Sync document mode
                for (ReportDocument document : content.getReportDocuments()) {
                    // Every document ends up with at least one page, so the page loops below have
                    // a page to act on.
                    if (document.pages == null || document.pages.size() == 0) {
                        document.pages = new ArrayList<>();
                        document.pages.add(new ReportPage());
                    }

                    if (document.documentType != null) {
                        // Convert the legacy document type into a size type
                        if (content.reportLayoutType == ReportLayoutType.DOCUMENT) {
                            // Mapping: FIT_TO_SCREEN and FIXED_ASPECT become FIT_TO_SCREEN,
                            // FIXED_SIZE stays FIXED_SIZE, and MULTIPAGE becomes FIXED_SIZE with
                            // isMultipage set; in classic content the size type is left alone, but
                            // documentType is still cleared.
                            if (document.documentType == DocumentType.FIT_TO_SCREEN) {
                                document.sizeType = PageSizeType.FIT_TO_SCREEN;
                            } else if (document.documentType == DocumentType.FIXED_SIZE) {
                                document.sizeType = PageSizeType.FIXED_SIZE;
                            } else if (document.documentType == DocumentType.FIXED_ASPECT) {
                                document.sizeType = PageSizeType.FIT_TO_SCREEN;
                            } else if (document.documentType == DocumentType.MULTIPAGE) {
                                document.sizeType = PageSizeType.FIXED_SIZE;
                                document.isMultipage = true;
                            }
                        }

                        // The document type is no longer used
                        document.documentType = null;
                    }
                }

                // Fix missing layouts individually
                HashSet<Integer> existingViews = new HashSet<>(content.views.keySet());

                // existingViews is taken before any removal, so the loops can remove from
                // content.views while iterating it, and the layout clean-up below tests ids
                // against this earlier set.
                if (content.reportLayoutType == ReportLayoutType.CLASSIC) {
                    // Classic content keeps a view only when some document's page ids list it;
                    // e.g. views {1, 2, 3} with page ids {1, 3} lose view 2.
                    Set<Integer> viewsInDocuments = content.collectDocumentPageIds();

                    // Remove each view that is not referenced in any ReportDocument at all
                    for (Integer viewId : existingViews) {
                        if (!viewsInDocuments.contains(viewId)) {
                            // Lose this view
                            content.views.remove(viewId);
                        }
                    }

                    for (ReportDocument document : content.getReportDocuments()) {
                        HashSet<Integer> listedViews = new HashSet<>(document.getClassicLayoutIds());

                        // Remove from the classic layouts any views that no longer exist
                        for (Integer id : listedViews) {
                            // Ids listed in a document's classic layouts but absent from the
                            // earlier views are removed from the classic layout of every page of
                            // that document.
                            if (!existingViews.contains(id)) {
                                for (ReportPage page : document.pages) {
                                    ClassicLayout.removeView((LayoutDescription) page.classicLayout, id);
                                }
                            }
                        }

                        // Reset the page elements when they no longer match the classic layout
                        if (!listedViews.equals(new HashSet<>(document.getPageIds()))) {
                            // When a document's classic layout ids and page ids differ as sets,
                            // all of its page elements are emptied and the classic layout is kept
                            // as the reference.
                            for (ReportPage page : document.pages) {
                                page.elements = new ArrayList<>();
                            }
                        }
                    }
                } else {
                    // Document mode mirrors the classic branch: views are kept by
                    // collectDocumentViewIds, stale view elements are removed from the pages, and
                    // on a mismatch the classic layouts are dropped instead of the elements.
                    Set<Integer> viewsInDocuments = content.collectDocumentViewIds();

                    // Remove each view that is not referenced in any ReportDocument at all
                    for (Integer viewId : existingViews) {
                        if (!viewsInDocuments.contains(viewId)) {
                            // Lose this view
                            content.views.remove(viewId);
                        }
                    }

                    for (ReportDocument document : content.getReportDocuments()) {
                        HashSet<Integer> listedViews = new HashSet<>(document.getPageIds());

                        // Remove from the pages any view elements whose view no longer exists
                        for (Integer id : listedViews) {
                            if (!existingViews.contains(id)) {
                                for (ReportPage page : document.pages) {
                                    page.elements.removeIf(element -> element instanceof ReportViewElement && ((ReportViewElement) element).viewPersistentID == id);
                                }
                            }
                        }

                        // Drop the classic layouts when they no longer match the page elements
                        if (!listedViews.equals(new HashSet<>(document.getClassicLayoutIds()))) {
                            for (ReportPage page : document.pages) {
                                page.classicLayout = null;
                            }
                        }
                    }
                }

                // Make sure our classic layout reflects only the views in the one and only report document
                if (content.getReportDocuments().size() == 1 && content.reportDocument.pages.size() == 1) {
                    // With exactly one document of one page, that page's classic layout is the
                    // source of truth and is copied into content.layout when the two differ.
                    if (!BeanUtils3.isSameLayout(content.layout, content.reportDocument.pages.get(0).classicLayout)) {
                        content.layout = BeanUtils3.copyOf(content.reportDocument.pages.get(0).classicLayout);
                    }
                }

                // relevantViews is the live key set of content.views, so it already reflects the
                // removals above.
                Set<Integer> relevantViews = content.views.keySet();

                // Rebuild the layout unless it already lists exactly the existing views
                if (content.layout == null || !relevantViews.equals(new HashSet<>(content.layout.getValues()))) {
                    // Create the new layout
                    Integer[] relevantViewArray = (relevantViews.toArray(new Integer[0]));
                    // A rebuild puts every remaining view side by side with equal weight; e.g.
                    // views {2, 5, 7} give three horizontal children with weights [1.0, 1.0, 1.0],
                    // in the set's iteration order.
                    content.layout = new ClassicLayout();
                    content.layout.orientation = LayoutOrientation.HORIZONTAL;
                    content.layout.weightsInPercs = new double[relevantViews.size()];
                    for (int i = 0; i < relevantViewArray.length; i++) {
                        Integer viewId = relevantViewArray[i];
                        ViewLayoutDescription view2 = new ViewLayoutDescription();
                        view2.viewPersistentID = viewId;
                        content.layout.children.add(view2);
                        content.layout.weightsInPercs[i] = 1.0;
                    }
                }

                // Copy the classic layout back into the one and only report page
                if (content.getReportDocuments().size() != 1 || content.reportDocument.pages.size() != 1) {
                    // Only the single-document, single-page case is synced back; otherwise a
                    // rebuilt layout stays on the content alone.
                    return;
                }

                // Copying back keeps the page's classic layout equal to content.layout after a
                // rebuild.
                if (!BeanUtils3.isSameLayout(content.layout, content.reportDocument.pages.get(0).classicLayout)) {
                    content.reportDocument.pages.get(0).classicLayout = BeanUtils3.copyOf(content.layout);
                }
            });
        });

    }

    // Streams the node followed by each child's subtree, depth first; e.g. a root with children A
    // (child A1) and B gives root, A, A1, B. A null or empty children list makes the node a leaf.
    private static Stream<TabNode> flattenTabNodes(TabNode tabNode) {
        if(tabNode.children == null || tabNode.children.size() == 0){
            return Stream.of(tabNode);
        } else {
            return Stream.concat(
                    Stream.of(tabNode),
                    tabNode.children.stream().flatMap(childTabNode -> flattenTabNodes(childTabNode)));
        }
    }

    private void syncViewIds(TabConfig content) {
        content.views.entrySet().stream().forEach(entry -> {
            // The map key wins: a view stored under key 4 whose viewId is 7 gets viewId 4.
            if (!entry.getKey().equals(entry.getValue().viewId)) {
                entry.getValue().viewId = entry.getKey();
            }
        });
    }

    private void renumberNonPositiveView(TabConfig content) {
        // Picks the first view stored under a key of zero or less; with none, the tab is left
        // unchanged.
        ViewConfiguration view = content.views.entrySet().stream().filter(entry -> entry.getKey() <= 0).map(entry -> entry.getValue()).findFirst().orElse(null);
        if (view == null) {
            return;
        }

        int oldNo = view.viewId;
        // The new id is one above the largest key, e.g. keys {0, 3, 5} give 6; the map cannot be
        // empty here because a view was found.
        int newNo = content.views.keySet().stream().reduce(Integer::max).get() + 1;
        view.viewId = newNo;

        // The removal uses the view's old viewId as the key, which equals the found entry's key
        // when syncViewIds has run first.
        content.views.remove(oldNo);
        content.views.put(view.viewId, view);

        // The layout child with the old id is renumbered to match; if the layout has no such
        // child, a NullPointerException is thrown after the map has already changed.
        ViewLayoutDescription view2 = content.layout.getChildren().stream().filter(v -> v.viewPersistentID == oldNo).findFirst().orElse(null);
        if (view2 == null) {
            throw new NullPointerException();
        }
        view2.viewPersistentID = newNo;
    }

    private static void addDefaultQueries(ReportStore model) {
        // One default query is made per call, and each view that needs one receives the result of
        // its copy() rather than this shared instance.
        final InvertibleQueryRef defaultQuery = QueryRef.createDefault().toQueryWrapper();
        model.getTabs().forEach(tab -> {
            tab.views.values().stream().forEach(view -> {
                // Ignore views without data sources
                if (view.dataSource.table == null) {
                    return;
                }
                // Ignore views with queries already set
                if (!view.dataSource.queries.isEmpty()) {
                    return;
                }
                view.dataSource.queries.add((InvertibleQueryRef) defaultQuery.copy());
            });
        });
    }
}
