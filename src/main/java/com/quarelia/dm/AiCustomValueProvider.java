package com.quarelia.dm;

import com.quarelia.datamodel.AbstractVallProvider;
import com.quarelia.datamodel.ValueHolder;

/** The values the AI custom block definition keeps for its blocks ({@link AiCustomBlockDefinition#getSchema()}). */
public class AiCustomValueProvider extends AbstractVallProvider<ValueHolder> {
}
