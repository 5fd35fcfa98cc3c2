package com.quarelia;

/** A received message as NodeBuilder reads it: its kind ({@link MessageType3#code}), its payload and its action. */
public class ModelSource {
	public int type;
	public byte[] data;
	public Object action;

	public Object getAction() {
		return action;
	}
}
