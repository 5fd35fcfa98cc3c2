/*
 * Configures a comment search keyed by subreddit name and article id, drawing its pairs either
 * from a manual list of items or from two named fields of an upstream block, with useUpstreamBlock
 * choosing the mode. The column annotations drive an editor that shows the list only in manual
 * mode and the two field names only in upstream mode. validate(Block) checks the chosen mode's
 * requirements and throws ContextException with a message taken from decodedStrings, a table the
 * static initializer fills once at class load. Equality, hashing and copying cover all four
 * fields; the item list goes through BeanUtils3 and ListCopier rather than plain reference
 * handling.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ContextException;

@TypeInfo(
	group = "DataManagerApi",
	value = "RedditCommentQueryOptions"
)
@RestApiSpec({
	@ApiInfo(
		path = "Search comments by subreddit name and article id",
		value = {
			@RestApiTypeDoc(
				params = @RestMethodOptions("useUpstreamBlock")
			),
			@RestApiTypeDoc(
				params = @RestMethodOptions("commentQueryItems")
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions("subredditNameFieldName"),
					@RestMethodOptions("articleIdFieldName")
				}
			)
		}
	)
})
public class RedditCommentQueryOptions extends ReflectiveBean {

	// Exclusive two-way choice: false selects the manual list and true the upstream block. The
	// no-argument constructor starts it at false.
	@ColumnSpec(
		label = "Source of list for search",
		fieldType = FieldType2.CHOICE,
		style = ListEditorStyle.COMPACT,
		widget = WidgetType.INLINED,
		exclusive = true,
		options = {
			@ApiDescriptor(
				example = "Use manual list",
				value = false
			),
			@ApiDescriptor(
				example = "Use upstream block",
				value = true
			)
		}
	)
	public boolean useUpstreamBlock;

	// Used only when useUpstreamBlock is false, per the dependency; optional in the column
	// metadata, although validate rejects an empty list in that mode.
	@ColumnSpec(
		label = "Subreddit names and article Ids",
		description = "List of subreddit names such as \"bigdata\" and article Id \"0123\" for \"www.reddit.com/r/bigdata/comments/0123/big_data_article/\".",
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		dependencies = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_FALSE)
	)
	public ArrayList<RedditCommentQueryItemOptions> commentQueryItems;

	// Used only when useUpstreamBlock is true; names the upstream string field that holds the
	// subreddit name, and validate requires it to be non-blank in that mode.
	@ColumnSpec(
		label = "Subreddit name field",
		fieldType = FieldType2.FIELD_CHOICE,
		dataType = DataType2.STRING,
		patterns = {"subreddit name.*", "subreddit.*"},
		allowCustom = true,
		dependencies = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE)
	)
	public String subredditNameFieldName;

	// Counterpart of subredditNameFieldName for the article id; it is also required non-blank by
	// validate in upstream mode.
	@ColumnSpec(
		label = "Article Id field",
		fieldType = FieldType2.FIELD_CHOICE,
		dataType = DataType2.STRING,
		patterns = {"article id.*", "article.*"},
		allowCustom = true,
		dependencies = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE)
	)
	public String articleIdFieldName;

	// Six entries, indices 0 to 5, all of which validate uses as exception messages.
	private static final String[] decodedStrings;

	// Decodes the class's string table: two encoded sources, each split into length-prefixed segments.
	static {
		// Walks two encoded sources in turn. Each source has its own starting segment length and
		// key, and every segment is passed through decodeSegment and stored at the next table
		// index.
		String[] table = new String[6];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char segmentLength = '\u0014';
		int pos = -1;
		int key = 37;
		boolean secondPass = false;
		// The loop runs only when the first source is non-empty; once entered, it handles both
		// sources before breaking.
		if (encoded.length() > 0) while (true) {
			// pos starts at -1, so this increment steps past a length character before each
			// segment. The first segment uses the initial length; with length 20 it spans
			// characters 0 to 19, its successor's length sits at 20, and that next segment begins
			// at 21.
			pos++;
			table[count++] = decodeSegment(encoded.substring(pos, pos + segmentLength), key);
			// Advances pos to the character just after the segment. While pos is still inside the
			// source, that character gives the next segment's length.
			if ((pos += segmentLength) < length) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			// The first source is exhausted, so state is reset for the second: new source, length,
			// starting segment length and key, and pos back to -1.
			secondPass = true;
			encoded = "";
			length = "".length();
			segmentLength = '\u0017';
			pos = -1;
			key = 70;
		}
		decodedStrings = table;
	}

	// XORs each character with key ^ mask, where the mask cycles through seven fixed values by
	// index % 7. For example, index 8 with key 37 uses mask 59, and 37 ^ 59 = 30. The do-while
	// touches chars[0] before testing the length, so the segment must contain at least one
	// character.
	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 66;
					break;
				default:
					mask = 6;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// intern() returns the canonical pooled instance of the decoded text.
		return new String(chars).intern();
	}

//@@begin
	public RedditCommentQueryOptions() {
		// New instances start in manual mode with one item whose subreddit name and article id are
		// both empty strings. validate rejects that state until the item is filled in.
		this.useUpstreamBlock = false;

		RedditCommentQueryItemOptions cq = new RedditCommentQueryItemOptions("", "");
		this.commentQueryItems = new ArrayList<>(Arrays.asList(cq));
	}

	// Checks only the fields that belong to the selected mode and stops at the first failure,
	// throwing ContextException with a decodedStrings entry as its message.
	public void validate(Block block) throws ContextException {

		if (useUpstreamBlock) {
			// Upstream mode checks its conditions in order: first
			// RecordCounts.isEmpty(block.inputs), where a false result throws, then the subreddit
			// field name, then the article id field name.
			if (!RecordCounts.isEmpty(block.inputs)) {
				throw new ContextException(decodedStrings[5]);
			}

			if (StringUtils.isBlank(subredditNameFieldName)) {
				throw new ContextException(decodedStrings[3]);
			}

			if (StringUtils.isBlank(articleIdFieldName)) {
				throw new ContextException(decodedStrings[1]);
			}

		} else {
			// Manual mode needs at least one item, and every item needs both values.
			if (commentQueryItems.isEmpty()) {
				throw new ContextException(decodedStrings[2]);
			}

			// StringUtils.isBlank treats null, empty and whitespace-only text as blank. The first
			// offending item stops the loop; the default item ("", "") fails on its subreddit name
			// with decodedStrings[4].
			for (RedditCommentQueryItemOptions item : commentQueryItems) {
				if (StringUtils.isBlank(item.subredditName)) {
					throw new ContextException(decodedStrings[4]);
				}
				if (StringUtils.isBlank(item.articleId)) {
					throw new ContextException(decodedStrings[0]);
				}
			}
		}
	}

	// True when any item has at least one non-blank value, so it accepts a half-filled item that
	// validate would reject. ("bigdata", "") gives true, while the default ("", "") gives false.
	public boolean hasNonBlankItem() {
		return !commentQueryItems.isEmpty()
			&& commentQueryItems.stream()
				.filter(item -> !StringUtils.isBlank(item.subredditName) || !StringUtils.isBlank(item.articleId))
				.findAny().isPresent();
	}
//@@end

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		// The boolean flag is compared directly. The lists must share the same runtime class, and
		// then BeanUtils3.listsEqual compares them with the nested filter; the two strings get the
		// usual null-aware test.
		RedditCommentQueryOptions other = (RedditCommentQueryOptions) obj;
		if (useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		if (commentQueryItems != other.commentQueryItems && (commentQueryItems == null
				|| other.commentQueryItems == null || commentQueryItems.getClass() != other.commentQueryItems.getClass()
				|| !BeanUtils3.listsEqual(commentQueryItems, other.commentQueryItems, filterForNested))) {
			return false;
		}
		if (subredditNameFieldName != other.subredditNameFieldName && (subredditNameFieldName == null
				|| other.subredditNameFieldName == null || !subredditNameFieldName.equals(other.subredditNameFieldName))) {
			return false;
		}
		if (articleIdFieldName != other.articleIdFieldName && (articleIdFieldName == null
				|| other.articleIdFieldName == null || !articleIdFieldName.equals(other.articleIdFieldName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Same as the filtered overload, except that listsEqual is called without a nested filter.
		RedditCommentQueryOptions other = (RedditCommentQueryOptions) obj;
		if (useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		if (commentQueryItems != other.commentQueryItems && (commentQueryItems == null
				|| other.commentQueryItems == null || commentQueryItems.getClass() != other.commentQueryItems.getClass()
				|| !BeanUtils3.listsEqual(commentQueryItems, other.commentQueryItems))) {
			return false;
		}
		if (subredditNameFieldName != other.subredditNameFieldName && (subredditNameFieldName == null
				|| other.subredditNameFieldName == null || !subredditNameFieldName.equals(other.subredditNameFieldName))) {
			return false;
		}
		if (articleIdFieldName != other.articleIdFieldName && (articleIdFieldName == null
				|| other.articleIdFieldName == null || !articleIdFieldName.equals(other.articleIdFieldName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. With the flag
		// false and the other three fields null, ((31 + 1237) * 31 * 31) * 31 = 37774988. The
		// list's share depends on its elements' own hashCode.
		return (((1 * 31 + (useUpstreamBlock ? 1231 : 1237)) * 31
				+ (commentQueryItems == null ? 0 : commentQueryItems.hashCode())) * 31
				+ (subredditNameFieldName == null ? 0 : subredditNameFieldName.hashCode())) * 31
				+ (articleIdFieldName == null ? 0 : articleIdFieldName.hashCode());
	}

	// The list goes through ListCopier, or stays null if the source's is null; the two strings and
	// the flag are assigned directly.
	public RedditCommentQueryOptions(RedditCommentQueryOptions copyFrom, CopyMarker marker) {
		useUpstreamBlock = copyFrom.useUpstreamBlock;
		commentQueryItems = copyFrom.commentQueryItems == null ? null
				: ListCopier.copy(copyFrom.commentQueryItems);
		subredditNameFieldName = copyFrom.subredditNameFieldName;
		articleIdFieldName = copyFrom.articleIdFieldName;
	}

	// Does the same field-by-field copy as the copy constructor, but into this existing instance.
	@MethodAnnotation
	protected void copyFields(RedditCommentQueryOptions copyFrom) {
		useUpstreamBlock = copyFrom.useUpstreamBlock;
		commentQueryItems = copyFrom.commentQueryItems == null ? null
				: ListCopier.copy(copyFrom.commentQueryItems);
		subredditNameFieldName = copyFrom.subredditNameFieldName;
		articleIdFieldName = copyFrom.articleIdFieldName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes a null marker, which the copy constructor does not read.
		return new RedditCommentQueryOptions(this, null);
	}
}
