/*
 * Four callbacks, each given the ButtonBarPanel concerned: a path check with text, an action, a
 * layout and a toggle.
 */
package com.quarelia;

public interface ButtonBarPanelOwner
{
    boolean acceptPath(ButtonBarPanel buttonBarPanel, String text);
    void panelAction(ButtonBarPanel buttonBarPanel);
    Object panelLaidOut(ButtonBarPanel buttonBarPanel);
    Object panelToggled(ButtonBarPanel buttonBarPanel);
}
