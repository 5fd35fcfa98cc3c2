/*
 * Keeps a growable list of primitive floats in a backing array plus an element count, where only
 * the first size slots are live and the rest are spare capacity. Every append or insert first
 * calls ensureCapacity, which replaces the array when it is too small. The same list also serves
 * the Provider, IndexedValue and LineSink contracts: getValue hands out the trimmed backing array,
 * getKey a copy, setValue appends, accept dumps the fields, and get2 builds an independent copy.
 */
package com.quarelia.util;

import com.quarelia.bean.Provider;

public class FloatList implements Provider,IndexedValue,LineSink
{
	private static final int MIN_GROWTH=4;

	private static final int[] DECODE_KEYS={49,43,52,38,4,111,66};

	private static final String[] strings;

	/**
	 * Builds the message table used by get, toString and accept before any instance exists.
	 */
	static
	{
		String[] decoded=new String[5];
		int count=decode("",2,39,decoded,0);
		decode("",6,1,decoded,count);
		strings=decoded;
	}

	/**
	 * Decodes a run of length-prefixed strings into {@code out}, starting at {@code index};
	 * returns the index after the last string written.
	 */
	private static int decode(String data,int length,int key,String[] out,int index)
	{
		if (data.isEmpty()) return index;
		int pos=0;
		while (true)
		{
			char[] chars=data.substring(pos,pos+length).toCharArray();
			int j=0;
			do
			{
				// Each char is XORed with the call's key combined with DECODE_KEYS, cycling
				// through its seven entries by position.
				chars[j]=(char)(chars[j]^(key^DECODE_KEYS[j%7]));
				j++;
			}
			while (j<chars.length);
			out[index++]=new String(chars).intern();
			pos+=length;
			if (pos>=data.length())
				return index;
			// The first string's length comes from the argument; each later string is preceded by
			// one char holding its length.
			length=data.charAt(pos);
			pos++;
		}
	}

	public FloatList()
	{
		this(10);
	}

	public FloatList(FloatList other)
	{
		size=other.size;
		// Cloning the array keeps the copy from sharing storage with the source.
		data=other.data.clone();
	}

	public FloatList(int capacity)
	{
		data=new float[capacity];
	}

	public FloatList(float[] data)
	{
		// The given array is used as is, not copied, so writes go both ways until growth replaces
		// it.
		this.data=data;
		size=data.length;
	}

	/**
	 * Here n is only the starting capacity: FloatList(5,2f) holds one element, 2f, in an array of
	 * length 5.
	 */
	public FloatList(int n,float value)
	{
		this(n);
		add(value);
	}

	/**
	 * Holds n copies of value followed by last, e.g. (2,0f,9f) gives [0,0,9].
	 */
	public FloatList(int n,float value,float last)
	{
		this(n+1);
		fill(n+1,value);
		data[size-1]=last;
	}

	public boolean isEmpty()
	{
		return size==0;
	}

	/**
	 * Appends size more entries of -Float.MAX_VALUE instead of truncating or resizing to size.
	 */
	@Override
	public void setIndex(int size)
	{
		fill(size,-Float.MAX_VALUE);
	}

	public float pop()
	{
		if (size<=0)
			throw new IllegalStateException();
		size--;
		return data[size];
	}

	public void clear()
	{
		size=0;
	}

	@Override
	public int getIndex()
	{
		return size;
	}

	public float get(int index)
	{
		if (index>=size)
			throw new ArrayIndexOutOfBoundsException(strings[1]+index+strings[2]+size);
		return data[index];
	}

	/**
	 * After trimming, the returned array's length equals size and the list keeps using that same
	 * array, so writes through it change the list.
	 */
	public float[] getArray()
	{
		this.trim();
		return data;
	}

	public float[] toArray()
	{
		float[] copy=new float[size];
		System.arraycopy(data,0,copy,0,size);
		return copy;
	}

	public void add(float value)
	{
		ensureCapacity(size+1);
		data[size]=value;
		size++;
	}

	public void set(int index,float value)
	{
		data[index]=value;
	}

	/**
	 * Shifts the tail right by one to open a slot; an index equal to size appends.
	 */
	public void insert(int index,float value)
	{
		ensureCapacity(size+1);
		System.arraycopy(data,index,data,index+1,size-index);
		size++;
		data[index]=value;
	}

