/*
 * Holds a selected server, data feed and per-option values as an editable field value that is
 * shown only while the legacy feature flag is on. Validation requires a feed, the field name
 * follows the chosen feed's name, and editing goes through FieldEditors.edit. Equality, hashing
 * and copying all walk the same three fields in the same order. Copying rebuilds server and feed
 * through their copy constructors.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.ParameterDefinition;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.FieldEditors;
import com.quarelia.util.AppException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.LinkedHashMap;

import javax.swing.Action;

public class FeedSelection extends Bean
implements FieldValue
{
	public ServerAddress server;
	public DataFeed dataFeed;

	/**
	 * Keys are parameter definitions, and LinkedHashMap keeps their insertion order.
	 */
	public LinkedHashMap<ParameterDefinition, Object> feedOptionValues;

	@Override
	public Node3 getDataType() { return new FeedTableViewFactory(); }

	@Override
	public Executable derive(boolean replace) { return null; }

	@Override
	public boolean isEditable() { return true; }

	/**
	 * Visibility is re-read from FeatureFlags on each call, so it can change without rebuilding
	 * the field.
	 */
	@Override
	public boolean isVisible() { return FeatureFlags.isLegacyEnabled(); }

	@Override
	public boolean isRequired() { return false; }

	@Override
	public String getLabel() { return strings[0]; }

	/**
	 * Falls back to the label while no feed is chosen, so the name is never read from a null feed.
	 */
	@Override
	public String getFieldName() { return (dataFeed != null) ? dataFeed.name : getLabel(); }

	@Override
	public void validate() throws AppException {
		// A missing feed is the only failure, so a null server or option map passes.
		if(dataFeed == null) throw new ValidationException(strings[1]);
	}

	@Override
	public Resource getPath() { return null; }

	@Override
	public boolean isNullable() { return true; }

	@Override
	public FieldValue editIn(Component window) throws AppException { return FieldEditors.edit(this,window); }

	@Override
	public Action[] createActions(Component window) { return null; }


	///////////////////////////////////////////////////////////////////////////////

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean theirBean, NullResultPolicy filterForNested){
		final FeedSelection their = (FeedSelection)theirBean;
		{
				{
					if (this.server != their.server) {
						if (this.server == null) return false;
						if (their.server == null) return false;
						// Nested comparison passes filterForNested down to BeanUtils3 instead of
						// calling the field's own isEqualTo.
						if (!BeanUtils3.equalsNested(this.server,their.server,filterForNested)) return false;
					}
				}{
					if (this.dataFeed != their.dataFeed) {
						if (this.dataFeed == null) return false;
						if (their.dataFeed == null) return false;
						if (!BeanUtils3.equalsNested(this.dataFeed,their.dataFeed,filterForNested)) return false;
					}
				}{
					if (this.feedOptionValues != their.feedOptionValues) {
						if (this.feedOptionValues == null) return false;
						if (their.feedOptionValues == null) return false;
						// Maps with equal entries but different runtime classes are unequal,
						// because the class check runs before the entries are compared.
						if (this.feedOptionValues.getClass() != their.feedOptionValues.getClass()) return false;
						if (!BeanUtils3.mapsEqualNested(this.feedOptionValues,their.feedOptionValues,filterForNested)) return false;
					}
				}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean theirBean){
		{
			final FeedSelection their = (FeedSelection)theirBean;
			{
				{
					if (this.server != their.server) {
						if (this.server == null) return false;
						if (their.server == null) return false;
						// Plain equality delegates to each field's isEqualTo, with no null-result
						// policy involved.
						if (!this.server.isEqualTo(their.server)) return false;
					}
				}{
					if (this.dataFeed != their.dataFeed) {
						if (this.dataFeed == null) return false;
						if (their.dataFeed == null) return false;
						if (!this.dataFeed.isEqualTo(their.dataFeed)) return false;
					}
				}{
					if (this.feedOptionValues != their.feedOptionValues) {
						if (this.feedOptionValues == null) return false;
						if (their.feedOptionValues == null) return false;
						if (this.feedOptionValues.getClass() != their.feedOptionValues.getClass()) return false;
						if (!BeanUtils3.mapsEqual(this.feedOptionValues,their.feedOptionValues)) return false;
					}
				}
			}
			return true;
		}
	}

	@Override
	@MethodAnnotation
	public int hashCode(){
		int hashCode = 1;

		// Example: with all three fields null, the hash goes 1*31=31, then 31*31=961, then
		// 961*31=29791.
		hashCode = hashCode * 31 + (this.server == null ? 0 : this.server.hashCode());

		hashCode = hashCode * 31 + (this.dataFeed == null ? 0 : this.dataFeed.hashCode());

		hashCode = hashCode * 31 + (this.feedOptionValues == null ? 0 : this.feedOptionValues.hashCode());
		return hashCode;
	}

	/**
	 * \"Private\" constructor to clone an existing object
	 */
	@java.lang.SuppressWarnings(value={"unused","null","all"})
	public FeedSelection(FeedSelection original, ArgumentHolder argumentHolder){
		super();
		{
			// Server and feed are rebuilt through their own copy constructors, so the copy holds
			// new objects rather than the original's, and null fields stay null.
			this.server = (original.server == null ? null : new ServerAddress(original.server, null));
		}{
			this.dataFeed = (original.dataFeed == null ? null : new DataFeed(original.dataFeed, null));
		}{
			this.feedOptionValues = (original.feedOptionValues == null ? null : ListCopier.copyOf(original.feedOptionValues));
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FeedSelection o){
		// Applies the copy constructor's per-field rules to an existing instance, replacing all
		// three fields.
		this.server = (o.server == null ? null : new ServerAddress(o.server, null));
		this.dataFeed = (o.dataFeed == null ? null : new DataFeed(o.dataFeed, null));
		this.feedOptionValues = (o.feedOptionValues == null ? null : ListCopier.copyOf(o.feedOptionValues));
	}

	/**
	 * Re-generates a copy of this Bean from scratch.
	 */
	@Override
	@MethodAnnotation
	public Bean copy(){
		return new FeedSelection(this,null);
	}

	static final private String[] strings;
	// Decodes the packed string table of length-prefixed entries.
	static {
		int[] mask = {35, 59, 45, 57, 22, 66, 26};
		String[] v = new String[2];
		int n = 0;
		String packed = "";
		int pos = 0;
		int len = '\u0011';
		// The first entry has length 17. After each entry, the next char gives the following
		// entry's length, and the loop ends once pos reaches the end of packed.
		if (packed.length() > 0) while (true) {
			char[] t = packed.substring(pos, pos + len).toCharArray();
			// Each char is XORed with 121 and mask[i % 7], where i restarts at 0 for every entry.
			for (int i=0,l=t.length;i<l;i++) t[i] ^= 121 ^ mask[i % 7];
			v[n++] = new String(t).intern();
			pos += len;
			if (pos >= packed.length()) break;
			len = packed.charAt(pos++);
		}
		strings = v;
	}

	/**
	 * Fields start null, so a new selection fails validate until a feed is set.
	 */
	public FeedSelection()
	{
		server = null;
	}

}
