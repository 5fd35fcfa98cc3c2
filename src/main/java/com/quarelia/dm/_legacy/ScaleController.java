package com.quarelia.dm._legacy;

import com.quarelia.AnimationAdapter;

/**
 * Receives animation events and passes the new scale through to the overlay
 */
class ScaleController extends AnimationAdapter {
  final SelectionOverlay overlay;

  ScaleController(SelectionOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public void onStart() {
    overlay.cachedItems.clear();
    overlay.cachedLayouts.clear();
  }

  @Override
  public void onProgress(float t) {
    if (overlay.scale==t) return;
    overlay.scale = com.quarelia.util.MathUtil.bound(t, 3.0f, 0.0f);
    overlay.applyScale();
  }
}
