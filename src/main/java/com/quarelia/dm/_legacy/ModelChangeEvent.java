/*
 * Event object passed to TagChangeListener callbacks, carrying the affected ModelNodes, eight
 * boolean state flags, a case-insensitive tag set, and an optional title and description. The
 * shorter constructors all funnel into the full one, which defaults the flags to false and the
 * tags, title and description to null, and a single node is wrapped in a singleton collection.
 * Receivers read the nodes through getListeners, test membership with hasListener, or use
 * includesListener, which also searches a node's children recursively.
 */
package com.quarelia.dm._legacy;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModelChangeEvent extends EventObject {
   /**
    * Affected nodes, deduplicated by the HashSet; the constructor skips null entries, so it never
    * holds null.
    */
   private final Set<ModelNode> listeners = new HashSet();
   public final boolean readOnly;
   public final boolean hidden;
   public final boolean locked;
   public final boolean archived;
   public final boolean deleted;
   public final boolean pinned;
   public final boolean starred;
   public final boolean shared;
   private final SortedSet<String> tags;
   public final String title;
   public final String description;

   public ModelChangeEvent( Object source, ModelNode node) {
      this(source, node, false, false, false, false, false, false, false, false);
   }

   public ModelChangeEvent( Object source, ModelNode node, boolean shared) {
      this(source, node, false, false, false, false, false, false, false, shared);
   }

   public ModelChangeEvent( Object source,  Collection<ModelNode> nodes) {
      this(source, nodes, false, false, false, false, false, false, false, false, (SortedSet)null, (String)null, (String)null);
   }

   public ModelChangeEvent( Object source, ModelNode node, boolean readOnly, boolean hidden, boolean locked, boolean archived, boolean deleted, boolean pinned, boolean starred, boolean shared) {
      this(source, Collections.singleton(node), readOnly, hidden, locked, archived, deleted, pinned, starred, shared, (SortedSet)null, (String)null, (String)null);
   }

   public ModelChangeEvent( Object source,  Collection<ModelNode> nodes, boolean readOnly, boolean hidden, boolean locked, boolean archived, boolean deleted, boolean pinned, boolean starred, boolean shared, SortedSet<String> tags, String title, String description) {
      super(source);
      String scope = ModelNode.getScope();
      // Case-insensitive ordering means tags that differ only in case, e.g. "Red" and "red",
      // collapse into one entry.
      this.tags = new TreeSet(String.CASE_INSENSITIVE_ORDER);
      if(nodes != null) {
         Iterator iterator = nodes.iterator();

         while(iterator.hasNext()) {
            ModelNode node = (ModelNode)iterator.next();
            if(node != null) {
               this.listeners.add(node);
            }

            if(scope == null) {
               break;
            }
         }
      }

      this.readOnly = readOnly;
      this.hidden = hidden;
      this.locked = locked;
      this.archived = archived;
      this.deleted = deleted;
      this.pinned = pinned;
      this.starred = starred;
      this.shared = shared;
      // A null tags argument leaves the set empty rather than null, so getTags never returns null.
      if(tags != null) {
         this.tags.addAll(tags);
      }

      this.title = title;
      this.description = description;
   }

   /**
    * Returns a read-only view, not a copy, so callers cannot change the event's tags.
    */
   public Set<String> getTags() {
      return Collections.unmodifiableSet(this.tags);
   }

   public Set<ModelNode> getListeners() {
      return Collections.unmodifiableSet(this.listeners);
   }

   public boolean hasListener( ModelNode node) {
      return this.listeners.contains(node);
   }

   /**
    * Checks the node itself first, then recurses into the children returned by getChildren and
    * returns true at the first match; the node must be non-null.
    */
   public boolean includesListener( ModelNode node) {
      String scope = ModelNode.getScope();
      if(this.hasListener(node)) {
         return true;
      } else {
         ModelNode[] children = node.getChildren();
         int length = children.length;
         int index = 0;

         while(index < length) {
            ModelNode child = children[index];
            if(this.includesListener(child)) {
               return true;
            }

            ++index;
            if(scope == null) {
               break;
            }
         }

         return false;
      }
   }
}
