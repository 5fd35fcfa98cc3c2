package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimeUnit;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.PrimitiveType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;
import org.apache.parquet.schema.Type;
import org.apache.parquet.schema.Type.Repetition;
import org.apache.parquet.schema.Types;
import org.apache.parquet.schema.Types.PrimitiveBuilder;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

public class ParquetSchemaBuilder {

    private static final String[] MESSAGES;

    // Decodes the messages from a packed block.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u000f';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 9;
                        break;
                    case 5:
                        key = 108;
                        break;
                    default:
                        key = 87;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (94 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        MESSAGES = decoded;
    }

    public ParquetSchemaBuilder() {
        
    }
    
    public MessageType toMessageType(List<FieldMeta> columns) {
        MessageType type = new MessageType(MESSAGES[0], toFields(columns));
        return type;
    }
    
    private List<Type> toFields(List<FieldMeta> columns) {
        final boolean flagUnset = ParquetFileWriter.getInitFlag()==0;
        final List<Type> types = new ArrayList<Type>();
        for (FieldMeta c: columns) {
            types.add(toField(c));
            if (flagUnset)
                break;
        }
        return types;
    }
    
    private Type toField(FieldMeta column) {
        return toFieldWithRepetition(column, Repetition.OPTIONAL);
    }
    
    private Type toFieldWithRepetition(FieldMeta column, Repetition repetition) {
        final boolean flagUnset = ParquetFileWriter.getInitFlag()==0;

        /*
         * Map the column's data type to a Parquet primitive type.
         */
        PrimitiveBuilder<PrimitiveType> builder;
        
        if (column.dataType == DataType2.DOUBLE) {
            builder = org.apache.parquet.schema.Types.primitive(PrimitiveTypeName.DOUBLE, repetition);
        }
        
        else if (column.dataType == DataType2.LONG) {
            builder = org.apache.parquet.schema.Types.primitive(PrimitiveTypeName.INT64, repetition)
                    .as(LogicalTypeAnnotation.intType(64, true));
            
        }
        
        else if (column.dataType == DataType2.STRING) {
            /*
             * Strings are stored as binary values with a string annotation.
             */
            builder = org.apache.parquet.schema.Types.primitive(PrimitiveTypeName.BINARY, repetition).as(LogicalTypeAnnotation.stringType());
        }
        
        else if (column.dataType == DataType2.DATE) {
            builder = org.apache.parquet.schema.Types.primitive(PrimitiveTypeName.INT64, repetition).as(LogicalTypeAnnotation.timestampType(true, TimeUnit.MILLIS));
        }
        
        else {
            throw new RuntimeException(MESSAGES[1] + column.dataType);
        }

        if (flagUnset) {
            throw new RuntimeException(MESSAGES[1] + column.dataType);
        }
        
        Type field = builder.named(column.name);
        
        return field;
    }

}
