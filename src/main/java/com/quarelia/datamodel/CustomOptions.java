/*
 * CustomOptions keeps user-defined options as an ordered list of meta items plus a map from option
 * name to value, and moves values between the two. applyOptions first rejects duplicate names and
 * then pushes each stored value into its meta's options object; toMap reads values back in list
 * order. Values of password-type entries go through store and serializer transforms in
 * applyToValues, and file-type entries with a non-blank value get an adapter that is told about
 * restore and capture. injectCustomParamToOptions fills values from a parameter registry and
 * reports problems in notice dialogs instead of throwing.
 */
package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.ObjectFieldVisitor;
import com.quarelia.OptionBinder;
import com.quarelia.ParamRegistry;
import com.quarelia.ValueText;
import com.quarelia.bean.AbstractTextValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiModel;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReferenceMapper;
import com.quarelia.bean.restapi.ReferenceStore;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.ContextualException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

@TypeInfo(group="DataManagerApi", value = "CustomOptions")
public class CustomOptions extends ReflectiveBean implements ApiModel {
/**
 * Values are keyed by option name and are not exposed directly by the API; each one is read and
 * written through the meta item whose name matches its key.
 */
@ApiHidden
@RestFieldOptions(value = {String.class, Double.class, Boolean.class, ArrayList.class})
public HashMap<String, Object> values;

/**
 * List order sets the key order of toMap, and for a repeated name injectCustomParamToOptions
 * matches only the first item.
 */
@ColumnSpec(label="Custom options", addable=true, addLabel="Add Option", addButtonText="Add Option", deleteAllText="Delete all", listStyle=ListEditorStyle.SIMPLE, sortable=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL), groupBy="optionMeta/groupTitle")
public ArrayList<CustomOptionItemMeta> metaItems;

/**
 * Message texts are read by fixed index: 0, 1, 2 and 4 for notices, 3 as the reference marker, and
 * 5 as the duplicate-name prefix.
 */
