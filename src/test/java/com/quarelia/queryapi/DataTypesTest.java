/*
 * Checks that DataTypes.forClass maps a column's Java class, primitive or boxed, to one of its
 * shared value-type instances, compared by identity with assertSame.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DataTypesTest {

    @Test
    void mapsAColumnClassToItsValueType() {
        // Long.TYPE is the primitive long, so primitive classes are matched as well as boxed ones.
        assertSame(DataTypes.integerType, DataTypes.forClass(Long.TYPE));
        assertSame(DataTypes.integerType, DataTypes.forClass(BigInteger.class));
        // BigInteger counts as an integer but BigDecimal as a double, and Character falls in with
        // strings.
        assertSame(DataTypes.doubleType, DataTypes.forClass(BigDecimal.class));
        assertSame(DataTypes.stringType, DataTypes.forClass(Character.class));
        assertSame(DataTypes.booleanType, DataTypes.forClass(Boolean.TYPE));
        assertSame(DataTypes.dateType, DataTypes.forClass(LocalDate.class));
        assertSame(DataTypes.dateTimeType, DataTypes.forClass(LocalDateTime.class));
        // Object fits no group and gets unknownType.
        assertSame(DataTypes.unknownType, DataTypes.forClass(Object.class));
    }

    @Test
    void subclassesTakeTheFirstMatchingGroup() {
        // java.sql.Date is a java.util.Date, but the date group is checked before the date-time group
        assertSame(DataTypes.dateType, DataTypes.forClass(java.sql.Date.class));
        assertSame(DataTypes.dateTimeType, DataTypes.forClass(Timestamp.class));
        // Timestamp and plain Date both come out as date-time, so only java.sql.Date is taken by
        // the date group.
        assertSame(DataTypes.dateTimeType, DataTypes.forClass(Date.class));
        // any other Number is a fractional value
        assertSame(DataTypes.doubleType, DataTypes.forClass(AtomicInteger.class));
    }
}
