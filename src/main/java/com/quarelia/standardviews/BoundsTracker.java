/*
 * Caches a SplitRowsPanel's bounds and revalidates the panel when the size changes but not when
 * only the position does. Two listener objects built around this tracker are added to the panel on
 * construction and removed by unregister. getBounds fills the cache on first use, and
 * refreshBounds replaces it.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;

import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;

				/**
				 * Caches a Component's bounds, and revalidates
				 * the component when its size changes.
				 */
				class BoundsTracker {
					final SplitRowsPanel component;
					private Rectangle bounds = null;
					
					BoundsTracker(SplitRowsPanel component) {
						this.component = component;
						// The listener fields are declared lower down, but field initializers run
						// before the constructor body, so neither listener is null here.
						component.addHierarchyBoundsListener(hierarchyListener);
						component.addComponentListener(componentListener);
					}
					void unregister() {
						component.removeHierarchyBoundsListener(hierarchyListener);
						component.removeComponentListener(componentListener);
					}
					
					public Rectangle getBounds() {
						if (bounds==null) bounds = ComponentUtil.boundsOf(component);
						// A copy is returned so callers cannot change the cached rectangle.
						return new Rectangle(bounds);
					}
					       private final HierarchyBoundsListener hierarchyListener = new AncestorBoundsListener2(this);
					       private final ComponentListener componentListener = new BoundsChangeListener(this);
					final void refreshBounds() {
						final Rectangle newBounds = ComponentUtil.boundsOf(component);
						
						// This same-reference test also covers both values being null.
						if (bounds==newBounds) return;
						if (bounds!=null && newBounds!=null && bounds.equals(newBounds)) return;
						
						// A move alone, such as (0,0,100,50) to (10,0,100,50), updates the cache
						// without a revalidate. A resize to (0,0,120,50), or any change to or from
						// null, causes one.
						final boolean changedSize = ( bounds==null || newBounds==null ? true : !bounds.getSize().equals(newBounds.getSize()) );
						bounds = newBounds;
						
						if (changedSize) {
							component.revalidate();
						}
					}
				}
