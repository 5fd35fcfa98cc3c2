package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.BeanUtils3;

public class ModeConfig {

    private static final String DEFAULT_NAME;

    static {
        final int[] mask = {58, 102, 59, 95, 1, 66, 22};
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0) do {
            chars[i] = (char) (chars[i] ^ (110 ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        DEFAULT_NAME = new String(chars).intern();
    }

    private final Identity source;
    public final boolean enabled;
    public final EditMode primaryMode;
    public final EditMode secondaryMode;
    public final boolean readOnly;

    public ModeConfig(Identity source, boolean enabled, EditMode primaryMode, EditMode secondaryMode, boolean readOnly) {
        int level = ControlFlags.level();
        this.source = Objects.requireNonNull(source);
        this.enabled = enabled;
        this.primaryMode = Objects.requireNonNull(primaryMode);
        this.secondaryMode = Objects.requireNonNull(secondaryMode);
        this.readOnly = readOnly;
        if (level != 0) {
            com.quarelia.bean.Bean.process(new String[5]);
        }
    }

    public Identity getSource() {
        return BeanUtils3.deepCopy(source);
    }

    /** A copy of the identity that the mode is for (as {@link #getSource()} gives it). */
    public Identity getSourceCopy() {
        return getSource();
    }

    @Deprecated
    public Identity getSourceInternal() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EditMode getPrimaryMode() {
        return this.primaryMode;
    }

    public EditMode getSecondaryMode() {
        return this.secondaryMode;
    }

    /** The access that the mode gives to the project: that of its primary mode. */
    public AccessLevel getAccessLevel() {
        return accessFor(this.primaryMode);
    }

    /** The access that the mode gives to the project's reports: that of its secondary mode. */
    public AccessLevel getReportAccessLevel() {
        return accessFor(this.secondaryMode);
    }

    /** A hidden mode gives no access, a fixed one (or a read-only config) viewing, an editable one editing. */
    private AccessLevel accessFor(EditMode mode) {
        if (mode == EditMode.FIXED_HIDDEN) {
            return AccessLevel.NONE;
        }
        if (this.readOnly || mode == EditMode.FIXED_VISIBLE) {
            return AccessLevel.VIEWING;
        }
        return AccessLevel.EDITING;
    }

    @Deprecated
    public static ModeConfig createDefault() {
        return new ModeConfig(UnsupportedIdentity.create(DEFAULT_NAME), false, EditMode.EDITING, EditMode.EDITING, false);
    }
}
