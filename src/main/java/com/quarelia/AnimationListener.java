/*
 * Callbacks for an animation's start, progress, stop and completion events.
 */
package com.quarelia;

public interface AnimationListener
{
    void onComplete();
    void onProgress(float amount);
    void onStart();
    void onStop();
}
