/*
 * A panel holding a ViewStyle model, stored as the result of copy(). setModel stores a copy and
 * applies the given appearance, and getDerivedModel hands out a further copy. onAppearanceChanged
 * stores the passed appearance itself. The constructor builds the layout before applying the
 * model.
 */
package com.quarelia;

public class ModelWrapper2 extends AppearancePanel
{
    private ViewStyle model;
    
    public ModelWrapper2(final ViewStyle model) {
        this.model = model.copy();
        this.buildLayout();
        this.setModel(model);
    }
    
    public void setModel(final ViewStyle appearance) {
        this.model = appearance.copy();
        this.applyAppearance(appearance);
    }
    
    public ViewStyle getDerivedModel() {
        return this.model.copy();
    }
    
    @Override
    protected void applyAppearanceExtra(final ViewStyle appearance) {
        this.setModel(appearance);
    }
    
    @Override
    protected ViewStyle getAppearanceSource() {
        return this.model;
    }
    
    @Override
    protected void onAppearanceChanged(final ViewStyle appearance, final Object source) {
        super.onAppearanceChanged(appearance, source);
        this.model = appearance;
    }
}
