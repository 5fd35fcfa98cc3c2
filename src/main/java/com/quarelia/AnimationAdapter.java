/*
 * Gives empty bodies for the four AnimationListener callbacks, so a subclass overrides only the
 * events it needs.
 */
package com.quarelia;

public class AnimationAdapter implements AnimationListener {


    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

}
