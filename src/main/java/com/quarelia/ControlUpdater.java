package com.quarelia;

/** What a control that ControlBuilder.createControl makes reads and writes its value through (RegistryItem hands its ValueAccessor). */
public interface ControlUpdater
{
}
