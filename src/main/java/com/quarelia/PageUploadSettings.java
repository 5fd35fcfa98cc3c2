/*
 * Holds the settings for publishing a page to a server: credentials, a title, an optional
 * description and a file source. Modification tracking, validity and reset pass straight through
 * to the credentials object. applyOptions adds title and description checks whose messages come
 * from a static string table. getDelegate turns the settings into a LegacyFile task whose
 * PublishTarget carries the credentials and description. Equality, hashing and copying cover all
 * four fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class PageUploadSettings extends DelegatingExportTask implements StatefulEditable
{
	/**
	 * Set by the default constructor, but the copy constructor, equality and hashing all still
	 * allow it to be null.
	 */
	public ServerCredentials uploadOptions;

	public String pageTitle;

	public String description;

	public OmniFileSource omniFileSource;

	private static final String[] messages;

	public PageUploadSettings()
	{
		this.uploadOptions = new ServerCredentials();
		// The default title is table entry 3 formatted with the application name as its single
		// argument.
		this.pageTitle = Messages.format(PageUploadSettings.messages[3], new Object[] {
				com.quarelia.AppInfo.getAppName() });
	}

	@Override
	public boolean isModified()
	{
		// Only the credentials are consulted, so edits to title, description or file source do not
		// change this result, nor isValid or reset below.
		return this.uploadOptions.isModified();
	}

	@Override
	public boolean isValid()
	{
		return this.uploadOptions.isValid();
	}

	@Override
	public void reset()
	{
		this.uploadOptions.reset();
	}

	@Override
	public void applyOptions(boolean exitingApp) throws ValidationException
	{
		// The credential name is checked before anything else, so its error is reported ahead of
		// any title error.
		this.uploadOptions.validateName();

		// The title must hold 1 to 50 characters: null or empty raises entry 1, and a 51-character
		// title passes here but fails the next check with entry 0.
		if (this.pageTitle == null || this.pageTitle.length() == 0)
		{
			throw new CodedException(PageUploadSettings.messages[1]);
		}

		if (this.pageTitle.length() > 50)
		{
			throw new CodedException(PageUploadSettings.messages[0]);
		}

		// A null description is accepted; only a length over 100 is rejected, so exactly 100
		// characters passes.
		if (((this.description != null) && (this.description.length() > 100)))
		{
			throw new CodedException(PageUploadSettings.messages[2]);
		}
	}

	@Override
	protected void addMessage(final WorkspacePanel wp)
	{
		// Uses the panel to put the credentials' link on the clipboard.
		this.uploadOptions.copyLinkToClipboard(wp);
	}

	@Override
	public ExportTask getDelegate()
	{
		final LegacyFile task = new LegacyFile();
		// With no file source, task.fileSource is left as LegacyFile sets it; likewise
		// target.uploadOptions when credentials are null.
		if (this.omniFileSource != null)
		{
			task.fileSource = (OmniFileSource) this.omniFileSource.duplicate();
		}

		final PublishTarget target = new PublishTarget();
		task.target = target;
		if (this.uploadOptions != null)
		{
			target.uploadOptions = this.uploadOptions.copy();
		}
		target.description = this.description;
		return task;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(final Bean obj,
			final NullResultPolicy filterForNested)
	{
		// The cast throws ClassCastException for any other Bean type; isEqual behaves the same.
		final PageUploadSettings other = (PageUploadSettings) obj;
		// Same reference, including both null, counts as equal without a deeper check; exactly one
		// null makes the objects unequal.
		if (this.uploadOptions != other.uploadOptions)
		{
			if ((this.uploadOptions == null)
					|| (other.uploadOptions == null))
			{
				return false;
			}
			// Nested comparison goes through BeanUtils3 with the given policy, where isEqual calls
			// the field's own isEqual instead.
			if (!BeanUtils3.isEqualNested(this.uploadOptions, other.uploadOptions, filterForNested))
			{
				return false;
			}
		}
		if (this.pageTitle != other.pageTitle)
		{
			if ((this.pageTitle == null) || (other.pageTitle == null))
			{
				return false;
			}
			if (!this.pageTitle.equals(other.pageTitle))
			{
				return false;
			}
		}
		if (this.description != other.description)
		{
			if ((this.description == null)
					|| (other.description == null))
			{
				return false;
			}
			if (!this.description.equals(other.description))
			{
				return false;
			}
		}
		if (this.omniFileSource != other.omniFileSource)
		{
			if ((this.omniFileSource == null) || (other.omniFileSource == null))
			{
				return false;
			}
			// File sources of different runtime classes are unequal before any field comparison is
			// tried.
			if (this.omniFileSource.getClass() != other.omniFileSource.getClass())
			{
				return false;
			}
			if (!BeanUtils3.isEqualNested(this.omniFileSource, other.omniFileSource, filterForNested))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(final Bean obj)
	{
		final PageUploadSettings other = (PageUploadSettings) obj;
		if (this.uploadOptions != other.uploadOptions)
		{
			if ((this.uploadOptions == null)
					|| (other.uploadOptions == null))
			{
				return false;
			}
			if (!this.uploadOptions.isEqual((Bean) other.uploadOptions))
			{
				return false;
			}
		}
		if (this.pageTitle != other.pageTitle)
		{
			if ((this.pageTitle == null) || (other.pageTitle == null))
			{
				return false;
			}
			if (!this.pageTitle.equals(other.pageTitle))
			{
				return false;
			}
		}
		if (this.description != other.description)
		{
			if ((this.description == null)
					|| (other.description == null))
			{
				return false;
			}
			if (!this.description.equals(other.description))
			{
				return false;
			}
		}
		if (this.omniFileSource != other.omniFileSource)
		{
			if ((this.omniFileSource == null) || (other.omniFileSource == null))
			{
				return false;
			}
			if (this.omniFileSource.getClass() != other.omniFileSource.getClass())
			{
				return false;
			}
			if (!this.omniFileSource.isEqual(other.omniFileSource))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Uses the 31-multiplier scheme; with all four fields null the steps give 31, 961, 29791
		// and finally 923521.
		int ret = 1;
		ret = 31
				* ret + (this.uploadOptions == null ? 0 : this.uploadOptions.hashCode());
		ret = 31
				* ret + (this.pageTitle == null ? 0 : this.pageTitle.hashCode());
		ret = 31
				* ret + (this.description == null ? 0 : this.description.hashCode());
		ret = 31
				* ret + (this.omniFileSource == null ? 0 : this.omniFileSource.hashCode());
		return ret;
	}

	@MethodAnnotation
	protected void copyFields(final PageUploadSettings copyFrom)
	{
		// Mirrors the copy constructor: credentials go through the ServerCredentials copy
		// constructor and the file source through copy().
		super.copyFields(copyFrom);
		this.uploadOptions = (copyFrom.uploadOptions == null ? null : new ServerCredentials(copyFrom.uploadOptions,
				null));
		this.pageTitle = copyFrom.pageTitle;
		this.description = copyFrom.description;
		this.omniFileSource = (OmniFileSource) (copyFrom.omniFileSource == null ? null : copyFrom.omniFileSource.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Passes a null marker to the copy constructor below.
		return new PageUploadSettings(this, null);
	}

	public PageUploadSettings(final PageUploadSettings copyFrom, final ArgumentHolder marker)
	{
		// The superclass copies its own state before these fields are filled.
		super(copyFrom, null);
		this.uploadOptions = (copyFrom.uploadOptions == null ? null : new ServerCredentials(copyFrom.uploadOptions,
				null));
		this.pageTitle = copyFrom.pageTitle;
		this.description = copyFrom.description;
		this.omniFileSource = (OmniFileSource) (copyFrom.omniFileSource == null ? null : copyFrom.omniFileSource.copy());
	}

	static {
		// Decodes the string table from two packed blocks, each with its own salt
		final String[] decoded = new String[4];
		int index = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = 'A';
		// Starts at -1 because it is advanced before each read, so every chunk begins one past its
		// length character.
		int position = -1;
		int salt = 35;
		boolean secondBlock = false;
		if (length > 0) while (true)
		{
			++position;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int k = 0;
			do
			{
				final int key;
				// The key cycles through seven values by position within the chunk and is XORed
				// with the current block's salt.
				switch (k % 7)
				{
					case 0:
						key = 57;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 39;
						break;
					case 3:
						key = 52;
						break;
					case 4:
						key = 93;
						break;
					case 5:
						key = 106;
						break;
					default:
						key = 92;
						break;
				}
				chars[k] = (char) (chars[k] ^ (salt ^ key));
				++k;
			}
			while (k < chars.length);

			decoded[index++] = new String(chars).intern();
			position += chunkLength;
			// The next chunk's length is the character right after this chunk; once a block is
			// exhausted, the second block starts with its own salt and initial length, and the
			// loop stops after that block.
			if (position < length)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondBlock)
			{
				break;
			}
			packed = "";
			length = "".length();
			chunkLength = 'H';
			position = -1;
			salt = 71;
			secondBlock = true;
		}
		// Entries 0 to 3 are read by the constructor and applyOptions.
		messages = decoded;
	}
}
