/*
 * Keeps an ordered list of configuration nodes that all share one IndexedItemList context. Every
 * node entering through add, addAll or set is rebound with withParent, and the rebound node is
 * stored rather than the caller's object. After adds, sets and removes, each node's index is
 * brought back to its list position, and the children of added or removed nodes are added to or
 * removed from the context. Read-only operations delegate directly to the backing ArrayList. copy
 * builds an independent list with a copied context, and the filtered views work by copying the
 * list and then removing nodes.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Job2<FIELD extends ConfigNode> implements List<FIELD> {

	private final ArrayList<FIELD> items;
	/**
	 * The context is shared by every stored node, and its contents follow the children of those
	 * nodes.
	 */
	private final IndexedItemList context;
	
	public Job2() {
		this.items = new ArrayList<>();
		this.context = new IndexedItemList();
	}

	private Job2(Job2<FIELD> other) {
		this.items = new ArrayList<>();
		// Copying the context and rebinding each node means later changes to the copy leave the
		// original's context alone.
		this.context = other.context.copy();
		for (ConfigNode node : other) {
			this.items.add((FIELD)node.withParent(this.context));
		}
	}

	@Override
	public boolean add(FIELD element) {
		ConfigNode c = element.withParent(context);
		// Setting the index to the size before appending gives the new node its final position.
		// For example, the third node added gets index 2.
		c.setIndex(size());
		return items.add((FIELD)c);
	}

	@Override
	public int size() {
		return items.size();
	}

    @SuppressWarnings("unchecked")
    public void removeIndices(int... indices) {
    	if ((indices==null) || (indices.length==0)) return;
    	
		// All indices are turned into nodes before anything is removed, so earlier removals cannot
		// shift later lookups. For example, removeIndices(0,2) on [a,b,c] removes a and c.
		Integer[] integerIndices = Arrays.stream(indices).boxed().toArray(Integer[]::new);
    	List<FIELD> removedNodes = Arrays.stream(integerIndices).map(index -> items.get(index)).collect(Collectors.toList());
        // removeAll matches by equality, so every element equal to a selected node is also
        // removed.
        removeAll(removedNodes);
    }

	private List<Limit> collectChildren(Collection<? extends FIELD> nodes) {
    	if ((nodes==null) || (nodes.size()==0)) return new ArrayList<>();
    	
       	return nodes.stream()
       			.flatMap(   e -> e.getChildren().stream()  )
       			.collect(Collectors.toList());
	}
    private void unlinkRemoved(Collection<?> removedNodes) {
		// Positions are renumbered first, so the remaining nodes are already contiguous when the
		// context is updated.
		reindex();
		removeFromContext(removedNodes);
	}
	private void reindex() {
		for (int i=0; i<size(); ++i) {
			ConfigNode field = items.get(i);
    		field.setIndex(i);
    	}
	}
	private void removeFromContext(Collection<?> removedNodes) {
		List<Limit> children = new ArrayList<>();
		for (Object ripped : removedNodes) {
			if (ripped instanceof ConfigNode) {
				children.addAll(((ConfigNode)ripped).getChildren());
			}
		}
		// The context is only changed when it already holds entries. An empty context stays empty.
		if (context.size()>0) {
			context.removeAll(children);
		}
	}

    private void reindexAndAttach(Collection<? extends FIELD> addedNodes) {
		reindex();
		attachAll(addedNodes);
    }
	private void attachAll(Collection<? extends FIELD> addedNodes) {
		List<Limit> children = collectChildren(addedNodes);
		for (ConfigNode node : addedNodes) {
			children.addAll(node.getChildren());
		}
		if (context.size()>0) {
			context.addAll(children);
		}
	}

	@Override
	public boolean remove(Object o) {
		if (items.remove(o)) {
			unlinkRemoved(Collections.singletonList(o));
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends FIELD> c) {
		// The rebound copies are what get inserted and attached, not the elements of c.
		Collection<? extends FIELD> fields = c.stream().map(e -> (FIELD)e.withParent(context)).collect(Collectors.toList());
		if (items.addAll(fields)) {
	        reindexAndAttach(fields);
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(int index, Collection<? extends FIELD> c) {
		Collection<? extends FIELD> fields = c.stream().map(e -> (FIELD)e.withParent(context)).collect(Collectors.toList());
		if (items.addAll(index, fields)) {
	        reindexAndAttach(fields);
			return true;
		}
		return false;
	}

	public boolean addAllFrom(Job2<FIELD> other) {
		// The other list's stored nodes are rebound to this list's context as they are added.
		return addAll(other.items);
	}
	
	@Override
	public boolean removeAll(Collection<?> c) {
		if (items.removeAll(c)) {
	        unlinkRemoved(c);
			return true;
		}
		return false;
	}

	@Override
	public FIELD set(int index, FIELD element) {
		// The replacement is rebound and given the slot's index. Then the old node's children
		// leave the context and the new node's children join it.
		FIELD field = (FIELD)element.withParent(context);
	    field.setIndex(index);
	    ConfigNode removed = items.set(index, field);
		if (removed!=null) {
	        unlinkRemoved(Collections.singletonList(removed));
	        reindexAndAttach(Collections.singletonList(field));
		}
		return (FIELD)removed;
	}

	@Override
	public void add(int index, FIELD element) {
		FIELD field = (FIELD)element.withParent(context);
	    // Inserting shifts every later node by one. The renumbering inside reindexAndAttach gives
	    // each of them its new index.
	    field.setIndex(index);
		items.add(index, field);
        attachAll(Collections.singletonList(field));
        reindexAndAttach(Collections.singletonList(field));
	}

	@Override
	public FIELD remove(int index) {
		// An out-of-range index throws here, before the context is touched.
		FIELD removed = items.remove(index);
        unlinkRemoved(Collections.singletonList(removed));
		return removed;
	}

	
	// ---------------
	// Other utilities
	// ---------------
	
	public static <FIELD extends ConfigNode> Job2<FIELD> of(FIELD field) {
		Job2<FIELD> result = new Job2<>();
		result.add(field);
		return result;
	}
	
	
	public IndexedItemList getContext() {
		return context;
	}
	
	public Job2<FIELD> copy() {
		return new Job2<>(this);
	}

	
	public Job2<FIELD> visibleOnly() {
		Job2<FIELD> copy = copy();
		// Disabled nodes are picked from this list and removed from the copy, so this list is left
		// unchanged.
		copy.removeAll(this.stream().filter(f -> !f.isEnabled()).collect(Collectors.toList()));
		return copy;
	}
	
	public void moveItem(int globalIndex, int globalDepth) {
		ConfigNode item = items.get(globalIndex);
		// The node is replaced in place with its re-depthed version. Its position does not change,
		// and nothing here renumbers nodes or touches the context.
		ConfigNode newItem = item.withDepth(globalDepth);
		items.set(globalIndex, (FIELD)newItem);
	}

    public Job2<FIELD> childrenOnly() {
        // Nodes whose kind is null are removed from a copy, so only nodes with a kind remain.
        List<FIELD> removedNodes = this.stream().filter(node -> node.getKind() == null).collect(Collectors.toList());
        Job2<FIELD> childrenOnlyJob = copy();
        childrenOnlyJob.removeAll(removedNodes);
        return childrenOnlyJob;
    }
	
	
	// ------------------
	// Derived operations
	// ------------------

	@Override
	public FIELD get(int index) {
		return items.get(index);
	}

	@Override
	public Iterator<FIELD> iterator() {
		return items.iterator();
	}

	@Override
	public Stream<FIELD> stream() {
		return items.stream();
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return items.contains(o);
	}

	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return items.toArray(a);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return items.containsAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		// A snapshot taken before retaining, minus what remains, gives exactly the removed nodes
		// whose children must leave the context.
		List<FIELD> removed = new ArrayList<>(items);
		boolean result = items.retainAll(c);
		removed.removeAll(items);
		unlinkRemoved(removed);
		return result;
	}

	@Override
	public void clear() {
		// The nodes are snapshotted before clearing so their children can still be removed from
		// the context.
		ArrayList<FIELD> omitted = new ArrayList<>(items);
		items.clear();
		unlinkRemoved(omitted);
	}

	@Override
	public int indexOf(Object o) {
		return items.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return items.lastIndexOf(o);
	}

	@Override
	public ListIterator<FIELD> listIterator() {
		return items.listIterator();
	}

	@Override
	public ListIterator<FIELD> listIterator(int index) {
		return items.listIterator(index);
	}

	@Override
	public List<FIELD> subList(int fromIndex, int toIndex) {
		// The sublist is a live view of the backing list. Changes made through it skip renumbering
		// and context updates, as do changes through the list iterators.
		return items.subList(fromIndex, toIndex);
	}
	

	
}
