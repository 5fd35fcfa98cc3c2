/*
 * Routes each fragment key of a project to the sub-handler that owns it: server options,
 * dependencies, the step tree, the workflow, one handler per named report page, origin, lock or
 * template. It also fans project-wide operations out to all of them: collecting keys, validating,
 * clearing and visiting changes. Each per-key method walks a chain of type tests and hands the key
 * to the first test that accepts it, so the order of the tests decides ownership when two would
 * match. Step-tree operations work on a ProjectModel2 loaded from the project and saved back where
 * they change it. Report handlers are built per call from the report name. Constructing an
 * instance needs AbstractCacheAccess.instance to be set, because the workflow handler field is
 * taken from it.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.datamodel.Workflow;
import com.quarelia.util.Errors;
import com.quarelia.util.res.Resource;
import java.util.Comparator;
import java.util.LinkedHashSet;

/**
 * Manipulates the contents of an entire project,
 * delegating to other handlers on a case by case basis:
 * @see ProjectModel2
 * @see Workflow
 * @see RepairHandler
 * @see Dashboard 
 */
public class ProjectSubtreeHandler extends AbstractValueHandler<ProjectModel3> {

	/**
	 * Mask table for decodeChunks; the index cycles with i % 7, so the eighth character of a chunk
	 * reuses the first entry.
	 */
	private static final int[] KEY_TABLE = {25, 56, 104, 98, 19, 89, 90};
	// Scrambled text table, decoded once on class load.
	private static final String[] STRINGS = decodeStrings();

	/**
	 * Sub-handlers for each part of the project, built when this instance is built; report
	 * handlers are not held here because each is made for one report name when needed.
	 */
	final AbstractValueHandler<ServerOptions> serverOptionsHandler = new ReferenceValueSet();
	/**
	 * Taken from the shared cache access rather than built here; if that access is not yet set,
	 * requireCacheAccess throws and construction fails.
	 */
	final AbstractValueHandler<Workflow> workflowHandler = requireCacheAccess().getDatasets();
	final AbstractValueHandler<ProjectModel2> stepHandler = new ObjectTreeVisitor();
	final AbstractValueHandler<ProjectModel3> dependencyHandler = new RepairHandler();
	final AbstractValueHandler<ProjectModel3> originHandler = new OriginHandler();
	final AbstractValueHandler<ProjectModel3> lockHandler = new LockHandler();
	final AbstractValueHandler<ProjectModel3> templateHandler = new TemplateEntryStore();
	private final Resource resources;
	/**
	 * Built once per handler and given this instance; comparator() returns this same object on
	 * every call.
	 */
	private final Comparator<Object> comparator = new TypeOrderComparator(this);
	
	/**
	 * Leaves resources null, so getContext returns null for instances made this way.
	 */
	@Deprecated
	public ProjectSubtreeHandler() {
		this(null);
	}
	
	public ProjectSubtreeHandler(final Resource resources) {
		this.resources = resources;
	}

	private static String[] decodeStrings() {
		// Holds five entries; if both calls together yield more than five chunks, decodeChunks
		// throws ArrayIndexOutOfBoundsException.
		final String[] strings = new String[5];
		int count = 0;
		// The count returned by the first call is where the second call starts writing, so the two
		// chunk sets land one after another.
		count = decodeChunks("", 8, 103, strings, count);
		decodeChunks("", 2, 93, strings, count);
		return strings;
	}

	/**
	 * Splits the packed text into length-prefixed chunks and unscrambles each chunk with the given key.
	 * Returns the number of entries filled in so far.
	 */
	private static int decodeChunks(final String packed, int chunkLength, final int key, final String[] out, int count) {
		int pos = 0;
		// Without this return, substring on a zero-length text would throw before any chunk is
		// read.
		if (packed.length() == 0) return count;
		while (true) {
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the key combined with a cycling table entry;
				// applying the same XOR again gives back the input.
				chars[i] = (char) (chars[i] ^ (key ^ KEY_TABLE[i % 7]));
				i++;
			} while (i < chars.length);
			// Interning makes equal decoded texts share one String instance.
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) return count;
			// After the first chunk, each chunk's length is stored as the single character just
			// before it, so the read position moves one past that length character.
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	private static AbstractCacheAccess requireCacheAccess() {
		// Throws a runtime exception; because the call is made from a field initializer, the
		// constructor fails too.
		if (AbstractCacheAccess.instance == null) throw new RuntimeException(STRINGS[4]);
		return AbstractCacheAccess.instance;
	}

