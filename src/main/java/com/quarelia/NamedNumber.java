/*
 * Pairs a string with a double as an API bean. It compares the name with equals and the number by
 * its raw bit pattern, and hashes the same way, so equal objects hash alike.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A simple API bean holding a name and a number.
 */
@TypeInfo(group="SyncSimulationApi", value="Arnie")
@ApiMarker
public class NamedNumber extends ReflectiveBean {

    static {
        // Runs once, when the class is initialised, so Bootstrap.INSTANCE.init() happens before
        // any instance is built.
        Bootstrap.INSTANCE.init();
    }
    
	public NamedNumber() {
	}
		
	/**
	 * Convenience constructor populating every field in declaration order.
	 * @param name An arbitrary name
	 * @param num An arbitrary number
	 */
	public NamedNumber(String name, double num) {
		this.name = name;
		this.num = num;
	}
	
	public String name;
	public double num;

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        NamedNumber other = (NamedNumber) obj;
        // Null-safe: two nulls match, a single null does not, and otherwise String.equals decides.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        // Comparing bits makes NaN equal NaN but makes 0.0 differ from -0.0, unlike ==.
        if (Double.doubleToLongBits(num) != Double.doubleToLongBits(other.num)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        NamedNumber other = (NamedNumber) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (Double.doubleToLongBits(num) != Double.doubleToLongBits(other.num)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int i = name == null ? 0 : name.hashCode();
        long doubleToLongBits = Double.doubleToLongBits(num);
        // Folds the 64 bits into an int the way Double.hashCode does. A null name with num 0.0
        // gives (31 + 0) * 31 + 0 = 961.
        return (1 * 31 + i) * 31 + (int) (doubleToLongBits ^ doubleToLongBits >>> 32);
    }

    public NamedNumber(NamedNumber copyFrom, CopyMarker marker) {
        // Plain assignment is enough because String is immutable and num is a primitive; the
        // marker is unused.
        name = copyFrom.name;
        num = copyFrom.num;
    }

    @MethodAnnotation
    protected void assignFrom(NamedNumber copyFrom) {
        name = copyFrom.name;
        num = copyFrom.num;
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        return new NamedNumber(this, null);
    }

}
