package com.quarelia.pub;

/**
 * What owns the entries {@link ConstantLabelSource}, {@link StringTableSource}, {@link DescriptionSource}: the
 * entry keeps its owner and asks nothing of it.
 */
interface TextSourceOwner {
}
