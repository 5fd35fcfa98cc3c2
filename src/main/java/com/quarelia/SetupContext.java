package com.quarelia;

/**
 * The context that a view is set up in ({@link AbstractView#applyTo}): the view installs its commands and
 * those of its renderer into it.
 */
public interface SetupContext {
}
