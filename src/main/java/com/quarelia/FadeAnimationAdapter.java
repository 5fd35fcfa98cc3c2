/*
 * Fades its BusyIndicator out as an animation runs: progress 0 gives alpha 1, and progress 1 gives
 * alpha 0, with a repaint at each step.
 */
package com.quarelia;

class FadeAnimationAdapter extends AnimationAdapter {

    final BusyIndicator owner;

    FadeAnimationAdapter(BusyIndicator owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onProgress(float progress) {
        owner.alpha = 1.0f - progress;
        owner.component.repaint();
    }
    
    
}
