package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A set of query inputs, each stored under a name.
 */
@TypeInfo(group="QueryApi", value="BatchQueryInput")
@InheritedMarker
public class BatchQueryInput extends QueryApiBean implements Validatable {

    @ApiNameAnnotation("The batched queries mapped via a name")
    @RestFieldOptions(value = {QueryNode.class, BatchQueryInput.class, QueryDefinition.class,
        FormulaQueryInput.class
    })
    public HashMap<String,QueryApiBean> batchInput;

    @ApiNameAnnotation("A comment string associated to the query. "
        + "A comment will have no effect on the query result and it is meant "
        + "a human readable explanation of what the query purpose is.")
    public String comment;

    public BatchQueryInput() {
        this.batchInput = new HashMap<>();
    }

    @Override
    public void setStrictMode( boolean strictMode ) throws ValidatingRestException {
        // the batch map is required
        if (this.batchInput == null) throw new
            ValidatingRestException(strings[5]);
        
        Set<Map.Entry<String,QueryApiBean>> clonedSet = 
            new HashSet<>(this.batchInput.entrySet());
        
        for ( Map.Entry<String,QueryApiBean> entry : clonedSet ) {
            // null keys are rejected
            if (entry.getKey() == null) throw new
                ValidatingRestException(strings[3]);
            
            // null values are rejected
            if (entry.getValue() == null) throw new
                ValidatingRestException(strings[0]);
            
            QueryApiBean currentBean = entry.getValue();
            
            boolean isValidBean = currentBean instanceof QueryNode 
                || currentBean instanceof GridQueryInput
                || currentBean instanceof FormulaQueryInput
                || currentBean instanceof BatchQueryInput;

            // only the supported query types may be batched
            if (!(isValidBean)) throw new
                ValidatingRestException(strings[2] +
                currentBean.getClass().getSimpleName() + strings[1]);

            currentBean.setStrictMode(strictMode);

            // Setting strict mode on QueryNode (which can be rewritten when rewriting inputs)
            if (entry.getValue() instanceof QueryNode) {
                // Rewriting of the inputs and storing the rewritten query in the batch map
                QueryNode rewrittenNode = QueryNormalizer2.rewriteInputs(
                    (QueryNode) entry.getValue());
                // Setting the query strict on the rewritten queryNode
                try {
                    rewrittenNode.setStrictMode(strictMode);
                } catch (ValidatingRestException ex) {
                    throw new IllegalStateException(strings[4], ex);
                }
                // Storing the rewritten queryNode as an input
                entry.setValue(rewrittenNode);
            }

        }
    }

    @Override
    public boolean isValid() {
        if ( this.batchInput!=null )
            for ( QueryApiBean nodeValue : this.batchInput.values() )
                if ( nodeValue instanceof Validatable )
                    if ( !((Validatable)nodeValue).isValid() )
                        return false;
        return true;
    }


    // The source nodes of every batched query, as the keys that the batch's cache is checked under
    public static Set<Object> collectQueries( BatchQueryInput batchQueryInput ) {
        return new LinkedHashSet<Object>( collectAllItems( batchQueryInput ) );
    }

    // Collects the source nodes of every batched query
    public static Set<SourceNode> collectAllItems( BatchQueryInput batchQueryInput ) {
        return batchQueryInput.batchInput.values().stream()
                .map( QueryInput::collectSourceNodes )
                .flatMap( Collection::stream )
                .collect( Collectors.toSet() );
    }




    ////////////////////////////////
    //  Methods inherited from Bean
    //
    @Override
    @MethodAnnotation
    public boolean equalsWithNested( Bean obj, NullResultPolicy filterForNested ) {
        BatchQueryInput other = (BatchQueryInput) obj;
        if ( this.batchInput != other.batchInput ) {
            if ( this.batchInput == null )
                return false;
            if ( other.batchInput == null )
                return false;
            if ( this.batchInput.getClass()!=other.batchInput.getClass() )
                return false;
            if ( !BeanUtils3.getField(this.batchInput,other.batchInput, filterForNested) )
                return false;
        }
        if ( this.comment != other.comment ) {
            if ( this.comment == null )
                return false;
            if ( other.comment == null )
                return false;
            if ( !this.comment.equals(other.comment) )
                return false;
       }
        return true;
    }
    /** Check whether this bean is equal, in the value sense, to another.
     * @param obj The other bean to check against
     * @return true if they are equal.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue( Bean obj ) {
        BatchQueryInput other = (BatchQueryInput) obj;
        if ( this.batchInput != other.batchInput ) {
            if ( this.batchInput == null )
                return false;
            if ( other.batchInput == null )
                return false;
            if ( this.batchInput.getClass()!=other.batchInput.getClass() )
                return false;
            if ( !BeanUtils3.mapsEqual(this.batchInput,other.batchInput) )
                return false;
        }
        if ( this.comment != other.comment ) {
            if ( this.comment == null )
                return false;
            if ( other.comment == null )
                return false;
            if ( !this.comment.equals(other.comment) )
                return false;
       }
        return true;
    }
    /** Generate a hashcode consistent with equals */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.batchInput==null)?0:this.batchInput.hashCode());
        result = prime * result + ((this.comment==null)?0:this.comment.hashCode());
        return result;
    }
    /** Copy constructor.
     * @param srcBean The object from which to copy fields.
     */
    public BatchQueryInput( BatchQueryInput srcBean, ArgumentHolder marker ) {
        super(srcBean, null);
        this.batchInput = srcBean.batchInput==null ? null : ListCopier.copyMap(srcBean.batchInput);
        this.comment = srcBean.comment;
    }
    /** Copy the fields from another compatible object to this object.
     * @param srcBean  The object from which to copy the fields.
     */
    @MethodAnnotation
    protected void copyFieldsFrom( BatchQueryInput srcBean ) {
        super.copyFrom(srcBean);
        this.batchInput = srcBean.batchInput==null ? null : ListCopier.copyMap(srcBean.batchInput);
        this.comment = srcBean.comment;
    }
    /** Return a copy.
     * @return A new object holding this object's fields.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BatchQueryInput( this, null );
    }


    // Message texts, stored encoded
    private final static String[] strings;

    static {
        String[] decoded = new String[6];
        int count = decodeInto(decoded, 0, "", '\u0013', 73);
        decodeInto(decoded, count, "", '\u001d', 43);
        strings = decoded;
    }

    /** Decodes the entries packed in one literal; every entry after the first is preceded by its length. */
    private static int decodeInto( String[] out, int count, String packed, int firstLength, int key ) {
        final int[] mask = { 23, 42, 84, 122, 43, 18, 1 };
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while ( true ) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for ( int i = 0; i < chars.length; i++ )
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            out[count++] = new String(chars).intern();
            pos += length;
            if ( pos >= packed.length() )
                return count;
            length = packed.charAt(pos);
            pos++;
        }
    }
}
