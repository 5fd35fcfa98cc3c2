package com.quarelia;

import java.util.Iterator;

public class BeanTraversal
{
    /** Runs the visitor through the bean's field values that can be visited, and those held in its collections; true where one changed. */
    public static boolean traverse(DeepCopyBase deepCopyBase, BlockVisitor blockVisitor) throws FilterException
    {
        boolean changed = false;
        for (Iterator<?> it = deepCopyBase.valueIterator(); it.hasNext();)
        {
            final Object value = it.next();
            if (value instanceof Visitable)
            {
                if (((Visitable) value).applyChange(blockVisitor)) changed = true;
            }
            else if (value instanceof Iterable)
            {
                for (Object item : (Iterable<?>) value)
                {
                    if (item instanceof Visitable && ((Visitable) item).applyChange(blockVisitor)) changed = true;
                }
            }
        }
        return changed;
    }
}
