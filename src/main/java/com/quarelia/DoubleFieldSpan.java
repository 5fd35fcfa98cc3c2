package com.quarelia;

import java.util.Arrays;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ArrayUtils2;

/**
 * An {@link FieldSpan} with values of type double.
 */
public class DoubleFieldSpan extends FieldSpan
{
    /**
     * Holds the number of values that are 'live' in the array - ie. that correspond to positions in
     * the dataset.  This can differ from {@link #_values}.length because later growth of the array
     * is done using a larger block than the data strictly requires.
     */
    private transient int valueCount;

    /**
     * Double values.  Note that this array may be larger than the Span's length, to avoid the
     * need to re-copy it every time new data is added.  Use {@link #getValues()} to get the
     * data trimmed to exactly the length of the Span.
     */
    @Alias("values")
    public double[] _values;

    public DoubleFieldSpan()
    {
    }

    public DoubleFieldSpan(String columnName, int startRow, double[] values)
    {
        super(columnName, startRow);
        this._values = values;
        this.valueCount = values.length;
    }

    @Override
    public DoubleFieldSpan copy()
    {
        DoubleFieldSpan fieldSpan = (DoubleFieldSpan) super.copy();
        fieldSpan.valueCount = this.valueCount;
        return fieldSpan;
    }

    /**
     * Method to trim the {@link #_values} array to the length of the values stored in us.
     */
    private void trimToValueCount()
    {
        if (_values == null)
            return;
        if (valueCount == _values.length)
            return;
        this._values = ArrayUtils2.copyOf( this._values, valueCount );
    }

    /**
     * Returns the double values corresponding to the rows this Span contains.
     */
    public double[] getValues()
    {
        trimToValueCount();
        return _values;
    }

    @Override
    public Object getPayload()
    {
        return getValues();
    }

    @Override
    public int getLength()
    {
        return valueCount;
    }

    /**
     * Method to extend the {@link #_values} array if necessary, to accommodate an 
     * extension in our length.
     * @param amount the required number of additional array positions.
     */
    private void ensureCapacity(int amount)
    {
        if (_values.length - valueCount >= amount)
            return;
        int n = Math.max( _values.length + amount, _values.length + _values.length / 4 );
        _values = ArrayUtils2.copyOf( _values, n );
    }

    @Override
    protected void prependWith(FieldSpan parts)
    {
        DoubleFieldSpan part = (DoubleFieldSpan)parts;
        ensureCapacity( part.valueCount );
        System.arraycopy( _values, 0, _values, part.valueCount, valueCount );
        System.arraycopy( part._values, 0, _values, 0, part.valueCount );
        valueCount += part.valueCount;
    }

    @Override
    protected void extendWith(FieldSpan part)
    {
        DoubleFieldSpan parts = (DoubleFieldSpan)part;
        ensureCapacity( parts.valueCount );
        System.arraycopy( parts._values, 0, _values, valueCount, parts.valueCount );
        valueCount += parts.valueCount;
    }

    @Override
    public NamedElement resolve(SerializerOptions options)
    {
        trimToValueCount();
        return super.resolve(options);
    }

    @Override
    public void readFromXml(SerializerOptions options, Element properties)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        super.readFromXml(options, properties);
        if (_values != null)
            valueCount = _values.length;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean o, NullResultPolicy filter)
    {
        if (!super.equalsFiltered(o, filter)) return false;
        DoubleFieldSpan that = (DoubleFieldSpan)o;
        return !(this._values != that._values && (this._values == null || that._values == null || !BeanUtils3.equalsNested(this._values, that._values, filter)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValues(Bean o)
    {
        if (!super.equalsValues(o)) return false;
        DoubleFieldSpan that = (DoubleFieldSpan)o;
        return !(this._values != that._values && (this._values == null || that._values == null || !BeanUtils3.deepEquals(this._values, that._values)));
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(this._values);
        return result;
    }
}
