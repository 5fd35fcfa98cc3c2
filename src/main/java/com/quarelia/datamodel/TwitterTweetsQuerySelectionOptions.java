/*
 * Describes where tweet search texts come from: a manual list of texts, or a named field in the
 * upstream block's data. The boolean useUpstreamBlock chooses between them, and the dependency
 * annotations show each input only for its side of that choice. validate(Block) checks that the
 * chosen side is usable and throws a ContextException carrying an entry of MESSAGES, which the
 * static initializer fills when the class loads. The other methods give the bean framework
 * field-by-field equality, a 31-based hash, and copies in which the search list goes through
 * ListCopier.copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ContextException;

@TypeInfo(group = "DataManagerApi", value = "TwitterTweetsQuerySelectionOptions")
@RestApiSpec({
@ApiInfo(path = "Search tweets by text", value = {
@RestApiTypeDoc(params = {
@RestMethodOptions(value = "useUpstreamBlock") }), //
@RestApiTypeDoc(params = {
@RestMethodOptions(value = "searchString") }), //
@RestApiTypeDoc(params = {
@RestMethodOptions(value = "searchTextFieldName") }),
})
})
public class TwitterTweetsQuerySelectionOptions extends ReflectiveBean  {

    @ColumnSpec(label = "Source of text list for search", //
            options = {
			@ApiDescriptor(value = false, example = "Use text from a manual list"),
			@ApiDescriptor(value = true, example = "Use text from upstream block"),
		}, //
            widgetType = WidgetType.INLINED, //
            type = FieldType2.CHOICE, //
            layout = Layout.COMPACT, //
            required = true)
    public boolean useUpstreamBlock;

	@ColumnSpec(label = "Search text", //
			description = "List of search texts to create individual searches. Each search will look for tweets including all terms. If Search text and Search text field have values, searches will be created for both input values.", //
			dependencies = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_FALSE), //
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<String> searchString;
    
	@ColumnSpec(label="Search text field", //
			description = "The field in the input data that contains the text. If Search text and Search text field have values, searches will be created for both input values. values to be used in the search.", //
			dependencies = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE),
			type=FieldType2.FIELD_CHOICE,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String searchTextFieldName;

    // Holds four validation messages, indexed by validate: 0 for a blank field name, 1 for missing
    // upstream input, 2 for an empty search list and 3 for a blank search entry.
    private static final String[] MESSAGES;

    static {
        // The validation messages are kept XOR-encoded and decoded when the class is loaded.
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Each chunk's length is held as a char. When a chunk ends, the char at that position
        // gives the next chunk's length, and the position++ at the top of the loop skips past that
        // char.
        char chunkLength = 'M';
        int position = -1;
        int seed = 33;
        boolean lastPart = false;
        // The loop walks two encoded parts in turn. When the first is used up, lastPart is set and
        // the state is reset with new text, a first chunk length of 20 and seed 126. The loop ends
        // once the second part is used up.
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The mask cycles through seven values by index within the chunk, and each char is
                // XORed with seed ^ mask. XOR undoes itself, so the same step restores the text.
                switch (index % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            }
            // Results fill decoded in order, so more than four chunks across both parts would
            // throw ArrayIndexOutOfBoundsException.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0014';
            position = -1;
            seed = 126;
        }
        MESSAGES = decoded;
    }

	// Checks only the inputs of the branch chosen by useUpstreamBlock and stops at the first
	// problem. Upstream mode needs an input on the block and a non-blank searchTextFieldName.
	// Manual mode needs a non-empty searchString with no blank entry, so the default list [""]
	// passes the size check but fails on its one empty entry.
	public void validate(Block block) throws com.quarelia.util.ContextException
	{
        try {
			if (useUpstreamBlock) {
				// Missing upstream input is checked before the field name, so a block with no
				// inputs and a blank name raises MESSAGES[1].
				if (!hasUpstreamInput(block)) {
					throw new ContextException(MESSAGES[1]);
				}
			if (StringUtils.isBlank(searchTextFieldName)) {
				throw new ContextException(MESSAGES[0]);
			}
	
		} else {
			if(searchString.isEmpty())
				throw new ContextException(MESSAGES[2]);
			
			for (String text : searchString) {
				if(StringUtils.isBlank(text)) {
					throw new ContextException(MESSAGES[3]);
				}				
			}

		}
		
	} catch (ContextException e) {
        // asValidationError returns the exception it is given, so this rethrows the same
        // ContextException unchanged.
        throw asValidationError(e);
    }
		
	}
	
    // True when block.inputs passes CollectionChecks.notEmpty and its first element is non-null;
    // later inputs are not examined.
    private static boolean hasUpstreamInput(Block block) {
        return CollectionChecks.notEmpty(block.inputs) && block.inputs.get(0) != null;
    }

    private static ContextException asValidationError(ContextException e) {
        return e;
    }
    
	public TwitterTweetsQuerySelectionOptions()
	{
		this.useUpstreamBlock = false;
		// Manual mode is the default, and the list starts with one empty entry rather than none.
		// Until that entry holds text, validate fails with MESSAGES[3] rather than MESSAGES[2].
		// searchTextFieldName starts null.
		this.searchString = new ArrayList<String>(Arrays.asList(""));;
		
	}

    @Override
    @MethodAnnotation
    public boolean equalToNested(Bean _that, NullResultPolicy _policy) {
        TwitterTweetsQuerySelectionOptions that = (TwitterTweetsQuerySelectionOptions)_that;
        // The boolean is checked first. searchString then follows the usual list rule: same
        // reference, or both non-null, same class, and equal under BeanEquality.getField with
        // _policy. searchTextFieldName is compared with String.equals under the same null
        // handling.
        if (this.useUpstreamBlock != that.useUpstreamBlock) return false;
        if (this.searchString != that.searchString && (this.searchString == null || that.searchString == null
                || this.searchString.getClass() != that.searchString.getClass()
                || !BeanEquality.getField(this.searchString, that.searchString, _policy))) return false;
        if (this.searchTextFieldName != that.searchTextFieldName && (this.searchTextFieldName == null
                || that.searchTextFieldName == null || !this.searchTextFieldName.equals(that.searchTextFieldName))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalTo(Bean _that) {
        TwitterTweetsQuerySelectionOptions that = (TwitterTweetsQuerySelectionOptions)_that;
        if (this.useUpstreamBlock != that.useUpstreamBlock) return false;
        if (this.searchString != that.searchString && (this.searchString == null || that.searchString == null
                || this.searchString.getClass() != that.searchString.getClass()
                || !BeanEquality.getField(this.searchString, that.searchString))) return false;
        if (this.searchTextFieldName != that.searchTextFieldName && (this.searchTextFieldName == null
                || that.searchTextFieldName == null || !this.searchTextFieldName.equals(that.searchTextFieldName))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int _total = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. With
        // useUpstreamBlock true and both other fields null, the hash is (1*31+1231)*31*31 =
        // 1212782.
        _total = _total * 31 + (useUpstreamBlock ? 1231 : 1237);
        _total = _total * 31 + (searchString == null ? 0 : searchString.hashCode());
        _total = _total * 31 + (searchTextFieldName == null ? 0 : searchTextFieldName.hashCode());
        return _total;
    }

    // notUsed is never read, and copy() passes null for it. The field-name String is shared, since
    // Strings are immutable.
    public TwitterTweetsQuerySelectionOptions(TwitterTweetsQuerySelectionOptions _that, ArgumentHolder notUsed) {
        this.useUpstreamBlock = _that.useUpstreamBlock;
        this.searchString = _that.searchString == null ? null : ListCopier.copy(_that.searchString);
        this.searchTextFieldName = _that.searchTextFieldName;
    }

    @MethodAnnotation
    protected void copyValuesFrom(TwitterTweetsQuerySelectionOptions _that) {
        this.useUpstreamBlock = _that.useUpstreamBlock;
        this.searchString = _that.searchString == null ? null : ListCopier.copy(_that.searchString);
        this.searchTextFieldName = _that.searchTextFieldName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TwitterTweetsQuerySelectionOptions(this, null);
    }
}
