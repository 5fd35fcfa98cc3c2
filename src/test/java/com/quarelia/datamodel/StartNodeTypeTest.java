/*
 * Runs the Compare block through BlockRuns.run on two in-memory tables and returns the records it
 * passes on. A check that passes therefore shows up as Actual's records coming back, and one that
 * fails as a MessageException. only turns every check off and then turns one back on, so each test
 * can tie one difference to one check. The main test builds eight Expected tables, each differing
 * from Actual in one way, and requires the matching check to fail while every other check passes.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.run;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.DataFormatOptions;
import com.quarelia.DateView;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.MessageException;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * The Compare block (StartNodeType) checks its first input (Actual) against its second (Expected) and passes Actual on
 * unchanged; each check set to ERROR fails the run on a difference.
 */
class StartNodeTypeTest {

	/**
	 * Two fields, a city name and a population, shared by most tables so that only the feature
	 * under test differs between Actual and Expected.
	 */
	private static final List<FieldMeta> CITY_POP = Arrays.asList(new FieldMeta("city", DataType2.STRING, null),
			new FieldMeta("pop", DataType2.LONG, null));

	/**
	 * settings edits the new block's default options before the run; Actual and Expected are
	 * passed in that order as the block's first and second inputs.
	 */
	private static List<List<Object>> compare(final DataTable actual, final DataTable expected,
			final Consumer<CompareBlockOptions> settings) throws Exception {
		final Block<CompareBlockOptions> block = StartNodeType.INSTANCE.createBlock("compare");
		settings.accept(block.getOptions());
		return records(run(StartNodeType.INSTANCE, block, actual, expected));
	}

	/** Sets every check to NONE, then the given one back on. */
	private static Consumer<CompareBlockOptions> only(final Consumer<CompareBlockOptions> check) {
		// The chosen check is applied after all eight are set to NONE, so the value it sets wins
		// over the NONE written here.
		return options -> {
			options.onMissingField = CheckAction.NONE;
			options.onSurplusField = CheckAction.NONE;
			options.onMismatchingFieldDataType = CheckAction.NONE;
			options.onMismatchingFieldSettings = CheckAction.NONE;
			options.onMismatchingFieldNameCase = CheckAction.NONE;
			options.onMismatchingFieldOrder = CheckAction.NONE;
			options.onMismatchingRecordCount = CheckAction.NONE;
			options.onMismatchingCellValues = CheckAction.NONE;
			check.accept(options);
		};
	}

