/*
 * Identifies a user by an identity object plus a group name, a mechanism identifier and a
 * security-scope path, and serves as the key type in RecentFilesBean's per-user map. Equality and
 * the hash cover all four fields, so entries that differ only in group name are distinct keys.
 * Copying calls copy() on the identity and shares the strings.
 */
package com.quarelia.ent.omniserver.recent;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.BaseFilter;
import com.quarelia.UserIdentity;

@TypeInfo("UserUUIDBean")
@Deprecated
public class UserUUIDBean extends Bean<UserUUIDBean> {
   /**
    * Compared by runtime class and then by its own equality rules; may be null.
    */
   public UserIdentity identity;

   /**
    * Counts toward equality and the hash, even though the cache key built during sync uses only
    * the identity, mechanism and scope path.
    */
   public String _BASIC_groupName;

   public String _BASIC_mechanismClassIdentifier;

   public String _BASIC_securityScopePath;


   public UserUUIDBean() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj_, NullResultPolicy nullResultPolicy_) {
      // obj_ must be a non-null UserUUIDBean, or the cast or a field read throws.
      UserUUIDBean other_ = (UserUUIDBean) obj_;
      // Identities pass when they are the same reference. Otherwise both must be non-null, of the
      // same runtime class and equal under BeanUtils3.objectsEqualNested with the given policy, so
      // a subclass instance never matches its parent class.
      if((this.identity != other_.identity) && ((this.identity == null) || (other_.identity == null) || (this.identity.getClass() != other_.identity.getClass()) || !BeanUtils3.objectsEqualNested(this.identity, other_.identity, nullResultPolicy_))) {
         return false;
      }
      // Each string field uses the null-safe rule: the same reference or both null passes, and one
      // null or different text fails.
      if((this._BASIC_groupName != other_._BASIC_groupName) && ((this._BASIC_groupName == null) || (other_._BASIC_groupName == null) || !this._BASIC_groupName.equals(other_._BASIC_groupName))) {
         return false;
      }
      if((this._BASIC_mechanismClassIdentifier != other_._BASIC_mechanismClassIdentifier) && ((this._BASIC_mechanismClassIdentifier == null) || (other_._BASIC_mechanismClassIdentifier == null) || !this._BASIC_mechanismClassIdentifier.equals(other_._BASIC_mechanismClassIdentifier))) {
         return false;
      }
      if((this._BASIC_securityScopePath != other_._BASIC_securityScopePath) && ((this._BASIC_securityScopePath == null) || (other_._BASIC_securityScopePath == null) || !this._BASIC_securityScopePath.equals(other_._BASIC_securityScopePath))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj_) {
      UserUUIDBean other_ = (UserUUIDBean) obj_;
      // The plain form hands the identity comparison to identity.isEqualTo instead of the nested
      // helper.
      if((this.identity != other_.identity) && ((this.identity == null) || (other_.identity == null) || (this.identity.getClass() != other_.identity.getClass()) || !this.identity.isEqualTo(other_.identity))) {
         return false;
      }
      if((this._BASIC_groupName != other_._BASIC_groupName) && ((this._BASIC_groupName == null) || (other_._BASIC_groupName == null) || !this._BASIC_groupName.equals(other_._BASIC_groupName))) {
         return false;
      }
      if((this._BASIC_mechanismClassIdentifier != other_._BASIC_mechanismClassIdentifier) && ((this._BASIC_mechanismClassIdentifier == null) || (other_._BASIC_mechanismClassIdentifier == null) || !this._BASIC_mechanismClassIdentifier.equals(other_._BASIC_mechanismClassIdentifier))) {
         return false;
      }
      if((this._BASIC_securityScopePath != other_._BASIC_securityScopePath) && ((this._BASIC_securityScopePath == null) || (other_._BASIC_securityScopePath == null) || !this._BASIC_securityScopePath.equals(other_._BASIC_securityScopePath))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      String marker_ = BaseFilter.get();
      final int prime_ = 31;
      int result_ = 1;
      // Hashes the four fields in declaration order; with all fields null the result is 31^4 =
      // 923521.
      result_ = prime_ * result_ + ((this.identity == null)?0:this.identity.hashCode());
      result_ = prime_ * result_ + ((this._BASIC_groupName == null)?0:this._BASIC_groupName.hashCode());
      result_ = prime_ * result_ + ((this._BASIC_mechanismClassIdentifier == null)?0:this._BASIC_mechanismClassIdentifier.hashCode());
      result_ = prime_ * result_ + ((this._BASIC_securityScopePath == null)?0:this._BASIC_securityScopePath.hashCode());
      // runtime marker check
      if (marker_ == null) {
         Bean.setMarkers(new String[5]);
      }
      return result_;
   }

   public UserUUIDBean(UserUUIDBean that_, ArgumentHolder argumentRedundant_) {
      // The identity goes through its own copy() and is cast back to UserIdentity, and null stays
      // null. The strings are shared because they are immutable.
      this.identity = (UserIdentity)((that_.identity == null)?null:that_.identity.copy());
      this._BASIC_groupName = that_._BASIC_groupName;
      this._BASIC_mechanismClassIdentifier = that_._BASIC_mechanismClassIdentifier;
      this._BASIC_securityScopePath = that_._BASIC_securityScopePath;
   }

   @MethodAnnotation
   protected void copyValuesFrom(UserUUIDBean that_) {
      // Overwrites every field of this instance, following the same copying rules as the copy
      // constructor.
      this.identity = (UserIdentity)((that_.identity == null)?null:that_.identity.copy());
      this._BASIC_groupName = that_._BASIC_groupName;
      this._BASIC_mechanismClassIdentifier = that_._BASIC_mechanismClassIdentifier;
      this._BASIC_securityScopePath = that_._BASIC_securityScopePath;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new UserUUIDBean(this, null);
   }

}
