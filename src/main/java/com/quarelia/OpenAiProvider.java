/*
 * Configures the OpenAI provider as a settings bean. Its annotations lay out its REST-facing
 * properties in sections, its constants hold the service endpoints, and its overrides tell the
 * shared provider base how to behave. A static initializer fills a private string table once at
 * class load. validate, readFrom and the display name, chat URL and default model getters read
 * their text from fixed slots in that table. The class adds no fields of its own, so copying only
 * delegates to the superclass.
 */
package com.quarelia;

import java.util.Comparator;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiInfoGroups;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ValidationException;

@TypeInfo(group = "AiSettings", value = "OpenAiProvider")
@ApiInfoGroups({
  // Each ApiInfo describes one settings section by path, with readOnly or hidden flags for the
  // section, and lists the properties it exposes with their cardinality and read-only state.
  @ApiInfo(
      path = "OpenAI provider settings", 
      title = "The industry-leading cloud AI provider, with the latest OpenAI flagship models. You'll need to [sign up](https://platform.openai.com/) and create an API key.", 
      readOnly = true,
      value = {
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "name", 
                             cardinality = Cardinality.ONE,
                             readOnly = true) }),
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "apiKey",
                             cardinality = Cardinality.ONE,
                             readOnly = true,
                             example="Specify your API key here.\n"
                                     +"You can obtain this by signing up at [OpenAI](https://openai.com/) and creating a key [here](https://platform.openai.com/account/api-keys)."
            ) }),
        @RestApiTypeDoc(summary = "defaultModel"),
        @RestApiTypeDoc(summary = "models"),
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "dataSharing",
                             cardinality = Cardinality.ONE,
                             readOnly = true)
        })
      }),
  @ApiInfo(
      path = "Built-in tools and web search", 
      title = "Tools that run at the AI provider, or at Brave Search, rather than in Omniscope. They can cost extra, and can send data outside this provider's data sharing level.", 
      hidden = true,
      value = {
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "enableBuiltInTools", 
                             cardinality = Cardinality.ONE,
                             readOnly = true) }),
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "braveSearchApiKey", 
          cardinality = Cardinality.ONE,
          readOnly = true) })
      }),
  @ApiInfo(
      path = "Advanced",
      hidden = true,
      value = {
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "connectTimoutSeconds", 
                             cardinality = Cardinality.ONE),
          @RestMethodOptions(value = "perCallTimeoutSeconds", 
                             cardinality = Cardinality.ONE),
          @RestMethodOptions(value = "endToEndTimeoutSeconds", 
                             cardinality = Cardinality.ONE)
        }),
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "sessionDailyRequestLimit",
                             readOnly = true,
                             cardinality = Cardinality.ONE),
          @RestMethodOptions(value = "sessionDailyTokenLimit", 
                             readOnly = true,
                             cardinality = Cardinality.ONE),
          @RestMethodOptions(value = "sessionDailyCostLimit", 
                             readOnly = true,
                             cardinality = Cardinality.ONE)
        }),
        @RestApiTypeDoc(options = {
          @RestMethodOptions(value = "limitReachedError",
                             readOnly = true,
                             cardinality = Cardinality.THREE)
        })
        }),
  @ApiInfo(
        @RestApiTypeDoc(summary = "modelProfile"))
})
public class OpenAiProvider extends AiProviderBase {
	public static final String PROVIDER_NAME = "OpenAI";
	public static final String CHAT_COMPLETIONS_PATH = "v1/chat/completions";
	public static final String RESPONSES_PATH = "v1/responses";
	public static final String MODELS_PATH = "v1/models";
	public static final String BASE_URL = "https://api.openai.com/";
	// Each full URL spells out BASE_URL followed by the matching path constant, so changing one
	// means changing its partner.
	public static final String CHAT_COMPLETIONS_URL = "https://api.openai.com/v1/chat/completions";
	public static final String RESPONSES_URL = "https://api.openai.com/v1/responses";
	public static final String MODELS_URL = "https://api.openai.com/v1/models";
	// Five slots set by the static initializer; the methods below index slots 0 to 4 directly, so
	// the slot order must match those uses.
	private static final String[] STRINGS;

	static {
		// Unpacks the string table: two packed blocks of length-prefixed, XOR-masked segments
		String[] unpacked = new String[5];
		// count is the next free slot in unpacked; each decoded segment advances it by one.
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = ' ';
		int offset = -1;
		int blockKey = 10;
		boolean lastBlock = false;
		// The loop starts only when the first block has content. offset starts at -1 so that the
		// increment before each read skips the length character, landing on 0 for the first
		// segment.
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by position, so characters 2 and 9 of a
				// segment both use case 2; each character is XORed with that mask combined with
				// the current block's key.
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 3;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes the results share the JVM's canonical String instances.
			unpacked[count++] = new String(chars).intern();
			// After a segment, the character at the new offset gives the next segment's length;
			// when the block is used up, the loop either ends or switches blocks.
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Second block: a new packed source, starting length, key and offset, with lastBlock
			// set so that the next time a block is used up the loop breaks out.
			packed = "";
			packedLength = "".length();
			segmentLength = '*';
			offset = -1;
			blockKey = 62;
			lastBlock = true;
		}
		STRINGS = unpacked;
	}

    public OpenAiProvider() {
	}

	@Override
	public ProviderTier getTier() {
      return ProviderTier.PRIMARY;
    }

	@Override
    public void validate() throws ValidationException {
		try {
		// A blank key fails validation with the message held in slot 1.
		if (com.quarelia.util.StringUtils.isBlank(this.apiKey)) {
			throw new ValidationException(STRINGS[1]);
		}
		} catch (ValidationException e) {
		      // passThrough returns the same exception, so it propagates unchanged.
		      throw passThrough(e);
		   }
	}
    
	@Override
	public void readFrom(SerializerOptions options, Element element) throws ClassNotFoundException,
	IllegalAccessException, InstantiationException {
	   try {
		super.readFrom(options, element);
		// Assign the default name when none was read
		if ( this.name != null || options.flagG ) return;
		this.name = STRINGS[4];
		} catch (ClassNotFoundException e) {
	      throw passThrough(e);
	   }
	}

	@Override
	public boolean supportsModelListing() {
      return true;
    }
	
	@Override
	public boolean requiresApiKey() {
	      return true;
	}

	@Override
	public String getChatUrl(String modelName) {
		// The model name is ignored; every model gets the URL in slot 3.
		return STRINGS[3];
	}

	@Override
	public String getDisplayName() {
		return STRINGS[0];
	}

	@Override
	public String getDefaultModel(String modelName) {
		// Also ignores its argument and returns slot 2.
		return STRINGS[2];
	}

	
	   // Natural String ordering; a null element makes compareTo throw NullPointerException.
	   static final Comparator<String> STRING_COMPARATOR = (a, b) -> {
		      return a.compareTo(b);
	   };

	   public OpenAiProvider(OpenAiProvider copyFrom, ArgumentHolder argumentHolder) {
	      // argumentHolder is dropped, and all state is copied by the superclass.
	      super(copyFrom, null);
	   }

	   @MethodAnnotation
	   protected void copyFieldsFrom(OpenAiProvider copyFrom) {
	      super.copyFieldsFrom(copyFrom);
	   }

	   @Override
	   @MethodAnnotation
	   public Bean copy() {
	      return new OpenAiProvider(this, null);
	   }

	   // Returns its argument unchanged, so catch blocks rethrow with the caught type intact.
	   private static <T extends Exception> T passThrough(T e) {
	      return e;
	   }
	}
