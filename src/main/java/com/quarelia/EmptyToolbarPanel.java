/*
 * Rich-text toolbar over a ScaledTextArea. It supplies an EditorMenu link panel built with both
 * flags true and an ActionOwner2 font panel, and it returns null in place of a bullet button.
 */
package com.quarelia;

class EmptyToolbarPanel extends RichTextToolbar<ScaledTextArea> {

    final ComponentBase2 owner;
    EmptyToolbarPanel(ComponentBase2 participant) { this.owner=participant; }
    @Override
    protected EditorMenu createLinkPanel() { return new EditorMenu<ScaledTextArea>(this,true,true); }

    @Override
    protected ActionOwner2 createFontPanel(){return new ActionOwner2(this);}
    @Override
    protected StyledButton createBulletButton(){return null;}
}
