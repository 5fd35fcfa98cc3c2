/*
 * Describes how one input connector of a new block is fed, as the target connector's name plus an
 * ordered list of source wirings, with value equality, hashing and copying. Equality compares the
 * connector name as a string and hands the two lists to BeanUtils3.getField, passing on the
 * nested-filter policy in the two-argument overload. Copying passes the sources list through
 * ListCopier.copyList instead of assigning it directly.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class BlockInputSpec extends AbstractEmptyBean
{
	public BlockInputSpec()
	{
	}

	@ApiNameAnnotation("Target connector on the new block, verbatim from `describe_block_type(type).inputs[].name`. Omit for a single-input block; for a variadic target, pass the connector's base name (e.g. `input`) once and list every source in `sources` - do NOT use realized slot names like `input2`.")
	public String targetInput;

	@ApiNameAnnotation("The source(s) feeding this connector. One source for a single-input connector; several (appended in order) for a variadic connector.")
	@FieldTagThree	@FieldMarkerF public ArrayList<SourceWiring> sources; 

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null BlockInputSpec; any other bean fails the cast.
		final BlockInputSpec other = (BlockInputSpec)obj;
		// A null targetInput equals only another null and adds 0 to the hash.
		if ((this.targetInput != other.targetInput) && ((this.targetInput == null) || (other.targetInput == null) || !this.targetInput.equals(other.targetInput)))
			return false;
		// Both lists must have the same runtime class before their contents are compared, so an
		// ArrayList and an instance of an ArrayList subclass are unequal even with the same
		// elements.
		if ((this.sources != other.sources) && ((this.sources == null) || (other.sources == null) || (this.sources.getClass() != other.sources.getClass()) || !com.quarelia.bean.BeanUtils3.getField(this.sources,other.sources,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final BlockInputSpec other = (BlockInputSpec)obj;
		if ((this.targetInput != other.targetInput) && ((this.targetInput == null) || (other.targetInput == null) || !this.targetInput.equals(other.targetInput)))
			return false;
		if ((this.sources != other.sources) && ((this.sources == null) || (other.sources == null) || (this.sources.getClass() != other.sources.getClass()) || !com.quarelia.bean.BeanUtils3.getField(this.sources,other.sources)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((targetInput == null) ? 0 : targetInput.hashCode());
		// ArrayList.hashCode folds in each element's hash in order, so the position of each source
		// affects the result.
		result = prime * result + ((sources == null) ? 0 : sources.hashCode());
		return result;
	}

	public BlockInputSpec(BlockInputSpec copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.targetInput = copyFrom.targetInput;
		// A null list stays null in the copy; otherwise the copy's list is whatever
		// ListCopier.copyList returns.
		this.sources = (copyFrom.sources == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.sources) ;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BlockInputSpec copyFrom)
	{
		// Inherited state is assigned through assignFrom before this class's own fields are
		// overwritten.
		super.assignFrom(copyFrom);
		this.targetInput = copyFrom.targetInput;
		this.sources = (copyFrom.sources == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.sources) ;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new BlockInputSpec(this,(ArgumentHolder)null);
	}
}
