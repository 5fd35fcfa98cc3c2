/*
 * Bean for the root of a Swagger document, holding the spec version string, info, base path, path
 * items keyed by string and a tag list. matches and matchesFiltered compare the same five fields
 * but use different helpers for nested values, and hashCode folds those same fields.
 * getReferencedClasses walks the fields recursively through nested beans, list elements and map
 * values, and collects the classes that schema refs resolve to in a given ApiModule. copy goes
 * through the copy constructor, which rebuilds info and runs paths and tags through
 * ListCopier.deepCopy.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.StateFlags;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TypeInfo(group="SwaggerSpec", value="Swagger")
public class Swagger extends ReflectiveBean {
	
	public Swagger() {
		// DEFAULT_SWAGGER is assigned in the static block, which runs before any instance exists.
		// A new bean therefore starts with that version string, an empty info, and an empty path
		// map and tag list, while basePath stays null.
		swagger = DEFAULT_SWAGGER;
		info = new SwaggerInfo();
		paths = new HashMap<String, SwaggerPathItem>();
		tags = new ArrayList<SwaggerTag>();
	}
	
	public Set<Class<? extends ReflectiveBean>> getReferencedClasses(ApiModule m) {
		Set<Class<? extends ReflectiveBean>> set = new HashSet<Class<? extends ReflectiveBean>>();
		// The set is filled in place by the recursive walk, so a class reached through several
		// refs appears once.
		collectClasses(m, this, set);
		return set;
	}

	private static void collectClasses(ApiModule m, ReflectiveBean x, Set<Class<? extends ReflectiveBean>> set) {
		// When StateFlags.current() returns null, the breaks below stop the walk after the first
		// field and after the first element of each list or map.
		int[] flags = StateFlags.current();
		for (Field f : x.getBeanFields()) {
			Object v = x.getFieldValue(f);
			if (v instanceof SwaggerSchema) {
				// A schema is also a ReflectiveBean, so it is scanned for refs here and then
				// walked field by field by the next check.
				collectSchemaClasses(m, set, (SwaggerSchema) v);
			}
			if (v instanceof ReflectiveBean) {
				collectClasses(m, (ReflectiveBean) v, set);
			}
			if (v instanceof List<?>) {
				List<?> list = (List<?>) v;
				for (Object item : list) {
					if (item instanceof ReflectiveBean) {
						collectClasses(m, (ReflectiveBean) item, set);
					}
					if (flags == null) {
						break;
					}
				}
			}
			if (v instanceof Map<?,?>) {
				Map<?,?> map = (Map<?,?>) v;
				for (Object item : map.values()) {
					if (item instanceof ReflectiveBean) {
						collectClasses(m, (ReflectiveBean) item, set);
					}
					if (flags == null) {
						break;
					}
				}
			}
			if (flags == null) {
				break;
			}
		}
	}

	private static void collectSchemaClasses(ApiModule m, Set<Class<? extends ReflectiveBean>> set, SwaggerSchema s) {
		if (s.ref != null) {
			// Only a schema with a non-null ref contributes a class, and an array schema recurses
			// into its items schema so nested element refs are found too.
			Class<? extends ReflectiveBean> klass = s.resolveRefClass(m);
			set.add(klass);
		}
		if (s.items != null) {
			collectSchemaClasses(m, set, s.items);
		}
	}

	@Override
	@MethodAnnotation
	public boolean matchesFiltered(Bean oSource, NullResultPolicy nullResultPolicy) {
		Swagger source = (Swagger) oSource;
		// Each field passes when both sides hold the same reference or both are non-null and
		// equal, so a null on one side only is a mismatch.
		if (swagger != source.swagger && (swagger == null || source.swagger == null || !swagger.equals(source.swagger))) {
			return false;
		}
		if (info != source.info && (info == null || source.info == null || !BeanUtils3.beansMatch(info, source.info, nullResultPolicy))) {
			return false;
		}
		if (basePath != source.basePath && (basePath == null || source.basePath == null || !basePath.equals(source.basePath))) {
			return false;
		}
		// Collections must also share a runtime class before their entries are compared with the
		// filtered helpers under the same null policy.
		if (paths != source.paths && (paths == null || source.paths == null || paths.getClass() != source.paths.getClass() || !BeanUtils3.mapsMatch(paths, source.paths, nullResultPolicy))) {
			return false;
		}
		if (tags != source.tags && (tags == null || source.tags == null || tags.getClass() != source.tags.getClass() || !BeanUtils3.listsMatch(tags, source.tags, nullResultPolicy))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean oSource) {
		Swagger source = (Swagger) oSource;
		if (swagger != source.swagger && (swagger == null || source.swagger == null || !swagger.equals(source.swagger))) {
			return false;
		}
		if (info != source.info && (info == null || source.info == null || !info.matches((Bean) source.info))) {
			return false;
		}
		if (basePath != source.basePath && (basePath == null || source.basePath == null || !basePath.equals(source.basePath))) {
			return false;
		}
		// Unlike matchesFiltered, info is compared through its own matches, and collections go
		// through the unfiltered mapsEqual and listsEqual.
		if (paths != source.paths && (paths == null || source.paths == null || paths.getClass() != source.paths.getClass() || !BeanUtils3.mapsEqual(paths, source.paths))) {
			return false;
		}
		if (tags != source.tags && (tags == null || source.tags == null || tags.getClass() != source.tags.getClass() || !BeanUtils3.listsEqual(tags, source.tags))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Standard 31-multiplier fold where a null field adds 0. With all five fields null the
		// result goes 31, 961, 29791, 923521, 28629151.
		result = 31 * result + (swagger == null ? 0 : swagger.hashCode());
		result = 31 * result + (info == null ? 0 : info.hashCode());
		result = 31 * result + (basePath == null ? 0 : basePath.hashCode());
		result = 31 * result + (paths == null ? 0 : paths.hashCode());
		result = 31 * result + (tags == null ? 0 : tags.hashCode());
		return result;
	}

	
	// Properties
	
	public String swagger;
	@FieldTagThree
	public SwaggerInfo info;
	public String basePath;
	@FieldTagThree
	public HashMap<String, SwaggerPathItem> paths;
	public ArrayList<SwaggerTag> tags;
	
	
	
	private static final String DEFAULT_SWAGGER;

	// Decodes the obfuscated default value
	static {
		char[] cs = "".toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 54;
					break;
				case 4:
					key = 117;
					break;
				case 5:
					key = 68;
					break;
				default:
					key = 25;
					break;
			}
			// Same scheme as the type-name block: each character is XORed with 52 XOR a key that
			// cycles through seven values by index.
			cs[i] = (char) (cs[i] ^ (52 ^ key));
			i++;
		} while (i < cs.length);
		DEFAULT_SWAGGER = new String(cs).intern();
	}
	

	
	
	// Copy methods

public Swagger(Swagger source, ArgumentHolder cycleDetector) {
	swagger = source.swagger;
	// Strings are shared because they are immutable, while info is rebuilt through its copy
	// constructor so the copy does not share it with the source.
	info = source.info == null ? null : new SwaggerInfo(source.info, null);
	basePath = source.basePath;
	paths = source.paths == null ? null : ListCopier.deepCopy(source.paths);
	tags = source.tags == null ? null : ListCopier.deepCopy(source.tags);
}

	@MethodAnnotation
	protected void copyFieldsFrom(Swagger source) {
		// Sets the same values as the copy constructor, so an existing instance can be overwritten
		// in place.
		swagger = source.swagger;
		info = source.info == null ? null : new SwaggerInfo(source.info, null);
		basePath = source.basePath;
		paths = source.paths == null ? null : ListCopier.deepCopy(source.paths);
		tags = source.tags == null ? null : ListCopier.deepCopy(source.tags);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Swagger(this, null);
	}
}
