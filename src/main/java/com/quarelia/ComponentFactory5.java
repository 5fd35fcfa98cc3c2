/*
 * Builds a component paired with a label or set inside a panel; both methods take a sortable name,
 * a text, the component itself and a flag.
 */
package com.quarelia;

import com.quarelia.util.SortableName;
import java.awt.Component;

public interface ComponentFactory5
{
    <T extends Component> Component createLabelledComponent(SortableName sortableName, String text, T t, boolean flag);
    <T extends Component> Component createPanelComponent(SortableName sortableName, String text, T t, boolean flag);
}
