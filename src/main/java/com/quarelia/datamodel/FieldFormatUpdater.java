package com.quarelia.datamodel;

import com.quarelia.Action4;
import com.quarelia.ColumnParser;
import com.quarelia.DataFormatOptions;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldCustomOrder;
import com.quarelia.FieldMeta;
import com.quarelia.ViewModel;
import com.quarelia.bean.FlagToken;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.DateFieldFormattingOptions;
import com.quarelia.queryapi.FieldEditsUpdate;
import com.quarelia.queryapi.FieldFormattingOptions;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.NumericFieldFormattingOptions;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class FieldFormatUpdater implements QueryRowTransform<FieldEditsUpdate> {
    
    // Type pairs between which a field type may be changed, in either direction
    private static final Set<Set<FieldType2>> compatibleTypePairs = new HashSet<>(Arrays.asList(
        new HashSet<>(Arrays.asList(FieldType2.DATE, FieldType2.TEXT)),
        new HashSet<>(Arrays.asList(FieldType2.NUMBER, FieldType2.TEXT))
    ));

    @Override
    public FieldList transformRow(FieldEditsUpdate update, FieldList fields) throws QueryException3
    {
        int flag = ControlFlags.current();
        Column2 field = fields.find(update.name);
        if(field == null)
            throw QueryException3.ofNamed(update.name);
        
        if(field.getType() == update.type)
            throw QueryException3.ofTwoStringsB(
                messages[2]+update.name+messages[8]+update.type, messages[5]);

        if(!areTypesCompatible(field.getType(), update.type))
            throw QueryException3.ofTwoStringsB(
                messages[4]+update.name+messages[10]+field.getType()+messages[9]+update.type, null);
        
        if(update.type == FieldType2.DATE && update.datePattern == null)
            throw QueryException3.ofTwoStringsB(
                messages[7]+update.name+messages[0]+field.getType()+messages[11]+update.type, messages[6]);
        
        int i = fields.indexOf(update.name);
        List<Column2> newFieldList = new ArrayList<>(fields.getFields());
        newFieldList.set(i, Column2.withType(field, update.type, null, resolveEmptyValue(field.getCustomOrder(), field.getType(), update.type)));
        FieldList result = FieldList.create(newFieldList, true);
        if(FlagToken.current() == null)
        {
            flag++;
            ControlFlags.update(flag);
        }
        return result;
    }
    
    private FieldCustomOrder resolveEmptyValue(Optional<FieldCustomOrder> existing, FieldType2 existingType, FieldType2 newType) {
            // A field with a custom order cannot have its type changed
            if(!existing.isPresent())
                return null;
            throw new IllegalStateException();
    }

    private boolean areTypesCompatible(FieldType2 type1, FieldType2 type2) {
        return compatibleTypePairs.contains(new HashSet<>(Arrays.asList(type1, type2)));
    }

    @Override
    public void applyChange(FieldEditsUpdate update, DataTable dataTable, FieldList existingFields, FieldList updatedFields, FormatSettings context) throws QueryException3 {
        FieldType2 oldType = existingFields.require(update.name).getType();
        FieldType2 newType = updatedFields.require(update.name).getType();
        convertValue(dataTable, update.name, oldType, newType, context, update.datePattern, update.force);
    }
    
    private void convertValue(DataTable dataTable, String columnRef, FieldType2 oldDataType, FieldType2 newDataType, FormatSettings context, String datePattern, boolean force) throws QueryException3
    {
        int mode = ControlFlags.mode();
        String summaryOperator = null;
        int columnIndex = dataTable.getColumnIndex(columnRef);
        
        if(columnIndex < 0)
            throw new IllegalArgumentException(messages[1]+columnIndex);
            
        // determine the appropriate parser for the destination column;
        // a non-zero mode only allows conversion to text
        Class<?> dataClass;
        if(newDataType == FieldType2.TEXT)
        {
            dataClass = TypeTokens.textType;
            summaryOperator = Action4.textSummaryOperator;
        }
        else if(newDataType == FieldType2.NUMBER && mode == 0)
            dataClass = TypeTokens.numberType;
        else if(newDataType == FieldType2.DATE && mode == 0)
            dataClass = TypeTokens.dateType;
        else
            throw new IllegalArgumentException(messages[3]+newDataType);
        
        // Parse the column values into the destination type
        ViewModel viewModel = ColumnParser.parse(dataTable, columnIndex, dataClass, datePattern, true, context, null);
        
        if(!force)
        {
            // Check for data loss.
            String msg = viewModel.lossCheck.describeLoss(dataTable.getRowCount());
            if(msg != null)
                throw QueryException3.ofMessageD(msg);
        }
        
        // Write the parsed values back to the table
        dataTable.replaceColumn(columnIndex, viewModel.values, dataClass, summaryOperator, datePattern, null);
        
        if(viewModel.postProcessor != null)
            viewModel.postProcessor.apply(dataTable, columnIndex);
    }
    
    @Override
    public FieldList applyChange(FieldEditsUpdate update, DataTable dataTable, FieldList fields)
            throws QueryException3 {

        Integer fieldIndex = fields.findIndex(update.name);

        if(fieldIndex == null)
            return fields;
        
        List<Column2> fieldList = new ArrayList<>(fields.getFields());
        Column2 field = fieldList.get(fieldIndex);
        
        if(field.getType() != update.type)
            return fields;
        
        int columnIndex = dataTable.getColumnIndex(update.name);
        
        if(columnIndex != fieldIndex)
            return fields;
        
        FieldMeta fieldMeta = ResultSetUtils.describeColumns((DataTable2) dataTable).get(columnIndex);
        
        FieldFormattingOptions newFormatOptions = buildFormatOptions(field.getType(), fieldMeta.formatOptions);
        
        if(newFormatOptions == null)
            return fields;
        
        fieldList.set(fieldIndex, Column2.withType(field, update.type, newFormatOptions, null));
        return FieldList.create(fieldList, true);
    }
    
    private static FieldFormattingOptions buildFormatOptions(FieldType2 type, DataFormatOptions systemFormatOptions)
    {
        if(systemFormatOptions == null)
            return null;
        
        if(type == FieldType2.NUMBER)
        {
            NumericFieldFormattingOptions numericFormatOptions = new NumericFieldFormattingOptions();
            numericFormatOptions.percent = systemFormatOptions.getShowAsPercent();
            numericFormatOptions.thousandSeparator = systemFormatOptions.getShowThousandSeparator();
            numericFormatOptions.decimalPlaces = systemFormatOptions.noDecimalPlaces;
            numericFormatOptions.prefix = systemFormatOptions.numberPrefix;
            numericFormatOptions.suffix = systemFormatOptions.numberSuffix;
            numericFormatOptions.negativeNumberFormat = systemFormatOptions.negativeNumberFormat;
            return numericFormatOptions;
        }

        if(type == FieldType2.DATE)
        {
            DateFieldFormattingOptions dateFormatOptions = new DateFieldFormattingOptions();
            dateFormatOptions.pattern = systemFormatOptions.datePattern;
            return dateFormatOptions;
        }
        
        return null;
    }

    private static final String[] messages;

    // Decodes the message table: each chunk is preceded by its length and XOR-masked
    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 89;
        boolean lastPart = false;
        if (encoded.length() > 0) while(true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int shift;
                switch(j % 7)
                {
                    case 0: shift = 99; break;
                    case 1: shift = 21; break;
                    case 2: shift = 112; break;
                    case 3: shift = 23; break;
                    case 4: shift = 31; break;
                    case 5: shift = 35; break;
                    default: shift = 39; break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ shift));
                j++;
            }
            while(j < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if(position < encodedLength)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if(lastPart)
                break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 68;
            lastPart = true;
        }
        messages = decoded;
    }
}
