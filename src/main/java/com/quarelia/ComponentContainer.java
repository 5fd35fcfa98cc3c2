package com.quarelia;

import java.util.List;

import javax.swing.JComponent;

/** Holds the components a view hands to its frame: the primary ones (toolbar controls) and the secondary ones (menu items). */
public interface ComponentContainer
{
    void setPrimaryComponents(List<JComponent> components);

    List<JComponent> getPrimaryComponents();

    void setSecondaryComponents(List<JComponent> components);

    List<JComponent> getSecondaryComponents();

    void reset();
}
