package com.quarelia;

public class SimpleComponent extends ComponentBase implements ComponentSpec {
	
}
