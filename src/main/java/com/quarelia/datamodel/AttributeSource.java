/*
 * Supplies a scorer's value by reading one column of a row: toValue indexes the row's values by
 * the column's index, and getKey reports that column's name.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ProcessingException;

/**
 * Provides the value of a single column of a row.
 */
class AttributeSource extends AbstractScorer {

        /**
         * Column whose index picks the value in toValue and whose name serves as the key.
         */
        final FormattedColumn attribute;

        AttributeSource(FilterOptions scorer, com.quarelia.bean.restapi.DataType2 resultType, com.quarelia.util.FormatSettings scoreDistrib, FormattedColumn attribute)
                throws com.quarelia.util.ProcessingException {
                super(scorer, resultType, scoreDistrib);
                this.attribute = attribute;
        }

        @Override
        protected Object toValue(RecordRow row) {
                return row.values.get(attribute.columnIndex);
        }

        @Override
        public String getKey() {
                return attribute.getName();
        }
}
