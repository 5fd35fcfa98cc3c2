/*
 * Records how a block's output was produced: a production time, one fingerprint per input (nested
 * recursively), and an optional checksum of the produced table. isEquivalentTo decides whether two
 * records can be used in place of each other for a given BlockBlueprint. Both checksums decide
 * first when ValueBase.equalsNullable gives a definite answer; otherwise the classes must match
 * and compareFields applies a rule chosen by the block's type. areListsEquivalent pairs the input
 * fingerprints by index with the blueprint's input blueprints and recurses through isEquivalentTo.
 * computeChecksum fills the checksum from a DataTable2, and matches, matchesFiltered and hashCode
 * compare the raw stored fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BeanCache;
import com.quarelia.ChangeSet;
import com.quarelia.DataChecksums;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.ValueBase;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class DataFingerprint
        extends Bean<DataFingerprint>
{
    /** Production time value meaning that none has been recorded. */
    public static final long UNSET_PRODUCTION_TIME = Long.MIN_VALUE;

    /**
     * compareFields compares raw times, so two fingerprints that both still hold the unset value
     * count as equal on time.
     */
    public long productionTime = UNSET_PRODUCTION_TIME;

    /** Fingerprints of the inputs. */
    @Alias("inputDataFactors")
    public ArrayList<DataFingerprint> inputFingerprints = new ArrayList<DataFingerprint>();

    /**
     * Checksum of the produced data; null until one has been computed.
     *
     * @see #computeChecksum(com.quarelia.DataTable2, com.quarelia.util.TaskNode)
     */
    public ValueBase<?> checksum;

    public DataFingerprint() {}

    /**
     * Inputs start as an empty list and checksum stays null until computeChecksum runs.
     */
    public DataFingerprint(long productionTime) {
        this.productionTime = productionTime;
    }


    /**
     * Computes the checksum for this fingerprint from the given table.
     */
    public void computeChecksum(DataTable2 table, TaskNode task) {
        // Reuse a copy of the table's own checksum where its version matches
        if (table instanceof ChangeSet) {
            DataVersion sortOrder = ((ChangeSet)table).getSortOrder();
            ValueBase<?> sortKey = ((ChangeSet)table).getSortKey();
            // The table's checksum is reused only when all four conditions hold: sortOrder and
            // sortKey are non-null, the table's current version isSameAs sortOrder, and sortKey is
            // a DataChecksums. Failing any one of them falls through to a fresh computation.
            if (sortOrder!=null && sortKey!=null)
                if (((ChangeSet)table).getVersion().isSameAs( sortOrder ))
                    if (sortKey instanceof DataChecksums) {
                        // This fingerprint keeps the duplicate() result. resetTableSchemaChecksum
                        // is then applied to that value, not to the table's own sortKey.
                        this.checksum = (ValueBase<?>) sortKey.duplicate();
                        ((DataChecksums)this.checksum).resetTableSchemaChecksum( table, task );
                        return;
                    }
        }

        // Else, compute a fresh checksum
        this.checksum = ValueBase.createEmpty();
        // Any earlier checksum is replaced. Non-ChangeSet tables always take this path, and
        // applyState fills the empty value from the table.
        this.checksum.applyState( table, task );
    }

    @Override
    public String toString() {
        // Only the input list's toString follows the prefix; the time and checksum are not shown.
        return (prefix+inputFingerprints);
    }
    private static final String prefix;
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 127; break;
                case 1: mask = 28; break;
                case 2: mask = 9; break;
                case 3: mask = 16; break;
                case 4: mask = 104; break;
                case 5: mask = 117; break;
                default: mask = 82; break;
            }
            chars[index] = (char) (chars[index] ^ (118 ^ mask));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }

    public long getProductionTime() {
        return productionTime;
    }

    /**
     * Like equals(), but tests whether this fingerprint and {@code other} are equivalent for
     * the given block. Where both checksums can decide, their result is used.
     */
    public final boolean isEquivalentTo(DataFingerprint other, BlockBlueprint block) {
        // A null block gives false even for the same object. areEquivalent is the variant with an
        // identity shortcut.
        if (block==null)  return false;

        if (other==null)  return false;
        // If either checksum is missing, or equalsNullable returns null, the decision moves on to
        // the class and field checks below.
        if (this.checksum!=null && other.checksum!=null) {
            Boolean match = ValueBase.equalsNullable( this.checksum, other.checksum );
            if (match!=null)  return match;                         // if they can determine their equivalence
        }                                                           // then use their result.

        // The runtime classes must match exactly, so a subclass instance is never equivalent to a
        // base instance unless the checksums decided.
        if (other.getClass() != this.getClass())  return false;

        return compareFields( other, block );
    }

    /**
     * Returns false if this record and {@code other} should not be used interchangeably.
     */
    protected boolean compareFields(DataFingerprint other, BlockBlueprint block) {
        // Source blocks are always treated as equivalent here
        if ( block.__block instanceof SourceBlock )  return true;

        // For operation blocks the inputs must be equivalent; time only matters for time-sensitive operations
        if ( block.__block instanceof OperationBlock) {
            // Each input is compared against the matching entry of this block's input blueprints.
            // For an operation that is not time-sensitive, equivalent inputs are enough: times of
            // 100 and 200 still return true here. A time-sensitive operation goes on to the time
            // check and returns false for those times.
            if ( !areListsEquivalent( inputFingerprints, other.inputFingerprints, block ) )  return false;
            if ( !((OperationBlock)block.getBlock()).operation.isTimeSensitive() )  return true;
        }

        // Otherwise the production times must match
        return (this.productionTime == other.productionTime);
    }

    /**
     * Two nulls are equivalent and exactly one null is not; otherwise the instance check decides.
     */
    public static boolean areEquivalent(DataFingerprint a, DataFingerprint b, BlockBlueprint block) {
        if (a==b)  return true;
        if (a==null || b==null)  return false;
        return a.isEquivalentTo( b, block );
    }

    public static boolean areListsEquivalent(List<DataFingerprint> aa, List<DataFingerprint> bb, BlockBlueprint block) {
        Bean[] entries = BeanCache.getBeans();
        // A shared list reference returns true before the blueprint-size check. Two distinct empty
        // lists pass only when the blueprint has no inputs.
        if (aa==bb)  return true;
        if (aa==null || bb==null)  return false;
        // Lists of different sizes can never be equivalent.
        if (aa.size() != bb.size())  return false;

        // The per-input blueprint list must match the fingerprint list
        if (aa.size() != block.__inputBlockBlueprints.size())  return false;

        // Compare the list of input fingerprints
        for (int i=0; i<aa.size(); i++) {
            // Find fingerprints to compare - including nulls
            DataFingerprint a = aa.get(i), b = bb.get(i);
            // Entries that are the same reference or both null are skipped. For example, with two
            // inputs where index 0 is shared, only index 1 is compared, against input blueprint 1.
            if (a!=b) {
                if (a==null || b==null)  return false;            // If one is null, then they're different

                // Compare the fingerprints
                if ( !a.isEquivalentTo( b, block.__inputBlockBlueprints.get(i) ))  return false;
            }
            if (entries!=null)  break;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean object, NullResultPolicy filterForNested) {
        DataFingerprint other = (DataFingerprint)object;
        // Unlike isEquivalentTo, every field must match exactly and no blueprint rules apply. The
        // list and checksum classes must also be identical.
        if ( productionTime != other.productionTime )  return false;
        if ( inputFingerprints != other.inputFingerprints &&
            ( inputFingerprints==null || other.inputFingerprints==null ||
              (inputFingerprints.getClass() != other.inputFingerprints.getClass()) ||
              !BeanUtils3.getField( inputFingerprints, other.inputFingerprints, filterForNested )
             )
           )  return false;
        if ( checksum != other.checksum &&
            ( checksum==null || other.checksum==null ||
              (checksum.getClass() != other.checksum.getClass()) ||
              !BeanUtils3.equalBeans( checksum, other.checksum, filterForNested )
             )
           )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean object) {
        DataFingerprint other = (DataFingerprint)object;
        // Same field-by-field rule as matchesFiltered, without a nested-null policy, and the
        // checksum's own matches is used.
        if ( productionTime != other.productionTime )  return false;
        if ( inputFingerprints != other.inputFingerprints &&
            ( inputFingerprints==null || other.inputFingerprints==null ||
              (inputFingerprints.getClass() != other.inputFingerprints.getClass()) ||
              !BeanUtils3.getField( inputFingerprints, other.inputFingerprints )
             )
           )  return false;
        if ( checksum != other.checksum &&
            ( checksum==null || other.checksum==null ||
              (checksum.getClass() != other.checksum.getClass()) ||
              !checksum.matches( (Bean) other.checksum )
             )
           )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves; for example
        // 1L<<32 contributes 1. The hash uses the same three fields that matches compares.
        result = 31*result + (int)(productionTime ^ (productionTime >>> 32));
        result = 31*result + (inputFingerprints==null ? 0 : inputFingerprints.hashCode());
        result = 31*result + (checksum==null ? 0 : checksum.hashCode());
        return result;
    }

    public DataFingerprint(DataFingerprint source, CopyMarker marker) {
        this.productionTime = source.productionTime;
        // Null fields stay null; the list goes through ListCopier and the checksum through copy().
        this.inputFingerprints = (source.inputFingerprints==null)?null:ListCopier.copyList(source.inputFingerprints);
        this.checksum = (source.checksum==null)?null:(ValueBase<?>) source.checksum.copy();
    }

    @MethodAnnotation
    protected void copyFrom(DataFingerprint source) {
        this.productionTime = source.productionTime;
        this.inputFingerprints = (source.inputFingerprints==null)?null:ListCopier.copyList(source.inputFingerprints);
        // Overwrites all three fields in the same way as the copy constructor.
        this.checksum = (source.checksum==null)?null:(ValueBase<?>) source.checksum.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new DataFingerprint(this, null);
    }
}
