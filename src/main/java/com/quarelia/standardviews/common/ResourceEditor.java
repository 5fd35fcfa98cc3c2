/*
 * Reads and edits the resource files attached to view types, addressed by resource root and view
 * type ID. Each public entry point wraps a work object (reader, adder, remover or renamer), built
 * with this editor and the call's arguments, in a read or write lock of the registry. Edits gather
 * ChangeEvent2 entries in a list while the write lock is held, and the list is passed to
 * applyChanges only after the lock call returns. The unsynchronized delegates at the end look up
 * the view type tree, check the request, and change the EmbeddedView's filename map. Each failure
 * surfaces as a RequestException whose text is taken from the messages table.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ResourceRoot;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.StaticResource;
import com.quarelia.standardviews.ViewRegistry;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RequestException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Performs the operations on the resources of a view type, using the locks of the given
 * registry and its access to the project model.
 */
class ResourceEditor {

  /**
   * Registry whose locks guard the public operations and whose view type trees the add, remove and
   * rename delegates read and update.
   */
  final GroupDefinition store;

  /**
   * Exception texts, filled once by the static initializer and looked up by fixed index in the
   * delegates.
   */
  private static final String[] messages;

  static {
    // One slot for each message index used below, 0 through 10.
    final String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 31;
    int position = -1;
    int key = 121;
    boolean secondPart = false;
    // Two packed blocks of length-prefixed segments, each block with its own key
    if (packed.length() != 0) while (true) {
      // Segments are length-prefixed. The pre-increment skips the length character, so from
      // position -1 the first segment is read from 0 to 31, then position becomes 31 and
      // charAt(31) gives the next length.
      position++;
      decoded[count++] = decode(packed.substring(position, position + segmentLength), key);
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
      } else if (secondPart) {
        break;
      } else {
        // When the first block is used up, decoding restarts on the second block with its own key
        // and a first segment length of 40. Running out of the second block ends the loop.
        packed = "";
        packedLength = packed.length();
        segmentLength = 40;
        position = -1;
        key = 88;
        secondPart = true;
      }
    }
    messages = decoded;
  }

  /**
   * XORs each character with key ^ mask, where mask cycles through seven values by position. XOR
   * is its own inverse, so encoding uses the same step. Results are interned.
   */
  private static String decode(final String encoded, final int key) {
    final char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 61;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 107;
          break;
        case 3:
          mask = 107;
          break;
        case 4:
          mask = 114;
          break;
        case 5:
          mask = 32;
          break;
        default:
          mask = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Creates the editor for the given resource access point.
   */
  ResourceEditor(final GroupDefinition viewTypeRegistry) {
    this.store = viewTypeRegistry;
  }

  /**
   * Returns the content of the given resource name for the given viz ID.
   */
  public com.quarelia.util.HttpResponse2 getResourceFile(final ResourceRoot originUUID, final String vizID, final String resourceName) throws RequestException {
    // Runs ResourceFileReader under the store's read lock and returns whatever it produces.
    return store.withReadLock(new ResourceFileReader(this, originUUID, vizID, resourceName));
  }

  /**
   * Returns the names of the resources of the given view type.
   */
  public Set<String> getResourceNames(final GroupDefinition viewTypeRegistry, final ResourceRoot originUUID, final String vizID) throws RequestException {
    // Locks the registry passed in, not store, so callers choose which registry guards the
    // listing.
    return viewTypeRegistry.withReadLock(new ResourceNamesReader(this, viewTypeRegistry, originUUID, vizID));
  }

  /**
   * Adds a resource with the name resourceName and the content data to the given view type.
   */
  void addResource(final EditorFactory editorFactory, final String vizID, final String name, final StaticResource data) throws RequestException {
    // applyChanges runs only after withWriteLock returns, outside the write lock. If the adder
    // throws, the exception propagates and no collected change is applied.
    final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
    store.withWriteLock(new ResourceAdder(this, editorFactory, vizID, name, data, changes));
    store.applyChanges(changes, editorFactory);
  }

  /**
   * Removes a resource with the name resourceName from the given view type.
   */
  void removeResource(final EditorFactory editorFactory, final String vizID, final String name) throws RequestException {
    final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
    store.withWriteLock(new ResourceRemover(this, editorFactory, vizID, name, changes));
    store.applyChanges(changes, editorFactory);
  }

  /**
   * Renames a resource with the name resourceName of the given view type.
   *
   * @param newName the new name to apply to the specified resourceName.
   */
  public void renameResource(final EditorFactory editorFactory, final String vizID, final String name, final String newName) throws RequestException {
    final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
    // Follows the same lock-then-apply pattern as add and remove, so the old name's removal and
    // the new name's insertion happen inside one write-locked step.
    store.withWriteLock(new ResourceRenamer(this, editorFactory, vizID, name, newName, changes));
    store.applyChanges(changes, editorFactory);
  }

  
  // NON-SYNCHRONIZED DELEGATES
  
  HttpResponse2 openResourceFile(final ResourceRoot originUUID, final String vizID, final String filename) throws RequestException {
    // An unknown vizID is rejected before any loading; known ones are loaded through ViewRegistry
    // with their group.
    final AvailableViewTypes viewTypesModel = store.getViewTypeTree(originUUID);
    if (!viewTypesModel.hasViewType(vizID))
      throw new RequestException(messages[2]);
    final AbstractAvailableViewType viewTypeGroup = viewTypesModel.getViewType(vizID);
    return ViewRegistry.loadResource(vizID, filename, viewTypeGroup);
  }

  Set<String> listResourceNames(final GroupDefinition viewTypeRegistry, final ResourceRoot originUUID, final String vizID) throws RequestException {
    final AvailableViewTypes viewTypesModel = viewTypeRegistry.getViewTypeTree(originUUID);
    if (!viewTypesModel.hasViewType(vizID))
      throw new RequestException(messages[2]);
    final AbstractAvailableViewType viewTypeGroup = viewTypesModel.getViewType(vizID);
    if (viewTypeGroup == null)
      throw new RequestException(messages[5]);
    // Native references have no editable resources and yield an empty set. Any other group is cast
    // to EmbeddedView, and its filenames are returned as a new TreeSet sorted by natural string
    // order.
    return ((viewTypeGroup instanceof NativeViewTypeReference) ? Collections.<String>emptySet() : new TreeSet<String>(((EmbeddedView) viewTypeGroup).resourcesByFilename.keySet()));
  }

  void addResourceEntry(final EditorFactory editorFactory, final String vizID, final String resourceName, final StaticResource data, final List<ChangeEvent2> changes) throws RequestException {
    final GroupDefinition viewTypeRegistry = this.store;
    final ResourceRoot originUUID = editorFactory.getResourceRoot();
    final AvailableViewTypes viewTypesModel = viewTypeRegistry.getViewTypeTree(originUUID);
    if (!viewTypesModel.hasViewType(vizID))
      throw new RequestException(messages[2]);
    final AbstractAvailableViewType viewTypeGroup = viewTypesModel.getViewType(vizID);
    // Native view types cannot take resources. Every other group is assumed to be an EmbeddedView
    // by the casts that follow.
    if (viewTypeGroup instanceof NativeViewTypeReference)
      throw new RequestException(messages[7]);
    ((EmbeddedView) viewTypeGroup).resourcesByFilename.put(resourceName, data);
    ((EmbeddedView) viewTypeGroup).incrementVersion();
    // Stores the group back in the tree after the version bump and records the resulting change in
    // changes, for the caller to apply once the lock is released.
    viewTypesModel.putViewType(vizID, viewTypeGroup);
    viewTypeRegistry.collectChange(viewTypesModel, editorFactory, changes);
  }

  void removeResourceEntry(final EditorFactory editorFactory, final String vizID, final String resourceName, final List<ChangeEvent2> changes) throws RequestException {
    final GroupDefinition viewTypeRegistry = this.store;
    final ResourceRoot originUUID = editorFactory.getResourceRoot();
    final AvailableViewTypes viewTypesModel = viewTypeRegistry.getViewTypeTree(originUUID);
    if (!viewTypesModel.hasViewType(vizID))
      throw new RequestException(messages[10]);
    final AbstractAvailableViewType viewTypeGroup = viewTypesModel.getViewType(vizID);
    if (viewTypeGroup instanceof NativeViewTypeReference)
      throw new RequestException(messages[9]);
    // Removing a name that is not present fails here instead of silently doing nothing.
    if (!((EmbeddedView) viewTypeGroup).resourcesByFilename.containsKey(resourceName))
      throw new RequestException(messages[3]);
    ((EmbeddedView) viewTypeGroup).resourcesByFilename.remove(resourceName);
    ((EmbeddedView) viewTypeGroup).incrementVersion();
    viewTypesModel.putViewType(vizID, viewTypeGroup);
    viewTypeRegistry.collectChange(viewTypesModel, editorFactory, changes);
  }

  void renameResourceEntry(final EditorFactory editorFactory, final String vizID, final String resourceName, final String newName, final List<ChangeEvent2> changes) throws RequestException {
    final GroupDefinition viewTypeRegistry = this.store;
    final ResourceRoot originUUID = editorFactory.getResourceRoot();
    final AvailableViewTypes viewTypesModel = viewTypeRegistry.getViewTypeTree(originUUID);
    if (!viewTypesModel.hasViewType(vizID))
      throw new RequestException(messages[6]);
    // A reserved name held in messages[1] may not be renamed. This check runs before the group is
    // even looked up.
    if (ValueUtils.equalObjects(resourceName, messages[1]))
      throw new RequestException(messages[0]);
    final AbstractAvailableViewType viewTypeGroup = viewTypesModel.getViewType(vizID);
    if (viewTypeGroup instanceof NativeViewTypeReference)
      throw new RequestException(messages[4]);
    if (!((EmbeddedView) viewTypeGroup).resourcesByFilename.containsKey(resourceName))
      throw new RequestException(messages[8]);
    // Moves the same StaticResource under the new name, so renaming "a" to "b" leaves the data
    // intact and drops the "a" entry.
    final StaticResource data = ((EmbeddedView) viewTypeGroup).resourcesByFilename.remove(resourceName);
    ((EmbeddedView) viewTypeGroup).resourcesByFilename.put(newName, data);
    ((EmbeddedView) viewTypeGroup).incrementVersion();
    viewTypesModel.putViewType(vizID, viewTypeGroup);
    viewTypeRegistry.collectChange(viewTypesModel, editorFactory, changes);
  }
  
}
