package com.quarelia;

import java.util.List;

/**
 * The function of the formula pipeline that tells a formula whether it runs in the trusted pipeline: PluginPipelines
 * builds its primary pipeline trusted and its fallback pipeline untrusted. The static status is the one under which
 * the pipelines register their functions, the status of {@link StatusSource}.
 */
public class TrustPlugin implements Function2<Boolean> {

	/** Whether the pipeline of this function is trusted. */
	private final boolean trusted;

	public TrustPlugin(final boolean trusted) {
		this.trusted = trusted;
	}

	/**
	 * The status under which the pipelines register their functions: a zero status stops the per-kind registration
	 * after the first kind.
	 */
	public static int getStatus() {
		return StatusSource.getStatus();
	}

	@Override
	public String getName() {
		return "trusted";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 0;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(final Object[] arguments, final ExpressionNode node) {
		return trusted;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
