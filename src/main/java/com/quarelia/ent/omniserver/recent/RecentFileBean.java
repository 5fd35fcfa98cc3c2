/*
 * Holds one recent-file entry (a project path, a report name and a last-touched time) with
 * field-by-field equality, a matching hash and copying. RecentFilesBean groups lists of these per
 * user, and the comparator sorts them by time.
 */
package com.quarelia.ent.omniserver.recent;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.BaseFilter;

@TypeInfo("RecentFileBean")
@Deprecated
public class RecentFileBean extends Bean<RecentFileBean> {
   public String projectPath;

   public String reportName;

   public long lastTouchedTime;


   public RecentFileBean() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj_, NullResultPolicy nullResultPolicy_) {
      // obj_ must be a non-null RecentFileBean, or the cast or a field read throws.
      RecentFileBean other_ = (RecentFileBean) obj_;
      // The string check is null-safe: identical references, including both null, pass, while one
      // null or different text fails. The policy argument is not used.
      if((this.projectPath != other_.projectPath) && ((this.projectPath == null) || (other_.projectPath == null) || !this.projectPath.equals(other_.projectPath))) {
         return false;
      }
      if((this.reportName != other_.reportName) && ((this.reportName == null) || (other_.reportName == null) || !this.reportName.equals(other_.reportName))) {
         return false;
      }
      if(this.lastTouchedTime != other_.lastTouchedTime) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj_) {
      RecentFileBean other_ = (RecentFileBean) obj_;
      if((this.projectPath != other_.projectPath) && ((this.projectPath == null) || (other_.projectPath == null) || !this.projectPath.equals(other_.projectPath))) {
         return false;
      }
      if((this.reportName != other_.reportName) && ((this.reportName == null) || (other_.reportName == null) || !this.reportName.equals(other_.reportName))) {
         return false;
      }
      if(this.lastTouchedTime != other_.lastTouchedTime) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      BaseFilter.get();
      final int prime_ = 31;
      int result_ = 1;
      result_ = prime_ * result_ + ((this.projectPath == null)?0:this.projectPath.hashCode());
      result_ = prime_ * result_ + ((this.reportName == null)?0:this.reportName.hashCode());
      // Folds the long into an int by XORing its high and low halves. With both strings null and
      // time 0 the result is 31*(31*31) = 29791.
      result_ = prime_ * result_ + (int)(this.lastTouchedTime ^ (this.lastTouchedTime >>> 32));
      // runtime marker check
      if (Bean.getMarkers() == null) {
         BaseFilter.set("");
      }
      return result_;
   }

   /**
    * Copies field by field; the strings are immutable, so sharing them is enough.
    * argumentRedundant_ is ignored, which lets copy() pass null.
    */
   public RecentFileBean(RecentFileBean that_, ArgumentHolder argumentRedundant_) {
      this.projectPath = that_.projectPath;
      this.reportName = that_.reportName;
      this.lastTouchedTime = that_.lastTouchedTime;
   }

   @MethodAnnotation
   protected void copyValuesFrom(RecentFileBean that_) {
      this.projectPath = that_.projectPath;
      this.reportName = that_.reportName;
      this.lastTouchedTime = that_.lastTouchedTime;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new RecentFileBean(this, null);
   }

}
