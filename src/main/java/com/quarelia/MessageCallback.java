package com.quarelia;

public interface MessageCallback {
	
	public void onMessage(String s);

}
