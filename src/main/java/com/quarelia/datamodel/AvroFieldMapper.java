package com.quarelia.datamodel;

import java.util.List;

import org.apache.avro.JsonProperties;
import org.apache.avro.LogicalType;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericRecord;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.FormatSettings;

/**
 * This class handles the different mappings between the QS and Avro data type.
 * Based on the field type some functionality like reading the value of a field can be overridden.
 */
public abstract class AvroFieldMapper<VALUE_TYPE> {

    protected final FormatSettings context;
    protected final Schema.Field avroField;
    protected final Schema avroSchema;
    protected final DataType2 restType;
    protected final String expression;

    public static AvroFieldMapper create(FormatSettings context, Schema.Field avroField, String expression) {
        return create(context, avroField, avroField.schema(), expression);
    }

    public static AvroFieldMapper create(FormatSettings context, Schema.Field avroField, Schema schema, String expression) {

        LogicalType logicalType = schema.getLogicalType();
        if (logicalType != null) {
            if (strings[4].equals(logicalType.getName())) {
                return new StringFieldMapper(context, avroField, schema, expression);
            } else if (strings[2].equals(logicalType.getName())) {
                return new DecimalFieldMapper(context, avroField, schema, expression);
            } else if (strings[9].equals(logicalType.getName()) || strings[5].equals(logicalType.getName())) {
                return new DateFieldMapper(context, avroField, schema, expression);
            } else if (strings[1].equals(logicalType.getName()) || strings[10].equals(logicalType.getName())) {
                return new TimeFieldMapper(context, avroField, schema, expression);
            } else if (strings[7].equals(logicalType.getName()) || strings[8].equals(logicalType.getName())) {
                return new TimestampFieldMapper(context, avroField, schema, expression);
            } else {
                String logicalTypeString = logicalType.getName();
                reportUnsupported(avroField, strings[6] + logicalTypeString);
                return null;
            }

        } else {
            Schema.Type type = schema.getType();

            if (type == Schema.Type.NULL) {
                // without any type information the value is treated as a string
                return new StringFieldMapper(context, avroField, schema, expression);
            } else if (type == Schema.Type.BOOLEAN) {
                return new BooleanStringField(context, avroField, schema,expression);
            } else if (type == Schema.Type.INT || type == Schema.Type.LONG) {
                return new LongField(context, avroField, schema,expression);
            } else if (type == Schema.Type.FLOAT || type == Schema.Type.DOUBLE) {
                return new DoubleColumnReader(context, avroField, schema,expression);
            } else if (type == Schema.Type.STRING) {
                return new StringFieldMapper(context, avroField, schema, expression);
            } else if (type == Schema.Type.ENUM) {
                return new StringFieldMapper(context, avroField, schema, expression);
            }

            if (type == Schema.Type.UNION) {
                // a nullable type is a union of NULL and one other type
                List<Schema> types = schema.getTypes();
                if (types.size() == 2) {
                    Schema schema1 = types.get(0);
                    Schema schema2 = types.get(1);

                    if (schema1.getType() == Schema.Type.NULL) {
                        return create(context, avroField, schema2, expression);
                    } else if (schema2.getType() == Schema.Type.NULL) {
                        return create(context, avroField, schema1, expression);
                    }
                }
            }


            String typeString = type.getName();
            reportUnsupported(avroField, strings[3] + typeString);
            return null;
        }
    }

    private static void reportUnsupported(Schema.Field avroField, String reason) {
        String fieldName = avroField.name();
        MessageDialogs.showNotice(strings[0] + fieldName + "", reason);
    }


    AvroFieldMapper(FormatSettings context, Schema.Field avroField, Schema avroType, DataType2 restType, String expression) {
        super();
        this.context = context;
        this.avroField = avroField;
        this.avroSchema = avroType;
        this.restType = restType;
        this.expression = expression;
    }

    public FieldMeta buildQuery() {
        String fieldName = avroField.name();
        return new FieldMeta(fieldName, restType, ExtendedMetaUtils.ofSource(expression));
    }

    public final VALUE_TYPE readValue(GenericRecord dataRecord) {
        Object value = dataRecord.get(avroField.pos());

        if (value == null) {
            if (avroField.hasDefaultValue()) {
                Object defaultValue = avroField.defaultVal();
                if (defaultValue == null) {
                    return null;
                } else if (defaultValue instanceof JsonProperties.Null) {
                    return null;
                } else {
                    return convert(avroField.defaultVal());
                }
            }
            return null;

        } else {
            return convert(value);
        }
    }

    protected abstract VALUE_TYPE convert(Object value);
    private static final String[] strings;

    // decodes the packed message strings
    static {
        final String[] ss = new String[11];
        int i = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        setCache((Bean[]) null);
        int key = 46;
        boolean secondPart = false;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 102;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            ss[i++] = new String(chars).intern();

            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000b';
            offset = -1;
            key = 89;
            secondPart = true;
        }
        strings = ss;
    }

    public static void setCache(Bean[] tableRefs) {
        AvroFieldMapper.cache = tableRefs;
    }

    public static Bean[] getCache() {
        return cache;
    }

    private static Bean[] cache;
}
