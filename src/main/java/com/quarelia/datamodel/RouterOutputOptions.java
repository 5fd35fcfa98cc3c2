/*
 * Bean describing one router output connector by a mandatory label and an optional tooltip, both
 * listed as parameters in the REST type documentation, with label given Cardinality.HALF. The two
 * equality methods compare the two strings in the same way and never consult the nested filter,
 * since there is no nested bean to pass it to. copy() returns a new instance holding the same two
 * string references, which is enough because strings are immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.Objects;

@RestApiSpec(value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="label", cardinality=Cardinality.HALF), @RestMethodOptions(value="tooltip")})), operations=Guard.LIST_HEADER)
@TypeInfo(value="RouterOutputOptions", group="DataManagerApi")
public class RouterOutputOptions extends ReflectiveBean
{
  @ColumnSpec(label="Label", description="The label shown on the block connector.", requirement=@RestRequirementOptions(requirement=Requirement.MANDATORY))
  public String label;

  @ColumnSpec(label="Description", description="Shown in the connector tooltip and in the preview table. Empty if no explanation is necessary.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  public String tooltip;

  @MethodAnnotation
  public @Override boolean isEqualToWithFilter(Bean obj, NullResultPolicy filterForNested) {
    final RouterOutputOptions other = (RouterOutputOptions) obj;
    // Each string matches when both are null, the same reference, or equal by equals; null against
    // non-null gives false.
    return 
      (this.label == other.label || (this.label != null && other.label != null && this.label.equals(other.label))) 
      && (this.tooltip == other.tooltip || (this.tooltip != null && other.tooltip != null && this.tooltip.equals(other.tooltip)));
  }

  @MethodAnnotation
  public @Override boolean isEqualTo(Bean obj) {
    final RouterOutputOptions other = (RouterOutputOptions) obj;
    return 
      (this.label == other.label || (this.label != null && other.label != null && this.label.equals(other.label))) 
      && (this.tooltip == other.tooltip || (this.tooltip != null && other.tooltip != null && this.tooltip.equals(other.tooltip)));
  }

  @MethodAnnotation
  public @Override int hashCode() {
    int hash = 1;
    // Example: label "A" (hash 65) and a null tooltip give (1*31 + 65)*31 + 0 = 2976.
    hash = hash * 31 + (this.label == null ? 0 : this.label.hashCode());
    hash = hash * 31 + (this.tooltip == null ? 0 : this.tooltip.hashCode());
    return hash;
  }

  public RouterOutputOptions() {
  }
  
  public RouterOutputOptions(String label, String description, String tooltip) {
    // Objects.requireNonNull throws NullPointerException on a null label, so this constructor
    // cannot build an unlabelled output; tooltip may still be null.
    this.label = Objects.requireNonNull(label);
    this.tooltip = tooltip;
  }

  @MethodAnnotation
  protected void copyFields(RouterOutputOptions copyFrom) {
    this.label = copyFrom.label;
    this.tooltip = copyFrom.tooltip;
  }

  // The marker is not read and copy() passes null; it only gives this constructor a signature
  // distinct from the others.
  public RouterOutputOptions(RouterOutputOptions copyFrom, ArgumentHolder marker) {
    this.label = copyFrom.label;
    this.tooltip = copyFrom.tooltip;
  }
  
  @MethodAnnotation
  public @Override Bean copy() {
    return new RouterOutputOptions(this, null);
  }
}
