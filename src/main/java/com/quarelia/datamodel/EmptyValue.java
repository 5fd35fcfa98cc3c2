package com.quarelia.datamodel;

public class EmptyValue extends DataSource3 {
	
	public static final EmptyValue INSTANCE = new EmptyValue();
	
	private EmptyValue() {
		
	}

}