	@Override
	public boolean isEmptyValue(final Object key) {
		if (ReferenceValueSet.isEmptyMarker(key)) return true;
		if (dependencyHandler.isEmptyValue(key)) return true;
		if (ObjectTreeVisitor.isLeaf(key)) return true;
		if (workflowHandler.isEmptyValue(key)) return true;
		if (ReportFragmentHandler.isKey(key)) return true;
		if (originHandler.isEmptyValue(key)) return true;
		if (lockHandler.isEmptyValue(key)) return true;
		if (templateHandler.isEmptyValue(key)) return true;
		return false;
	}
	
	@Override
	protected void collectKeys(final ProjectModel3 project, final LinkedHashSet<Object> dependencies) {
		addAllChecked(dependencies, serverOptionsHandler.collect(project.serverOptions));
		addAllChecked(dependencies, dependencyHandler.collect(project));
		addAllChecked(dependencies, ObjectTreeVisitor.createLeafSet());
		addAllChecked(dependencies, workflowHandler.collect(project.workflow));
		// Report names are sorted so report keys come out in the same order on each call; for
		// pages b and a, the keys of a come before those of b.
		project.getBlockNames().sorted().forEach(
			(final String reportName) -> {
				final Output2 page = project.requirePage(reportName);
				addAllChecked(dependencies, new ReportFragmentHandler(reportName).collect(page));
			}
		);
		addAllChecked(dependencies, originHandler.collect(project));
		addAllChecked(dependencies, lockHandler.collect(project));
		addAllChecked(dependencies, templateHandler.collect(project));
		// Checked only when assertions are enabled: every collected key must be a
		// DeviceFilterListener.
		assert dependencies.stream().allMatch((final Object in)->(in instanceof DeviceFilterListener));
	}
	
	/**
	 * Keys are of various classes
	 * @see OriginHandler
	 * @see LockHandler
	 * @see ServerOptions
	 * @see RepairHandler
	 * @see ProjectModel2
	 * @see Workflow
	 * @see Dashboard
	 */
	@Override
	public Comparator<Object> comparator() {
		return this.comparator;
	}

	/**
	 * For a key of a few allowed types, return an applicable fragment. 
	 * 
	 * @see #comparator
	 */
	@Override
	public Fragment createHandle(final ProjectModel3 project, final Object key) {
		// The tests run in this order and the first hit wins; for example, an empty-marker key
		// goes to server options even if a later test would also accept it.
		if (ReferenceValueSet.isEmptyMarker(key)) return this.serverOptionsHandler.createHandle(project.serverOptions, key);				
		if (this.dependencyHandler.isEmptyValue(key)) return this.dependencyHandler.createHandle(project, key);
		if (ObjectTreeVisitor.isLeaf(key)) {
			// The step tree is loaded from the project for this call and is not saved back here,
			// unlike in storeHandle.
			final ProjectModel2 tree = ProjectModel2.load(project);
			return stepHandler.createHandle(tree, key);
		}
		if (this.workflowHandler.isEmptyValue(key)) {
			// A workflow key on a project without a workflow is an error, not a null result.
			if (project.workflow==null) throw new IllegalStateException();
			return workflowHandler.createHandle(project.workflow, key);
		}
		if (ReportFragmentHandler.isKey(key)) {
			final String reportName = ReportFragmentHandler.reportIdOf(key);
			final Output2 dashboard = project.findPage(reportName);
			// A report key whose page is missing yields null, which visitWith checks for.
			if (dashboard==null) return null;
			return new ReportFragmentHandler(reportName).createHandle(dashboard, key);
		}
		if (originHandler.isEmptyValue(key)) return originHandler.createHandle(project, key);
		if (lockHandler.isEmptyValue(key)) return lockHandler.createHandle(project, key);
		if (templateHandler.isEmptyValue(key)) return templateHandler.createHandle(project, key);
		// Reached only when no test claims the key; the message carries the key's class.
		throw new IllegalStateException(STRINGS[3]+key.getClass());
	}

