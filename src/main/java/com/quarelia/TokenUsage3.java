/*
 * Holds token counts and a cost for one or more API calls, and any of these values may be null.
 * Two constructors copy usage counts from a chat completion or a response body. They then price
 * those counts with the model profile's per-million rates, falling back to the response's own
 * reported cost when counts or prices are missing. merge adds two usages field by field and keeps
 * null only where both sides are null.
 */
package com.quarelia;

public class TokenUsage3 {
    public final Long inputTokens; // may be null
    public final Long cachedTokens; // may be null
    public final Long outputTokens; // may be null
    public final Double cost; // may be null

    private TokenUsage3(Long inputTokens, Long cachedTokens, Long outputTokens, Double cost) {
        this.inputTokens = inputTokens;
        this.cachedTokens = cachedTokens;
        this.outputTokens = outputTokens;

        this.cost = cost;
    }

    /**
     * Stores the given values as they are, without computing any cost.
     */
    public static TokenUsage3 of(Long inputTokens, Long cachedTokens, Long outputTokens, Double cost) {
        return new TokenUsage3(inputTokens, cachedTokens, outputTokens, cost);
    }

    /**
     * Merges two token usage objects.
     * @param a first token usage object (can be null)
     * @param b second token usage object (can be null)
     * @return merged token usage, or null if both inputs are null
     */
    public static TokenUsage3 merge(TokenUsage3 a, TokenUsage3 b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // Example: costs 0.5 and null merge to 0.5, while null and null stay null; token counts
        // follow sumNullable.
        return new TokenUsage3(
            sumNullable(a.inputTokens, b.inputTokens),
            sumNullable(a.cachedTokens, b.cachedTokens),
            sumNullable(a.outputTokens, b.outputTokens),
            a.cost == null && b.cost == null ? null : ((a.cost == null ? 0.0 : a.cost) + (b.cost == null ? 0.0 : b.cost))
        );
    }

    /**
     * Sums two nullable Long values.
     * @return sum of non-null values, or null if both are null
     */
    private static Long sumNullable(Long a, Long b) {
        // Example: 3 and null sum to 3, and only two nulls give null.
        if (a == null && b == null) {
            return null;
        }
        return (a == null ? 0L : a) + (b == null ? 0L : b);
    }


    public TokenUsage3(ChatCompletion response, AiModelProfile profile) {
        Long inputTokens = null; // may be null
        Long cachedTokens = null; // may be null
        Long outputTokens = null; // may be null
        Double cost = null; // may be null
        // Without a usage block every value stays null, so computeCost also returns null.
        if (response.usage != null) {

            inputTokens = response.usage.prompt_tokens;
            outputTokens = response.usage.completion_tokens;

            if (response.usage.prompt_tokens_details != null) {
                cachedTokens = response.usage.prompt_tokens_details.cached_tokens;
            }

            cost = response.usage.cost;
        }
        this.inputTokens = inputTokens;
        this.cachedTokens = cachedTokens;
        this.outputTokens = outputTokens;

        // computeCost reads the instance token fields, so they must be assigned before this call.
        this.cost = computeCost(profile, ServiceTier.FLEX==response.service_tier, cost);
    }

    /**
     * Follows the same flow as the chat-completion constructor but reads the input and output
     * field names of the response body's usage.
     */
    public TokenUsage3(ResponseBody response, AiModelProfile profile) {
        Long inputTokens = null; // may be null
        Long cachedTokens = null; // may be null
        Long outputTokens = null; // may be null
        Double cost = null; // may be null
        if (response.usage != null) {

            inputTokens = response.usage.input_tokens;
            outputTokens = response.usage.output_tokens;

            if (response.usage.input_tokens_details != null) {
                cachedTokens = response.usage.input_tokens_details.cached_tokens;
            }

            cost = response.usage.cost;
        }
        this.inputTokens = inputTokens;
        this.cachedTokens = cachedTokens;
        this.outputTokens = outputTokens;

        this.cost = computeCost(profile, ServiceTier.FLEX==response.service_tier, cost);
    }

    /**
     * The computed price takes precedence over the reported cost whenever both token counts and
     * the input and completion prices are present.
     */
    private Double computeCost(AiModelProfile profile, boolean flex, Double cost) {
        if (inputTokens != null && outputTokens != null && profile.pricePer1mInputTokens != null && profile.pricePer1mCompletionTokens != null) {
            double computedCost = 0d;
            long paidInputTokens = inputTokens;
            // Cached tokens are billed at the cached price and taken out of the full-price input
            // count, but without a cached price they are billed as ordinary input.
            if (cachedTokens != null && cachedTokens > 0 && profile.pricePer1mCachedInputTokens != null) {
                computedCost += tokenCost(cachedTokens, profile.pricePer1mCachedInputTokens);
                paidInputTokens -= cachedTokens;
            }
            computedCost += tokenCost(paidInputTokens, profile.pricePer1mInputTokens);
            computedCost += tokenCost(outputTokens, profile.pricePer1mCompletionTokens);
            // Example: 1,000,000 input tokens at 2.0 with 200,000 cached at 0.5, plus 500,000
            // output tokens at 8.0, give 0.1 + 1.6 + 4.0 = 5.7, which flex halves to 2.85.
            if (flex) {
                computedCost /= 2;
            }
            return computedCost;

        } else {
            // Falls back to the usage block's reported cost, which may itself be null.
            if (cost != null) {
                return cost;
            }
            return null;
        }
    }

    private static double tokenCost(Long tokens, Double pricePer1mTokens) {
        // Null or zero tokens or price contribute nothing to the total.
        if (tokens == null || tokens == 0 || pricePer1mTokens == null || pricePer1mTokens == 0) {
            return 0;
        } else {
            // Prices are quoted per million tokens, so 1,500 tokens at 3.0 cost 1500 * 0.000003 =
            // 0.0045.
            double pricePer1Token = pricePer1mTokens / 1_000_000;
            return tokens * pricePer1Token;
        }
    }


}
