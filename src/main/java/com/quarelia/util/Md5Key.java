/*
 * Wraps an array of longs, given directly or taken from another bean's computeMd5, as a bean whose
 * equality and hash follow the array's contents, not its identity. The copy constructor and
 * copyFrom clone the array, so a copy never shares it with its source.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.Arrays;

public class Md5Key extends Bean<Md5Key> {
    public long[] md5;

    public Md5Key() {
    }

    /**
     * Keeps the given array itself, so later changes to it show through this key.
     */
    public Md5Key(final long[] md5) {
        this.md5 = md5;
    }

    public Md5Key(final Bean<?> object) {
        // A null object throws NullPointerException because computeMd5 is called on it.
        this(object.computeMd5());
    }
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg, final NullResultPolicy mode) {
        Md5Key other = (Md5Key) arg;
        for(;;) {
            // The same reference, including both null, counts as equal; otherwise both must be
            // non-null and pass BeanUtils3's array comparison.
            if (this.md5 != other.md5) {
                if ((this.md5 == null) || (other.md5 == null) ||
                    (!BeanUtils3.deepEquals(this.md5, other.md5, mode)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg) {
        Md5Key other = (Md5Key) arg;
        for(;;) {
            if (this.md5 != other.md5) {
                if ((this.md5 == null) || (other.md5 == null) ||
                    (!BeanUtils3.arraysEqual(this.md5, other.md5)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int $hc = 1;
        // Arrays.hashCode hashes by contents, which matches the content-based equality.
        $hc = $hc * 31 + ((this.md5 == null) ? 0 :
            Arrays.hashCode(this.md5));
        return $hc;
    }

    public Md5Key(final Md5Key source, CopyMarker dummy) {
        this.md5 = source.md5 == null ? null :
            source.md5.clone();
    }

    @MethodAnnotation
    protected void copyFrom(final Md5Key source) {
        this.md5 = source.md5 == null ? null :
            source.md5.clone();
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new Md5Key(this, null);
    }
}
