package com.quarelia;

public class ChooserOptions
{
    /** The preview that a view's options popup chooses (standardviews.ViewOptionsPanel). */
    public static final Property<Object> PREVIEW_OPTION = new Property<Object>("view.preview", null, 0);
}
