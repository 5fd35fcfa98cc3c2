package com.quarelia;

import java.awt.Component;
import java.util.List;

public interface ActionHandler
	extends ValueSource2
	{
	List getItems();
	void execute (Component parent, StateManager sm, Action3 request) throws Exception;
	void executeAlternate(Component parent, StateManager sm, Action3 request) throws Exception;
	void executeOn(StateManager sm, Action3 request) throws Exception;
	/** Runs the handler's own action, as its button does. */
	void performAction();
	}
