/*
 * Describes the OpenRouter provider settings as a bean on top of AiProviderBase. It adds a routing
 * sort mode and a require-parameters flag, which configureRequest writes into each outgoing chat
 * request's provider preferences. The ApiInfos annotation arranges properties into a primary
 * section, hidden sections for built-in tools and for advanced timeouts and limits, and a final
 * entry for modelProfile. The fixed texts returned by getDefaultModel, validate, getEndpoint and
 * getProviderLabel are unpacked once, by the static block, into lookupStrings. Equality, hashing
 * and copying call the base class first and then cover the two fields declared here.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiInfos;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;

/**
 * AI provider for OpenRouter.ai.
 */
@ApiInfos({
   // Each RestMethodOptions value and each summary names a property as a plain string that the
   // compiler does not tie to any field, so these strings must follow any rename of a property
   // such as providerRoutingSorting or requireParameters.
   @ApiInfo(title = "OpenRouter provider settings",
      description = "A powerful platform that connects you to a variety of AI models from top providers, including OpenAI, Anthropic, and more."
      + " You'll need to [sign up](https://openrouter.ai/) and create an API key."
      + " Read this [article](https://help.docs.example/a/solutions/articles/42000115099) for more information.",
      primary = true,
      value = {
            @RestApiTypeDoc(
                  params = @RestMethodOptions(value = "name", readOnly = true, cardinality = Cardinality.ONE)),
            @RestApiTypeDoc(
                  params = @RestMethodOptions(value = "apiKey", readOnly = true, cardinality = Cardinality.ONE,
                        example = "Specify your API key here.\nYou can obtain this by signing up at [OpenRouter](https://openrouter.ai/)")),
            @RestApiTypeDoc(
                  summary = "defaultModel"),
            @RestApiTypeDoc(
                  summary = "models"),
            @RestApiTypeDoc(
                  params = {
                        @RestMethodOptions(value = "providerRoutingSorting", readOnly = true, cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "requireParameters", readOnly = true, cardinality = Cardinality.ONE)
                  }),
            @RestApiTypeDoc(
                  params = @RestMethodOptions(value = "dataSharing", readOnly = true, cardinality = Cardinality.ONE))
      }),
   @ApiInfo(title = "Built-in tools and web search",
         description = "Tools that run at the AI provider, or at Brave Search, " +
                 "rather than in Omniscope. " +
                 "They can cost extra, and can send data " +
                 "outside this provider's data sharing level.",
         hidden = true,
         value = {
               @RestApiTypeDoc(
                     params = @RestMethodOptions(value = "enableBuiltInTools", readOnly = true, cardinality = Cardinality.ONE)),
               @RestApiTypeDoc(
                     params = @RestMethodOptions(value = "braveSearchApiKey", readOnly = true, cardinality = Cardinality.ONE)),
         }),
   @ApiInfo(title = "Advanced", hidden = true,
                 value = {
                      @RestApiTypeDoc(
                            params = {
                                  @RestMethodOptions(value = "connectTimoutSeconds", cardinality = Cardinality.ONE),
                                  @RestMethodOptions(value = "perCallTimeoutSeconds", cardinality = Cardinality.ONE),
                                  @RestMethodOptions(value = "endToEndTimeoutSeconds", cardinality = Cardinality.ONE)
                            }),
                      @RestApiTypeDoc(
                            params = {
                                  @RestMethodOptions(value = "sessionDailyRequestLimit", readOnly = true, cardinality = Cardinality.ONE),
                                  @RestMethodOptions(value = "sessionDailyTokenLimit", readOnly = true, cardinality = Cardinality.ONE),
                                  @RestMethodOptions(value = "sessionDailyCostLimit", readOnly = true, cardinality = Cardinality.ONE)
                            }),
                      @RestApiTypeDoc(
                            params = @RestMethodOptions(value = "limitReachedError", readOnly = true, cardinality = Cardinality.THREE)),
          }),
   @ApiInfo(
         @RestApiTypeDoc(
               summary = "modelProfile"))
})
@TypeInfo(group = "AiSettings", value = "OpenRouterAiProvider")
public class OpenRouterAiProvider extends AiProviderBase {

   public static final String PROVIDER_NAME = "OpenRouter";
   public static final String BASE_URL = "https://openrouter.ai/api/";
   // The three endpoint constants are BASE_URL with a path appended, so changing BASE_URL moves
   // all of them together.
   public static final String CHAT_COMPLETIONS_URL = BASE_URL + "v1/chat/completions";
   public static final String RESPONSES_URL = BASE_URL + "v1/responses";
   public static final String MODELS_URL = BASE_URL + "v1/models";

