/*
 * Singleton that keeps the view types of a resource root as an AvailableViewTypes tree, held in
 * ColorUtil.store at the root's EmptyNode, with one fair read-write lock around access to it.
 * Reads wrap task objects in withReadLock. Edits wrap them in withWriteLock and collect
 * ChangeEvent2 records into a list. applyChanges then hands that list to the document's change
 * handler in one batch, after the lock has been released. Resource calls skip the lock and go
 * straight to a ResourceEditor. A static overrides array, when non-null, sends several loading and
 * editing steps down registry-built branches.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ManifestLoader;
import com.quarelia.PanelSource;
import com.quarelia.util.RequestException;
import com.quarelia.ResourceRoot;
import com.quarelia.ViewApiManifest;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.StaticResource;
import com.quarelia.standardviews.ViewRegistry;
import com.quarelia.util.Constants;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Task5;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.ViewException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** View types, their names, native view type links and their resources */
public class GroupDefinition {

	/**
	 * Assigned as the last step of the static initializer, so strings and overrides are already
	 * set when the instance is built.
	 */
	public static final GroupDefinition INSTANCE;

	private GroupDefinition() {
		// Private constructor to make singleton
	}

	/**
	 * Fair mode hands the lock out roughly in arrival order, so a steady stream of readers cannot
	 * hold off a waiting writer. This one lock covers the view-type reads and edits, but not the
	 * resource methods.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);  // fair

	//------------------------- View-type maps -------------------------
	public AbstractAvailableViewType getViewType(final ResourceRoot root, final String viewTypeName) {
		// Runs ViewRegistryTask under the read lock, so the lookup cannot overlap a write-locked
		// edit.
		return withReadLock(new ViewRegistryTask(this,root,viewTypeName));
	}

	public Map<String, AbstractAvailableViewType> getViewTypeMap(final ResourceRoot root) {
		return loadViewTypeMap(root);
	}


	/**
	 * Replaces the whole view-type set under the write lock. The collected changes are applied
	 * only when fireChangeEvents is true; otherwise the list is dropped once the task returns.
	 */
	public void saveViewTypes(final EditorFactory context, final Map<String, AbstractAvailableViewType> map, final boolean fireChangeEvents) {
		final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
		withWriteLock(new ReplaceTask(this,context, map, changes));
		if (fireChangeEvents) {
			applyChanges(changes, context);
		}
	}

	//------------------------- View-type values -------------------------

	public static void setOverrides(Bean[] overrides) {
		GroupDefinition.overrides = overrides;
	}
	/**
	 * A static field shared by the whole process, with no locking. The static initializer sets it
	 * to null. When non-null, loadViewTypeTree, mergeNativeViewTypes, addViewTypeToList and
	 * replaceViewTypes take their override branches.
	 */
	private static Bean[] overrides;
	public static Bean[] getOverrides() {
		return overrides;
	}

	public AvailableViewTypes getViewTypeTree(final ResourceRoot folderLookup) {
        return withReadLock(new TreeLoadTask(this, folderLookup));
	}

	/**
	 * Turns an edited tree into one change record for the root's EmptyNode and appends it to the
	 * list. The document must be editable, or IllegalStateException is thrown. When createChange
	 * returns null, nothing is appended, so the list can stay empty and applyChanges then has
	 * nothing to replay.
	 */
	void collectChange(final AvailableViewTypes morphologies, final EditorFactory delegate, final List<ChangeEvent2> changesToAppend) {
		if (!delegate.getDocument().isEditable()) throw new IllegalStateException();

		final EmptyNode morphologyNode = new EmptyNode(delegate.getResourceRoot());
		final ChangeEvent2 expectMorphologyVersion = ColorUtil.store.createChange(delegate.getDocument(), morphologyNode, morphologies);
		if (expectMorphologyVersion==null) {
			return;
		}
		changesToAppend.add(expectMorphologyVersion);
	}

	/**
	 * setNativeViewType and addViewType both run the same RefreshTask under the write lock and
	 * apply its changes after releasing it; only their declared exceptions differ.
	 */
	public void setNativeViewType(final EditorFactory delegate, final String viewTypeName, final String nativeViewTypeId) throws ContextException {
		final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
		withWriteLock(new RefreshTask(this,delegate, viewTypeName, nativeViewTypeId, changes));
		applyChanges(changes, delegate);
	}

	/**
	 * RemoveViewTypeTask fills the change list under the write lock, and the list is replayed once
	 * the lock is free.
	 */
	public void removeViewType(final EditorFactory delegate, final String name) throws ViewException {
		final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
		withWriteLock(new RemoveViewTypeTask(this,delegate, name, changes));
		applyChanges(changes, delegate);
	}

