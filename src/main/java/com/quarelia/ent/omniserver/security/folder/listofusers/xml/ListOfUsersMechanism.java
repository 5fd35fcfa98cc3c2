package com.quarelia.ent.omniserver.security.folder.listofusers.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ObjectPicker;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.Credentials;
import com.quarelia.entity.HashAlgorithm;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.standardviews.common.BaseStandardView;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Map;

import org.jdom2.Element;

@TypeInfo(group = "folderconfig", value = "listOfUsers")
@TypeLabel("List of Users")
public class ListOfUsersMechanism extends Mechanism  {
  //<editor-fold desc="Fields">
  public ArrayList<Credentials> users;
  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    int count = decode("", '\u0003', 97, decoded, 0);
    decode("", '\u0005', 119, decoded, count);
    strings = decoded;
  }
  //</editor-fold>

  // packed text holds length-prefixed chunks, each masked with the key and a 7-step XOR table
  private static int decode(String packed, int firstLength, int key, String[] out, int count) {
    if (packed.isEmpty()) return count;
    int[] table = {8, 8, 94, 106, 60, 45, 45};
    int start = 0;
    int length = firstLength;
    while (true) {
      char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ table[index % 7]));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      start += length;
      if (start >= packed.length())
        return count;
      length = packed.charAt(start);
      start++;
    }
  }

  //<editor-fold desc="constructor and init code">
  public ListOfUsersMechanism() {
    super();
    this.users = new ArrayList();
  }
  //</editor-fold>

  //<editor-fold desc="Element type information">
  public static Class[] getElementTypes_users() {
    return new Class[]{Credentials.class};
  }
  //</editor-fold>

  //<editor-fold desc="cunstom label editors">
  public EditorAccessory createEditorAccessory_users() {
    boolean automaticProxy = false;
    Bean[] content = BaseStandardView.getPool();
    boolean installType = true;

    ObjectPicker picker = new ObjectPicker(automaticProxy, installType, Credentials.class);
    EditorAccessory ea = EditorAccessory.ofNamed(Messages.getMessage(strings[3]),
            Messages.getMessage(strings[1]),
            0,
            true,
            picker);
    ea.binder = new UserListAccessory(this, automaticProxy, picker, installType, Messages.getMessage(strings[2]));
    if (content == null) Bean.setStringPool(new String[3]);
    return ea;
  }
  //</editor-fold>

  //<editor-fold desc="methods">
  @Override
  public void scan(Class[] artManagers, Map<String, Bean> contractType, String propertyName) {
    //scan nested properties
    String fieldName = Messages.getMessage(strings[4]);
    BeanUtils3.scanElements(artManagers, contractType, propertyName + strings[0] + fieldName, users);
  }

  @Override
  public void load(SerializerOptions options, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    super.load(options, el);

    // set defaults for missing attributes
    users.forEach(e -> {
      if (e.type == null)
        e.type = HashAlgorithm.MD5;
    });
  }

  @Override
  public boolean isEmpty3() {
    return users == null || users.isEmpty() || users.stream().filter(e -> e.username != null).findAny().isEmpty();
  }

  //</editor-fold>

  //<editor-fold desc="hierarchy methods">
  @Override
  @MethodAnnotation
  public boolean equalToNested(final Bean bean, final NullResultPolicy nresPolicy) {
    if (!super.equalToNested(bean, nresPolicy))
      return false;

    final ListOfUsersMechanism equal$that = (ListOfUsersMechanism) bean;
    if (this.users != equal$that.users && (this.users == null || equal$that.users == null || this.users.getClass() != equal$that.users.getClass() || !BeanUtils3.listsEqualNested(this.users, equal$that.users, nresPolicy)))
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalTo(final Bean bean) {
    if (!super.equalTo(bean))
      return false;

    final ListOfUsersMechanism equal$that = (ListOfUsersMechanism) bean;
    if (this.users != equal$that.users && (this.users == null || equal$that.users == null || this.users.getClass() != equal$that.users.getClass() || !BeanUtils3.listsEqual(this.users, equal$that.users)))
      return false;

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int __hc = super.hashCode();
    final int prime = 31;
    __hc = __hc * prime + (this.users == null ? 0 : this.users.hashCode());
    return __hc;
  }

  public ListOfUsersMechanism(ListOfUsersMechanism copyFrom, ArgumentHolder argumentHolderParm) {
    super(copyFrom, null);
    Bean[] content = BaseStandardView.getPool();
    this.users = copyFrom.users == null ? null : ListCopier.copy(copyFrom.users);
    if (Bean.getRegistryInstance() == null) BaseStandardView.setPool(new Bean[1]);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final ListOfUsersMechanism copyFrom) {
    super.copyFieldsFrom(copyFrom);

    this.users = copyFrom.users == null ? null : ListCopier.copy(copyFrom.users);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ListOfUsersMechanism(this, null);
  }
  //</editor-fold>
}
