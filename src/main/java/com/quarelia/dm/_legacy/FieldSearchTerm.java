/*
 * Turns a RuleSet into a JavaMail SearchTerm that a folder search can apply to each message. build
 * wraps every FilterCondition in its own FieldSearchTerm, joins them with AND or OR depending on
 * the set's match value, and can negate the result. When asked to match, each FieldSearchTerm
 * reads the message property named by its condition's field and hands that value to the
 * condition's own matches test.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FilterCondition;
import com.quarelia.RuleSet;
import com.quarelia.util.DataException;
import com.quarelia.util.ValueUtils;

import java.util.List;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.search.AndTerm;
import javax.mail.search.NotTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

public class FieldSearchTerm extends SearchTerm {

    public static SearchTerm build(RuleSet query) throws DataException {
        List<FilterCondition> conditions = query.getRules();
        // An empty rule set yields null rather than a term, so callers get null when there are no
        // rules.
        if (conditions.size() == 0) {
            return null;
        }

        // Build term
        SearchTerm[] someTerms = new SearchTerm[conditions.size()];
        // Each condition gets its own term, kept in rule order.
        for (int j = 0; j < conditions.size(); j++) {
            FilterCondition fc = conditions.get(j);
            someTerms[j] = new FieldSearchTerm(fc);
        }

        SearchTerm term;
        // Only a match value equal to matchKey's value gives AND; any other value gives OR, so
        // rules A and B become AndTerm(A, B) or OrTerm(A, B).
        if (ValueUtils.equalObjects(query.match, RuleSet.matchKey.getValue())) {
            term = new AndTerm(someTerms);
        } else {
            term = new OrTerm(someTerms);
        }
        // When the condition equals operationKey's value, the combined term is wrapped whole, so
        // OR over A and B becomes NOT (A OR B).
        if (ValueUtils.equalObjects(query.condition, RuleSet.operationKey.getValue())) {
            term = new NotTerm(term);
        }

        return term;
    }

    /**
     * Prefix of the message thrown for an unknown field name, built once when the class loads.
     */
    private static final String errorPrefix;

    static {
        // Decode the encoded text
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with 78 XOR a key chosen by its position modulo 7, and the loop
        // only runs when there is at least one character.
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 2;
                    break;
                case 4:
                    key = 4;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (78 ^ key));
            index++;
        } while (index < chars.length);
        errorPrefix = new String(chars).intern();
    }

    /**
     * The rule this term tests; its fieldName selects the message property and its matches method
     * decides the outcome.
     */
    private final FilterCondition condition;

    public FieldSearchTerm(FilterCondition condition) {
        this.condition = condition;
    }

    @Override

    public boolean match(Message message) {
        // Get actual value from message
        try {
            Object actualValue;
            // Field names are compared case-insensitively against each MessageColumn's column
            // name, trying the columns in this fixed order.
            if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.FROM.columnName)) {
                actualValue = MailMessage.getSender(message);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.TO_RECIPIENTS.columnName)) {
                actualValue = MailMessage.getRecipients(message, Message.RecipientType.TO);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.CC_RECIPIENTS.columnName)) {
                actualValue = MailMessage.getRecipients(message, Message.RecipientType.CC);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.BCC_RECIPIENTS.columnName)) {
                actualValue = MailMessage.getRecipients(message, Message.RecipientType.BCC);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.SENT_DATE.columnName)) {
                actualValue = message.getSentDate();
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.RECEIVED_DATE.columnName)) {
                actualValue = message.getReceivedDate();
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.SUBJECT.columnName)) {
                actualValue = message.getSubject();
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.CONTENT.columnName)) {
                actualValue = MailMessage.getBodyParts(message, null, false).name;
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.ANSWERED.columnName)) {
                // Flag columns pass the boolean from isSet, boxed, to the condition.
                actualValue = message.isSet(Flags.Flag.ANSWERED);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.DELETED.columnName)) {
                actualValue = message.isSet(Flags.Flag.DELETED);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.DRAFT.columnName)) {
                actualValue = message.isSet(Flags.Flag.DRAFT);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.FLAGGED.columnName)) {
                actualValue = message.isSet(Flags.Flag.FLAGGED);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.RECENT.columnName)) {
                actualValue = message.isSet(Flags.Flag.RECENT);
            } else if (ValueUtils.equalIgnoreCase(condition.fieldName, MessageColumn.SEEN.columnName)) {
                actualValue = message.isSet(Flags.Flag.SEEN);
            } else {
                // An unrecognised field name throws IllegalArgumentException, which the
                // RuntimeException clause below rethrows instead of turning into false.
                throw new IllegalArgumentException(errorPrefix + condition.fieldName);
            }

            return condition.matches(actualValue);
        } catch (RuntimeException x) {
            throw x;
        } catch (Exception x) {
            return false;
        }
    }
}
