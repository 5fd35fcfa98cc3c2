/*
 * Carries a list of EditBlock edits on top of the EditsAgainstQuery fields. It validates,
 * compares, hashes and copies that list after the superclass has handled the inherited fields.
 * Strict mode fails when no block is present, using a message from the class's string table, and
 * getLabel returns another entry of that table. Both equality methods and hashCode combine the
 * superclass result with the list. copy, the copy constructor and copyFields all rebuild the list
 * through ListCopier.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Edits to cell values in a sequence of rows, identified by a raw query result row index.
 */

@BeanOptions(exposure=Visibility.EXCLUDE)
@TypeInfo(value="CellEditsByRow", group="QueryApi")
@ApiMarker
@ApiNameAnnotation(value="Edits to cell values in a sequence of rows, identified by a raw (possibly filtered) query result row index.")
public class CellEditsByRow extends EditsAgainstQuery
{

	/**
	  * One or more blocks or cells that were edited
	  */

	@ApiNameAnnotation(value="One or more blocks or cells that were edited")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList <EditBlock> blocks;


	/**
	 * Starts with an empty, non-null list so blocks can be added straight away, while strict mode
	 * rejects the object until at least one is added.
	 */
	public CellEditsByRow()
	{
		blocks = new ArrayList<EditBlock> ();
	}
	
	
	@Override
	public void setStrictMode(boolean b) throws ValidatingRestException
	{
		// Superclass validation runs first, so its exception takes precedence over the
		// empty-blocks check.
		super.setStrictMode(b);
		
		if (blocks.isEmpty()) throw new ValidatingRestException(strings[1]);
	}
	
	
	@Override
	public String getLabel()
	{
		return strings[0];
	}
	
    

    @Override
    @MethodAnnotation
    @SuppressWarnings("unchecked")
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested)
    {
        // Inherited fields are compared first; the cast below assumes obj is a CellEditsByRow.
        if (super.equalsWithNested(obj, filterForNested) == false) return false;

        CellEditsByRow other = (CellEditsByRow)obj;

        // The same list instance, including both being null, matches. A null on one side or
        // different list classes fails, and otherwise the elements are compared under the nested
        // policy.
        if (blocks == other.blocks) {}
        else if (blocks == null) return false;
        else if (other.blocks == null) return false;
        else if (blocks.getClass() != other.blocks.getClass()) return false;
        else if (!BeanUtils3.getField(blocks, other.blocks, filterForNested)) return false;
        
    
        return true;
    }


    @Override
    @MethodAnnotation
    @SuppressWarnings("unchecked")
    public boolean equalsValue(Bean obj)
    {
        if (super.equalsValue(obj) == false) return false;

        CellEditsByRow other = (CellEditsByRow)obj;

        // Same rules as equalsWithNested, except that elements are compared through
        // BeanUtils3.getField without a nested policy.
        if (blocks == other.blocks) {}
        else if (blocks == null) return false;
        else if (other.blocks == null) return false;
        else if (blocks.getClass() != other.blocks.getClass()) return false;
        else if (!BeanUtils3.getField(blocks, other.blocks)) return false;
        
    
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();

        // For example, a superclass hash of 7 with null blocks gives 31 * 7 + 0 = 217.
        result = prime * result + (blocks == null ? 0 : blocks.hashCode());
    
        return result;
    }


    /**
     * Copy constructor
     */

    @SuppressWarnings("unchecked")
    public CellEditsByRow(CellEditsByRow copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null); /* call copy constructor of super class */

    // A null list stays null; otherwise the field takes the list that ListCopier.copyList returns.
    blocks = (copyFrom.blocks == null ? null : ListCopier.copyList(copyFrom.blocks));

    }

    
    /**
     * Copies all this class's fields from the specified source
     */

    @MethodAnnotation
    @SuppressWarnings("unchecked")
    protected void copyFields(CellEditsByRow copyFrom)
    {
        super.copyFields(copyFrom);

    // Applies the same list handling as the copy constructor to an existing instance, after the
    // superclass fields have been copied.
    blocks = (copyFrom.blocks == null ? null : ListCopier.copyList(copyFrom.blocks));

    }
    
    
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Goes through the copy constructor, so both copy paths treat blocks alike.
        return new CellEditsByRow (this, null);
    }


	/**
	 * Entry 0 is the label and entry 1 the empty-blocks message; both are filled once at class
	 * initialisation.
	 */
	private static final String[] strings;

	// Decodes the class's string constants
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 10;
		int offset = -1;
		// The first chunk is 10 chars long. After each chunk, the char at the next offset gives
		// the next chunk's length, and the offset++ at the top of the loop steps past that char.
		if (encodedLength > 0) while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 110;
						break;
					case 1:
						key = 69;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 93;
						break;
					case 4:
						key = 38;
						break;
					case 5:
						key = 41;
						break;
					default:
						key = 94;
						break;
				}
				// Each char is XORed with 81 ^ key, where key cycles through seven values by the
				// char's position within its chunk.
				chars[index] = (char) (chars[index] ^ (81 ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Reading stops once the offset reaches the end of the encoded text.
			if ((offset += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	 
}
