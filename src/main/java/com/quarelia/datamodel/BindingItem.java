package com.quarelia.datamodel;

import com.quarelia.FunctionCallAction;
import com.quarelia.bean.Credentials;

import java.util.function.Supplier;

/** One tool call of a chat answer: the call that the model made and the executor that runs the tool for it. */
public class BindingItem {

	private static Credentials[] credentials;

	private final Supplier<Item2> executor;
	private final FunctionCallAction call;

	public BindingItem(Supplier<Item2> executor, FunctionCallAction call) {
		this.executor = executor;
		this.call = call;
	}

	/** The call that the model made. */
	public FunctionCallAction getCall() {
		return call;
	}

	/** Runs the tool and returns its result. */
	public Item2 execute() {
		return executor.get();
	}

	public static Credentials[] getCredentials() {
		return credentials;
	}

	public static void setCredentials(Credentials[] credentials) {
		BindingItem.credentials = credentials;
	}
}
