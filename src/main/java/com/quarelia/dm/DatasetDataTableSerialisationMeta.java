/*
 * Builds and carries a serialisable description of a query dataset: its edit history, data
 * identifier, per-column schema and source identifier. fromDataset reads a QueryDataset and
 * converts each column through toColumnMeta, which converts any column formatting through
 * toFormatOptions, accepting only date and numeric formatting. The remaining methods implement the
 * bean contract for equality, hashing and copying over the same four fields; copies get a new
 * EditHistory and a copied schema list, while the strings are shared.
 */
package com.quarelia.dm;

import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.DateFieldFormattingOptions;
import com.quarelia.queryapi.FieldFormattingOptions;
import com.quarelia.queryapi.NumericFieldFormattingOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import com.quarelia.datamodel.EditHistory;
import com.quarelia.datamodel.QueryDataset;

@TypeInfo(group = "DataManagerApi", value = "DatasetDataTableSerialisationMeta")
public class DatasetDataTableSerialisationMeta extends ReflectiveBean {

	public EditHistory editHistory;

	public String dataGuid;

	public ArrayList<FieldMeta> schema;

	public String sourceDataGuid;

	/**
	 * Start of the IllegalStateException message that toFormatOptions throws for an unsupported
	 * formatting type, with the offending class appended.
	 */
	private static final String errorMessagePrefix;

