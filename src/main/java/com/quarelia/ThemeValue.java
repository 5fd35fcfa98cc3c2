package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.SortableName;

/**
 * A mode item of {@link ThemeOwner}: the theme (a view style) that the mode applies to the table.
 */
public class ThemeValue extends AbstractModeItem {

    public ViewStyle theme;

    public ThemeValue() {
    }

    public ThemeValue(ViewStyle theme) {
        super(ThemeOwner.INSTANCE);
        this.theme = theme;
    }

    @Override
    public String formatValue(DataTable2 context) {
        return ObjectDescriber.describe(theme);
    }

    public ThemeValue(ThemeValue copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        theme = copyFrom.theme == null ? null : copyFrom.theme.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copyBean() {
        return new ThemeValue(this, null);
    }

    /** The owner of the theme values: a table's value is its current style, applied as a style is. */
    public static class ThemeOwner extends ModeItemOwner<ThemeValue> {

        static final ThemeOwner INSTANCE = PropertyRegistry.register(new ThemeOwner());

        private ThemeOwner() {
            super("theme", new SortableName("theme"), false);
        }

        @Override
        public ThemeValue createValue(DataTable2 table) {
            return new ThemeValue(ViewStyle.create(table));
        }

        @Override
        protected Session2 createSession(DataTable2 table, ThemeValue value) {
            return value.theme == null ? null : value.theme.createPresentation(table);
        }

        @Override
        public boolean accepts(ChangeEvent2 change) {
            return ViewStyle.isApplicableTo(change);
        }
    }
}
