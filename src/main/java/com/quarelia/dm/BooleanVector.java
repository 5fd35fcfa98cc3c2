package com.quarelia.dm;

import java.util.Arrays;

import org.eclipse.collections.api.iterator.BooleanIterator;

/**
 * A growable list of booleans; its iterator visits the values that it held when the iteration began.
 */
class BooleanVector
{
private boolean[] data;
private int size;

BooleanVector()
{
data=new boolean[8];
size=0;
}

void add(boolean value)
{
if(size==data.length)
{
data=Arrays.copyOf(data,data.length*2);
}
data[size++]=value;
}

boolean get(int index)
{
if(index>=size)
{
throw new IndexOutOfBoundsException(index+" >= "+size);
}
return data[index];
}

int size()
{
return size;
}

BooleanIterator booleanIterator()
{
return new BooleanVectorIterator(this);
}

}
