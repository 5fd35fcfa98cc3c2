package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.ExportTask;
import com.quarelia.FilterCondition;
import com.quarelia.FilterRuleSet;
import com.quarelia.ResultMatcher;
import com.quarelia.bean.StringList;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.Diagnostics2;
import com.quarelia.datamodel.EqualsFilterOptions;
import com.quarelia.datamodel.PublisherConverter;
import com.quarelia.datamodel.SearchOperator;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

/**
 * Reads the rows of an action sheet ({@link ActionSheetColumn}): the action of a row is a legacy publisher of the kind
 * that the row names, and the filter of a row the rule set of its conditions.
 */
public final class ActionSheetReader {

	private ActionSheetReader() {
	}

	/**
	 * A new publisher of the kind of the given name: among the publishers of the program's publish blocks (the legacy
	 * form of each block's default options, as its {@link PublisherConverter} makes it), the one whose kind has that
	 * name; null where none has.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static ExportTask createPublisher(final String kind) {
		if (kind == null) {
			return null;
		}
		for (final BlockDefinition definition : DefinitionRegistry.all()) {
			final Diagnostics2 converter = definition.getConverter();
			if (converter instanceof PublisherConverter) {
				final ExportTask publisher;
				try {
					publisher = ((PublisherConverter) converter).toLegacy(definition.createDefaultOptions());
				} catch (final RuntimeException e) {
					// a kind whose default options make no publisher is not the one named
					continue;
				}
				if (publisher != null && publisher.getModel() != null && kind.equalsIgnoreCase(publisher.getModel().getName())) {
					return publisher;
				}
			}
		}
		return null;
	}

	/** Whether the action of the row sends mail, and so needs the settings of a mail server. */
	public static boolean needsSmtpSettings(final DataTable sheet, final int row) {
		return createPublisher(ActionSheetColumn.COL_ACTION.readText(sheet, row)) instanceof LegacyEmailOptions;
	}

	/**
	 * The action of the row: a new publisher of the kind that the row names; a mail action sends through the given
	 * mail server, from its user, to the recipients with the subject and text that the row gives.
	 *
	 * @throws IllegalArgumentException where the row names no kind of publisher that the program knows
	 */
	public static ExportTask readAction(final ResultMatcher matcher, final Resource resources, final MailServerSettings smtpSettings,
			final DataTable sheet, final int row) {
		final String kind = ActionSheetColumn.COL_ACTION.readText(sheet, row);
		final ExportTask publisher = createPublisher(kind);
		if (publisher == null) {
			throw new IllegalArgumentException(String.valueOf(kind));
		}
		if (publisher instanceof LegacyEmailOptions) {
			final LegacyEmailOptions mail = (LegacyEmailOptions) publisher;
			if (smtpSettings != null) {
				mail.connectionDetails = smtpSettings;
				if (mail.from == null) {
					mail.from = smtpSettings.username;
				}
			}
			mail.to = new StringList(ActionSheetColumn.COL_EMAIL_TO.readList(sheet, row, true));
			mail.subject = ActionSheetColumn.COL_EMAIL_SUBJECT.readText(sheet, row);
			mail.messageText = ActionSheetColumn.COL_EMAIL_MESSAGE.readText(sheet, row);
		}
		return publisher;
	}

	/**
	 * The filter of the row: a rule set that accepts the records meeting all of its conditions ("field = value", parted
	 * by semicolons); null where the row has none.
	 */
	public static FilterRuleSet readFilter(final FormatSettings settings, final DataTable sheet, final int row) {
		final String text = ActionSheetColumn.COL_FILTER.readText(sheet, row);
		if (text == null) {
			return null;
		}
		final FilterRuleSet rules = new FilterRuleSet();
		rules.filterSet.condition = com.quarelia.RuleSet.conditionKey.getText();
		rules.filterSet.match = com.quarelia.RuleSet.matchKey.getText();
		final ArrayList<FilterCondition> conditions = new ArrayList<>();
		for (final String part : text.split(";")) {
			final int equals = part.indexOf('=');
			if (equals <= 0) {
				continue;
			}
			final FilterCondition condition = new FilterCondition();
			condition.fieldName = part.substring(0, equals).trim();
			SearchOperator.INSTANCE.toOperator(new EqualsFilterOptions(part.substring(equals + 1).trim()), condition);
			conditions.add(condition);
		}
		rules.filterSet._ruleList = conditions;
		return rules;
	}
}
