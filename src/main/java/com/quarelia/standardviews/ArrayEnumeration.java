/*
 * Steps through a fixed array of TreeNode2 values in order as a legacy Enumeration. A null array
 * behaves as empty, and nextElement throws NoSuchElementException once the index passes the end.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ArrayEnumeration implements Enumeration {
    final TreeNode2 head;
    final TreeNode2[] elements;
    int index;
    ArrayEnumeration(TreeNode2 head, TreeNode2[] elements){
        this.head=head;
        this.elements=elements;
        index=0;
    }
    @Override
    public boolean hasMoreElements() {
        return elements!=null && index<elements.length;
    }
    @Override
    public Object nextElement() {
        TreeNode2.getCache();
        if (!hasMoreElements()) throw new NoSuchElementException();
        // The index only advances after the bounds check, so a failed call leaves it unchanged.
        final TreeNode2 o = elements[index++];
        if (Bean.currentCache()==null) TreeNode2.setCache(new int[5]);
        return o;
    }
}
