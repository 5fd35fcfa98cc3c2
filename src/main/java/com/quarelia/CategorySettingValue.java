package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ObjectDescriber;

/**
 * A mode item of {@link StringSettingType}: the hue category settings that the mode applies, with
 * the text shown for them (null shows the settings themselves).
 */
public class CategorySettingValue extends AbstractModeItem {

    public HueCategorySettings value;

    public String displayName;

    public CategorySettingValue() {
    }

    public CategorySettingValue(HueCategorySettings value) {
        super(StringSettingType.INSTANCE);
        this.value = value;
    }

    @Override
    public String formatValue(DataTable2 context) {
        return displayName != null ? displayName : ObjectDescriber.describe(value);
    }

    public CategorySettingValue(CategorySettingValue copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        value = copyFrom.value == null ? null : (HueCategorySettings) copyFrom.value.copy();
        displayName = copyFrom.displayName;
    }

    @Override
    @MethodAnnotation
    public Bean copyBean() {
        return new CategorySettingValue(this, null);
    }
}