private static final String[] strings;

  // Decodes the string table: two blocks of length-prefixed chunks, each block XOR-masked with its own key
  static {
      String[] decoded = new String[6];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = '\u001d';
      // pos starts one before the data so that the increment at the top of the loop lands on the
      // first chunk; on later passes that increment skips the length character that comes before
      // each chunk.
      int pos = -1;
      int key = 63;
      boolean lastBlock = false;
      if (data.length() > 0) while (true) {
          pos++;
          char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
          int i = 0;
          do {
              int mask;
              // The mask cycles through seven values by position in the chunk and is combined with
              // the current block's key by XOR.
              switch (i % 7) {
                  case 0:
                      mask = 106;
                      break;
                  case 1:
                      mask = 45;
                      break;
                  case 2:
                      mask = 72;
                      break;
                  case 3:
                      mask = 83;
                      break;
                  case 4:
                      mask = 39;
                      break;
                  case 5:
                      mask = 97;
                      break;
                  default:
                      mask = 74;
                      break;
              }
              chars[i] = (char) (chars[i] ^ (key ^ mask));
              i++;
          } while (i < chars.length);
          // Interning lets identical decoded texts share one instance.
          decoded[count++] = new String(chars).intern();
          // When more data follows, the character at pos holds the next chunk's length.
          if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue;
          }
          // After the first block ends, the loop switches to the second block with its own key and
          // first chunk length, and it stops when that block ends.
          if (lastBlock) {
              break;
          }
          data = "";
          dataLength = data.length();
          chunkLength = '\t';
          pos = -1;
          key = 83;
          lastBlock = true;
      }
      strings = decoded;
  }

  /**
   * default constructor
   */
  public CustomOptions() {
      // Both collections start non-null so the loops below can run on a new instance without null
      // checks.
      this.values = new HashMap();
      this.metaItems = new ArrayList();
  }
  
  /**
   * Duplicate names are checked before any option is set. After that, a ContextualException from
   * setValue stops the loop and leaves the earlier items already applied. A name that is missing
   * from values passes null to setValue.
   */
  public void applyOptions() throws ContextualException {
      checkUniqueNames(metaItems);
      for (CustomOptionItemMeta item : metaItems) {
          item.optionMeta.createOptions().prepare(item.optionMeta);
          Object value = values.get(item.optionMeta.name);
          item.optionMeta.createOptions().setValue(item.optionMeta, value);
      }
  }
  
  private void checkUniqueNames(List<CustomOptionItemMeta> items) throws ContextualException {
      // The comparator makes "Port" and "port" collide. Null names are skipped because the
      // case-insensitive comparator cannot compare a null.
      Set<String> uniqueNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
      for (CustomOptionItemMeta item : items) {
          String name = item.optionMeta.name;
          if (name != null && !uniqueNames.add(name)) {
              throw new ContextualException(CustomOptions.strings[5] + name);
          }
      }
  }

  /**
   * LinkedHashMap keeps metaItems order. If a name repeats, the later value replaces the earlier
   * one but the key stays in its first position.
   */
  public Map<String, Object> toMap() {
    Map<String, Object> m = new LinkedHashMap();
    for (CustomOptionItemMeta item : metaItems) {
      String name = item.optionMeta.name;
      m.put(name, item.optionMeta.createOptions().getValue(item.optionMeta, values.get(name)));
    }
    return m;
  }
  
  /**
   * Only file-type metas whose stored string is non-blank reach the callback, and a false return
   * stops the walk. A stored value that is not a String fails the cast.
   */
  public void forEachNonEmpty(BiFunction<FileCustomOptionMeta, AbstractTextValue, Boolean> f) {
    for (CustomOptionItemMeta item : metaItems) {
      if (!(item.optionMeta instanceof FileCustomOptionMeta)) continue;
      FileCustomOptionMeta o = (FileCustomOptionMeta) item.optionMeta;
      String v = (String) values.get(item.optionMeta.name);
      if (v == null || v.trim().length() == 0) continue;
      if (!f.apply(o, createAdapter(o))) {
        return;
      }
    }
  }
  
  /**
   * The base state is restored first, and then each non-blank file option is told it was added for
   * this resource.
   */
  @Override
  public void restore(Resource r) {
      super.restore(r);
      forEachNonEmpty((o, v) -> {
          v.onAdded(r);
          return true;});
  }
  
  /**
   * The base state is captured first, and then each non-blank file option is told it was removed
   * for this resource.
   */
  @Override
  public void capture(Resource r) {
      super.capture(r);
      forEachNonEmpty((o, v) -> {
          v.onRemoved(r);
          return true;});
  }
  
  /**
   * A new binding to this instance is built on each call; no adapter is cached.
   */
  private AbstractTextValue createAdapter(FileCustomOptionMeta m) {
      return new PropertyBinding(this, null, m);
  }

  @Override
  public void loadFrom(ReferenceStore s, ReferenceMapper m) throws ApiProblem {
      // Only non-blank password values are read back through the store, and each result replaces
      // its map entry.
      applyToValues(this, (item, v) -> s.read(v, m));
  }

  @Override
  public void saveTo(ReferenceStore s, ReferenceMapper m) throws ApiProblem {
      // Only non-blank password values are written through the store, and the returned text
      // replaces the entry.
      applyToValues(this, (item, v) -> s.write(v, m));
  }

  @Override
  public CustomOptions transformCopy(SerializerOptions options) {
      // The transform is applied to the clone's entries and the result is returned, so this
      // instance's own map is not rewritten.
      CustomOptions copy = BeanUtils3.cloneBean(this);
      applyToValues(copy, (item, v) -> ListCopier.transform(options.handlers, v));
      return copy;
  }

  @Override
  public void transform(SerializerOptions options) {
      applyToValues(this, (item, v) -> ListCopier.reverse(options.handlers, v));
  }

  /**
   * The generic exception type lets the store lambdas throw ApiProblem while serializer callers
   * need no catch. Null items, non-password metas, null names and blank values are skipped, and
   * each remaining value is rewritten in place. Writing into the map is fine here because the loop
   * walks the list, not the map.
   */
  private static <E extends Exception> void applyToValues(CustomOptions options, StringTransform<E> t) throws E {
      for (CustomOptionItemMeta item : options.metaItems) {
          if (item == null || !(item.optionMeta instanceof PasswordCustomOptionMeta)) continue;
          String k = item.optionMeta.name;
          if (k == null) continue;
          String v = (String) options.values.get(item.optionMeta.name);
          if (v == null || TextUtils.isBlank(v)) continue;
          String v2 = t.transform(item, v);
          options.values.put(item.optionMeta.name, v2);
      }
  }
  
  /**
   * Names that match no meta item are ignored. A value that contains the marker is resolved as
   * references. Any other value is taken as a parameter name and looked up in the registry.
   * Failures are shown to the user and do not stop the other entries.
   */
  public void injectCustomParamToOptions(Map<String, String> customValues, ParamRegistry registry, ObjectFieldVisitor visitor) {
      customValues.entrySet().stream().forEach((e) -> {
          String name = e.getKey();
          CustomOptionItemMeta item = this.metaItems.stream()
                  .filter((o) -> ValueUtils.equalObjects(o.optionMeta.name, name))
                  .findFirst()
                  .orElse(null);
          if (item == null) return;
          String value = e.getValue();
          if (value.contains(CustomOptions.strings[3])) {
              try {
                  String resolved = OptionBinder.resolveReferences(value, registry, visitor);
                  this.setOptionValue(name, item, resolved);
              } catch (ValueText vt) {
                  MessageDialogs.showNoticeDefault(CustomOptions.strings[4], vt.getMessage());
              }
          } else {
              AppParameter p = registry.findParam(value);
              if (p == null) {
                  MessageDialogs.showNoticeDefault(CustomOptions.strings[4], Messages.format(CustomOptions.strings[0], value));
              } else {
                  // A parameter that exists but has no value leaves the option unchanged and shows
                  // no notice.
                  if (p.value == null) return;
                  if (OptionBinder.isRestricted(p)) {
                      MessageDialogs.showNoticeDefault(CustomOptions.strings[4], Messages.format(CustomOptions.strings[2], value));
                  } else {
                      this.setOptionValue(name, item, p.value.getValue());
                  }
              }
          }
      });
  }
  
  /**
   * The value is stored in the map even when setValue fails; the failure only produces a notice.
   */
  private void setOptionValue(String name, CustomOptionItemMeta item, Object value) {
      try {
          item.optionMeta.createOptions().setValue(item.optionMeta, value);
      } catch (ContextualException e) {
          MessageDialogs.showNoticeDefault(CustomOptions.strings[1], e.getMessage());
      }
      this.values.put(name, value);
  }

