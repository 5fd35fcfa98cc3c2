package com.quarelia.util;

import java.awt.Component;
import java.io.PrintStream;

/**
 * An error that carries a message for the user, and the context in which it arose.
 */
public interface CommandError {

	String getContext();

	LocalizedException2 toError();

	ErrorPayload toPayload();

	void showError(Component source);

	void printTo(PrintStream out);

	String getFullMessage();
}
