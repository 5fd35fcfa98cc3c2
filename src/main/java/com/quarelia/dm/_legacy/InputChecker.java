/*
 * Checks a component against a value format, through one static, replaceable shared instance.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;

abstract public class InputChecker {

	abstract public boolean check(Component component, com.quarelia.util.ValueFormat format);
	static public InputChecker instance = null;
}
