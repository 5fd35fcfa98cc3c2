package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NullVariantGenerator implements RecordIteratorSource {

	public static final NullVariantGenerator INSTANCE = new NullVariantGenerator();

	private NullVariantGenerator() {}

	@Override
	public Iterator<NodePath> iterate(NodePath original) {
        List<Object> pathItems = original.elements();
        List<NodePath> paths = new ArrayList<>(original.size());
        // From the last position back: the path with that element replaced by the sentinel, then the prefix before it
        for (int i = original.size() - 1 ; i >= 0 ; i--) {
            paths.add(withNullAt(pathItems, i));
            paths.add(new NodePath(pathItems.subList(0, i)));
        }
        return paths.iterator();
	}

    private NodePath withNullAt(List<Object> pathItems, int position) {
        List<Object> copy = new ArrayList<>(pathItems);
        copy.set(position, NodePath.SENTINEL);
        return new NodePath(copy);
    }
}
