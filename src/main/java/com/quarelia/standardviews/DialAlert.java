package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;
import java.awt.Color;

@TypeInfo("dialModelAlert")
@TypeLabel("Dial model alert")
public final class DialAlert
        extends DialMappingBase<DialAlert> {
    @Persisted(value = false)
    public String alertLabel;
    @Persisted(value = false)
    public AlertCondition alertCondition;
    public DialPosition alertPosition;
    public Color alertColor;
    @Persisted(value = false)
    public String alertSoundName;

    public static final String defaultName;
    public static final Color defaultColor;
    public boolean hasAlertSound() {
        return alertSoundName != null;
    }

    public DialAlert() {
        alertLabel = Messages.getMessage(strings[2]);
        alertCondition = null;
        alertPosition = null;
        alertColor = new Color(13369344);
        alertSoundName = null;
    }

    public boolean appliesTo(final DialPosition position) {
        return alertCondition.matchesPosition(position, alertPosition);
    }

    @Override
    public String toString() {
        return Messages.format(strings[1],
                alertLabel,
                alertCondition == null ? Messages.getMessage(strings[0]) : alertCondition.getName(),
                alertPosition == null ? Messages.getMessage(strings[4]) : alertPosition.text);
    }
    private static final String[] strings;
    static {
        // Decode the packed string table
        final String[] buffer = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0004';
        int position = -1;
        int key = 26;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            ++position;
            final char[] characters = packed.substring(position, position + partLength).toCharArray();
            for (int index = 0; index < characters.length; ++index) {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 11;
                        break;
                    }
                    case 1: {
                        mask = 75;
                        break;
                    }
                    case 2: {
                        mask = 9;
                        break;
                    }
                    case 3: {
                        mask = 60;
                        break;
                    }
                    case 4: {
                        mask = 114;
                        break;
                    }
                    case 5: {
                        mask = 20;
                        break;
                    }
                    default: {
                        mask = 65;
                        break;
                    }
                }
                characters[index] = (char)(characters[index] ^ (key ^ mask));
            }
            buffer[count++] = new String(characters).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0013';
            position = -1;
            key = 91;
            lastPart = true;
        }
        strings = buffer;
        defaultName = Messages.getMessage(DialAlert.strings[3]);
        defaultColor = Color.LIGHT_GRAY;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.alertLabel == null) ? 0 : this.alertLabel.hashCode());
        result = prime * result + ((this.alertCondition == null) ? 0 : this.alertCondition.ordinal());
        result = prime * result + ((this.alertPosition == null) ? 0 : this.alertPosition.hashCode());
        result = prime * result + ((this.alertColor == null) ? 0 : this.alertColor.hashCode());
        result = prime * result + ((this.alertSoundName == null) ? 0 : this.alertSoundName.hashCode());
        return result;
    }
    @Override
    @MethodAnnotation
    public boolean matchesNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final DialAlert other = (DialAlert)bean;
        if (this.alertLabel != other.alertLabel && (this.alertLabel == null || other.alertLabel == null || !this.alertLabel.equals(other.alertLabel))) {
            return false;
        }
        if (this.alertCondition != other.alertCondition) {
            return false;
        }
        if (this.alertPosition != other.alertPosition && (this.alertPosition == null || other.alertPosition == null || !BeanUtils3.equalsWithFilter(this.alertPosition, other.alertPosition, nullResultPolicy))) {
            return false;
        }
        if (this.alertColor != other.alertColor && (this.alertColor == null || other.alertColor == null || this.alertColor.getClass() != other.alertColor.getClass() || !this.alertColor.equals(other.alertColor))) {
            return false;
        }
        if (this.alertSoundName != other.alertSoundName && (this.alertSoundName == null || other.alertSoundName == null || !this.alertSoundName.equals(other.alertSoundName))) {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(final Bean bean) {
        final DialAlert other = (DialAlert)bean;
        if (this.alertLabel != other.alertLabel && (this.alertLabel == null || other.alertLabel == null || !this.alertLabel.equals(other.alertLabel))) {
            return false;
        }
        if (this.alertCondition != other.alertCondition) {
            return false;
        }
        if (this.alertPosition != other.alertPosition && (this.alertPosition == null || other.alertPosition == null || !this.alertPosition.matches((Bean)other.alertPosition))) {
            return false;
        }
        if (this.alertColor != other.alertColor && (this.alertColor == null || other.alertColor == null || this.alertColor.getClass() != other.alertColor.getClass() || !this.alertColor.equals(other.alertColor))) {
            return false;
        }
        if (this.alertSoundName != other.alertSoundName && (this.alertSoundName == null || other.alertSoundName == null || !this.alertSoundName.equals(other.alertSoundName))) {
            return false;
        }
        return true;
    }
    public DialAlert(final DialAlert that, final ArgumentHolder argumentHolder) {
        super(that, null);
        this.alertLabel = that.alertLabel;
        this.alertCondition = that.alertCondition;
        this.alertPosition = ((that.alertPosition == null) ? null : new DialPosition(that.alertPosition, null));
        this.alertColor = that.alertColor;
        this.alertSoundName = that.alertSoundName;
    }
    @MethodAnnotation
    protected void copyFrom(final DialAlert that) {
        super.copyFrom(that);
        this.alertLabel = that.alertLabel;
        this.alertCondition = that.alertCondition;
        this.alertPosition = ((that.alertPosition == null) ? null : new DialPosition(that.alertPosition, null));
        this.alertColor = that.alertColor;
        this.alertSoundName = that.alertSoundName;
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DialAlert(this, null);
    }
}
