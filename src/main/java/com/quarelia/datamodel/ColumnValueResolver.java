package com.quarelia.datamodel;

import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.dm.FieldOptions;
import com.quarelia.util.FormatSettings;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import com.quarelia.ValueParser;
import com.quarelia.FieldCustomOrder;
import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextualException;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

public class ColumnValueResolver {

    private static final String[] STRINGS;

    // Decodes the string constants: each segment is XOR-encoded and followed by the length of the next one
    static {
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0002';
        int key = 50;
        boolean lastPart = false;
        int position = -1;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < length) {
                segmentLength = encoded.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                encoded = "";
                length = encoded.length();
                segmentLength = 'I';
                key = 88;
                lastPart = true;
                position = -1;
            }
        }
        STRINGS = decoded;
    }

    public ColumnValueResolver(String inputColumnName, FormattedColumn column, FieldOptions options, String rawValue, String displayName, int columnIndex) {
        this.binding = column;
        this.options = options;        
        this.rawValue = rawValue;
        this.column = createColumn(inputColumnName, column, options);
        this.displayName = displayName;
        this.columnIndex = columnIndex;
        this.isFormula = options instanceof FieldMappingOptions && options.isEqualTo(new FieldMappingOptions(), FieldFilter.excluding(FieldMappingOptions.class, new String[] { STRINGS[10], STRINGS[13] }));
    }

    public final FormattedColumn binding;
    final String rawValue, displayName;
    public final FieldMeta column;
    private final FieldOptions options;    
    private final boolean isFormula;
    private Object cachedValue;
    private ValueConverter formatter;
    final int columnIndex;
    private boolean errorReported = false;

    private static FieldMeta createColumn(String inputColumnName, FormattedColumn column, FieldOptions options) {
        FieldMeta fieldMeta = column != null ? column.getSpec() : new FieldMeta();
        fieldMeta.extendedMeta = createExtendedMeta(column, options, column != null && !ValueUtils.equalObjects(inputColumnName, column.getName()));
        fieldMeta.name = inputColumnName;
        if (options != null) {
            if (options.outputDataType != null) {
                fieldMeta.dataType = options.outputDataType;
            }
            // override number format options with values from options
            if (column != null && column.getDataType().isNumeric() || fieldMeta.dataType.isNumeric()) {
                if (options.showThousandSeparator != null) {
                    fieldMeta.formatOptions._showThousandSeparator = options.showThousandSeparator;
                }
                if (options.showAsPercent != null) {
                    fieldMeta.formatOptions._showAsPercent = options.showAsPercent;
                }
                if (options.noDecimalPlaces != null) {
                    fieldMeta.formatOptions.noDecimalPlaces = options.noDecimalPlaces;
                }
                if (options.prefix != null) {
                    fieldMeta.formatOptions.numberPrefix = options.prefix;
                }
                if (options.suffix != null) {
                    fieldMeta.formatOptions.numberSuffix = options.suffix;
                }
                if (options.negativeNumberFormat != null) {
                    fieldMeta.formatOptions.negativeNumberFormat = options.negativeNumberFormat;
                }
            }
            // override date pattern with value from options
            if (column != null && column.getDataType() == DataType2.DATE || fieldMeta.dataType == DataType2.DATE) {
                if (options.outputDatePattern != null) {
                    fieldMeta.formatOptions.datePattern = options.outputDatePattern;
                } else if (options.inputDatePattern != null) {
                    fieldMeta.formatOptions.datePattern = options.inputDatePattern;
                }
            }
            // for string columns, set tokenised flag using value from options
            if (column != null && column.getDataType() == DataType2.STRING || fieldMeta.dataType == DataType2.STRING) {
                if (options.tokenised != null) {
                    fieldMeta.formatOptions._tokenised = options.tokenised;
                    if(options.tokenised) {
                        if (options.tokenSeparator != null) {
                            fieldMeta.formatOptions._tokenSeparator = options.tokenSeparator;
                        }
                    }
                }
            }            
            if(fieldMeta.dataType == DataType2.STRING) {
                if (options.customOrder != null && !options.customOrder.isEmpty()) {
                    fieldMeta.customOrder = new FieldCustomOrder(new ArrayList<>(options.customOrder));
                }
            }
        }
        if (options != null) {
            fieldMeta.extendedMeta = applyOptions(fieldMeta.extendedMeta, options, column == null);
        }
        return fieldMeta;
    }

    private static FieldExtMeta createExtendedMeta(FormattedColumn column, FieldOptions options, boolean override) {
        if (column == null && options instanceof FieldMappingOptions && ((FieldMappingOptions) options).formula != null) {
            return ExtendedMetaUtils.nullFilter();
        } else if (column != null) {
            if (options == null || options.outputDataType == null || ValueUtils.equalObjects(column.getDataType(), options.outputDataType)) {
                return ExtendedMetaUtils.wrapConditionalAlt(column.getSpec().extendedMeta, override);
            } else {
                return ExtendedMetaUtils.wrapConditional(column.getSpec().extendedMeta, override);
            }
        } else {
            return ExtendedMetaUtils.nullOption();
        }
    }

    private static FieldExtMeta applyOptions(FieldExtMeta template, FieldOptions options, boolean override) {
        if (template == null) {
            template = new FieldExtMeta();
        }
        copyOption(template, STRINGS[7], options, STRINGS[1], override);
        copyOption(template, STRINGS[6], options, STRINGS[8], override);
        copyOption(template, STRINGS[2], options, STRINGS[5], override);
        copyOption(template, STRINGS[15], options, STRINGS[9], override);
        return template.isAllNull() ? null : template;
    }

    private static void copyOption(FieldExtMeta fieldExtMeta, String fieldExtMetaFieldName, FieldOptions options, String fieldOptionsFieldName, boolean override) {
        Field bindingField = BeanUtils3.getField(FieldOptions.class, fieldOptionsFieldName);
        Field sourceField = BeanUtils3.getField(FieldExtMeta.class, fieldExtMetaFieldName);
        FieldMetaEdit edit = (FieldMetaEdit) options.getFieldValue(bindingField);
        if (edit == null) {
            return;
        } else {
            if (override || edit.override) {
                fieldExtMeta.setFieldValue(sourceField, (Object) edit.value);
            }
        }
    }

    Object getValue(List row, Function<Locale, NumberFormatters> numberFormattersSupplier, FormatSettings formatContext) throws ContextualException {
        if (options != null && options.locale != null) {
            Locale locale = LocaleNames.findLocale(options.locale);
            if (locale != null) {
                formatContext = formatContext.withLocale(locale);
            }
        }
        final NumberFormatters formatters = numberFormattersSupplier.apply(formatContext.locale);
        if (options != null && rawValue != null) {
            if (column.dataType == DataType2.STRING) {
                return rawValue;
            } else if (errorReported) {
                return null;
            } else {
                if (cachedValue == null) {
                    try {
                        if (column.dataType == DataType2.LONG) {
                            cachedValue = ValueConverter.toLong(DataType2.STRING, rawValue, formatters);
                        }
                        if (column.dataType == DataType2.DOUBLE) {
                            cachedValue = ValueConverter.toDouble(DataType2.STRING, rawValue, formatters);
                        }
                        if (column.dataType == DataType2.DATE) {
                            String inputPattern = options.inputDatePattern;
                            String outputPattern = options.outputDatePattern != null ? options.outputDatePattern : inputPattern;
                            if(outputPattern == null) {
                                throw new ContextualException(STRINGS[14]);
                            }
                            DebugFlags2 sdf = null;
                            if (inputPattern == null) {
                                sdf = ValueParser.createDateFormatter(formatContext);
                            } else {
                                sdf = ValueParser.createDateFormatterFor(inputPattern, false, formatContext);
                            }
                            DateFormatSpec outputFormat = new DateFormatSpec(outputPattern, formatContext, false);
                            SimpleDateFormat outf = outputFormat.getFormat();
                            cachedValue = ValueConverter.parseDate(DataType2.STRING, rawValue, sdf, outf);
                        }
                    } catch (DataException ex) {
                        String title = STRINGS[3];
                        String message = STRINGS[11] + rawValue + STRINGS[12] + column.name + STRINGS[4] + column.dataType.title + STRINGS[0];
                        MessageDialogs.showNotice(title, message);
                        errorReported = true;
                    }
                }
                return cachedValue;
            }
        } else if (binding != null) {
            Object value = row.get(binding.columnIndex);
            if (value == null) {
                return null;
            } else if (options == null) {
                return value;
            } else if (isFormula) {
                return value;
            } else {
                if (formatter == null) {
                    formatter = new ValueConverter(binding.getDataType(), column.dataType, options.inputDatePattern, column.formatOptions, formatContext);
                }
                try {
                    return formatter.convert(value, formatters);
                } catch (DataException ex) {
                    if (!errorReported) {
                        errorReported = true;
                        FieldValueParser.reportValueError(column.name, column.dataType, value, binding.formatValue(value, true, formatContext), formatContext);
                    }
                    return null;
                }
            }
        } else {
            return null;
        }
    }
}
