/*
 * Runs a search query that, given a Twitter handle, fetches that user's friends or followers
 * through TwitterUsers and turns them into a DataTable with UserColumnFactory. A new instance
 * starts with the factory's default columns and with friends mode on. validate rejects a missing
 * handle or an empty field list. Equality, hashing and copying cover the handle, the field array
 * and the mode flag, with the array compared element by element and cloned on copy. Validation
 * messages come from a string table built when the class loads.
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

/**
 * Fetches data on a Twitter user's friends or followers.
 *
 */
public class FriendsFollowersQuery extends AbstractSearchQuery<FontAwareComponent, FriendsFollowersQuery, TwitterFieldSpec> {

	/**
	 * Twitter handle of User.
	 */
	public String userName;

	/**
	 * Fields for which data will be fetched.
	 */
	public String[] fields;

	/**
	 * If true, fetch data for the user's friends; else fetch data for the
	 * user's followers.
	 */
	public boolean getFriends;

	/**
	 * Asks a fresh UserColumnFactory for all columns and keeps the names of those flagged default,
	 * in the factory's order. If none are default the array is empty, and validate would then
	 * reject the query.
	 */
	private static String[] collectFieldNames() {
		final List<String> result = new ArrayList<String>();

		final UserColumnFactory f = new UserColumnFactory();
		for (AbstractPlaceColumn column : f.getAll()) {
			if (column.isDefault()) {
				result.add(column.getName());
			}
		}
		return result.toArray(new String[0]);
	}

	@Override
	public FontAwareComponent getDefinition() {
		return FontAwareComponent.FRIENDS_AND_FOLLOWERS;
	}

	@Override
	public void validate() throws AppException {
		// A null or empty handle fails here, before any Twitter call is made.
		if (this.userName == null || this.userName.length() == 0) {
			throw new ValidationException(FriendsFollowersQuery.strings[0]);
		}
		// The field names pick the result's columns, so at least one is required.
		if (this.fields == null || this.fields.length == 0) {
			throw new ValidationException(FriendsFollowersQuery.strings[1]);
		}
	}

	@Override
	public DataTable execute(TaskNode monitor, SearchOptions source, Twitter twitter0, FormatSettings op) throws TwitterException {
		List users;
		// The flag picks which list is fetched for the same handle; the monitor and client pass
		// through unchanged.
		if (this.getFriends) {
			users = TwitterUsers.fetchFriends(monitor, twitter0, this.userName);
		} else {
			users = TwitterUsers.fetchFollowers(monitor, twitter0, this.userName);
		}
		final UserColumnFactory f = new UserColumnFactory();
		return f.buildResult(this.fields, users, op);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean bean0, NullResultPolicy policy) {
		final FriendsFollowersQuery other = (FriendsFollowersQuery) bean0;
		// Two null handles match through the reference check; one null against one non-null is a
		// mismatch.
		if (this.userName != other.userName && (this.userName == null || other.userName == null || !this.userName.equals(other.userName))) {
			return false;
		}
		// The nested form hands the policy down to element comparison, unlike isEqualTo's plain
		// arraysEqual.
		if (this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.arraysEqualNested(this.fields, other.fields, policy))) {
			return false;
		}
		if (this.getFriends != other.getFriends) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean0) {
		final FriendsFollowersQuery other = (FriendsFollowersQuery) bean0;
		if (this.userName != other.userName && (this.userName == null || other.userName == null || !this.userName.equals(other.userName))) {
			return false;
		}
		if (this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.arraysEqual(this.fields, other.fields))) {
			return false;
		}
		if (this.getFriends != other.getFriends) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the 31-multiplier scheme with 1231/1237 for true/false, as Boolean.hashCode does;
		// null handle, null fields and friends mode give ((31)*31)*31+1231 = 31022.
		return ((1 * 31 + (this.userName != null ? this.userName.hashCode() : 0)) * 31 + ((this.fields != null) ? BeanUtils3.hashArray(this.fields) : 0)) * 31 + (this.getFriends ? 1231 : 1237);
	}

	public FriendsFollowersQuery(FriendsFollowersQuery source, ArgumentHolder marker) {
		super(source, null);
		this.userName = source.userName;
		// The array is cloned so the copy and the source never share it; the strings in it are
		// immutable and need no copy.
		this.fields = (source.fields == null) ? null : source.fields.clone();
		this.getFriends = source.getFriends;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FriendsFollowersQuery source) {
		// Parent state is copied before this class's own fields.
		super.copyFields(source);
		this.userName = source.userName;
		this.fields = (source.fields == null) ? null : source.fields.clone();
		this.getFriends = source.getFriends;
	}

	public FriendsFollowersQuery() {
		// userName stays null here, so validate fails until a handle is set.
		this.fields = collectFieldNames();
		this.getFriends = true;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FriendsFollowersQuery(this, null);
	}

	private static final String[] strings;

	// Decodes the packed string table: a run of length-prefixed segments
	// XOR-ed with a fixed base and a seven-entry key.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		// Only the first segment's length is given here; each later length is read from the
		// character just past the previous segment.
		int segmentLength = '\u0012';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 87;
					break;
				case 4:
					key = 87;
					break;
				case 5:
					key = 51;
					break;
				default:
					key = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ (10 ^ key));
				index++;
			} while (index < chars.length);
			// Results fill decoded in order, so the packed text must hold no more segments than
			// the array's two slots.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// Decoding stops once the position reaches the end of the packed text.
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		strings = decoded;
	}
}
