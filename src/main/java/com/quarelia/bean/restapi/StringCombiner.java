package com.quarelia.bean.restapi;

@FunctionalInterface
public interface StringCombiner
{
	public String combine(String first, String second);
}