	public void addViewType(final EditorFactory delegate, final String viewTypeName, final String nativeViewTypeId) throws ViewException {
		final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
		withWriteLock(new RefreshTask(this,delegate, viewTypeName, nativeViewTypeId, changes));
		applyChanges(changes, delegate);
	}

	//--------------------------------- Resources --------------------------------------------------

	/** Retrieves a view type's resource. */
	public HttpResponse2 getViewTypeResource(final ResourceRoot lookup, final String viewName, final String resourceName) throws RequestException  {
		// Goes straight to the ResourceEditor without taking the read-write lock.
		return delegate.getResourceFile(lookup, viewName, resourceName);
	}

	public Set<String> getResourceNames(final ResourceRoot lookup, final String viewName)  throws RequestException {
		return delegate.getResourceNames(this, lookup, viewName);
	}

	public void setResource(final EditorFactory context, final String viewName, final String resourceName, final StaticResource resourceValue) throws RequestException  {
		delegate.addResource(context, viewName, resourceName, resourceValue);
	}
	/**
	 * Forwards to the delegate's removeResource with the same view and resource names.
	 */
	public void setResourceName(final EditorFactory context, final String viewName, final String resourceName) throws RequestException  {
		delegate.removeResource(context, viewName, resourceName);
	}

	/**
	 * Forwards to the delegate's renameResource, passing resourceText in the argument position
	 * after resourceName.
	 */
	public void setResourceText(final EditorFactory context, final String viewName, final String resourceName, final String resourceText) throws RequestException  {
		delegate.renameResource(context, viewName, resourceName, resourceText);
	}
	/**
	 * Created during construction with this passed in, so the editor can call back into the
	 * singleton, for example in getResourceNames.
	 */
	private final ResourceEditor delegate = new ResourceEditor(this);

	//------------------------- Locking -------------------------

	<T, E extends Exception> T withWriteLock(Task5<T, E> task) throws E {
		// Exclusive lock, released in finally: if task.call throws, the lock is still freed and
		// the exception propagates as its own type E.
		final Lock lock = this.lock.writeLock();
		try {
			// lockInterruptibly lets a thread that is blocked waiting for the lock react to an
			// interrupt instead of waiting indefinitely.
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			return task.call();
		} finally {
			lock.unlock();
		}
	}