	@Test
	void passesActualOnWhenItMatchesExpected() throws Exception {
		final DataTable actual = table(CITY_POP, Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L));
		final DataTable expected = table(CITY_POP, Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L));
		// With the default options, equal tables pass and both records come back unchanged and in
		// order.
		assertEquals(Arrays.asList(Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L)),
				compare(actual, expected, options -> { }));
	}

	@Test
	void settingsCheckIgnoresViewSettings() throws Exception {
		final DataTable actual = table(CITY_POP, Arrays.asList("Oslo", 700L));
		// Only Expected's pop field carries these view options; Actual's pop has none, so the two
		// fields differ in view settings alone.
		final DataFormatOptions view = new DataFormatOptions();
		view._dateView = DateView.DATE;
		view._isLinkUrl = true;
		view.removeHTMLMarkup = true;
		final DataTable expected = table(Arrays.asList(CITY_POP.get(0), new FieldMeta("pop", DataType2.LONG, view, null, null)),
				Arrays.asList("Oslo", 700L));
		// With only the settings check on, set to ERROR, the run must still pass and return
		// Actual's one record.
		assertEquals(1, compare(actual, expected, only(o -> o.onMismatchingFieldSettings = CheckAction.ERROR)).size());
	}

	@Test
	void eachCheckFailsTheRunOnItsOwnDifferenceOnly() throws Exception {
		final DataTable actual = table(CITY_POP, Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L));
		final DataTable otherCell = table(CITY_POP, Arrays.asList("Oslo", 700L), Arrays.asList("Roma", 2800L));
		final DataTable fewerRecords = table(CITY_POP, Arrays.asList("Oslo", 700L));
		final DataTable moreRecords = table(CITY_POP, Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L), Arrays.asList("Lima", 9700L));
		final DataTable moreFields = table(Arrays.asList(CITY_POP.get(0), CITY_POP.get(1), new FieldMeta("area", DataType2.DOUBLE, null)),
				Arrays.asList("Oslo", 700L, 454.0), Arrays.asList("Rome", 2800L, 1285.0));
		final DataTable fewerFields = table(CITY_POP.subList(0, 1), Arrays.asList("Oslo"), Arrays.asList("Rome"));
		final DataTable otherType = table(Arrays.asList(CITY_POP.get(0), new FieldMeta("pop", DataType2.DOUBLE, null)),
				Arrays.asList("Oslo", 700.0), Arrays.asList("Rome", 2800.0));
		final DataTable otherCase = table(Arrays.asList(CITY_POP.get(0), new FieldMeta("Pop", DataType2.LONG, null)),
				Arrays.asList("Oslo", 700L), Arrays.asList("Rome", 2800L));
		final DataTable otherOrder = table(Arrays.asList(CITY_POP.get(1), CITY_POP.get(0)),
				Arrays.asList(700L, "Oslo"), Arrays.asList(2800L, "Rome"));
		// The table at index i here goes with the check checks.get(checkOf[i]) below, so this
		// list, the checks and checkOf must stay in step.
		final List<DataTable> expected = Arrays.asList(otherCell, fewerRecords, moreRecords, moreFields, fewerFields, otherType, otherCase,
				otherOrder);
		// Seven checks, indexed 0 to 6 by checkOf; the field settings check is not among them.
		final List<Consumer<CompareBlockOptions>> checks = Arrays.asList(
				only(o -> o.onMismatchingCellValues = CheckAction.ERROR),
				only(o -> o.onMismatchingRecordCount = CheckAction.ERROR),
				only(o -> o.onMissingField = CheckAction.ERROR),
				only(o -> o.onSurplusField = CheckAction.ERROR),
				only(o -> o.onMismatchingFieldDataType = CheckAction.ERROR),
				only(o -> o.onMismatchingFieldNameCase = CheckAction.ERROR),
				only(o -> o.onMismatchingFieldOrder = CheckAction.ERROR));
		// Fewer and more records both map to check 1, the record count. Expected with an extra
		// area field maps to 2, a field missing from Actual, and Expected without pop maps to 3,
		// pop surplus in Actual: the field checks are named from Actual's side.
		final int[] checkOf = {0, 1, 1, 2, 3, 4, 5, 6};
		for (int i = 0; i < expected.size(); i++) {
			final DataTable other = expected.get(i);
			final Consumer<CompareBlockOptions> failing = checks.get(checkOf[i]);
			// The check that covers this difference must throw, and the case index is given in the
			// message for a failing case.
			assertThrows(MessageException.class, () -> compare(actual, other, failing), "case " + i);
			for (int j = 0; j < checks.size(); j++) {
				if (j != checkOf[i]) {
					// Every other check must let the run pass, and the size returned is compared
					// with actual.getColumnCount().
					assertEquals(actual.getColumnCount(), compare(actual, other, checks.get(j)).size(), "case " + i + ", check " + j);
				}
			}
		}
	}

	@Test
	void cellCheckTakesMixedNumbersAsEqualAndIgnoresRoundingWhenAsked() throws Exception {
		// Both fields are named share, one DOUBLE and one LONG, so the tables differ only in data
		// type while only the cell check is on.
		final List<FieldMeta> share = Arrays.asList(new FieldMeta("share", DataType2.DOUBLE, null));
		final List<FieldMeta> count = Arrays.asList(new FieldMeta("share", DataType2.LONG, null));
		final Consumer<CompareBlockOptions> cells = only(o -> o.onMismatchingCellValues = CheckAction.ERROR);
		// 3.0 against 3L must count as equal cell values across the two number types.
		assertEquals(1, compare(table(share, Arrays.asList(3.0)), table(count, Arrays.asList(3L)), cells).size());
		// In double arithmetic 0.1 + 0.2 is 0.30000000000000004, not 0.3; andThen sets
		// ignoreFpRoundingErrors after the cell check is turned on, and with it the cell check
		// must pass.
		final DataTable sum = table(share, Arrays.asList(0.1 + 0.2));
		final DataTable exact = table(share, Arrays.asList(0.3));
		assertEquals(1, compare(sum, exact, cells.andThen(o -> o.ignoreFpRoundingErrors = true)).size());
	}
}
