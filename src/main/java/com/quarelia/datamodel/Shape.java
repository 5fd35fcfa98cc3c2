/*
 * Abstract base holding a shape's position, colour strings, text, and group name. Equality and
 * hashing cover all seven fields. The doubles are compared by bit pattern, and the strings by
 * equals with null matching only null. The copy constructor and copyFields copy each field
 * directly, and because the class is abstract, both run only for subclass instances.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "Shape")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@TypeReference(ArrowShape.class)
public abstract class Shape extends ReflectiveBean {
    /**
     * Position values. Equality and hashing use the bit pattern from Double.doubleToLongBits
     * rather than ==.
     */
    public double x;
    public double y;
    public String fill;
    public String stroke;
    public String textColour;
    public String text;
    public String groupName;

    /** The values that a column's list holds for a missing date and for a missing text (ColumnSet). */
    public static final java.util.Date MISSING_DATE = com.quarelia.util.TypeTokens.NULL_MARKER;
    public static final String MISSING_STRING = com.quarelia.util.TypeTokens.NULL_STRING;

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        Shape that = (Shape) other;
        // Bit comparison makes NaN equal to NaN, and makes 0.0 differ from -0.0, which == would
        // treat the other way round in both cases.
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(that.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(that.y)) {
            return false;
        }
        // The string fields follow one rule: the same reference, or both non-null and equal by
        // String.equals.
        if (this.fill != that.fill && (this.fill == null || that.fill == null || !this.fill.equals(that.fill))) {
            return false;
        }
        if (this.stroke != that.stroke && (this.stroke == null || that.stroke == null || !this.stroke.equals(that.stroke))) {
            return false;
        }
        if (this.textColour != that.textColour && (this.textColour == null || that.textColour == null || !this.textColour.equals(that.textColour))) {
            return false;
        }
        if (this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text))) {
            return false;
        }
        if (this.groupName != that.groupName && (this.groupName == null || that.groupName == null || !this.groupName.equals(that.groupName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        // Same field order and rules as the nested form; no policy is involved.
        Shape that = (Shape) other;
        if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(that.x)) {
            return false;
        }
        if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(that.y)) {
            return false;
        }
        if (this.fill != that.fill && (this.fill == null || that.fill == null || !this.fill.equals(that.fill))) {
            return false;
        }
        if (this.stroke != that.stroke && (this.stroke == null || that.stroke == null || !this.stroke.equals(that.stroke))) {
            return false;
        }
        if (this.textColour != that.textColour && (this.textColour == null || that.textColour == null || !this.textColour.equals(that.textColour))) {
            return false;
        }
        if (this.text != that.text && (this.text == null || that.text == null || !this.text.equals(that.text))) {
            return false;
        }
        if (this.groupName != that.groupName && (this.groupName == null || that.groupName == null || !this.groupName.equals(that.groupName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String[] strs = Labels.getLabels();
        // The x and y contributions fold the 64-bit pattern to 32 bits by XORing the high half
        // with the low half, as Double.hashCode does. The y expression lists the operands in the
        // other order, but XOR gives the same value.
        long temp = Double.doubleToLongBits(this.x);
        // Example: for x and y both 0.0 and all strings null, each step multiplies by 31 and adds
        // 0. The total is 31 to the seventh power, which as an int is -1807454463.
        int result = ((((((((((((1 * 31) + ((int) (temp ^ (temp >>> 32)))) * 31) + ((int) ((Double.doubleToLongBits(this.y) >>> 32) ^ Double.doubleToLongBits(this.y)))) * 31) + (this.fill == null ? 0 : this.fill.hashCode())) * 31) + (this.stroke == null ? 0 : this.stroke.hashCode())) * 31) + (this.textColour == null ? 0 : this.textColour.hashCode())) * 31) + (this.text == null ? 0 : this.text.hashCode())) * 31;
        int result2 = result + (this.groupName == null ? 0 : this.groupName.hashCode());
        if (strs != null) {
            Bean.resetStrings(new String[1]);
        }
        return result2;
    }

    public Shape() {
    }

    /**
     * The strings are immutable, so sharing the references leaves the copy unaffected by later
     * assignments on the source.
     */
    public Shape(Shape that, ArgumentHolder g) {
        this.x = that.x;
        this.y = that.y;
        this.fill = that.fill;
        this.stroke = that.stroke;
        this.textColour = that.textColour;
        this.text = that.text;
        this.groupName = that.groupName;
    }

    @MethodAnnotation
    protected void copyFields(Shape from) {
        this.x = from.x;
        this.y = from.y;
        this.fill = from.fill;
        this.stroke = from.stroke;
        this.textColour = from.textColour;
        this.text = from.text;
        this.groupName = from.groupName;
    }
}
