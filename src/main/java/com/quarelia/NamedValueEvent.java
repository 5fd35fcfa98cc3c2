package com.quarelia;

public class NamedValueEvent extends BlockVisitor {
	
	public final String name;
	public final String value;
	
	public NamedValueEvent(ChangeEvent3 ce, String name, String value) {
		super(ce);
		this.name = name;
		this.value = value;
	}	

}
