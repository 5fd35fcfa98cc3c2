package com.quarelia;

/** A container key that keeps the name of its view type (ViewPreferencesMigrator fills in missing view types from it). */
public class ContainerPreference extends Container2
{
    /** The name of the view type of the container's views. */
    public final String type;

    public ContainerPreference(String type)
    {
        super(type);
        this.type = type;
    }
}
