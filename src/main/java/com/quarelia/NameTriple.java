package com.quarelia;

public class NameTriple {
	public NameTriple(String first, String second, String third) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public final String first, second, third;
}
