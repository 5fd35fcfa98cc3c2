/*
 * Holds the recent-file lists keyed by user bean, with map-level equality, a hash taken from the
 * map, and copying through ListCopier.
 */
package com.quarelia.ent.omniserver.recent;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;

@TypeInfo("RecentFilesBean")
@Deprecated
public class RecentFilesBean extends Bean<RecentFilesBean> {
   /**
    * Each user key maps to that user's list of entries. The map may be null, and equality and
    * copying treat null as its own state.
    */
   public HashMap<UserUUIDBean, ArrayList<RecentFileBean>> perUserRecentFiles;


   public RecentFilesBean() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj_, NullResultPolicy nullResultPolicy_) {
      RecentFilesBean other_ = (RecentFilesBean) obj_;
      // The maps are equal when they are the same reference, or both non-null, of exactly the same
      // class and equal under BeanUtils3.mapsEqualNested with the caller's policy. A HashMap
      // subclass never matches a plain HashMap.
      if((this.perUserRecentFiles != other_.perUserRecentFiles) && ((this.perUserRecentFiles == null) || (other_.perUserRecentFiles == null) || (this.perUserRecentFiles.getClass() != other_.perUserRecentFiles.getClass()) || !BeanUtils3.mapsEqualNested(this.perUserRecentFiles, other_.perUserRecentFiles, nullResultPolicy_))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj_) {
      RecentFilesBean other_ = (RecentFilesBean) obj_;
      // Uses the same rule as the nested form, but through BeanUtils3.mapsEqual with no policy.
      if((this.perUserRecentFiles != other_.perUserRecentFiles) && ((this.perUserRecentFiles == null) || (other_.perUserRecentFiles == null) || (this.perUserRecentFiles.getClass() != other_.perUserRecentFiles.getClass()) || !BeanUtils3.mapsEqual(this.perUserRecentFiles, other_.perUserRecentFiles))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      final int prime_ = 31;
      int result_ = 1;
      // A null map hashes to 31; otherwise the result is 31 plus the map's own hash.
      result_ = prime_ * result_ + ((this.perUserRecentFiles == null)?0:this.perUserRecentFiles.hashCode());
      return result_;
   }

   public RecentFilesBean(RecentFilesBean that_, ArgumentHolder argumentRedundant_) {
      // A null map stays null; otherwise the copy is handed to ListCopier, and argumentRedundant_
      // is ignored.
      this.perUserRecentFiles = (that_.perUserRecentFiles == null)?null:ListCopier.copy(that_.perUserRecentFiles);
   }

   @MethodAnnotation
   protected void copyValuesFrom(RecentFilesBean that_) {
      this.perUserRecentFiles = (that_.perUserRecentFiles == null)?null:ListCopier.copy(that_.perUserRecentFiles);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new RecentFilesBean(this, null);
   }

}
