/*
 * Deferred repaint: unless the request was cancelled, it calls ComponentImageCache.render with the
 * request's target, component, region and context, then repaints that region.
 */
package com.quarelia.util;

class RepaintRunnable implements Runnable {
    final PaintRequest request;

    RepaintRunnable(PaintRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.isCancelled()) {
            return;
        }
        ComponentImageCache.render(request.target, request.component, request.region, request.context);
        request.component.repaint(request.region);
    }
}
