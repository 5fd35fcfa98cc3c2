/*
 * Supplies the list of workflow blocks for a REST data source. queryRows passes the edited rows to
 * collectBlocks, which requires exactly one row, reads that row's project file location, resolves
 * it to a path and loads the project. Blocks whose definition is registered are grouped by
 * definition category. They are then emitted category by category in the order
 * BlockCategories.all() gives, each built from the block name and the localized category name. The
 * name, title and messages come from a string table that the static initializer fills before it
 * creates the single shared instance.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions2;
import com.quarelia.DefaultContextSupplier;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.BlockCategories;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.ent.actions.files.iox.LoadedProject;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.OptionBinder;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Localizer;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ObjectDescriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ExampleWorkflowProvider implements RestDataSource {

    /**
     * Assigned only at the end of the static initializer, after the string table, so getName2 and
     * getTitle always find the table filled.
     */
    public static final ExampleWorkflowProvider INSTANCE;
    private ExampleWorkflowProvider() {}

    @Override
    public String getName2() {
        return strings[6];
    }

    @Override
    public String getTitle() {
        return Localizer.get(strings[9]);
    }

    public static final String EMPTY = "";

    @Override
    public List<ChoiceMeta> queryRows(ServerContext context, SecurityContext security, List<ReflectiveBean> allEditedRows, String currentEditKey, Locale locale, Object diagnostics, boolean preview) throws Exception {
        // The context, security, edit key, locale, diagnostics and preview arguments are not used,
        // and no filter is passed, so every block with a known definition is returned.
        return collectBlocks(allEditedRows, null);
    }

    /**
     * Returns the blocks of the workflow in the project referenced
     * by the single edited row, ordered by block category.
     *
     * @throws LocalizedException2 if the project file can not be loaded
     */
    static List<ChoiceMeta> collectBlocks(List<ReflectiveBean> allEditedRows, Predicate<BlockDefinition> blockFilter) {
        getContext();

        // An empty list and a list of several rows fail with different messages; only a single row
        // identifies which project to read.
        if (allEditedRows.isEmpty())
            throw new IllegalStateException(strings[5]);
        if (allEditedRows.size() != 1) {
            ObjectDescriber.printValue(allEditedRows);
            throw new IllegalStateException(strings[4]);
        }
        ReflectiveBean owner = allEditedRows.get(0);

        List<ChoiceMeta> blocks = collectFromBean(owner, blockFilter);
        if (Bean.getMarkers() == null)
            setContext("");
        return blocks;
    }

    private static List<ChoiceMeta> collectFromBean(ReflectiveBean owner, Predicate<BlockDefinition> blockFilter) {
        FileLocationOptions2 locationOptions;

        // The location comes from a differently named field depending on the owner's type; any
        // other owner type is printed and rejected.
        if (owner instanceof ProjectFileAction)
            locationOptions = ((ProjectFileAction) owner).locationOptions;
        else if (owner instanceof MultiProjectActionBean)
            locationOptions = ((MultiProjectActionBean) owner).exampleProjLocation;
        else {
            ObjectDescriber.printValue(owner);
            throw new IllegalStateException(strings[0]);
        }

        String path = resolveLocationPath(locationOptions);
        if (path == null) {
            throw new CodedException(strings[2]);
        }

        // Binding runs only when the path contains the marker from the string table, with values
        // from a newly configured default context.
        if (path.indexOf(strings[3]) >= 0) {
            // substitute the placeholders in the path
            path = OptionBinder.resolveReferences(path, DefaultContextSupplier.INSTANCE.createConfigured(), null);
        }

        // The path is pushed so that errors raised while loading carry it; the finally block pops
        // it on every exit, including exceptions, keeping pushes and pops paired.
        DiagnosticContext.pushMessage(strings[1] + path);
        try {
            LoadedProject load = ModelLoader.loadProject(path);
            // A null load result becomes a localized error whose message ends with the path.
            if (load == null)
                throw new LocalizedException2(Localizer.get(strings[10]) + path);

            // Within one category, blocks keep their workflow order.
            Map<Object,List<String>> byCategory = new HashMap<>();
            load.model.workflow.blocks.forEach(b -> {
                BlockDefinition def = DefinitionRegistry.find(b.definitionName);
                if (null == def)
                    return; // ignore unknown blocks and continue
                // A null filter accepts every known block; otherwise a block is kept only if the
                // filter accepts its definition.
                if (blockFilter != null && !blockFilter.test(def))
                    return;

                // The list is created on the first block of a category. Example: A in X, B in Y, C
                // in X give X -> [A, C] and Y -> [B].
                List<String> list = byCategory.get(def.getCategory());
                if (null == list) {
                    list = new ArrayList<>();
                    byCategory.put(def.getCategory(), list);
                }
                list.add(b.name);
            });

            List<ChoiceMeta> flat = new ArrayList<>();
            // Output follows the order of BlockCategories.all(), looked up by cat.name. Continuing
            // the example, with categories listed Y then X, the result is B, A, C.
            BlockCategories.all().forEach(cat -> {
                List<String> names = byCategory.get(cat.name);
                if ( null == names || names.isEmpty() )
                    return; // no blocks in category, continue

                names.forEach(name -> flat.add(ChoiceMeta.create(name, null, Localizer.getLabel(cat.name))));
            });

            return flat;
        } finally {
            DiagnosticContext.pop();
        }
    }

    /**
     * A missing location gives a localized error and an unresolvable one a coded error, so callers
     * only ever receive a non-null path.
     */
    private static String resolveLocationPath(FileLocationOptions2 inputSource) {
        if (inputSource == null)
            throw new LocalizedException2(strings[8]);
        String path = ProjectFileAction.resolveLocationPath(inputSource);
        if (path == null) {
            throw new CodedException(strings[7]);
        }
        return path;
    }

    /**
     * Only subjects that can administer the scheduler may use this source.
     */
    @Override
	public boolean accepts(FolderPermissions2 subject) {
	    return subject.canAdminScheduler();
    }

    @Override
    public ArrayCache getDescriptor() {
        // No descriptor is offered, so every call fails.
        throw new UnsupportedOperationException();
    }

    /**
     * Filled once in the static initializer; each index is fixed by the order in which segments
     * are decoded.
     */
    private static final String[] strings;
    private static String context;
    
    static {
    	// Eleven slots; each decoded segment takes the next one in order.
    	String[] decoded = new String[11];
    	int count = 0;
    	String encoding = "";
    	int size = encoding.length();
    	int segmentLength = 20;
    	int i = -1;
    	ExampleWorkflowProvider.setContext(null);
    	int key = 50;
    	boolean secondPass = false;

    	// each segment after the first is preceded by its length
    	if (encoding.length() > 0) for (;;) {
    		i++;
    		// Takes segmentLength characters from i; because i starts at -1 and is incremented
    		// first, the first segment starts at index 0.
    		char[] charArray = encoding.substring(i, i + segmentLength).toCharArray();
    		int k = 0;
    		do {
    			int mask;
    			// The mask cycles through seven values by position, and each character is XORed
    			// with key XOR mask, so decoding depends on both the position and the key of the
    			// pass.
    			switch (k % 7) {
    			case 0:
    				mask = 38;
    				break;
    			case 1:
    				mask = 8;
    				break;
    			case 2:
    				mask = 53;
    				break;
    			case 3:
    				mask = 18;
    				break;
    			case 4:
    				mask = 114;
    				break;
    			case 5:
    				mask = 75;
    				break;
    			default:
    				mask = 63;
    			}
    			charArray[k] = (char) (charArray[k] ^ (key ^ mask));
    			k++;
    		} while (k < charArray.length);

    		// Interned so that equal strings share one instance.
    		decoded[count++] = new String(charArray).intern();

    		// The character after a segment holds the next segment's length; the increment at the
    		// top of the next turn then steps past it.
    		i += segmentLength;
    		if (i < size) {
    			segmentLength = encoding.charAt(i);
    			continue;
    		}
    		// Exhausting the second input ends decoding; the end of the first input instead
    		// switches to the second input with its own starting length and key.
    		if (secondPass)
    			break;

    		// re-assign variables for the second decoding pass
    		encoding = "";
    		size = encoding.length();
    		segmentLength = 31;
    		i = -1;
    		key = 94;
    		secondPass = true;
    	}

    	strings = decoded;
    	INSTANCE = new ExampleWorkflowProvider();
    }

	/**
	 * @param context the context to set
	 */
	public static void setContext(String context) {
		ExampleWorkflowProvider.context = context;
	}

	/**
	 * @return the context
	 */
	public static String getContext() {
		return context;
	}}
