package com.quarelia;

import javax.swing.event.ChangeListener;

/**
 * A listener of a slider bound to a second slider (SliderChangeBinding): told of each change of the bound slider.
 */
public interface BoundSliderListener extends ChangeListener
{
}
