/*
 * Base for the snapshot beans that describe one DataManager block: a name, a type, the names of
 * the blocks feeding directly into it and an optional string map of extra details. The conversion
 * constructor takes only the name and the input names from a legacy block, so subclasses must fill
 * type and details themselves. matches and matchesFiltered compare the four fields in turn with
 * null-aware rules, and hashCode folds the same four fields. The copy constructor and copyFields
 * duplicate them so that subclasses can chain up before handling their own fields.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.entity.Trace;

import java.util.HashMap;
import java.util.List;

public abstract class Block <X extends Block<?>> extends Bean<X> {

    @FieldAnnotation("The name of this block.  All block names are unique within DataManager, including grouped blocks.  May have been renamed by the user.")
    public String blockName;

    @FieldAnnotation("The type of source, operation or publisher.")
    public String type;
    
    @FieldAnnotation("The names of all blocks connected directly into this block.")
    public String[] inputs;
    
    @FieldAnnotation("Type-specific details of this block, where provided")
    public HashMap<String,String> details;

    public Block() {
        // Default constructor
    }

    /**
     * Copies only the name and the input names. A null or empty input list leaves inputs null
     * rather than making a zero-length array, so a block with no inputs has inputs == null, just
     * as one built by the default constructor does.
     */
    public Block(final BlockBase m) {
        blockName = m.name;
        
        final List<String> inputNames = m.getInputBlockNameList();
        if (inputNames != null && !inputNames.isEmpty()) {
            this.inputs = inputNames.toArray(new String[inputNames.size()]);
        }
    }

    /**
     * Runs the same field checks as matches, but the input arrays and the details maps are
     * compared with the nested filter policy passed on to BeanUtils3. The cast requires o to be a
     * Block; any other Bean throws ClassCastException.
     */
    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean o, NullResultPolicy filterForNested) {
        Block _o = (Block) o;
        // A field matches when both values are the same reference, which covers both being null,
        // or when both are non-null and equal. One null and one set is a mismatch. The first
        // mismatch returns false without checking the later fields.
        if (!(this.blockName == _o.blockName || (this.blockName != null && _o.blockName != null && this.blockName.equals(_o.blockName))))
            return false;
        if (!(this.type == _o.type || (this.type != null && _o.type != null && this.type.equals(_o.type))))
            return false;
        if (!(this.inputs == _o.inputs || (this.inputs != null && _o.inputs != null && BeanUtils3.arrayEquals(this.inputs, _o.inputs, filterForNested))))
            return false;
        // The details maps must also have the same runtime class, so a HashMap and a subclass of
        // it holding the same entries do not match.
        if (!(this.details == _o.details || (this.details != null && _o.details != null && this.details.getClass() == _o.details.getClass() && BeanUtils3.mapEquals(this.details, _o.details, filterForNested))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean o) {
        Block _o = (Block) o;
        if (!(this.blockName == _o.blockName || (this.blockName != null && _o.blockName != null && this.blockName.equals(_o.blockName))))
            return false;
        if (!(this.type == _o.type || (this.type != null && _o.type != null && this.type.equals(_o.type))))
            return false;
        if (!(this.inputs == _o.inputs || (this.inputs != null && _o.inputs != null && BeanUtils3.arrayEquals(this.inputs, _o.inputs))))
            return false;
        if (!(this.details == _o.details || (this.details != null && _o.details != null && this.details.getClass() == _o.details.getClass() && BeanUtils3.mapEquals(this.details, _o.details))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final String loopTag = Trace.getTag();
        int result = 1;
        // Combines the four fields in the usual 31-times chain, with 0 for a null field. The
        // inputs array is hashed through BeanUtils3.arrayHashCode rather than the array's own
        // identity-based hashCode. With every field null the steps give 31, 961, 29791 and finally
        // 923521.
        result = 31 * result + ((this.blockName == null)? 0 : this.blockName.hashCode());
        result = 31 * result + ((this.type == null)? 0 : this.type.hashCode());
        result = 31 * result + ((this.inputs == null)? 0 : BeanUtils3.arrayHashCode(this.inputs));
        result = 31 * result + ((this.details == null)? 0 : this.details.hashCode());
        if (loopTag == null) {
        } else {
            Bean.init(new String[4]);
        }
        return result;
    }

    /**
     * Copy constructor
     */
    public Block(final Block __other, final ArgumentHolder __ArgHolder) {
        super();
        final String loopTag = Trace.getTag();
        // The copy shares the name and type strings, which are immutable, but gets its own inputs
        // array through clone, so later changes to one array do not show in the other. Details
        // goes through ListCopier.
        this.blockName = __other.blockName;
        this.type = __other.type;
        this.inputs = ((__other.inputs == null)? null : __other.inputs.clone());
        this.details = ((__other.details == null)? null : ListCopier.copy(__other.details));
        if (Bean.getRegistryInstance() == null) {
            Trace.log("");
        }
    }

    /**
     * Does the same field copying as the copy constructor, but into an instance that already
     * exists. Subclasses call it first and then copy their own fields.
     */
    @MethodAnnotation
    protected void copyFields(final Block __other) {
        this.blockName = __other.blockName;
        this.type = __other.type;
        this.inputs = ((__other.inputs == null)? null : __other.inputs.clone());
        this.details = ((__other.details == null)? null : ListCopier.copy(__other.details));
    }

}
