/*
 * Component info for the component held as the model's source, keeping the model alongside it; the
 * creation time is the inherited one.
 */
package com.quarelia;

import java.awt.Component;

public class ViewInfo extends ComponentInfo
{
    public final StampedEntry model;
    @Override
    public long getCreationTime()
    {
        return super.getCreationTime();
    }

    public ViewInfo(MouseEventBuffer buffer, StampedEntry model)
    {
        super(buffer, (Component) model.source);
        this.model = model;
    }

}