   // Left null unless set. configureRequest passes it through as the request's sort, and hashCode
   // maps null to 0.
   @ColumnSpec(label = "Provider routing", widget = WidgetType.DROPDOWN,
         description = "Controls how OpenRouter routes the request to an underlying AI provider.",
         fieldOptions = @FieldOptions(format = "Load balanced based on price and uptime", description = "Default"),
         restRequirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
   public ProviderSortingMode providerRoutingSorting;

   // Defaults to true, and both copy paths carry it across.
   @ColumnSpec(label = "Require parameters",
         description = "Untick to relax the requirement that OpenRouter should route to a provider " +
                       "that respects all the API parameters being requested",
         restRequirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
   public boolean requireParameters = true;

   // Four texts at indexes 0 to 3, read in that order by getDefaultModel, validate, getEndpoint
   // and getProviderLabel.
   private static final String[] lookupStrings;

   static {
      String[] strings = new String[4];
      // The first call fills slots from 0 and returns the next free slot. The second call starts
      // from that slot, so both packed inputs share one array of four.
      int count = unpackStrings("", '&', 28, strings, 0);
      unpackStrings("", '-', 74, strings, count);
      lookupStrings = strings;
   }

   // Splits a packed string into length-prefixed segments and unmasks each one.
   private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count) {
      // The first segment's length comes from firstLength. Each later length is the character
      // right after the previous segment, and that character is then skipped. For example, with a
      // packed string of length 6, firstLength 3 and a length character of 2 at position 3, the
      // loop takes positions 0 to 2, reads 2, takes positions 4 and 5, and returns count + 2 once
      // pos reaches 6.
      int segmentLength = firstLength;
      int pos = 0;
      // A zero-length input returns count unchanged without calling substring.
      if (packed.length() == 0) return count; else while (true) {
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            // chars is rebuilt for each segment, so mask(index) restarts at 0 per segment. Each
            // character is XORed with key ^ mask(index).
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
         }
         out[count++] = new String(chars).intern();
         pos += segmentLength;
         // The loop stops once pos reaches the end, so the last segment has no trailing length
         // character.
         if (pos >= packed.length()) {
            return count;
         }
         segmentLength = packed.charAt(pos);
         pos++;
      }
   }

   // Seven per-position values, cycled on index % 7 by unpackStrings. For example, index 8 uses
   // case 1 and returns 12.
   private static int mask(int index) {
      switch (index % 7) {
         case 0:
            return 55;
         case 1:
            return 12;
         case 2:
            return 43;
         case 3:
            return 81;
         case 4:
            return 4;
         case 5:
            return 109;
         default:
            return 104;
      }
   }

   public OpenRouterAiProvider() {
   }

   @Override
   public String getDefaultModel(String apiKey) {
      // apiKey is not consulted, so every key gets the same default model.
      return lookupStrings[0];
   }

   @Override
   public void validate() throws ValidationException {
      // apiKey is inherited. A null, empty or blank key, as judged by TextUtils.isBlank, fails
      // with the message held in lookupStrings[1].
      if (TextUtils.isBlank(apiKey)) {
         throw new ValidationException(lookupStrings[1]);
      }
   }

   @Override
   public String getEndpoint(String model) {
      // The model argument is not used, so every model is sent to the same endpoint.
      return lookupStrings[2];
   }

   @Override
   public String getProviderLabel() {
      return lookupStrings[3];
   }

   @Override
   public boolean requiresApiKeyCheck() {
      return false;
   }

   @Override
   public boolean usesRemoteRouting() {
      return true;
   }

   @Override
   public void configureRequest(ChatCompletionRequest2 request) {
      // The base configuration runs first. The fresh ProviderPreferences assigned next replaces
      // any provider object that call may have set, so these two settings are the only provider
      // preferences sent.
      super.configureRequest(request);

      request.provider = new ProviderPreferences();
      request.provider.require_parameters = requireParameters;
      // A null routing mode is passed on as a null sort.
      request.provider.sort = providerRoutingSorting;
   }

   @Override
   @FieldTagThree
   public Bean copy()
   {
      // Copies through the marker constructor, with null for the unused ArgumentHolder.
      return new OpenRouterAiProvider(this, null);
   }

   @Override
   @FieldTagThree
   public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
   {
      if (!(
          super.isEqualToNested(obj, filterForNested) ))
         return false;
      OpenRouterAiProvider other = (OpenRouterAiProvider) obj;
      // The sort mode is an enum compared by reference, so null on both sides counts as equal. The
      // cast above assumes obj is an OpenRouterAiProvider.
      if (!(
          providerRoutingSorting == other.providerRoutingSorting ))
         return false;
      if (!(
          requireParameters == other.requireParameters ))
         return false;
      return true;
   }

   @Override
   @FieldTagThree
   public boolean isEqualTo(Bean obj)
   {
      if (!(
          super.isEqualTo(obj) ))
         return false;
      OpenRouterAiProvider other = (OpenRouterAiProvider) obj;
      // Same two field checks as isEqualToNested, after the plain base-class comparison without a
      // nested filter.
      if (!(
          providerRoutingSorting == other.providerRoutingSorting ))
         return false;
      if (!(
          requireParameters == other.requireParameters ))
         return false;
      return true;
   }

   @Override
   @FieldTagThree
   public int hashCode()
   {
      int hash = super.hashCode();
      // The enum contributes its ordinal, or 0 when null, and the boolean uses the
      // Boolean.hashCode values.
      hash = 31 * hash + ((providerRoutingSorting == null) ? 0 : providerRoutingSorting.ordinal());
      hash = 31 * hash + (requireParameters ? 1231 : 1237);
      return hash;
   }

   public OpenRouterAiProvider(OpenRouterAiProvider copy_from, ArgumentHolder _marker)
   {
      // Both fields are an enum and a primitive, so direct assignment gives an independent copy
      // once the base constructor has copied the inherited settings.
      super(copy_from, null);
      this.providerRoutingSorting = copy_from.providerRoutingSorting;
      this.requireParameters = copy_from.requireParameters;
   }

   @FieldTagThree
   protected void copyFieldsFrom(OpenRouterAiProvider copy_from)
   {
      // Refreshes an existing instance by copying the base fields first, then the two fields
      // declared here.
      super.copyFieldsFrom(copy_from);
      this.providerRoutingSorting = copy_from.providerRoutingSorting;
      this.requireParameters = copy_from.requireParameters;
   }

}
