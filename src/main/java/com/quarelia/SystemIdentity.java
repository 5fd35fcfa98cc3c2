package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

@TypeInfo(group = "CommonApi", value = "SystemIdentity")
public class SystemIdentity extends Identity {
  public SystemIdentity() {
    originatingIdentities = null;
  }

  @Override
  public String getIssuer() {
    throw new IllegalStateException();
  }

  @Override
  public String getSubject() {
    throw new IllegalStateException();
  }

  @Override
  public String getUserId() {
    throw new IllegalStateException();
  }

  @Override
  public String getTenantId() {
    throw new IllegalStateException();
  }

  @Override
  public String getDisplayName() {
    return actor;
  }
  @Override
  public String getEmail() {
    return stringTable[1];
  }

  public SystemIdentity withCurrentIdentities() {
    final ArrayList<Identity> identities = TaskRunner3.getCurrentTasks();
    return withOriginatingIdentities(identities);
  }

  static public ArrayList<Identity> flattenIdentities(Collection<Identity> identities) {
    final LinkedHashSet<Identity> newIdentities = new LinkedHashSet<Identity>();
    for (Identity identity : identities) {
      if (identity instanceof SystemIdentity && ((SystemIdentity) identity).originatingIdentities != null) {
        newIdentities.addAll(((SystemIdentity) identity).originatingIdentities);
      } else {
        newIdentities.add(identity);
      }
    }

    return new ArrayList<Identity>(newIdentities);
  }

  public SystemIdentity withOriginatingIdentities(ArrayList<Identity> identities) {
    if (identities == null || identities.isEmpty()) {
      return this;
    } else {
      final SystemIdentity ret = BeanUtils3.copyBean(this);
      ret.originatingIdentities = flattenIdentities(identities);

      return ret;
    }
  }

  static public SystemIdentity createInternal(String actor) {
    SystemIdentity ret = new SystemIdentity();
    ret.actor = actor;
    ret.internal = true;
    return ret;
  };

  static public SystemIdentity createExternal(String actor) {
    SystemIdentity ret = new SystemIdentity();
    ret.actor = actor;
    ret.internal = false;
    return ret;
  };


  public static SystemIdentity createDefault() {
    return createExternal(Messages.get(stringTable[0],BeanRegistry.getDefault()));
  }

  public static SystemIdentity createCurrent(String domain) {
    return createDefault().withCurrentIdentities();
  }

  public static SystemIdentity createAnonymous() {
    return createExternal(Messages.get(stringTable[2], BeanRegistry.getDefault()));
  }

@MethodAnnotation()

  @Override
  public boolean equalToNested(Bean o, NullResultPolicy filterForNested) {
    final SystemIdentity that = (SystemIdentity)o;

    final boolean conditionA1 = this.actor==that.actor;
    if (!conditionA1) {
      boolean conditionA2 =
      this.actor==null || that.actor == null;
      if (conditionA2) {
        return false; // if any null then fail
      }
      boolean RuleValue = this.actor.equals(that.actor);
      if (!RuleValue) return false;
    }
    if (this.internal!=that.internal) return false;
    final boolean conditionA21 = this.originatingIdentities==that.originatingIdentities;
    if (!conditionA21) {
      boolean conditionA22 =
      this.originatingIdentities==null || that.originatingIdentities == null;
      if (conditionA22) {
        return false; // if any null then fail
      }
    boolean RuleValue = this.originatingIdentities.getClass()==that.originatingIdentities.getClass();
    if (RuleValue){
        RuleValue = BeanUtils3.listsEqualNested(this.originatingIdentities, that.originatingIdentities, filterForNested);
      }
      if (!RuleValue) return false;
    }
    return true;
  }
  @Override
  public @MethodAnnotation boolean equalTo(final Bean o) {
    final SystemIdentity that = (SystemIdentity)o;

    final boolean conditionA1 = this.actor==that.actor;
    if (!conditionA1) {
      boolean conditionA2 =
      this.actor==null || that.actor == null;
      if (conditionA2) {
        return false; // if any null then fail
      }
      boolean RuleValue = this.actor.equals(that.actor);
      if (!RuleValue) return false;
    }
    if (this.internal!=that.internal) return false;
    final boolean conditionA21 = this.originatingIdentities==that.originatingIdentities;
    if (!conditionA21) {
      boolean conditionA22 =
      this.originatingIdentities==null || that.originatingIdentities == null;
      if (conditionA22) {
        return false; // if any null then fail
      }
    boolean RuleValue = this.originatingIdentities.getClass()==that.originatingIdentities.getClass();
    if (RuleValue){
        RuleValue = BeanUtils3.listsEqual(this.originatingIdentities, that.originatingIdentities);
      }
      if (!RuleValue) return false;
    }
    return true;
  }






@Override
@MethodAnnotation()
  public int hashCode() {
        final int prime = 31;
        int result = 1;
    result = result * prime + (this.actor == null ? 0 : this.actor.hashCode()) ;
    result = result * prime + (this.internal ? 1231 : 1237) ;
    result = result * prime + (this.originatingIdentities == null ? 0 : this.originatingIdentities.hashCode()) ;
    return result;
  }





  public boolean internal;
  @FieldTagThree
  public String actor;
  public ArrayList<Identity> originatingIdentities;
  private static final String[] stringTable;
  static {
    // Decodes the packed string table
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000e';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 29;
            break;
          case 1:
            key = 3;
            break;
          case 2:
            key = 127;
            break;
          case 3:
            key = 27;
            break;
          case 4:
            key = 77;
            break;
          case 5:
            key = 87;
            break;
          default:
            key = 100;
            break;
        }
        chars[index] = (char) (chars[index] ^ (90 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    stringTable = decoded;
  }







  public SystemIdentity(SystemIdentity copyFrom, ArgumentHolder argumentHolder) {
    super(copyFrom, null);
    this.actor = copyFrom.actor;
    this.internal = copyFrom.internal;
    this.originatingIdentities = copyFrom.originatingIdentities == null ? null : ListCopier.copyList(copyFrom.originatingIdentities);
  }
  @MethodAnnotation()
  protected void copyFrom(SystemIdentity copyFrom) {
    super.copyInto(copyFrom);
    this.actor = copyFrom.actor;
    this.internal = copyFrom.internal;
    this.originatingIdentities = copyFrom.originatingIdentities == null ? null : ListCopier.copyList(copyFrom.originatingIdentities);
  }
  @Override
  public @MethodAnnotation Bean copy() {
    return new SystemIdentity(this, null);
  }


}
