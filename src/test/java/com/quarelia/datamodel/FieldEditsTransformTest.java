/*
 * Runs ColumnInserter and ColumnFilterProcessor on a three-field list and checks the field lists
 * they return. Adding places a new field after or before a named field, or at the end, and fails
 * on a taken name or a missing anchor. Deleting matches names without regard to case and fails on
 * any unknown name.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldEditsAdd;
import com.quarelia.queryapi.FieldEditsDelete;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.QueryException3;

/** The schema step of the field edits of a block's data (QueryTransformer's FieldEditsAdd/FieldEditsDelete handlers). */
class FieldEditsTransformTest {

    /**
     * Built afresh on each call, so every transform starts from id, name and age.
     */
    private static FieldList fields() {
        return FieldList.create(new ArrayList<>(Arrays.asList(Column2.create("id", FieldType2.NUMBER),
                Column2.create("name", FieldType2.TEXT), Column2.create("age", FieldType2.NUMBER))), true);
    }

    /**
     * getFields yields plain objects, so each is cast to Column2 to read its name.
     */
    private static List<String> names(final FieldList fields) {
        final List<String> names = new ArrayList<>();
        for (Object field : fields.getFields()) {
            names.add(((Column2) field).getName());
        }
        return names;
    }

    private static FieldEditsAdd add(final String name, final String after, final String before) {
        final FieldEditsAdd add = new FieldEditsAdd();
        add.name = name;
        add.type = FieldType2.TEXT;
        add.insertAfter = after;
        add.insertBefore = before;
        return add;
    }

    @Test
    void addsTheNewFieldBesideTheNamedOneOrLastAndRefusesATakenName() throws Exception {
        final ColumnInserter inserter = new ColumnInserter();
        // insertAfter "name" puts city between name and age, with the TEXT type that add sets.
        final FieldList added = inserter.transformRow(add("city", "name", null), fields());
        assertEquals(Arrays.asList("id", "name", "city", "age"), names(added));
        assertEquals(FieldType2.TEXT, added.find("city").getType());
        assertEquals(Arrays.asList("city", "id", "name", "age"), names(inserter.transformRow(add("city", null, "id"), fields())));
        // With neither anchor given, city goes last.
        assertEquals(Arrays.asList("id", "name", "age", "city"), names(inserter.transformRow(add("city", null, null), fields())));

        // age already exists and "missing" names no field, so both adds throw.
        assertThrows(QueryException.class, () -> inserter.transformRow(add("age", null, null), fields()));
        assertThrows(QueryException.class, () -> inserter.transformRow(add("city", "missing", null), fields()));
    }

    @Test
    void removesTheNamedFieldsWhateverTheirCaseAndRefusesAnUnknownOne() throws Exception {
        final FieldEditsDelete delete = new FieldEditsDelete();
        delete.names = new ArrayList<>(Arrays.asList("NAME", "id"));
        assertEquals(Arrays.asList("age"), names(new ColumnFilterProcessor().transformRow(delete, fields())));

        delete.names = new ArrayList<>(Arrays.asList("age", "city"));
        // One unknown name, city, fails the whole delete even though age exists; the error here is
        // QueryException3, not the QueryException of the adds.
        assertThrows(QueryException3.class, () -> new ColumnFilterProcessor().transformRow(delete, fields()));
    }
}
