/*
 * Holds a chat block's list of actions and an optional list of input-data hash strings, on top of
 * the content inherited from BlockContent. Equality walks the two lists in order and stops at the
 * first mismatch. The hash mixes the same two lists with the usual multiply-by-31 scheme. The copy
 * paths rebuild each non-null list through ListCopier.copy and keep null as null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Skipped;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.datamodel.BlockContent;
import java.util.ArrayList;

@TypeInfo(value = "AiChatBlockContent", group = "AiApi")
@Skipped
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
public class AiChatBlockContent extends BlockContent {

	/**
	 * The no-argument constructor puts an empty list here, while inputDataHashes starts as null.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<ChatAction> actions;
	/**
	 * Null by default. Equality and hashing treat null differently from an empty list.
	 */
	@FieldMarkerF
	public ArrayList<String> inputDataHashes;

	//--------------------------------------------------------------------------

	public AiChatBlockContent() {
		this.actions = new ArrayList<>();
		this.inputDataHashes = null;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean that, final NullResultPolicy nestedPolicy) {
		boolean equal;
		// The cast throws ClassCastException if that is not an AiChatBlockContent. The lists match
		// when they are the same reference, or when both are non-null, share a runtime class and
		// BeanUtils3.getField, given nestedPolicy, returns true.
		final AiChatBlockContent other = ((AiChatBlockContent) (that));
		equal = ((this.actions == other.actions) || ((this.actions != null) && (other.actions != null) && (this.actions.getClass() == other.actions.getClass()) && BeanUtils3.getField(this.actions, other.actions, nestedPolicy)));
		// inputDataHashes is compared only when actions already matched.
		if (equal) {
			equal = ((this.inputDataHashes == other.inputDataHashes) || ((this.inputDataHashes != null) && (other.inputDataHashes != null) && (this.inputDataHashes.getClass() == other.inputDataHashes.getClass()) && BeanUtils3.getField(this.inputDataHashes, other.inputDataHashes, nestedPolicy)));
		}
		return equal;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean that) {
		boolean equal;
		// Same rules as isEqualToNested, but BeanUtils3.getField is called without a policy.
		final AiChatBlockContent other = ((AiChatBlockContent) (that));
		equal = ((this.actions == other.actions) || ((this.actions != null) && (other.actions != null) && (this.actions.getClass() == other.actions.getClass()) && BeanUtils3.getField(this.actions, other.actions)));
		if (equal) {
			equal = ((this.inputDataHashes == other.inputDataHashes) || ((this.inputDataHashes != null) && (other.inputDataHashes != null) && (this.inputDataHashes.getClass() == other.inputDataHashes.getClass()) && BeanUtils3.getField(this.inputDataHashes, other.inputDataHashes)));
		}
		return equal;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash;
		hash = 1;
		// Example: a fresh instance has an empty actions list with hash 1 and null hashes, so the
		// result is (31 + 1) * 31 + 0 = 992.
		hash = (hash * 31) + ((this.actions == null) ? 0 : this.actions.hashCode());
		hash = (hash * 31) + ((this.inputDataHashes == null) ? 0 : this.inputDataHashes.hashCode());
		return hash;
	}

	public AiChatBlockContent(final AiChatBlockContent that, final ArgumentHolder argumentHolder) {
		// Parent state is copied first through the superclass copy constructor. The cache is read
		// before the lists are set, and when it is null a three-element name array is registered.
		super(that, null);
		final Bean[] cache = CacheHolder.getCache();
		this.actions = ((that.actions == null) ? null : ListCopier.<ChatAction>copy(that.actions));
		this.inputDataHashes = ((that.inputDataHashes == null) ? null : ListCopier.<String>copy(that.inputDataHashes));
		if (cache == null) {
			Bean.registerNames(new String[3]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final AiChatBlockContent that) {
		final Bean[] cache = CacheHolder.getCache();
		// Parent fields are copied before this class's lists. Afterwards a two-slot cache is
		// installed whenever Bean.getRegistryInstance returns null.
		super.copyFieldsFrom(that);
		this.actions = ((that.actions == null) ? null : ListCopier.<ChatAction>copy(that.actions));
		this.inputDataHashes = ((that.inputDataHashes == null) ? null : ListCopier.<String>copy(that.inputDataHashes));
		if (Bean.getRegistryInstance() == null) {
			CacheHolder.setCache(new Bean[2]);
		}
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor with no argument holder.
		return new AiChatBlockContent(this, (ArgumentHolder) null);
	}
}
