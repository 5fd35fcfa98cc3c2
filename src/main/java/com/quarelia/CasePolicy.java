package com.quarelia;

import com.quarelia.util.CaseUtil;

/**
 * How the case of a field's name is judged (NameEditor): the default policy takes a name
 * to be in its default case where {@link CaseUtil#normalizeCase(String)} leaves it as it is.
 */
public class CasePolicy {

	public static final CasePolicy DEFAULT = new CasePolicy();

	/** Whether the name of the node is in the case that the policy gives names. */
	public boolean isDefaultCase(AbstractNode node) {
		final String name = node == null ? null : node.getName();
		return name != null && name.equals(CaseUtil.normalizeCase(name));
	}
}
