package com.quarelia.dm._legacy;

import java.awt.Component;

/**
 * A check whether a feature can be used here (LicenseChecker: whether the Office application that the COM exports
 * drive can be started). Not com.quarelia.util.FeatureGate, which parses feature requests.
 */
public abstract class FeatureGate {

	/** @return whether the feature can be used (showMessage: whether the caller wants the user told when not) */
	public abstract boolean isSupported(Component c, boolean showMessage);
}
