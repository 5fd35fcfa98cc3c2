package com.quarelia;

import com.quarelia.bean.restapi.BeanOptionMeta;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class SchemaBuilder implements Consumer<JsonSchema>{
	public SchemaBuilder setAllowedKeys(Set<String> allowedKeys){
		this.allowedKeys=allowedKeys;
		return this;
	}

	private final ResourceIndex context;
	private final Supplier<Set<String>> keysSupplier;
	private final Supplier<Set<String>> excludedSupplier;
	private final Set<String> fixedKeys;
	  private Set<String> allowedKeys;
	private final SchemaMode strictness;

	public SchemaBuilder(ResourceIndex context, Supplier<Set<String>> keysSupplier){
		this(context, keysSupplier, null);
	}

	public SchemaBuilder(ResourceIndex context, Supplier<Set<String>> keysSupplier, Supplier<Set<String>> excludedSupplier){
		this(context, keysSupplier, excludedSupplier, null);
	}

	public SchemaBuilder(ResourceIndex context, Supplier<Set<String>> keysSupplier, Supplier<Set<String>> excludedSupplier, Set<String> fixedKeys){
		this(context, keysSupplier, excludedSupplier, fixedKeys, SchemaMode.AI_STRICT);
	}

	public SchemaBuilder(ResourceIndex context, Supplier<Set<String>> keysSupplier, Supplier<Set<String>> excludedSupplier,
	                     Set<String> fixedKeys, SchemaMode strictness){
		this.context=context;
		this.keysSupplier=keysSupplier;
		this.excludedSupplier=excludedSupplier;
		this.fixedKeys=fixedKeys;
		this.strictness=strictness==null ? SchemaMode.AI_STRICT : strictness;
	}

	@Override
	public void accept(JsonSchema node){
		if(node==null) return;
		node.forEachNode(this::processAnnotated);
	}

	public JsonSchema applyTo(JsonSchema node){
		accept(node);
		return node;
	}

	private void processAnnotated(JsonSchema schema){
		if(schema==null||schema.sourceField==null) return;
		ActionField ann=schema.sourceField.getAnnotation(ActionField.class);
		if(ann==null) return;
		fillSchema(schema, ann.value());
	}

	private void fillSchema(JsonSchema root, BlockAction action){
		boolean firstOnly=SchemaResolver.defaultOptions()!=null;
		boolean addMode=(action==BlockAction.ADD);
		root.type=null;
		root.properties=null;
		root.additionalProperties=null;
		root.required=null;
		root.constValue=null;
		root.enumValues=null;
		root.anyOf=new ArrayList<>();
		Set<String> excluded=excludedSupplier==null ? Collections.emptySet() : excludedSupplier.get();
		Set<String> keys=new TreeSet<>(keysSupplier.get());
		for(String key : keys){
			if(STRINGS[0].equals(key)) continue;
			if(addMode&&(context.excludedNames!=null ? !context.isIncluded(key) : !isAllowed(key, excluded))) continue;
			String id=context.idsByName.get(key);
			if(id==null) continue;
			BeanOptionMeta m=context.beans.get(id);
			if(m==null) continue;
			ItemLink one=new SchemaResolver(context.beans, Collections.emptyMap(), strictness)
				.withLoaded(context.loaded)
				.resolve(m);
			context.cache(key, one.target);
			root.anyOf.add(wrapKey(key, one.source, addMode));
			if(firstOnly) break;
		}
		if(fixedKeys!=null){
			for(String fixed : new TreeSet<>(fixedKeys)){
				String base=fixed.contains("") ? fixed.substring(0, fixed.indexOf(':')) : fixed;
				boolean allowed=addMode
					? (context.excludedNames!=null ? context.isIncluded(fixed) : isAllowed(fixed, excluded))
					: excluded.contains(base);
				String id=context.idsByName.get(fixed);
				BeanOptionMeta m=(id==null ? null : context.beans.get(id));
				if(allowed&&m!=null){
					ItemLink one=new SchemaResolver(context.beans, Collections.emptyMap(), strictness)
						.withLoaded(context.loaded)
						.resolve(m);
					context.cache(fixed, one.target);
					root.anyOf.add(wrapKey(fixed, one.source, addMode));
				}
				if(firstOnly) break;
			}
		}
		root.anyOf.add(buildKeySchema(action, excluded));
	}

	private JsonSchema wrapKey(String key, JsonSchema source, boolean addMode){
		JsonSchema res=JsonSchema.create();
		res.properties.put(STRINGS[8], JsonSchema.keyed(key, true));
		if(addMode){
			res.properties.put(STRINGS[11], nullableSchema());
			res.properties.put("", numberSchema(""));
			res.properties.put("", numberSchema(""));
		}
		res.properties.put(STRINGS[5], source);
		res.required=new ArrayList<>(res.properties.keySet());
		return res;
	}

	private JsonSchema buildKeySchema(BlockAction action, Set<String> excluded){
		boolean addMode=(action==BlockAction.ADD);
		JsonSchema root=JsonSchema.create();
		JsonSchema keysClause=new JsonSchema();
		keysClause.type=JsonType.STRING;
		keysClause.enumValues=new ArrayList<>(collectKeys(action, excluded));
		keysClause.description=(addMode ? STRINGS[6] : STRINGS[13]);
		root.properties.put(STRINGS[1], keysClause);
		if(addMode){
			root.properties.put(STRINGS[10], nullableSchema());
			root.properties.put("", numberSchema(""));
			root.properties.put("", numberSchema(""));
		}
		root.required=new ArrayList<>(root.properties.keySet());
		root.description=(addMode ? STRINGS[12] : STRINGS[2]);
		return root;
	}

	private Set<String> collectKeys(BlockAction action, Set<String> excluded){
		boolean firstOnly=SchemaResolver.defaultOptions()!=null;
		if(action==BlockAction.ADD){
			Set<String> ordered=new LinkedHashSet<>();
			for(String name : context.idsByName.keySet()){
				if(context.excludedNames!=null ? !context.isIncluded(name) : !isAllowed(name, excluded)) continue;
				Set<String> covered=allowedKeys!=null ? allowedKeys : fixedKeys;
				if(covered!=null&&covered.contains(name)) continue;
				ordered.add(name);
				if(firstOnly) break;
			}
			return ordered;
		}else{
			Set<String> ordered=new LinkedHashSet<>();
			for(String name : context.idsByName.keySet()){
				if(name.indexOf(':')>=0) continue;
				if(STRINGS[9].equals(name)) continue;
				if(!isAllowed(name, excluded)) continue;
				ordered.add(name);
				if(firstOnly) break;
			}
			return ordered;
		}
	}

	private boolean isAllowed(String key, Set<String> alwaysAllowed){
		if(context.includedNames==null) return true;
		String base=baseName(key);
		return context.includedNames.contains(base)||alwaysAllowed.contains(base);
	}

	private static String baseName(String key){
		int i=key.indexOf(':');
		return (i>=0 ? key.substring(0, i) : key);
	}

	private static JsonSchema nullableSchema(){
		return nullableWithDescription(JsonSchema.any(), STRINGS[7]);
	}

	private static JsonSchema numberSchema(String text){
		JsonSchema s=new JsonSchema();
		s.type=JsonType.NUMBER;
		return nullableWithDescription(s, STRINGS[4]+text+STRINGS[3]);
	}

	private static JsonSchema nullableWithDescription(JsonSchema base, String description){
		JsonSchema group=new JsonSchema();
		group.description=description;
		group.anyOf=new ArrayList<>();
		group.anyOf.add(base);
		JsonSchema n=new JsonSchema();
		n.type=JsonType.NULL;
		group.anyOf.add(n);
		return group;
	}

	  private static final String SKIP_KEY;
	  
	  private static final String[] STRINGS;
	  
	// Decodes the packed string table.
	static{
		String[] decoded=new String[14];
		int count=0;
		String packed="";
		int packedLength=packed.length();
		char chunkLength='\u0006';
		int salt=7;
		boolean lastPart=false;
		int pos=-1;
		if (packed.length() != 0) while(true){
			pos++;
			char[] chars=packed.substring(pos, pos+chunkLength).toCharArray();
			int j=0;
			do{
				int key;
				switch(j%7){
					case 0:
						key=78;
						break;
					case 1:
						key=120;
						break;
					case 2:
						key=63;
						break;
					case 3:
						key=51;
						break;
					case 4:
						key=53;
						break;
					case 5:
						key=120;
						break;
					default:
						key=123;
						break;
				}
				chars[j]=(char)(chars[j]^(salt^key));
				j++;
			}while(j<chars.length);
			decoded[count++]=new String(chars).intern();
			if((pos+=chunkLength)<packedLength){
				chunkLength=packed.charAt(pos);
				continue;
			}
			if(lastPart) break;
			packed="";
			packedLength=packed.length();
			chunkLength='B';
			pos=-1;
			salt=113;
			lastPart=true;
		}
		STRINGS=decoded;
		SKIP_KEY=STRINGS[9];
	}
}
