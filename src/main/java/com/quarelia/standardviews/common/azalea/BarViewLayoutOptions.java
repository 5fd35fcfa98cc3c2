/*
 * Holds one integer layout setting for a bar view, which is compared and hashed on that field
 * alone, so options that compare equal also get equal hashes.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseOptionsBean;
import com.quarelia.DataTable2;
import com.quarelia.NodeVisitor;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Bean;

@TypeInfo(value = "BarView2Options_bottomLabels", displayName = "v3BarView2Options_bottomLabels")
public class BarViewLayoutOptions extends BaseOptionsBean
{
	public static final int LAYOUT_NONE = 0;
	public static final int LAYOUT_SINGLE = 1;
	public static final int LAYOUT_DOUBLE = 2;
	public static final int LAYOUT_TRIPLE = 3;
	public int layout;

	public BarViewLayoutOptions() {
		// Starts as 1, the LAYOUT_SINGLE value.
		this.layout = 1;
	}

	@Override
	public boolean visitNode(final DataTable2 model, final NodeVisitor visitor) {
		// No child nodes are visited, and true is returned whatever the model or visitor.
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean o, final NullResultPolicy nullResultPolicy) {
		// The cast throws ClassCastException for any other Bean type, and nullResultPolicy is
		// never consulted.
		final BarViewLayoutOptions barViewLayoutOptions = (BarViewLayoutOptions)o;
		return this.layout == barViewLayoutOptions.layout;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean o) {
		final BarViewLayoutOptions barViewLayoutOptions = (BarViewLayoutOptions)o;
		return this.layout == barViewLayoutOptions.layout;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int l = 1;
		// Standard 31-multiplier hash over the single field: for example, layout 2 gives 31 * 1 +
		// 2 = 33.
		l = 31 * l + this.layout;
		return l;
	}
}