	@Override
	public void storeHandle(final ProjectModel3 project, final Fragment fragment) {
		// Here origin, lock and template keys are tested by their own marker checks before
		// dependency, tree and workflow keys, an order that differs from createHandle.
		if (ReferenceValueSet.isEmptyMarker(fragment.key)) {
			this.serverOptionsHandler.storeHandle(project.serverOptions, fragment);
			return;
		}
		if (OriginHandler.isOriginMarker(fragment.key)) {
			originHandler.storeHandle(project, fragment);
			return;
		}
		if (LockHandler.isLockMarker(fragment.key)) {
			lockHandler.storeHandle(project, fragment);
			return;
		}
		if (TemplateEntryStore.isTemplateKey(fragment.key)) {
			templateHandler.storeHandle(project, fragment);
			return;
		}
		if (this.dependencyHandler.isEmptyValue(fragment.key)) {
			this.dependencyHandler.storeHandle(project, fragment);
			return;
		}
		if (ObjectTreeVisitor.isLeaf(fragment.key)) {
			// Saving the loaded tree back is what carries the stored change into the project.
			final ProjectModel2 tree = ProjectModel2.load(project);
			stepHandler.storeHandle(tree, fragment);
			tree.save(project);
			return;
		} else if (project.workflow!=null && workflowHandler.acceptsEntry(project.workflow, fragment)) {
			workflowHandler.storeHandle(project.workflow, fragment);
			return;
		}
		if (ReportFragmentHandler.isKey(fragment.key)) {
			final String reportName = ReportFragmentHandler.reportIdOf(fragment.key);
			Output2 dashboard = project.findPage(reportName);
			// A missing report page is created and set as the content of a block found or created
			// under the workflow, so storing a report fragment can add a page.
			if (dashboard==null) {
				dashboard = new Output2();
				BlockLookup.findOrCreateBlock(project.workflow, reportName).setContent(dashboard);
			}
			final ReportFragmentHandler handler = new ReportFragmentHandler(reportName);
			handler.storeHandle(dashboard, fragment);
			return;
		}
		throw new IllegalStateException(STRINGS[3]+fragment.key.getClass());
	}
	
	@Override
	public void restore(final ProjectModel3 project, final Object key) {
		if (ReferenceValueSet.isEmptyMarker(key)) {
			this.serverOptionsHandler.restore(project.serverOptions, key);
			return;
		}
		if (this.dependencyHandler.isEmptyValue(key)) {
			this.dependencyHandler.restore(project, key);
			return;
		}
		// Step-tree keys cannot be restored one at a time; asking to do so is an error.
		if (ObjectTreeVisitor.isLeaf(key)) throw new IllegalStateException();
		if (OriginHandler.isOriginMarker(key)) {
			originHandler.restore(project, key);
			return;
		}
		if (LockHandler.isLockMarker(key)) {
			lockHandler.restore(project, key);
			return;
		}
		if (TemplateEntryStore.isTemplateKey(key)) {
			templateHandler.restore(project, key);
			return;
		}
		// With no workflow, a workflow key falls to the report test and then to the exception.
		if (project.workflow!=null && this.workflowHandler.isEmptyValue(key)) {
			this.workflowHandler.restore(project.workflow, key);
			return;
		} else
		if (ReportFragmentHandler.isKey(key)) {
			final String reportName = ReportFragmentHandler.reportIdOf(key);
			Output2 dashboard = project.findPage(reportName);
			// Restoring into a missing report page does nothing and still returns normally.
			if (dashboard!=null) {
				final ReportFragmentHandler handler = new ReportFragmentHandler(reportName);
				handler.restore(dashboard, key);
			}
			return;
		}
		throw new IllegalStateException(STRINGS[3]+key.getClass());
	}

	@Override
	public boolean validate(final ProjectModel3 project, final StringBuilder sb, final ObjectFilter filter) {
		// Checks stop at the first failing part, whose message is left in sb, so later parts are
		// not validated.
		if (!this.serverOptionsHandler.validate(project.serverOptions, sb, filter)) {
			return false;
		}
		if (!this.originHandler.validate(project, sb, filter)) {
			return false;
		}
		if (!this.lockHandler.validate(project, sb, filter)) {
			return false;
		}
		if (!this.templateHandler.validate(project, sb, filter)) {
			return false;
		}
		if (!this.dependencyHandler.validate(project, sb, filter)) {
			return false;
		}
		final ProjectModel2 tree = ProjectModel2.load(project);
		if (!this.stepHandler.validate(tree, sb, filter)) {
			return false;
		}
		// Reached only when the tree has validated, so a tree that fails validation is not saved
		// back.
		tree.save(project);
		if (!this.workflowHandler.validate(project.workflow, sb, filter)) {
			return false;
		}
		// These run once, after every non-report part has passed and before any report page is
		// checked.
		Errors.enforceNoStall();
		QueryRefresher.refreshAll(project, filter);
		if (!project.getBlockNames().allMatch((final String reportName)->{
			// The error context is reset for each page, so one report's state does not carry into
			// the next.
			Errors.resetContext();
			final Output2 page = project.requirePage(reportName);
			final boolean resultOK = new ReportFragmentHandler(reportName).validate(page, sb, filter);
			// On failure the report name goes at the front of sb, ahead of the messages the report
			// wrote; allMatch then stops, so later pages are not checked.
			if (!resultOK) sb.insert(0, STRINGS[0]+reportName+STRINGS[2]);
			return resultOK;
		})) return false; 
		return true;
	}

