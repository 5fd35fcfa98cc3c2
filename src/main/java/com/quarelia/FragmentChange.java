/*
 * FragmentChange is one change to a keyed fragment: the key, a ChangeType, an old and a new value,
 * and a direction that is stored as null when the change is bidirectional. The direction setters
 * rewrite the requested direction according to the type, so type must be set before them.
 * Equality, hashing and copying walk the same five fields in the same order, and delegate the
 * Object-typed values to BeanUtils3 and ListCopier. run() resets the key and both values to fresh
 * ServerOptions objects. toString builds its text from a static label table, choosing an entry by
 * type and by the depth that AbstractValueHandler reports.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.Alias;
import com.quarelia.bean.restapi.AccessMode;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.util.ValueUtils;

@TypeInfo(group = "SyncApi", value = "FragmentChange")
@DependsOn({ServerOptions.class, ServerOptionsFragmentKey.class})
public class FragmentChange extends ReflectiveBean implements ThrowingAction {

    // Typed as Object, so internalEquals compares runtime classes before comparing contents.
    @ApiMarker
    @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
    @FieldTagFour
    public Object key;

    // Read by setDirection, so assigning it after a direction has been set does not revisit the
    // stored direction.
    public ChangeType type;

    @ApiMarker
    @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
    @FieldTagFour
    public Object oldValue;

    @ApiMarker
    @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH)
    @FieldTagFour
    public Object newValue;

    /** @deprecated use direction property */
    @Deprecated
    @BeanOptions(deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
    @Alias(value = {"dir"})
    public ChangeDirection _direction = null;

    /** returns BIDI if the stored direction is null */
    public ChangeDirection getDirection() {
        // Null is the stored form of BIDI, so an unset direction and an explicit BIDI both read
        // back as BIDI.
        if (_direction != null)
            return _direction;
        else
            return ChangeDirection.BIDI;
    }

    // The BIDI-to-null step runs last so that promoted values are stored as null too. For example,
    // FORWARDS on an ADD becomes BIDI and is then stored as null, while FORWARDS on an UPDATE is
    // kept as given.
    public void setDirection(ChangeDirection direction) {
        if (direction == ChangeDirection.FORWARDS && type == ChangeType.ADD)
            direction = ChangeDirection.BIDI;
        if (direction == ChangeDirection.REVERSE && type == ChangeType.REMOVE)
            direction = ChangeDirection.BIDI;
        if (direction == ChangeDirection.BIDI)
            direction = null;
        _direction = direction;
    }

    // A direction can be narrowed only once, starting from BIDI; narrowing an already one-way
    // change to a different direction throws IllegalStateException.
    public void setDirectionChecked(ChangeDirection direction) {
        if (this.getDirection() == direction)
            return;

        if (getDirection() != ChangeDirection.BIDI)
            throw new IllegalStateException();

        setDirection(direction); // cleans if add
        // The clearing uses the flags of the requested direction, even when setDirection promoted
        // it to BIDI. So FORWARDS on an ADD stores null but still clears oldValue if FORWARDS has
        // no old value.
        if (!direction.hasOld)
            oldValue = null;
        if (!direction.hasNew)
            newValue = null;
    }

    /** This change stores both forwards and reverse information */
    public boolean isBidi() {
        return getDirection() == ChangeDirection.BIDI;
    }

    public FragmentChange() {
    }

    // A null direction makes the new change bidirectional.
    public FragmentChange(Object id, ChangeType type, Object oldValue, Object newValue) {
        this(id, type, oldValue, newValue, null);
    }

    public FragmentChange(Object id, ChangeType type, Object oldValue, Object newValue, ChangeDirection direction) {
        // Fields are assigned before setDirection because its promotion rules read type.
        this.key = id;
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
        setDirection(direction);
    }

    /** Whether the change carries a value change: its old and new values differ. */
    public boolean hasValueChange() {
        // Objects.equals treats two nulls as equal, so a change whose values are both null reports
        // no value change.
        return !java.util.Objects.equals(oldValue, newValue);
    }

    @Override
    public String toString() {
        // An ADD or REMOVE at depth 0 gets its own label (index 3 or 1), and every other case gets
        // index 2. Index 0 is always the prefix.
        final int flags = AbstractValueHandler.getDepth();
        final String label;
        if (type == ChangeType.ADD && flags == 0) label = labels[3]; else if (type == ChangeType.REMOVE && flags == 0) label = labels[1]; else label = labels[2];
        return labels[0] + label + " " + key.toString();
    }

    @Override
    public void run() throws Exception {
        // Type and direction are left as they were; only the key and the two values are replaced.
        key = new ServerOptionsFragmentKey();
        oldValue = ServerOptions.createDefault();
        newValue = ServerOptions.createDefault();
    }

    /** The key of the fragment that this change changes. */
    public Object getKey() {
        return key;
    }

    /** Puts the change's values in their plain form, so that the old and new values compare as ChangeProcessor compares them. */
    public void resolve() {
        normalizeFields();
    }

    /** Writes this change into the given entry of a session log (as ChangeProcessor keeps it, like a changeset). */
    public void setOutput(final com.quarelia.util.res.Resource target) {
        writeTo(target);
    }

    // true for a bidirectional update whose old and new values are equal
    public boolean isUnchanged() {
        // The checks are ordered from cheapest to dearest. An UPDATE with a null stored direction
        // and equal values returns true, while the same values with direction FORWARDS return
        // false. The values are compared with ValueUtils.equalObjects, not with the Objects.equals
        // used by hasValueChange.
        if (!isBidi()) return false;
        if (type != ChangeType.UPDATE) return false;
        if (!ValueUtils.equalObjects(oldValue, newValue)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEqualsNested(Bean other, NullResultPolicy filterForNested) {
        // The nested form passes filterForNested through to BeanUtils3.nestedEquals for each
        // differing value.
        return internalEquals(other, true, filterForNested);
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean other) {
        // The flat form compares the values with BeanUtils3.valuesEqual and has no filter.
        return internalEquals(other, false, null);
    }

    private boolean internalEquals(Bean other, boolean nested, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if other is not a FragmentChange.
        final FragmentChange other2 = ((FragmentChange)other);
   {
                            // Identical references, including both null, skip the deeper checks.
                            // Exactly one null, or differing runtime classes, make the changes
                            // unequal before any content comparison runs.
                            if (this.key != other2.key) {
                if (this.key == null) {
                    return false;
                }
                if (other2.key == null) {
                    return false;
                }
                if (this.key.getClass() != other2.key.getClass()) {
                    return false;
                }
                if (nested) {
                    if (!BeanUtils3.nestedEquals(this.key, other2.key, filterForNested)) {
                        return false;
                    }
                } else {
                    if (!BeanUtils3.valuesEqual(this.key, other2.key)) {
                        return false;
                    }
                }
            }
            // Enum constants are compared by identity.
            if (this.type != other2.type) {
                return false;
            }
                            if (this.oldValue != other2.oldValue) {
                if (this.oldValue == null) {
                    return false;
                }
                if (other2.oldValue == null) {
                    return false;
                }
                if (this.oldValue.getClass() != other2.oldValue.getClass()) {
                    return false;
                }
                if (nested) {
                    if (!BeanUtils3.nestedEquals(this.oldValue, other2.oldValue, filterForNested)) {
                        return false;
                    }
                } else {
                    if (!BeanUtils3.valuesEqual(this.oldValue, other2.oldValue)) {
                        return false;
                    }
                }
            }
                            if (this.newValue != other2.newValue) {
                if (this.newValue == null) {
                    return false;
                }
                if (other2.newValue == null) {
                    return false;
                }
                if (this.newValue.getClass() != other2.newValue.getClass()) {
                    return false;
                }
                if (nested) {
                    if (!BeanUtils3.nestedEquals(this.newValue, other2.newValue, filterForNested)) {
                        return false;
                    }
                } else {
                    if (!BeanUtils3.valuesEqual(this.newValue, other2.newValue)) {
                        return false;
                    }
                }
            }
                        // The raw field is compared rather than getDirection(). A field holding
                        // BIDI therefore differs from one holding null, although both read back as
                        // BIDI.
                        if (this._direction != other2._direction) {
                return false;
            }
               }
               return true;       }

    @Override
    @MethodAnnotation
    public int hashCode() {
            final int depth = AbstractValueHandler.getDepth();
   {
         // Combines the fields in declaration order with multiplier 31. Enums contribute their
         // ordinal, so a null enum and ordinal 0 hash alike. With all five fields null the result
         // is 31^5 = 28629151.
         int hashCsot = 1;
            hashCsot = hashCsot * 31 + ((this.key == null)? 0: this.key.hashCode());
            hashCsot = hashCsot * 31 + ((this.type == null)? 0: this.type.ordinal());
            hashCsot = hashCsot * 31 + ((this.oldValue == null)? 0: this.oldValue.hashCode());
            hashCsot = hashCsot * 31 + ((this.newValue == null)? 0: this.newValue.hashCode());
            hashCsot = hashCsot * 31 + ((this._direction == null)? 0: this._direction.ordinal());
                 // This call happens only at depth 0, and the returned hash does not depend on it.
                 if (depth == 0) {
                    Bean.processNames(new String[5]);
                }
             return hashCsot;
   }
    }

   // The ArgumentHolder is never read. Each non-null value is copied through ListCopier, while the
   // type and direction enums are shared.
   public FragmentChange(FragmentChange other, ArgumentHolder ignored) {
 {
            final int depth = AbstractValueHandler.getDepth();
{
            this.key = ((other.key == null)? null: ListCopier.copy(Object.class, other.key));
            this.type = other.type;
            this.oldValue = ((other.oldValue == null)? null: ListCopier.copy(Object.class, other.oldValue));
            this.newValue = ((other.newValue == null)? null: ListCopier.copy(Object.class, other.newValue));
            this._direction = other._direction;
      }
            // When no registry instance exists, copying raises the AbstractValueHandler depth by
            // one, which changes what later toString and hashCode calls see.
            if (Bean.getRegistryInstance() == null) {
            AbstractValueHandler.setDepth(depth + 1);
         }
             }
   }

   // Performs the same field copy as the copy constructor, but leaves the depth unchanged.
   @MethodAnnotation
   protected void copyFields(FragmentChange other) {
            this.key = ((other.key == null)? null: ListCopier.copy(Object.class, other.key));
            this.type = other.type;
            this.oldValue = ((other.oldValue == null)? null: ListCopier.copy(Object.class, other.oldValue));
            this.newValue = ((other.newValue == null)? null: ListCopier.copy(Object.class, other.newValue));
            this._direction = other._direction;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Copies through the copy constructor, so the depth side effect applies here too.
      return new FragmentChange(this, null);
   }

   // Four slots filled once by the static block and read by toString at indexes 0 to 3.
   private static final String[] labels;

   // decodes the packed label table: two blocks of length-prefixed, XOR-masked chunks
   static {
        // Slots never written by the loop stay null. The loop runs only when the packed text is
        // non-empty.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 3;
        int pos = -1;
        int key = 26;
        boolean lastBlock = false;
        // Each pass reads one chunk after a length character, decodes it into the next slot, and
        // then moves past it. The first chunk of each block uses the preset length (3, later 6),
        // and every later chunk takes its length from the character that follows the previous
        // chunk.
        if (packed.length() != 0) while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            decoded[count++] = decode(chunk, key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Reaching the end of the first block loads the second block with its own key and
            // first-chunk length. Reaching the end of the second block stops the loop.
            if (lastBlock)
                break;
            packed = "";
            packedLength = "".length();
            chunkLength = 6;
            pos = -1;
            key = 39;
            lastBlock = true;
        }
        labels = decoded;
   }

   // Each character is XORed with the key combined with a mask chosen by the character's position
   // modulo 7, so the masks repeat every seven characters. The do-while touches index 0 before
   // testing the length.
   private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded labels share a single String instance.
        return new String(chars).intern();
   }
}
