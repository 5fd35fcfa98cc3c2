/*
 * Factory whose create builds a fresh DecoratingEditorPane from the source definition's context,
 * editor model and naming setting.
 */
package com.quarelia;

class ItemProvider implements Factory2<ScaledTextArea> {
    
    final FunctionDefinition2 source;
    
    ItemProvider(FunctionDefinition2 source) {
        this.source = source;
    }
    
    @Override
    public ScaledTextArea create() {
        return new DecoratingEditorPane(this, source.context, source.editorModel, source.setTypeForNaming);
    }
    
}
