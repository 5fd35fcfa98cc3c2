/*
 * Bean for the index file of a custom block repository, holding a single list of repository items.
 * A new index starts with an empty list. Equality matches when both lists are null or the same
 * reference; otherwise both must be non-null with the identical runtime class, and then
 * BeanUtils3.getField decides. copy() goes through the copy constructor, which, like copyFields,
 * takes its list from ListCopier.copy and keeps a null list null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(value="CustomBlockRepositoryIndex", group="CustomBlockSchema")
@ApiNameAnnotation(value="The public API schema for the \'blocks.json\' file in the root of a custom block repository such as https://blocks.example/custom-blocks")
public class CustomBlockRepositoryIndex extends ReflectiveBean
{
  @ApiNameAnnotation("List of blocks to be shown in the block palette")
  @FieldMarkerF
  @FieldTagThree
  public ArrayList<CustomBlockRepositoryItem> blocks;

  @MethodAnnotation
  public @Override boolean isEqualToWithFilter(Bean obj, NullResultPolicy filterForNested) {
    final CustomBlockRepositoryIndex other = (CustomBlockRepositoryIndex) obj;
    // Requiring the same runtime class means an ArrayList never equals a subclass instance holding
    // the same items, even before BeanUtils3.getField runs.
    return (this.blocks == other.blocks || (this.blocks != null && other.blocks != null && this.blocks.getClass() == other.blocks.getClass() && BeanUtils3.getField(this.blocks, other.blocks, filterForNested)));
  }

  @MethodAnnotation
  public @Override boolean isEqualTo(Bean obj) {
    final CustomBlockRepositoryIndex other = (CustomBlockRepositoryIndex) obj;
    return (this.blocks == other.blocks || (this.blocks != null && other.blocks != null && this.blocks.getClass() == other.blocks.getClass() && BeanUtils3.getField(this.blocks, other.blocks)));
  }

  @MethodAnnotation
  public @Override int hashCode() {
    int hash = 1;
    // With the default empty ArrayList, whose List hashCode is 1, the result is 31 + 1 = 32; a
    // null list gives 31.
    hash = hash * 31 + (this.blocks == null ? 0 : this.blocks.hashCode());
    return hash;
  }

  public CustomBlockRepositoryIndex() {
    // Starting non-null lets callers add items at once; blocks is null only after assigning null
    // or copying from an index whose list was null.
    this.blocks = new ArrayList<>();
  }
  
  @MethodAnnotation
  protected void copyFields(CustomBlockRepositoryIndex copyFrom) {
    this.blocks = (copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks));
  }

  /**
   * The marker is not read; it only gives this constructor a different signature, and copy()
   * passes null.
   */
  public CustomBlockRepositoryIndex(CustomBlockRepositoryIndex copyFrom, ArgumentHolder marker) {
    this.blocks = (copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks));
  }
  
  @MethodAnnotation
  public @Override Bean copy() {
    return new CustomBlockRepositoryIndex(this, null);
  }
}
