/*
 * Pairs an action menu with a chat window, both set only at construction.
 */
package com.quarelia;

public class ActionMenuListener
{
    private ActionMenu actionMenu;
    private ChatWindow chatWindow;

    public ActionMenuListener(ActionMenu actionMenu, ChatWindow chatWindow)
    {
        this.actionMenu = actionMenu;
        this.chatWindow = chatWindow;
    }
}
