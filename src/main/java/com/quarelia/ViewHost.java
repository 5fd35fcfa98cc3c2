package com.quarelia;

public interface ViewHost 
extends ParameterSource<RequestContext> {
	public Renderer2 getRenderer();
	public SyncItem getModel();	
}
