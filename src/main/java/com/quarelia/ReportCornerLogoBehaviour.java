/*
 * Holds the action for clicks on a report's corner logo as one LogoClickAction value. It is
 * compared by reference, hashed by ordinal and copied through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ReportCornerLogoBehaviour", group = "ProjectModel")
public class ReportCornerLogoBehaviour extends ReflectiveBean {

  @Override
  @GeneratedMember
  public boolean matches(Bean obj, NullResultPolicy filterForNested) {
    ReportCornerLogoBehaviour s = this;
    ReportCornerLogoBehaviour o = (ReportCornerLogoBehaviour) obj;
    if (s.onClick != o.onClick)
      return false;
    return true;
  }

  @Override
  @GeneratedMember
  public boolean matchesShallow(Bean obj) {
    ReportCornerLogoBehaviour s = this;
    ReportCornerLogoBehaviour o = (ReportCornerLogoBehaviour) obj;
    if (s.onClick != o.onClick)
      return false;
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The result is 31 + ordinal, or 31 when onClick is null; for example, ordinal 2 gives 33.
    result = prime * result + (onClick == null ? 0 : onClick.ordinal());
    return result;
  }

  /**
   * Set the action to perform when the corner logo is clicked.
   */
  public LogoClickAction onClick;

  public ReportCornerLogoBehaviour() {
    // New instances default to BACK_TO_FILE_LIST. onClick is null only if assigned null or copied
    // from a null source.
    this.onClick = LogoClickAction.BACK_TO_FILE_LIST;
  }

  @GeneratedMember
  protected void assignFrom(ReportCornerLogoBehaviour copyFrom) {
    this.onClick = copyFrom.onClick;
  }

  public ReportCornerLogoBehaviour(ReportCornerLogoBehaviour copyFrom,
      ArgumentHolder marker) {
    // Does not run the default constructor, so a null onClick in the source stays null.
    this.onClick = copyFrom.onClick;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    return new ReportCornerLogoBehaviour(this, null);
  }
}
