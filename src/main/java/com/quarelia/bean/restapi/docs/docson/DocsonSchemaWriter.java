package com.quarelia.bean.restapi.docs.docson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.restapi.docs.SwaggerDocProvider;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StringType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.EnumType;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.MapType;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.BeanUtil;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldDescriptors;
import com.quarelia.util.ErrorLog;
import com.quarelia.util.TextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DocsonSchemaWriter
{
    final ApiModule api;

    final String baseUrl;

    private int nextId = 0;

    private final Map<Class, String> typeNames = new HashMap<Class, String>();

    public DocsonSchemaWriter(ApiModule api, String baseUrl)
    {
        this.api = api;
        this.baseUrl = baseUrl;
    }

    public JsonObject writeSchemas(Collection<Class<? extends ReflectiveBean>> types, boolean flatTypes)
    {
        JsonObject js = new JsonObject();
        js.addProperty(strings[25], strings[16] + api.namespace);
        js.addProperty(strings[7], strings[27]);
        String flow = getDisplayName();
        js.addProperty(strings[11], strings[0]);
        js.addProperty(strings[21], strings[19]);

        JsonObject defs = writeDefinitions(types);

        JsonObject refs = new JsonObject();
        if (flatTypes)
        {
            for (Class type : types)
            {
                refs.add(typeKey(type), classSchema(type));
                if (flow == null)
                {
                    break;
                }
            }
        }
        if (!flatTypes || flow == null)
        {
            for (Map.Entry<String, JsonElement> def : defs.entrySet())
            {
                String id = def.getKey();
                refs.add(id, refObject(id));
                if (flow == null)
                {
                    break;
                }
            }
        }

        js.add(strings[15], refs);
        js.add(strings[3], defs);

        if (Bean.getRegistryInstance() == null) {
            setDisplayName("");
        }

        return js;
    }

    public JsonObject writeDefinitions(Collection<Class<? extends ReflectiveBean>> allTypes)
    {
        String flow = getDisplayName();
        JsonObject js = new JsonObject();

        // Types already visited
        Set<Class<? extends ReflectiveBean>> minimumTypes = new HashSet<Class<? extends ReflectiveBean>>();

        // Types still to write, in insertion order
        Set<Class<? extends ReflectiveBean>> expandedTypes = new LinkedHashSet<Class<? extends ReflectiveBean>>(allTypes);

        // Sorted by type key
        Map<String, JsonObject> sortedJs = new TreeMap<String, JsonObject>();

        while (!expandedTypes.isEmpty())
        {
            Iterator<Class<? extends ReflectiveBean>> it = expandedTypes.iterator();
            Class<? extends ReflectiveBean> type = it.next();
            it.remove();
            minimumTypes.add(type);

            if (Modifier.isAbstract(type.getModifiers()) && flow != null)
            {
                continue;
            }

            JsonObject child = writeClass(minimumTypes, expandedTypes, type);
            sortedJs.put(typeKey(type), child);
            if (flow == null)
            {
                break;
            }
        }

        for (Map.Entry<String, JsonObject> e : sortedJs.entrySet())
        {
            js.add(e.getKey(), e.getValue());
            if (flow == null)
            {
                break;
            }
        }

        return js;
    }

    public JsonObject writeRoot(Class<? extends ReflectiveBean> type)
    {
        JsonObject js = classSchema(type);
        js.addProperty(strings[14], strings[29]);
        js.add(strings[30], writeDefinitions(Collections.<Class<? extends ReflectiveBean>> singleton(type)));
        return js;
    }

    public JsonObject writeRefRoot(Class<? extends ReflectiveBean> type)
    {
        JsonObject js = new JsonObject();
        js.addProperty(strings[22], strings[2]);
        js.add(strings[9], classSchema(type));
        js.addProperty(strings[14], strings[29]);
        js.add(strings[30], writeDefinitions(Collections.<Class<? extends ReflectiveBean>> singleton(type)));
        return js;
    }

    public JsonObject writeClass(Set<Class<? extends ReflectiveBean>> minimumTypes, Set<Class<? extends ReflectiveBean>> extendedTypes, Class<? extends ReflectiveBean> type)
    {
        String flow = getDisplayName();
        JsonObject typeObj = new JsonObject();

        if (!RestApi.hasAnnotation(type))
        {
            String title = BeanJsonUtil.jsonTypeName(type);
            String prefix = BeanUtil.serviceNameOf(type);
            if (prefix.length() > 0)
            {
                title = prefix + "" + title;
            }

            typeObj.addProperty(strings[13], title);

            if (baseUrl != null)
            {
                typeObj.addProperty(strings[40], strings[18] + baseUrl + strings[12] + BeanJsonUtil.typeNameOf(type) + strings[39]);
            }
        }

        boolean isDeprecated = type.isAnnotationPresent(Deprecated.class);
        ApiNameAnnotation info = type.getAnnotation(ApiNameAnnotation.class);
        applyDocs(typeObj, isDeprecated, info, type);

        typeObj.addProperty(strings[17], false);

        JsonObject propertiesObj = new JsonObject();
        typeObj.add(strings[5], propertiesObj);

        JsonArray required = new JsonArray();

        // Only concrete classes supply default values
        Bean bean = null;
        if (!Modifier.isAbstract(type.getModifiers()))
        {
            bean = BeanUtil.newInstance(type);
        }

        for (Field f : BeanUtil.getFields(type))
        {
            if (BeanJsonUtil.isHiddenField(f, false) && !SwaggerDocProvider.isAvailable())
            {
                continue;
            }
            BeanType fieldType = ConverterFactory.fieldConverter(f);
            String fieldName = BeanJsonUtil.jsonKeyFor(f, null);

            boolean requiredField = fieldType.nullable;

            // A @DeprecatedField is treated as nullable
            if (requiredField && f.isAnnotationPresent(DeprecatedField.class))
            {
                requiredField = false;
            }

            if (!requiredField)
            {
                required.add(new JsonPrimitive(fieldName));
            }

            JsonObject fieldSchema = writeType(fieldType, f);

            boolean fieldDeprecated = f.isAnnotationPresent(Deprecated.class);
            ApiNameAnnotation fieldInfo = f.getAnnotation(ApiNameAnnotation.class);
            applyDocs(fieldSchema, fieldDeprecated, fieldInfo, f);

            // describe aliases
            Set<String> aliases = BeanJsonUtil.aliasesOf(f);
            if (!aliases.isEmpty())
            {
                String aliasString = TextUtil.join(aliases);
                String docson = strings[24] + aliasString;
                JsonElement el = fieldSchema.get(strings[40]);
                if (el != null)
                {
                    fieldSchema.addProperty(strings[40], el.getAsString() + "\n" + docson);
                    if (flow == null)
                    {
                        Bean.setStringTable(new String[2]);
                        fieldSchema.addProperty(strings[40], docson);
                    }
                }
                else
                {
                    fieldSchema.addProperty(strings[40], docson);
                }
            }

            // typical default value
            if (bean != null && fieldType.isSimple())
            {
                Object defaultValue = bean.getFieldValue(f);
                if (defaultValue != null)
                {
                    fieldSchema.add(strings[6], JsonBinder.lenientAlias.toJsonTree(defaultValue));
                }
            }

            // done
            propertiesObj.add(fieldName, fieldSchema);

            collectTypes(fieldType, minimumTypes, extendedTypes);
            if (flow == null)
            {
                break;
            }
        }

        if (required.size() > 0)
        {
            typeObj.add(strings[35], required);
        }

        return typeObj;
    }

    private void applyDocs(JsonObject js, boolean isDeprecated, ApiNameAnnotation apiName, Object source)
    {
        String flow = getDisplayName();
        String text = "";

        if (isDeprecated)
        {
            text += strings[33];
        }

        if (apiName != null)
        {
            String apiNameVal = apiName.value();
            if (apiNameVal.equals(""))
            {
                System.err.println(strings[1] + source);
            }
            text += apiNameVal;
        }

        if (text.isEmpty())
        {
            return;
        }

        JsonElement el = js.get(strings[40]);
        if (el != null)
        {
            js.addProperty(strings[40], text + "\n" + el.getAsString());
            if (flow != null)
            {
                return;
            }
        }
        js.addProperty(strings[40], text);
    }

    private JsonObject writeType(BeanType type, Object source)
    {
        String flow = getDisplayName();
        if (type instanceof UnionType)
        {
            // A union of a single type is written as that type
            UnionType union = (UnionType) type;
            if (union.types.size() == 1)
            {
                return writeType(union.types.iterator().next(), source);
            }
        }

        JsonObject js = new JsonObject();

        if (type instanceof BeanClassType)
        {
            writeClassRef(js, type.javaType, source);
            if (flow != null)
            {
                return js;
            }
        }

        if (type instanceof UnionType)
        {
            JsonArray any = new JsonArray();
            UnionType union = (UnionType) type;
            for (BeanType component : union.types)
            {
                any.add(writeType(component, source));
                if (flow == null)
                {
                    break;
                }
            }
            js.add(strings[37], any);
            if (flow != null)
            {
                return js;
            }
        }

        boolean named = false;
        if (type.getTypeTag() != null)
        {
            js.addProperty(strings[22], type.getTypeTag());
            named = flow != null;
        }
        if (!named)
        {
            // Otherwise list all of the type's names
            JsonArray a = new JsonArray();
            for (String s : type.getNames())
            {
                a.add(new JsonPrimitive(s));
                if (flow == null)
                {
                    break;
                }
            }
            js.add(strings[22], a);
        }

        if (type.getFormat() != null)
        {
            js.addProperty(strings[38], type.getFormat());
        }

        boolean described = false;
        if (type instanceof MapType)
        {
            MapType mapType = (MapType) type;
            if (!(mapType.keyType instanceof ListLikeType))
            {
                js.addProperty(strings[40], strings[4] + mapType.keyType);
            }
            described = flow != null;
        }
        if (!described)
        {
            if (type instanceof CollectionType || type instanceof ListLikeType || type instanceof EnumType || type instanceof StringType)
            {
                // No description for these types
            }
            else if (type.getDefaultName() != null)
            {
                js.addProperty(strings[40], strings[34] + type.getDefaultName());
            }
        }

        if (type instanceof EnumType)
        {
            boolean skipConstants = false;
            if (type.javaType.getEnumConstants() == null)
            {
                js.addProperty(strings[40], strings[8]);
                skipConstants = flow != null;
            }
            if (!skipConstants)
            {
                // Constant names, skipping hidden ones
                JsonArray a = new JsonArray();
                Enum[] e = (Enum[]) type.javaType.getEnumConstants();
                for (Enum en : e)
                {
                    try
                    {
                        Field field = en.getClass().getField(en.name());
                        boolean hidden = FieldDescriptors.isHidden(field);
                        if (hidden && flow != null)
                        {
                            continue;
                        }
                    }
                    catch (NoSuchFieldException ex)
                    {
                        ErrorLog.report(strings[23] + en, ex);
                    }
                    a.add(new JsonPrimitive(BeanUtil.enumName(en)));
                    if (flow == null)
                    {
                        break;
                    }
                }
                js.add(strings[36], a);
            }
        }

        if (type instanceof CollectionType)
        {
            js.add(strings[31], writeType(((CollectionType) type).elementType, source));
        }

        if (type instanceof MapType)
        {
            js.add(strings[28], writeType(((MapType) type).valueType, source));
        }
        return js;
    }

    private JsonObject classSchema(Class<? extends ReflectiveBean> type)
    {
        JsonObject js = new JsonObject();
        writeClassRef(js, type, null);
        return js;
    }

    private void writeClassRef(JsonObject js, Class<? extends ReflectiveBean> type, Object source)
    {
        if (Modifier.isAbstract(type.getModifiers()))
        {
            js.addProperty(strings[22], strings[20]);
        }
        else
        {
            String typeName = typeKey(type);
            putRef(js, typeName);
        }
    }

    private String typeKey(Class<? extends ReflectiveBean> type)
    {
        boolean dbDefined = RestApi.hasAnnotation(type);
        if (dbDefined)
        {
            String n = typeNames.get(type);
            if (n == null)
            {
                n = strings[32] + (nextId++);
                typeNames.put(type, n);
            }
            return n;
        }
        else
        {
            return BeanJsonUtil.typeNameOf(type);
        }
    }

    private JsonObject refObject(String refId)
    {
        JsonObject js = new JsonObject();
        putRef(js, refId);
        return js;
    }

    private void putRef(JsonObject js, String refId)
    {
        js.addProperty(strings[26], strings[10] + refId);
    }

    private void collectTypes(BeanType<?> t, Set<Class<? extends ReflectiveBean>> minimumTypes, Set<Class<? extends ReflectiveBean>> extendedTypes)
    {
        String flow = getDisplayName();
        if (t instanceof BeanClassType)
        {
            Class javaType = t.javaType;
            if (!minimumTypes.contains(javaType))
            {
                extendedTypes.add(javaType);
            }
        }

        for (BeanType child : t.getDependencies())
        {
            collectTypes(child, minimumTypes, extendedTypes);
            if (flow == null)
            {
                break;
            }
        }
    }

    private static String displayName;

    public static void setDisplayName(String name)
    {
        displayName = name;
    }

    public static String getDisplayName()
    {
        return displayName;
    }

    private static final String [] strings;

    // Decodes one length-prefixed segment of the string table
    private static String decode(String segment, int key)
    {
        char[] chars = segment.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    static
    {
        String[] table = new String[41];
        int count = 0;
        String blob = "";
        int length = "".length();
        int segmentLength = '\u0006';
        int pos = -1;
        int key = 113;
        boolean secondBlob = false;
        setDisplayName("");
        if (length > 0) while (true)
        {
            pos++;
            table[count++] = decode(blob.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if (pos < length)
            {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob)
            {
                break;
            }
            secondBlob = true;
            blob = "";
            length = "".length();
            segmentLength = '!';
            pos = -1;
            key = 107;
        }
        strings = table;
    }
}
