/*
 * Orders workflow keys by a fixed rank of their class first. Within a rank, block-specific keys
 * sort by name and then by subtype rank, and OAuth connection keys by provider name and then
 * connection id. Keys of the other ranks compare equal. A class outside these ranks throws
 * IllegalStateException.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class EntryOrderComparator implements Comparator<Object>
{
	private int typeRank(Class<?> type)
	{
		// Any subclass of WorkflowBlockSpecificFragmentKey ranks 1. Every other rank needs an
		// exact class match.
		if (WorkflowBlockSpecificFragmentKey.class.isAssignableFrom(type))
			return 1;
		else if (type == WorkflowJobMetaFragmentKey.class)
			return 2;
		else if (type == WorkflowExecuteRequestFragmentKey.class)
			return 3;
		else if (type == WorkflowOAuthConnectionKey.class)
			return 5;
		else if (type == WorkflowPresentationFragmentKey.class)
			return 6;
		else if (type == WorkflowBlockGroupsFragment.class)
			return 7;
		else if (type == WorkflowParametersFragmentKey.class)
			return 8;
		else if (type == WorkflowProjectAutomationFragmentKey.class)
			return 9;
		else
			throw new IllegalStateException();
	}

	private int subtypeRank(Class<? extends WorkflowBlockSpecificFragmentKey> type)
	{
		if (type == AestheticsFragmentKey.class)
			return 1;
		else if (type == WorkflowBlockConfigFragmentKey.class)
			return 2;
		else if (type == MetaFragmentKey.class)
			return 3;
		else if (type == WorkflowBlockLastFullExecutionOutputMetaFragmentKey.class)
			return 4;
		else if (type == WorkflowBlockContentKey.class)
			return 5;
		else if (type == SourceFingerprintFragmentKey.class)
			return 6;
		else if (type == StorageInfoFragmentKey.class)
			return 7;
		else
			throw new IllegalStateException();
	}

	@Override
	public int compare(Object a, Object b)
	{
		int result;

		// Ranks lie between 1 and 9, so subtracting them cannot overflow. A meta key (2) against
		// an OAuth key (5) gives -3, which puts the meta key first.
		result = this.typeRank(a.getClass()) - this.typeRank(b.getClass());
		if (result != 0)
			return result;

		// Both keys share a rank here, so b is the same kind as a and the casts hold.
		if (a instanceof WorkflowBlockSpecificFragmentKey)
		{
			WorkflowBlockSpecificFragmentKey ka = (WorkflowBlockSpecificFragmentKey) a;
			WorkflowBlockSpecificFragmentKey kb = (WorkflowBlockSpecificFragmentKey) b;

			// Names are compared before subtype ranks, so all fragments with one name stay
			// together, in aesthetics, config, meta order and so on.
			result = ka.name.compareTo(kb.name);
			if (result != 0)
				return result;

			return this.subtypeRank(ka.getClass()) - this.subtypeRank(kb.getClass());
		}
		else if (a instanceof WorkflowOAuthConnectionKey)
		{
			WorkflowOAuthConnectionKey ka = (WorkflowOAuthConnectionKey) a;
			WorkflowOAuthConnectionKey kb = (WorkflowOAuthConnectionKey) b;

			result = ka.providerName.compareTo(kb.providerName);
			if (result != 0)
				return result;

			return ka.connectionId.compareTo(kb.connectionId);
		}

		return 0;
	}
}
