package com.quarelia;

interface ItemLookup<T> {
	Nestable lookup(T key);
	Nestable current();
	boolean isFound();
}
