/*
 * Turns each item into a tree node: resources become folder or resource nodes depending on
 * isValid3, and any other item becomes a text node built from its toString.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFactory;
import com.quarelia.Resource2;

class ChildNodeFactory extends AbstractFactory<TreeElement> {
    final FolderNode owner;

    ChildNodeFactory(FolderNode owner) {
        super();
        this.owner = owner;
    }

    @Override
    public TreeElement create(Object item) {
        if (item instanceof Resource2) {
            Resource2 location = (Resource2) item;
            if (location.isValid3()) {
                return new FolderNode(location, true);
            } else {
                return new ResourceNode(location);
            }
        } else {
            // Non-resource items must be non-null, since toString is called on them directly.
            return new TextNode(item.toString());
        }
    }
}
