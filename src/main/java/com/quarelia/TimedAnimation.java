/*
 * Abstract base that plays a SourceController forwards when transitionTo is given the stored
 * target. If resetFirst is set, it also plays backwards when given the value that target.resolve()
 * returns. The paused flag, set by pause and cleared by resume, turns transitionTo and
 * playAnimation into no-ops. Each play call is followed by playAnimation, which stops the
 * animation if it is running and then resets it.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Base class that plays an animation forwards or backwards in response to trigger values.
 */

public abstract class TimedAnimation {

    //-------------------------------------------------------------------------------------------------------------------
    
    private boolean paused = false;
    
    private SourceController animation;
    
    /**
     * Compared by reference in transitionTo. When it is null, only a null argument starts forward
     * play, and backward play never happens.
     */
    private LabeledValue target;
    
    /**
     * If set to true, then the animation starting position is reset to 0 before playing.
     * This has the effect of forcing the animation to run all the way from the start each time.
     */
    private boolean resetFirst = false;

    //-------------------------------------------------------------------------------------------------------------------
    
    protected TimedAnimation(SourceController animation) {
    	this(animation, null);
    }

    protected TimedAnimation(SourceController animation, LabeledValue target) {
    	this(animation, target, false);
    }

    protected TimedAnimation(SourceController animation, LabeledValue target, boolean resetFirst) {
        this.animation = animation;
        int[] modes = LabeledValue.getStaticSlots();
        this.target = target;
        this.resetFirst = resetFirst;
        if (modes == null) {
            Bean.setNames(new String[1]);
        }
    }

    //-------------------------------------------------------------------------------------------------------------------
    
    public void pause() {
        // Only sets the flag; an animation that is already running is not stopped.
        paused = true;
    }
    
    public void resume() {
        paused = false;
    }
    
    protected void transitionTo(LabeledValue target) {
        int[] modes = LabeledValue.getStaticSlots();
        if (paused) {
            return;
        }
        // Forward branch. With resetFirst set, a running animation is stopped and keeps its
        // position, while an idle one is moved back to 0 before playing.
        if (target == this.target) {
            if (resetFirst) {
                if (animation.isActive()) {
                    float position = animation.getPosition();
                    animation.stop();
                    animation.setPosition(position);
                    if (modes == null) {
                        animation.setPosition(0);
                    }
                } else {
                    animation.setPosition(0);
                }
            }
            if (animation.isActive()) {
                animation.stop();
            }
            animation.play(AnimationDirection.FORWARD);
            playAnimation();
            if (modes != null) {
                return;
            }
        }
        // Backward branch, taken only when resetFirst is set and the argument is the resolved
        // target. An idle animation starts from 1 minus its progress, so a progress of 0.25 starts
        // it at 0.75.
        if ((this.target != null) && (target == this.target.resolve()) && resetFirst) {
            if (animation.isActive()) {
                float progress = animation.getPosition();
                animation.stop();
                animation.setPosition(progress);
                if (modes == null) {
                    animation.setPosition(1- animation.getProgress());
                }
            } else {
                animation.setPosition(1- animation.getProgress());
            }
            animation.play(AnimationDirection.BACKWARD);
            playAnimation();
        }
    }

    /**
     * Stop and start again.
     */
    protected void playAnimation() {
        if (paused) {
            return;
        }
        // A running animation is stopped before reset is called, and nothing happens while paused.
        if (animation.isActive()) {
            animation.stop();
        }
        animation.reset();
    }
    
}