	// Decodes the obfuscated message prefix
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		// The length check is needed because a do-while body runs once before testing, which would
		// index position zero of an empty array.
		if (chars.length > 0) do {
			final int key;
			switch (index % 7) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 53;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 89;
					break;
				default:
					key = 92;
					break;
			}
			chars[index] = (char) (chars[index] ^ (71 ^ key));
			index++;
		} while (index < chars.length);
		errorMessagePrefix = new String(chars).intern();
	}

	public DatasetDataTableSerialisationMeta() {
	}

	/**
	 * Takes editHistory from the dataset's options and sourceDataGuid from its label, and maps
	 * every column, in order, to a FieldMeta. One column with an unsupported formatting type makes
	 * the whole call throw IllegalStateException.
	 */
	public static DatasetDataTableSerialisationMeta fromDataset(QueryDataset dataset) {
		final DatasetDataTableSerialisationMeta meta = new DatasetDataTableSerialisationMeta();
		meta.editHistory = dataset.getOptions();
		meta.dataGuid = dataset.getDataGuid();
		// toCollection(ArrayList::new) guarantees the ArrayList that the schema field is declared
		// as, which a plain toList collector does not promise.
		meta.schema = dataset.getColumns()
				.stream()
				.map(DatasetDataTableSerialisationMeta::toColumnMeta)
				.collect(Collectors.toCollection(ArrayList::new));
		meta.sourceDataGuid = dataset.getLabel();
		return meta;
	}

	private static FieldMeta toColumnMeta(final Column2 column) {
		final FieldMeta columnMeta = new FieldMeta();
		columnMeta.name = column.getName();
		columnMeta.dataType = column.getDataType();
		// Without formatting, formatOptions is not assigned, so it keeps whatever FieldMeta's
		// constructor gave it.
		final Optional<FieldFormattingOptions> maybeFormatOptions = column.getFormatting();
		if (maybeFormatOptions.isPresent()) {
			columnMeta.formatOptions = toFormatOptions(maybeFormatOptions.get());
		}
		// An absent custom order or function becomes null rather than an empty Optional.
		columnMeta.customOrder = column.getCustomOrder().orElse(null);
		columnMeta.extendedMeta = column.getFunction().orElse(null);
		return columnMeta;
	}

	/**
	 * Only the fields of the matching kind are filled: a date formatting sets just datePattern and
	 * leaves every numeric field at DataFormatOptions' defaults, and a numeric one leaves
	 * datePattern untouched.
	 */
	private static DataFormatOptions toFormatOptions(final FieldFormattingOptions fieldFormattingOptions) {
		final DataFormatOptions dataFormatOptions = new DataFormatOptions();
		if (fieldFormattingOptions instanceof DateFieldFormattingOptions) {
			dataFormatOptions.datePattern = ((DateFieldFormattingOptions)fieldFormattingOptions).pattern;
		} else if (fieldFormattingOptions instanceof NumericFieldFormattingOptions) {
			final NumericFieldFormattingOptions numericFieldFormattingOptions = (NumericFieldFormattingOptions)fieldFormattingOptions;
			dataFormatOptions.noDecimalPlaces = numericFieldFormattingOptions.decimalPlaces;
			dataFormatOptions._showAsPercent = numericFieldFormattingOptions.percent;
			dataFormatOptions._showThousandSeparator = numericFieldFormattingOptions.thousandSeparator;
			dataFormatOptions.numberPrefix = numericFieldFormattingOptions.prefix;
			dataFormatOptions.numberSuffix = numericFieldFormattingOptions.suffix;
			dataFormatOptions.negativeNumberFormat = numericFieldFormattingOptions.negativeNumberFormat;
		} else {
			// Any other FieldFormattingOptions subclass lands here, so adding a new formatting
			// kind needs its own branch above.
			throw new IllegalStateException(errorMessagePrefix + fieldFormattingOptions.getClass());
		}
		return dataFormatOptions;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean baseOther, NullResultPolicy filterForNested) {
		// The cast comes before any check, so baseOther must be a non-null
		// DatasetDataTableSerialisationMeta; another type throws ClassCastException. Fields are
		// then compared in declaration order, and the first mismatch returns false. A shared
		// reference or two nulls count as equal, and a single null counts as unequal. Nested
		// values go through BeanUtils3 with filterForNested passed down.
		final DatasetDataTableSerialisationMeta datasetTableSerialisationMeta = (DatasetDataTableSerialisationMeta)baseOther;
        do {
            if (this.editHistory != datasetTableSerialisationMeta.editHistory) {
                if (this.editHistory == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.editHistory == null) {
                    break;
                }
                if (!BeanUtils3.deepEquals(this.editHistory, datasetTableSerialisationMeta.editHistory, filterForNested)) {
                    break;
                }
            }
            if (this.dataGuid != datasetTableSerialisationMeta.dataGuid) {
                if (this.dataGuid == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.dataGuid == null) {
                    break;
                }
                if (!this.dataGuid.equals(datasetTableSerialisationMeta.dataGuid)) {
                    break;
                }
            }
            if (this.schema != datasetTableSerialisationMeta.schema) {
                if (this.schema == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.schema == null) {
                    break;
                }
                // Lists of different runtime classes are unequal even with identical elements, and
                // this is decided before any element is compared.
                if (this.schema.getClass() != datasetTableSerialisationMeta.schema.getClass()) {
                    break;
                }
                if (!BeanUtils3.getField(this.schema, datasetTableSerialisationMeta.schema, filterForNested)) {
                    break;
                }
            }
            if (this.sourceDataGuid != datasetTableSerialisationMeta.sourceDataGuid) {
                if (this.sourceDataGuid == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.sourceDataGuid == null) {
                    break;
                }
                if (!this.sourceDataGuid.equals(datasetTableSerialisationMeta.sourceDataGuid)) {
                    break;
                }
            }
            return true;
        } while (false);
        return false;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean baseOther) {
		// Same cast precondition, field order and null rules as isEqualNested, but editHistory is
		// compared with its own isEqual and the schema is compared without a nested filter.
		final DatasetDataTableSerialisationMeta datasetTableSerialisationMeta = (DatasetDataTableSerialisationMeta)baseOther;
        do {
            if (this.editHistory != datasetTableSerialisationMeta.editHistory) {
                if (this.editHistory == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.editHistory == null) {
                    break;
                }
                if (!this.editHistory.isEqual(datasetTableSerialisationMeta.editHistory)) {
                    break;
                }
            }
            if (this.dataGuid != datasetTableSerialisationMeta.dataGuid) {
                if (this.dataGuid == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.dataGuid == null) {
                    break;
                }
                if (!this.dataGuid.equals(datasetTableSerialisationMeta.dataGuid)) {
                    break;
                }
            }
            if (this.schema != datasetTableSerialisationMeta.schema) {
                if (this.schema == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.schema == null) {
                    break;
                }
                if (this.schema.getClass() != datasetTableSerialisationMeta.schema.getClass()) {
                    break;
                }
                if (!BeanUtils3.getField(this.schema, datasetTableSerialisationMeta.schema)) {
                    break;
                }
            }
            if (this.sourceDataGuid != datasetTableSerialisationMeta.sourceDataGuid) {
                if (this.sourceDataGuid == null) {
                    break;
                }
                if (datasetTableSerialisationMeta.sourceDataGuid == null) {
                    break;
                }
                if (!this.sourceDataGuid.equals(datasetTableSerialisationMeta.sourceDataGuid)) {
                    break;
                }
            }
            return true;
        } while (false);
        return false;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
        // Null fields add 0, so an instance with all four fields null hashes to 31 to the fourth
        // power: 1 becomes 31, then 961, then 29791, then 923521.
        int result = 1;
        result = 31 * result + ((this.editHistory == null) ? 0 : this.editHistory.hashCode());
        result = 31 * result + ((this.dataGuid == null) ? 0 : this.dataGuid.hashCode());
        result = 31 * result + ((this.schema == null) ? 0 : this.schema.hashCode());
        result = 31 * result + ((this.sourceDataGuid == null) ? 0 : this.sourceDataGuid.hashCode());
        return result;
	}

	public DatasetDataTableSerialisationMeta(final DatasetDataTableSerialisationMeta datasetTableSerialisationMeta, final ArgumentHolder argumenHolder) {
		// Builds a new EditHistory through its copy constructor and passes the schema through
		// ListCopier.copyList, while null fields stay null; the two String fields are shared
		// because strings are immutable.
		this.editHistory = ((datasetTableSerialisationMeta.editHistory == null) ? null : new EditHistory(datasetTableSerialisationMeta.editHistory, null));
		this.dataGuid = datasetTableSerialisationMeta.dataGuid;
		// The copied list is cast back to ArrayList to fit the field's declared type.
		this.schema = ((datasetTableSerialisationMeta.schema == null) ? null : (ArrayList<FieldMeta>)ListCopier.copyList((List<FieldMeta>)datasetTableSerialisationMeta.schema));
		this.sourceDataGuid = datasetTableSerialisationMeta.sourceDataGuid;
	}

	@MethodAnnotation
	protected void copyFields(final DatasetDataTableSerialisationMeta datasetTableSerialisationMeta) {
		// Overwrites all four fields of this instance by the same rules as the copy constructor,
		// so values set earlier are replaced, including by null when the source field is null.
		this.editHistory = ((datasetTableSerialisationMeta.editHistory == null) ? null : new EditHistory(datasetTableSerialisationMeta.editHistory, null));
		this.dataGuid = datasetTableSerialisationMeta.dataGuid;
		this.schema = ((datasetTableSerialisationMeta.schema == null) ? null : (ArrayList<FieldMeta>)ListCopier.copyList((List<FieldMeta>)datasetTableSerialisationMeta.schema));
		this.sourceDataGuid = datasetTableSerialisationMeta.sourceDataGuid;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copy constructor never reads its holder argument, so null is passed.
		return new DatasetDataTableSerialisationMeta(this, null);
	}
}
