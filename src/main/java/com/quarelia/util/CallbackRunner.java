package com.quarelia.util;

/**
 * {@link Runnable} that calls {@link ImageCacheComponent#repaintIfShowing()} on its owner.
 *
 */
class CallbackRunner implements Runnable {

    final ImageCacheComponent owner;

    CallbackRunner( final ImageCacheComponent owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.repaintIfShowing();
    }

}