	@Override
	public void clear(final ProjectModel3 project) {
		// Only the optional parts that exist are cleared; dependencies, the step tree and the
		// workflow are cleared without a null check, and the workflow is passed as it stands.
		if (project.serverOptions != null) this.serverOptionsHandler.clear(project.serverOptions);
		if (project.projectOrigin != null) this.originHandler.clear(project);
		if (project.projectLock != null) this.lockHandler.clear(project);
		if (project.projectTemplateMeta != null) this.templateHandler.clear(project);
		this.dependencyHandler.clear(project);
		final ProjectModel2 tree = ProjectModel2.load(project);
		this.stepHandler.clear(tree);
		// Saving the tree back is what carries the cleared steps into the project.
		tree.save(project);
		this.workflowHandler.clear(project.workflow);
		project.getBlockNames().forEach((final String reportName) -> {
			final Output2 page = project.requirePage(reportName);
			new ReportFragmentHandler(reportName).clear(page);
		});
	}

	@Override
	public boolean isEmpty2(final Object key) {
		if (ReferenceValueSet.isEmptyMarker(key)) return this.serverOptionsHandler.isEmpty2(key);
		if (OriginHandler.isOriginMarker(key)) return originHandler.isEmpty2(key);
		if (LockHandler.isLockMarker(key)) return lockHandler.isEmpty2(key);
		if (TemplateEntryStore.isTemplateKey(key)) return templateHandler.isEmpty2(key);
		if (this.dependencyHandler.isEmptyValue(key)) return this.dependencyHandler.isEmpty2(key);
		if (ObjectTreeVisitor.isLeaf(key)) return this.stepHandler.isEmpty2(key);
		if (this.workflowHandler.isEmptyValue(key)) return this.workflowHandler.isEmpty2(key);
		// Report keys are answered by a static check on the key rather than by a handler instance.
		if (ReportFragmentHandler.isKey(key)) return ReportFragmentHandler.isUnsupported(key);
		throw new IllegalStateException(STRINGS[3]+key.getClass());
	}

	@Override
	public void visitWith(final ProjectModel3 proj2, final FragmentChange raw) throws RestApiException {
		// The base visit runs for every key; the rest runs only when some sub-handler owns the
		// key.
		super.visitWith(proj2, raw);
		final Object key = raw.key;
		if (!isEmptyValue(key)) return;
		final Fragment frag = createHandle(proj2, key);
		if (frag!=null) {
			// The old and new values are both bound to the current fragment value, first by
			// ObjectBinder and then by ValueBinder.
			ObjectBinder.bind(frag.value, raw.oldValue);
			ObjectBinder.bind(frag.value, raw.newValue);
			ValueBinder.bind(frag.value, raw.oldValue);
			ValueBinder.bind(frag.value, raw.newValue);
		}
		// Every sub-handler then visits the change, whichever one owns the key; the workflow
		// handler is skipped when the project has no workflow.
		serverOptionsHandler.visitWith(proj2.serverOptions, raw);
		originHandler.visitWith(proj2, raw);
		lockHandler.visitWith(proj2, raw);
		templateHandler.visitWith(proj2, raw);
		ObjectTreeVisitor.reset();
		if (proj2.workflow!=null) workflowHandler.visitWith(proj2.workflow, raw);
		ReportFragmentHandler.noop();
	}


	/**
	 * Delegates the transformation of the value to the handler responsible for the key.
	 */
	@Override
	public Object transform(final Queryable queryAnswerer, final Object key, Object value) throws LoadException, FieldConversionException {
		if (ReferenceValueSet.isEmptyMarker(key)) return this.serverOptionsHandler.transform(queryAnswerer, key, value);
		if (this.dependencyHandler.isEmptyValue(key)) return this.dependencyHandler.transform(queryAnswerer, key, value);
		if (originHandler.isEmptyValue(key)) return originHandler.transform(queryAnswerer, key, value);
		if (lockHandler.isEmptyValue(key)) return lockHandler.transform(queryAnswerer, key, value);
		if (templateHandler.isEmptyValue(key)) return templateHandler.transform(queryAnswerer, key, value);
		if (ObjectTreeVisitor.isLeaf(key)) return this.stepHandler.transform(queryAnswerer, key, value);
		if (this.workflowHandler.isEmptyValue(key)) return this.workflowHandler.transform(queryAnswerer, key, value);
		// Unlike in the other routing methods, report keys here get a handler built without a
		// report name.
		if (ReportFragmentHandler.isKey(key)) return new ReportFragmentHandler().transform(queryAnswerer, key, value);
		// Uses a different message entry from the other routing methods' exceptions.
		throw new IllegalStateException(STRINGS[1]+key.getClass());
	}

	@Override
	public Resource getContext() {
		return this.resources;
	}
}