	<T, E extends Exception> T withReadLock(Task5<T, E> task) throws E {
		// Shared lock, so several readers can run together. A thread that already holds the write
		// lock may also take this read lock, which lets methods that call getViewTypeTree run
		// inside a write-locked task.
		final Lock lock = this.lock.readLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			return task.call();
		} finally {
			lock.unlock();
		}
	}

	private Map<String, AbstractAvailableViewType> loadViewTypeMap(final ResourceRoot folderLookup) {
		// MapLoadTask builds the name-keyed map under the read lock.
		return withReadLock(new MapLoadTask(this,folderLookup));
	}

	private void renameViewType(final EditorFactory delegate, final String oldViewTypeName, final String newViewTypeName, final List<ChangeEvent2> changesToAppend) throws ViewException {
		final AvailableViewTypes morphology = getViewTypeTree(delegate.getResourceRoot());
		if (!morphology.hasViewType(oldViewTypeName)) {
			throw new ViewException(strings[6]);
		}
		final AbstractAvailableViewType viewType = morphology.removeViewType(oldViewTypeName);
		viewType.name = newViewTypeName;

		// An embedded view keeps its manifest as a resource; rename it there too
		if (viewType instanceof EmbeddedView) {
			final EmbeddedView embeddedView = (EmbeddedView)viewType;
			final String sourceFilename = strings[0];
			final StaticResource sourceResource = embeddedView.resourcesByFilename.get(sourceFilename);
	        if (sourceResource!=null) {
	        	try {
	        		ViewApiManifest manifest = ManifestLoader.parseManifest(sourceResource);
	 				manifest.name = newViewTypeName;
			        final StaticResource rc = StaticResource.fromValidated(
			        		JsonBinder.lenientAliasCopy.toPrettyJson((Object) manifest),
			        		Constants.TYPE_JSON);
	        		final String targetFilename = strings[2];
	        		embeddedView.resourcesByFilename.put(targetFilename, rc);
	        		embeddedView.incrementVersion();
	        	} catch (RestApiException | ContextException e) {
	        		System.err.println(e);
	        	}

	        }
		}
		morphology.putViewType(newViewTypeName, viewType);
		collectChange(morphology, delegate, changesToAppend);
	}

	void removeViewTypeEntry(final EditorFactory delegate, final String name, final List<ChangeEvent2> changesToAppend) throws ViewException {
		// Loads a fresh tree and throws ViewException when the name is absent. Otherwise it drops
		// the entry and records the edited tree as a change.
		final AvailableViewTypes morphology = getViewTypeTree(delegate.getResourceRoot());
		if (!morphology.hasViewType(name)) {
			throw new ViewException(strings[4]);
		}
		morphology.removeViewType(name);
		collectChange(morphology, delegate, changesToAppend);
	}

	final void addViewTypeToList(final EditorFactory context, final String viewTypeName, final String nativeViewTypeId, final List<ChangeEvent2> changes) throws ContextException {
		// Adds one view type to a freshly loaded tree. A name already in the tree is rejected with
		// ContextException.
		final AvailableViewTypes morphology = getViewTypeTree(context.getResourceRoot());
		final Bean[] overrides = getOverrides();

		// Fail if name exists for any other view type
		final AbstractAvailableViewType existingWithSameName = morphology.getViewType(viewTypeName);
		if (existingWithSameName!=null) {
			throw new ContextException(strings[1]+viewTypeName+strings[3]);
		}

		// Succeed (no-op) if linking some name with a native view type to the same native view type
		if (existingWithSameName!=null && existingWithSameName instanceof NativeViewTypeReference && ValueUtils.equalObjects(nativeViewTypeId, ((NativeViewTypeReference)existingWithSameName).nativeViewTypeId)) {
			return;
		}

		AbstractAvailableViewType viewType = null;
		// With no native id, the registry supplies the view type for this name.
		if (nativeViewTypeId==null) {
			viewType = ViewRegistry.lookupView(viewTypeName);
		} else {
			// Check the native view type is known
			if (Catalog2.lookup(nativeViewTypeId)==null) {
				throw new ContextException(strings[5]+nativeViewTypeId);
			}
			// The reference keeps the display name, a URL-encoded form of that name, and the
			// native id. When overrides is set, it is replaced by the registry's view for the same
			// name.
			viewType = new NativeViewTypeReference(viewTypeName, UrlUtil.encode(viewTypeName),nativeViewTypeId);
			if (overrides != null) {
				viewType = ViewRegistry.lookupView(viewTypeName);
			}
		}
		// The entry is stored under the requested name, and then the whole tree is recorded as one
		// change.
		morphology.putViewType(viewTypeName, viewType);
		collectChange(morphology, context, changes);
	}

	//------------------------- View-type trees -------------------------

	AvailableViewTypes loadViewTypeTree(final ResourceRoot folderLookup) {
		// Builds the tree for a root from the stored value at the root's EmptyNode, topped up with
		// native types. When nothing is stored, it starts from the registry's full set of native
		// views. URL ids are assigned in both cases.
		final Bean[] overrides = getOverrides();
		final EmptyNode node = new EmptyNode(folderLookup);

		AvailableViewTypes rc = (AvailableViewTypes) ColorUtil.store.getValue((PanelSource) node, (AvailableViewTypes) null);

        if (rc != null) {
            // The merge below works on the result of copy(), not on the instance returned by the
            // store.
            rc = (AvailableViewTypes) rc.copy();
            mergeNativeViewTypes(rc);
            // With overrides set, the merged copy is thrown away and a fresh registry tree is used
            // instead.
            if (overrides != null) {
                rc = ViewRegistry.collectViews();
            }
        } else { // Start from all known native view types
            rc = ViewRegistry.collectViews();
        }

        // Runs on every path, so each returned tree has its URL ids assigned.
        ViewRegistry.assignUrlIds(rc);

        return rc;
	}
	/** Adds each native view type that the tree does not reference yet */
	private void mergeNativeViewTypes(final AvailableViewTypes morphology) {
		// With overrides null, each registry type is compared with every NativeViewTypeReference
		// in the tree. A type whose nativeViewTypeId already appears is skipped; any other type is
		// added under a unique name.
		final Bean[] overrides = getOverrides();

        // Start with the info about all the native view types we know about
        final AvailableViewTypes nativeViewTypes = ViewRegistry.collectViews();

        // Make sure we have a view for each of the supported view types
        CHECK_NATIVE_VIEW_TYPES:
        	for (final AbstractAvailableViewType tmpViewType : nativeViewTypes.viewTypesByName.values()) {
        		// Every entry from collectViews is cast to NativeViewTypeReference, so an entry of
        		// any other type throws ClassCastException here.
        		final NativeViewTypeReference nativeViewType = (NativeViewTypeReference)tmpViewType;
        		// Find a view of the right type
        		for (final AbstractAvailableViewType existingViewType : morphology.viewTypesByName.values()) {
        			// If it is a view of the right type
        			if (existingViewType instanceof NativeViewTypeReference) {
        				if (((NativeViewTypeReference)existingViewType).nativeViewTypeId.equals(nativeViewType.nativeViewTypeId)) {
        					if (overrides==null) {
        						// Skips to the next registry type, so the add below does not run
        						// for a type the tree already references.
        						continue CHECK_NATIVE_VIEW_TYPES;
        					}
        				}
        			}
        			if (overrides!=null) {
        				break;
        			}
        		}
        		// What to name this new view type?
        		// - if there's a view if that name, use an upgraded version of the name, to make it unique
        		nativeViewType.name = TextUtil.makeUnique(nativeViewType.name, morphology.getViewTypeNames());

        		// add it
        		morphology.putViewType(nativeViewType.name, nativeViewType);
            	if (overrides!=null) {
            		return;
            	}
        	}
	}

	final Map<String, AbstractAvailableViewType> getViewTypeMapCopy(final ResourceRoot folderLookup) {
		// Indexes a freshly loaded tree by name; getViewTypeTree takes the read lock itself.
		return ViewRegistry.indexViewsByName(getViewTypeTree(folderLookup));
	}

	void replaceViewTypes(final EditorFactory delegate, final Map<String, AbstractAvailableViewType> map, final List<ChangeEvent2> changesToAppend) {
		// Clears the loaded tree and refills it from the map. Each value is copied and stored
		// under its map key, not under its own name field, and an EmbeddedView copy has its
		// manifest set to null before it is inserted.
		final AvailableViewTypes types = getViewTypeTree(delegate.getResourceRoot());
		final Bean[] overrides = getOverrides();
		types.viewTypesByName.clear();
		final Set<Map.Entry<String, AbstractAvailableViewType>> entrySet = map.entrySet();
		REPLACE_VIEW_TYPES:
			for (final Map.Entry<String, AbstractAvailableViewType> entry : entrySet) {
				AbstractAvailableViewType viewType = (AbstractAvailableViewType) entry.getValue().copy();
				if (viewType instanceof EmbeddedView) ((EmbeddedView)viewType).manifest = null;
				types.putViewType(entry.getKey(), viewType);
				if (overrides!=null) {
					break REPLACE_VIEW_TYPES;
				}
			}
		// The cleared and refilled tree becomes a single change record.
		collectChange(types, delegate, changesToAppend);
	}

	void applyChanges(final List<ChangeEvent2> changes, final EditorFactory delegate) {
		// Replays the changes in list order inside one document change batch. The finally makes
		// sure end() runs even if a handler throws, in which case the later changes are not
		// handled.
		delegate.getDocument().getChangeBatch().begin();
		try {
			changes.stream().forEach( change->{
				delegate.getDocument().getChangeHandler().handle(change);
			});
		} finally {
			delegate.getDocument().getChangeBatch().end();
		}
	}

	/**
	 * Seven entries filled by the static initializer and read by index to build exception
	 * messages.
	 */
	private static final String[] strings;

	static {
		// Fills strings, sets overrides to null and then creates INSTANCE. This order means the
		// singleton is built only after both of them exist.
		String[] decoded = new String[7];
		int decodedCount = 0;
		String cipherString = "";
		int cipherLength = "".length();
		char segmentLength = '\r';
		int position = -1;
		setOverrides((Bean[]) null);
		int cipherKey = 30;
		boolean secondPart = false;
		if (cipherLength != 0) while (true) {
			position++;
			char[] cipherchars = cipherString.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				char key;
				switch (i%7) {
				case 0: key = (char)122; break;
				case 1: key = (char)115; break;
				case 2: key = (char)21; break;
				case 3: key = (char)60; break;
				case 4: key = (char)63; break;
				case 5: key = (char)24; break;
				default: key = (char)8; break;
		  		}
				cipherchars[i] ^= (char) (cipherKey ^ key);
				i++;
			} while (i < cipherchars.length);
			decoded[decodedCount++] = new String(cipherchars).intern();
			position += segmentLength;
			if (position < cipherLength) {
				segmentLength = cipherString.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			cipherString = "";
			cipherLength = "".length();
			segmentLength = '$';
			position = -1;
			cipherKey = 113;
			secondPart = true;
		}
		strings = decoded;
		INSTANCE = new GroupDefinition();
	}
}
