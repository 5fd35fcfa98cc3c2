package com.quarelia;

public interface Resolver
{

	ResolvedItem resolve (String string);

}
