/*
 * Defines a search query that looks up one user by name and returns the chosen columns as a data
 * table, on top of the shared AbstractSearchQuery behaviour. The constructor preselects the
 * columns that UserColumnFactory marks as default. validate requires a user name and at least one
 * field. execute loads the user's data through TwitterUserLoader, then has a fresh column factory
 * turn the selected fields into the result. Equality, hashing and copying cover this class's two
 * fields, and the copy paths defer to the superclass first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterUserQuery extends AbstractSearchQuery<PanelKind, TwitterUserQuery, TwitterUserQueryPanel> {

    public String userName;

    /**
     * Column names passed to UserColumnFactory.buildResult; they start out as the factory's
     * default columns.
     */
    public String[] fields;

    // Packed message table, decoded when the class is initialised
    private static final String[] messages;

    static {
        // Two slots are decoded in a single batch, so the count that unpack returns is not needed.
        String[] decoded = new String[2];
        unpack("", 18, 103, decoded, 0);
        messages = decoded;
    }

    public TwitterUserQuery() {
        fields = defaultFields();
    }

    private static String[] defaultFields() {
        ArrayList<String> r = new ArrayList();
        // Keeps the factory's column order and picks only columns flagged as default, so the
        // initial selection depends on UserColumnFactory.
        for (AbstractPlaceColumn column : new UserColumnFactory().getAll()) {
            if (column.isDefault()) {
                r.add(column.getName());
            }
        }
        return r.toArray(new String[0]);
    }

    @Override
    public PanelKind getDefinition() {
        return PanelKind.USER_QUERY;
    }

    @Override
    public void validate() throws AppException {
        // Null and empty names are both rejected, and the name check runs before the field check.
        if (userName == null || userName.length() == 0) {
            throw new ValidationException(messages[0]);
        }

        if (fields == null || fields.length == 0) {
            throw new ValidationException(messages[1]);
        }
    }

    @Override
    public DataTable execute(TaskNode taskNode, SearchOptions context, final Twitter t4j, final FormatSettings task) throws TwitterException, InterruptedException {
        // TwitterException and InterruptedException from loading propagate to the caller
        // unchanged; the result is built only after loading finishes.
        final List data = TwitterUserLoader.load(taskNode, t4j, userName);
        return new UserColumnFactory().buildResult(fields, data, task);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean other, NullResultPolicy filterForNested) {
        // other must be a TwitterUserQuery, or the cast throws. The same reference or both null
        // counts as equal and exactly one null means unequal. Only this class's two fields are
        // compared here.
        TwitterUserQuery that = (TwitterUserQuery) other;
        if (this.userName != that.userName) {
            if (this.userName == null || that.userName == null) return false;
            if (!this.userName.equals(that.userName)) return false;
        }
        if (this.fields != that.fields) {
            if (this.fields == null || that.fields == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.fields, that.fields, filterForNested)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean other) {
        // This follows the same pattern as equalsWithFilter, but compares the fields array with
        // BeanUtils3.deepEquals and no filter.
        TwitterUserQuery that = (TwitterUserQuery) other;
        if (this.userName != that.userName) {
            if (this.userName == null || that.userName == null) return false;
            if (!this.userName.equals(that.userName)) return false;
        }
        if (this.fields != that.fields) {
            if (this.fields == null || that.fields == null) return false;
            if (!BeanUtils3.deepEquals(this.fields, that.fields)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31 * result + fieldHash pattern with null counting as 0; fields is hashed by
        // content through BeanUtils3.hashCodeOf.
        result = prime * result + ((userName == null) ? 0 : userName.hashCode());
        result = prime * result + ((fields == null) ? 0 : BeanUtils3.hashCodeOf(fields));
        return result;
    }

    public TwitterUserQuery(TwitterUserQuery copyFrom, ArgumentHolder marker) {
        // The superclass copies its own state first. The fields array is then cloned so the copy
        // can change its selection without affecting the source.
        super(copyFrom, null);
        userName = copyFrom.userName;
        fields = (copyFrom.fields == null) ? null : copyFrom.fields.clone();
    }

    @MethodAnnotation
    protected void copyValuesFrom(TwitterUserQuery copyFrom) {
        // The superclass fields are copied before this class's own, matching the order used in the
        // copy constructor.
        super.copyValuesFrom(copyFrom);
        userName = copyFrom.userName;
        fields = (copyFrom.fields == null) ? null : copyFrom.fields.clone();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TwitterUserQuery(this, null);
    }

    // Decodes length-prefixed chunks of the packed string into out, starting at count
    private static int unpack(String packed, int chunkLength, int seed, String[] out, int count) {
        // Same chunk walk as AnalyticsReport.unpack: pos starts at -1 so the first chunk begins at
        // 0, and each later chunk begins just past its length character.
        int pos = -1;
        if (packed.length() == 0) return count;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] ^= (char) (seed ^ keyAt(index));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    /**
     * The seven key values differ from AnalyticsReport's, so each class's table is decoded only
     * with its own keyAt.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 94;
            case 1:
                return 38;
            case 2:
                return 104;
            case 3:
                return 73;
            case 4:
                return 54;
            case 5:
                return 82;
            default:
                return 105;
        }
    }
}