@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
	// The cast throws if obj is not a CustomOptions. For each field, the same reference counts as
	// equal; otherwise a null on one side or a different concrete class means unequal before any
	// deep comparison.
	CustomOptions $options = (CustomOptions) obj;
	if (values != $options.values) {
		if (values == null) return false;
		if ($options.values == null) return false;
		if (values.getClass() != $options.values.getClass()) return false;
		if (!BeanUtils3.equalsDeep(values, $options.values, filterForNested)) return false;
	}
	if (metaItems != $options.metaItems) {
		if (metaItems == null) return false;
		if ($options.metaItems == null) return false;
		if (metaItems.getClass() != $options.metaItems.getClass()) return false;
		if (!BeanUtils3.equalsDeep(metaItems, $options.metaItems, filterForNested)) return false;
	}
	return true;
}
@Override
@MethodAnnotation
public boolean equalsOptions(Bean obj) {
	// This follows the same null and class checks as equalsNested but compares with content and
	// element equality and takes no nested policy.
	CustomOptions $options = (CustomOptions) obj;
	if (values != $options.values) {
		if (values == null) return false;
		if ($options.values == null) return false;
		if (values.getClass() != $options.values.getClass()) return false;
		if (!BeanUtils3.equalsContent(values, $options.values)) return false;
	}
	if (metaItems != $options.metaItems) {
		if (metaItems == null) return false;
		if ($options.metaItems == null) return false;
		if (metaItems.getClass() != $options.metaItems.getClass()) return false;
		if (!BeanUtils3.equalsElements(metaItems, $options.metaItems)) return false;
	}
	return true;
}
@Override
@MethodAnnotation
public int hashCode() {
	// Fields are combined with the usual 31-multiplier scheme, and a null field adds 0.
	final int prime = 31;
	int hashCode = 1;
	hashCode = hashCode * prime + (values == null ? 0 : values.hashCode());
	hashCode = hashCode * prime + (metaItems == null ? 0 : metaItems.hashCode());
	return hashCode;
}

/**
 * The marker argument is not read. Each non-null collection is replaced by a ListCopier copy cast
 * back to its field type, and a null field stays null.
 */
public CustomOptions(CustomOptions copyFrom, ArgumentHolder marker) {
	values = (copyFrom.values == null) ? null : ((HashMap) ListCopier.copy(copyFrom.values));
	metaItems = (copyFrom.metaItems == null) ? null : ((ArrayList) ListCopier.copy(copyFrom.metaItems));
}

@MethodAnnotation
protected void copyFieldsFrom(CustomOptions copyFrom) {
	values = (copyFrom.values == null) ? null : ((HashMap) ListCopier.copy(copyFrom.values));
	metaItems = (copyFrom.metaItems == null) ? null : ((ArrayList) ListCopier.copy(copyFrom.metaItems));
}

@Override
@MethodAnnotation
public Bean copy() {
	return new CustomOptions(this, null); 
}

}
