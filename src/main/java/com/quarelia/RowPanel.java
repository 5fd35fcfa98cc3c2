/*
 * Rich-text toolbar over a ScaledTextArea that overrides only the link panel, using an EditorMenu
 * built with both flags true.
 */
package com.quarelia;

class RowPanel extends RichTextToolbar<ScaledTextArea> {

    final FunctionDefinition2 owner;
    RowPanel(FunctionDefinition2 owner) { this.owner=owner;}
    @Override protected EditorMenu createLinkPanel() { return new EditorMenu<ScaledTextArea>(this,true,true); }

}
