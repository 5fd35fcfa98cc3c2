/*
 * A report shape element that adds a tail offset, X and Y, to its ReportShapeElement base.
 * Equality, hashing and copying each delegate to the base first and then handle the two doubles.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
        value = "ReportSpeechBubbleShapeElement",
        group = "ProjectModel"
)
public class SpeechBubbleShapeElement extends ReportShapeElement
{
    public double tailOffsetX;
    public double tailOffsetY;

    public SpeechBubbleShapeElement()
    {
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean _other, NullResultPolicy matchNull)
    {
        // The base fields decide first; a false there returns before the tail offsets are read.
        if(!super.matchesNested(_other, matchNull)) return false;
        SpeechBubbleShapeElement other = (SpeechBubbleShapeElement)_other;
        // Comparing raw bits means NaN equals NaN while 0.0 and -0.0 differ, which matches the
        // bit-based hash below.
        if (!(Double.doubleToLongBits(this.tailOffsetX) == Double.doubleToLongBits(other.tailOffsetX))) return false;
        if (!(Double.doubleToLongBits(this.tailOffsetY) == Double.doubleToLongBits(other.tailOffsetY))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean _other)
    {
        if(!super.matches(_other)) return false;
        SpeechBubbleShapeElement other = (SpeechBubbleShapeElement)_other;
        if (!(Double.doubleToLongBits(this.tailOffsetX) == Double.doubleToLongBits(other.tailOffsetX))) return false;
        if (!(Double.doubleToLongBits(this.tailOffsetY) == Double.doubleToLongBits(other.tailOffsetY))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Example: with tailOffsetX = 1.0, its bits 0x3FF0000000000000 fold to 0x3FF00000, which
        // is added to super.hashCode()*31; tailOffsetY is then folded in after another multiply by
        // 31.
        int result = super.hashCode()* 31;
        long temp;
        temp = Double.doubleToLongBits(this.tailOffsetX);
        result = result + ((int)(temp ^ (temp >>> 32)));
        temp = Double.doubleToLongBits(this.tailOffsetY);
        result = result * 31 + ((int)(temp ^ (temp >>> 32)));
        return result;
    }

    public SpeechBubbleShapeElement(SpeechBubbleShapeElement undeleted, ArgumentHolder argHolderInstance)
    {
        super(undeleted, null);
        this.tailOffsetX = undeleted.tailOffsetX;
        this.tailOffsetY = undeleted.tailOffsetY;
    }

    @MethodAnnotation
    protected void assignFrom(SpeechBubbleShapeElement undeleted)
    {
        // copyShapeFields takes over the base state before the two offsets are copied, mirroring
        // the copy constructor's super(undeleted, null) call.
        super.copyShapeFields(undeleted);
        this.tailOffsetX = undeleted.tailOffsetX;
        this.tailOffsetY = undeleted.tailOffsetY;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new SpeechBubbleShapeElement(this, null);
    }
}
