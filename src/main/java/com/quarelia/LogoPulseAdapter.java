/*
 * Scales the logo from 0.9 at progress 0 to about 1.0 at progress 1.
 */
package com.quarelia;

class LogoPulseAdapter extends AnimationAdapter {

    final ImageLogo logo;

    LogoPulseAdapter(ImageLogo logo) {
        this.logo = logo;
    }

    @Override
    public void onProgress(float progress) {
        logo.setScale(0.9f + (progress*0.100000024f));
    }

}
