package com.quarelia;

import javax.swing.event.ChangeListener;

/** The listener that a slider linked to another one puts on that other slider (SliderListenerBinding). */
public interface LinkedSliderListener extends ChangeListener {
}
