/*
 * Presents a name and a ColorTarget value as a SelectionSource. Both are stored in properties
 * defined by StandardViews3 and reached through a DefaultValue built around the holder. Every read
 * and write uses the same context key, so adapters made with different contexts see separate
 * values.
 */
package com.quarelia.standardviews;

import com.quarelia.DefaultValue;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;
import com.quarelia.ValueOwner;

				/**
				 * Implements {@link SelectionSource} using the properties defined in {@link StandardViews3}.
				 */
				class SelectionSourceAdapter implements SelectionSource {
					private final Key2 context;
					private final DefaultValue adapter;
					private final NodeProperty<String> stringProperty;
					private final NodeProperty<ColorTarget> objectProperty;
					
					/**
					 * The holder is wrapped once here and reused by all four accessors.
					 */
					SelectionSourceAdapter(ValueOwner propertyHolder, Key2 context) {
						this.context = context;
						adapter = new DefaultValue(propertyHolder);
						stringProperty = StandardViews3.stringPref;
						objectProperty = StandardViews3.colorTargetPref;
					}
					
					// SelectionSource
					
					@Override
					public String getName() { return stringProperty.peekOrDefault(adapter, context); }
					/**
					 * Returns whatever trySet reports, so a false result means the name was not
					 * stored.
					 */
					@Override
					public boolean acceptsName(String name) { return stringProperty.trySet(adapter, context, name); }
					
					/**
					 * Gives null as the fallback when the property resolves to nothing.
					 */
					@Override
					public ColorTarget getValue() { return objectProperty.resolve((PanelSource)adapter, context, (ColorTarget)null); }
					@Override
					public boolean acceptsValue(ColorTarget value) { return objectProperty.trySet(adapter, context, value); }
				}
