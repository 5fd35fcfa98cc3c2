/*
 * Iterates a BooleanVector in index order; size is captured once at construction, so later-added
 * elements are never visited.
 */
package com.quarelia.dm;

import org.eclipse.collections.api.iterator.BooleanIterator;

class BooleanVectorIterator implements BooleanIterator
{
int index;
int size;
final BooleanVector source;

BooleanVectorIterator(BooleanVector source)
{
this.source=source;
index=0;
size=this.source.size();
}

@Override
public boolean hasNext()
{
return(index<size);
}

@Override
public boolean next()
{
return source.get(index++);
}

}