	public void removeAt(int i)
	{
		System.arraycopy(data,i+1,data,i,size-i-1);
		size--;
	}

	/**
	 * Removes n elements starting at i by sliding the tail left over them.
	 */
	public void removeRange(int i,int n)
	{
		System.arraycopy(data,i+n,data,i,size-i-n);
		size-=n;
	}

	public boolean contains(float value)
	{
		for (int i=0;i<size;i++)
			if (data[i]==value)
				return true;
		return false;
	}
	
	public void insertFill(int index,int n,float value)
	{
		ensureCapacity(size+n);
		System.arraycopy(data,index,data,index+n,size-index);
		size+=n;
		for (int i=0;i<n;i++)
			data[index+i]=value;
	}

	public void fill(int n,float value)
	{
		ensureCapacity(size+n);
		for (int i=0;i<n;i++)
		{
			data[size]=value;
			size++;
		}
	}

	public void addAll(float[] array)
	{
		addRange(array,0,array.length);
	}

	public void addList(FloatList b)
	{
		addRange(b.data,0,b.size);
	}

	public void addRange(float[] array,int offset,int length)
	{
		ensureCapacity(size+length);
		System.arraycopy(array,offset,data,size,length);
		size+=length;
	}

	/**
	 * The new length comes from CapacityUtils.growCapacity with MIN_GROWTH; only the live entries
	 * are copied across.
	 */
	private void ensureCapacity(int mincap)
	{
		if (data.length>=mincap)
			return;
		int newLength=CapacityUtils.growCapacity(data.length,mincap,MIN_GROWTH);
		float[] newData=new float[newLength];
		System.arraycopy(data,0,newData,0,size);
		data=newData;
	}

	public void trim()
	{
		if (size==data.length)
			return;
		float[] newData=new float[size];
		System.arraycopy(data,0,newData,0,size);
		data=newData;
	}

	/**
	 * Only the live elements are compared, so lists with different spare capacity can be equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof FloatList))
			return false;
		FloatList b=(FloatList)o;
		if (size!=b.size)
			return false;
		for (int i=0;i<size;i++)
			if (data[i]!=b.data[i])
				return false;
		return true;
	}

	/**
	 * A longer list sorts first: [1,2,3] against [5] gives -1. Lists of equal length are ordered
	 * by the first element that differs.
	 */
	public int compareTo(Object o)
	{
		if (!(o instanceof FloatList))
			return -1;
		FloatList b=(FloatList)o;
		if (b.size<size)
			return -1;
		if (b.size>size)
			return +1;
		for (int i=0;i<size;i++)
		{
			int v=LongCompare.compare(data[i],b.data[i]);
			if (v!=0)
				return v;
		}
		return 0;
	}

	public void reverse()
	{
		for (int i=0;i<size/2;i++)
		{
			int j=size-1-i;
			if (i==j)
				break;
			float t=data[i];
			data[i]=data[j];
			data[j]=t;
		}
	}

	@Override
	public String toString()
	{
		// Elements are joined by the first table string and closed with ']'.
		StringBuilder sb=new StringBuilder("");
		for (int i=0;i<size;i++)
		{
			if (i>0)
				sb.append(strings[0]);
			sb.append(data[i]);
		}
		sb.append(']');
		String s=sb.toString();
		sb.setLength(0);
		return s;
	}

	@Override
	public Object getValue()
	{
		return getArray();
	}

	@Override
	public Object getKey()
	{
		return toArray();
	}

	/**
	 * Appends the given values to the existing ones rather than replacing them; a non-float[]
	 * argument throws ClassCastException.
	 */
	@Override
	public void setValue(Object v)
	{
		float[] values=(float[])v;
		addAll(values);
	}

	@Override
	public void accept(String prefix)
	{
		ObjectDumper.dump(prefix,strings[3],size);
		// The whole backing array is dumped, spare capacity included.
		ObjectDumper.dump(prefix,strings[4],data);
	}

	@Override
	public Provider get2()
	{
		return new FloatList(this);
	}

	/**
	 * The internal data values, with extra capacity for growth.
	 */
	private float[] data;

	/**
	 * The number of elements in {@link #data}.
	 */
	private int size=0;
}
