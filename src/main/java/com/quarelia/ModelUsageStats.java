/*
 * Records one model call's usage (timing in milliseconds, token counts and cost) and turns it into
 * seconds and tokens-per-second figures. A caller fills the raw fields, then calls
 * computeDerivedMetrics, which reads those raw fields or, when steps is set, the derived fields
 * already present on each step. aggregate merges a list of such records into one: start times come
 * from the first, end times from the last, token counts are the largest per step, and cost and
 * function time are summed, after which computeDerivedMetrics runs on the merged record. The
 * remaining methods compare, hash and copy every field declared here.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.util.MathUtils;
import java.util.ArrayList;
import java.util.function.Function;

/**
 * A bean with public mutable fields and no validation, so any field may be null, and derived
 * fields keep their last computed value until computeDerivedMetrics or aggregate writes them
 * again.
 */
@BeanOptions(naming = Visibility.EXCLUDE, deserialization = Visibility.INCLUDE, serialization = Visibility.INCLUDE)
public class ModelUsageStats extends AbstractEmptyBean {

    public String provider;
    public String modelIdRequested;
    public String modelIdUsed;
    public ThinkingLevel thinking;
    public Verbosity verbosity;

    /**
     * aggregate sets this to the list it was given, not a copy. While it is non-null,
     * computeDerivedMetrics takes both token rates from these steps instead of from this record's
     * own token counts.
     */
    public ArrayList<ModelUsageStats> steps;

    // Timestamps in milliseconds.
    public Long startTimestamp; // Start of processing.
    public Long firstTokenTimestamp; // When the first token of the response was received.
    public Long firstFinalMessageTokenTimestamp; // When the final message started arriving.
    public Long functionsStartedTimestamp; // When function calls started.
    public Long endTimestamp; // After functions have returned.

    /**
     * Token counts; aggregate keeps the largest per-step value of each rather than adding them up.
     */
    public Long allInputTokens;
    public Long cachedInputTokens;
    public Long allOutputTokens;
    public Long reasoningOutputTokens;

    /**
     * Unlike the token counts, aggregate adds this up across steps.
     */
    public Double totalCost;

    // Optional. Number of steps.
    public Long stepCount = 1l;

    // Optional. Context window size.
    public Integer modelContextWindow;

    // Optional. Seconds from start to the first token.
    public Double timeToFirstToken;

    // Optional. Seconds from start to the first token of the final message, or to the end.
    public Double thinkingTime;

    // Optional. Seconds spent in function calls.
    public Double functionsTime;

    // Optional. Seconds from start to endTimestamp.
    public Double timeOverall;

    // Optional. Tokens per second.
    public Double inputTokenRate;

    // Optional. Tokens per second, computed from the time after first token until the end time.
    public Double outputTokenRate;

    /**
     * Leaves every field null except stepCount, which starts at 1.
     */
    public ModelUsageStats() {
    }

    /**
     * Derives the seconds and rate fields in place. Each figure is written only when its inputs
     * are present, so a missing timestamp leaves an earlier value of that figure untouched rather
     * than clearing it. Timestamps are in milliseconds, so each difference is divided by 1000:
     * start 1000, first token 1500 and end 4000 give timeToFirstToken 0.5 and timeOverall 3.0.
     */
    public void computeDerivedMetrics() {
        // Without a start time none of the four durations can be formed, so all of them keep their
        // current values.
        if (this.startTimestamp != null) {

            // Compute timeToFirstToken
            if (this.firstTokenTimestamp != null) {
                this.timeToFirstToken = (double)(this.firstTokenTimestamp - this.startTimestamp) / 1000d;
            }

            // Compute thinkingTime.
            // Prefer firstFinalMessageTokenTimestamp; if missing, fall back to endTimestamp.
            if (this.firstFinalMessageTokenTimestamp != null) {
                // A final-message timestamp of 2500 with start 1000 gives 1.5. Without one, the
                // fallback uses the whole span, here 3.0, the same as timeOverall.
                this.thinkingTime = (double)(this.firstFinalMessageTokenTimestamp - this.startTimestamp) / 1000d;
            }
            else if (this.endTimestamp != null) {
                this.thinkingTime = (double)(this.endTimestamp - this.startTimestamp) / 1000d;
            }

            // Compute timeOverall
            if (this.endTimestamp != null) {
                this.timeOverall = (double)(this.endTimestamp - this.startTimestamp) / 1000d;
            }

            // Compute functionsTime
            if (this.endTimestamp != null && this.functionsStartedTimestamp != null) {
                // Measured from the start of function calls rather than from startTimestamp, so
                // functions started at 3200 and end 4000 give 0.8. aggregate clears
                // functionsStartedTimestamp so that this step is skipped and its summed
                // functionsTime survives.
                this.functionsTime = (double)(this.endTimestamp - this.functionsStartedTimestamp) / 1000d;
            }
        }

        // A record with steps takes its rates from the steps' own timeToFirstToken and
        // timeOverall, so each step needs those already derived; steps lacking them are left out
        // of the sums. Both rates are reassigned here and become null when no step qualifies.
        if (this.steps != null) {
            // Aggregate rate over all steps
            this.inputTokenRate = computeRate(step -> step.allInputTokens, step -> step.timeToFirstToken);
            // Output time per step is the span after the first token, timeOverall minus
            // timeToFirstToken. A step missing either value gives null and is skipped by
            // computeRate.
            this.outputTokenRate = computeRate(step -> step.allOutputTokens, step -> {
                if (step.timeOverall == null || step.timeToFirstToken == null) {
                    return null;
                }
                else {
                    return step.timeOverall - step.timeToFirstToken;
                }
            });
        }
        else {
            // Avoid dividing by zero
            if (this.allInputTokens != null && this.timeToFirstToken != null && this.timeToFirstToken > 0) {
                // Tokens per second
                this.inputTokenRate = (double)this.allInputTokens / this.timeToFirstToken;
            }
            // The input rate above divides by the time to first token, so 200 input tokens at 0.5
            // s give 400 per second. The output rate counts only the time after it: 500 output
            // tokens with timeToFirstToken 0.5 and timeOverall 3.0 give 500 / 2.5 = 200 per
            // second. The guard requires timeOverall to exceed timeToFirstToken so the divisor is
            // positive.
            if (this.allOutputTokens != null && this.timeToFirstToken != null && this.timeToFirstToken > 0 && this.timeOverall != null && this.timeOverall > this.timeToFirstToken) {
                this.outputTokenRate = (double)this.allOutputTokens / (this.timeOverall - this.timeToFirstToken);
            }
        }
    }

    /**
     * Helper to compute a rate (summed value / summed time) across all steps.
     */
    private Double computeRate(Function<ModelUsageStats, Long> valueExtractor, Function<ModelUsageStats, Double> timeExtractor) {
        // The rate is the ratio of the totals, not an average of per-step rates, so longer steps
        // weigh more. Steps of 100 tokens over 0.5 s and 300 tokens over 1.5 s give 400 / 2.0 =
        // 200.
        long sumValue = 0;
        double sumTime = 0;
        int count = 0;
        // Reached only when steps is non-null; a null entry in the list would throw inside the
        // extractors.
        for (ModelUsageStats step : this.steps) {
            Long value = valueExtractor.apply(step);
            Double time = timeExtractor.apply(step);
            // A step with either value missing adds to neither total, which keeps tokens and time
            // paired.
            if (value == null || time == null) {
                continue;
            }
            sumValue += value;
            sumTime += time;
            count++;
        }
        // No qualifying step, or times summing to zero, yields null instead of a division by zero,
        // and the caller stores that null as the rate.
        if (count == 0 || sumTime == 0) {
            return null;
        }
        else {
            return (double)sumValue / sumTime;
        }
    }

    /**
     * Combines a list of per-step ModelUsageStats into a single instance.
     */
    public static ModelUsageStats aggregate(ArrayList<ModelUsageStats> steps) {
        // A null list throws here, since isEmpty is called on it; an empty list gives null.
        if (steps.isEmpty()) {
            return null;
        }
        else if (steps.size() == 1) {
            // A single step is returned as is: the same object, with its own steps and stepCount,
            // and computeDerivedMetrics is not run on it.
            return steps.get(0);
        }
        else {
            final ModelUsageStats first = steps.get(0);
            final ModelUsageStats last = steps.get(steps.size() - 1);
            // Fields not overwritten below, such as provider, the model ids, thinking, verbosity
            // and modelContextWindow, keep what BeanUtils3.copyOf produces from the last step.
            final ModelUsageStats result = BeanUtils3.copyOf(last);
            // The merged record refers to the caller's list itself, so later changes to that list
            // show through in steps.
            result.steps = steps;
            // Start and first-token times come from the first step, and the final-message and end
            // times from the last, so the derived durations span the whole sequence: a first start
            // of 1000 and a last end of 9000 give timeOverall 8.0.
            result.startTimestamp = first.startTimestamp;
            result.firstTokenTimestamp = first.firstTokenTimestamp;
            result.firstFinalMessageTokenTimestamp = last.firstFinalMessageTokenTimestamp;
            result.endTimestamp = last.endTimestamp;
            // The largest value per step, not a total: steps with 100, 250 and 400 input tokens
            // give 400.
            result.allInputTokens = MathUtils.max(steps.stream().map(step -> step.allInputTokens));
            result.cachedInputTokens = MathUtils.max(steps.stream().map(step -> step.cachedInputTokens));
            result.allOutputTokens = MathUtils.max(steps.stream().map(step -> step.allOutputTokens));
            result.reasoningOutputTokens = MathUtils.max(steps.stream().map(step -> step.reasoningOutputTokens));
            // Cost is added up across steps: 0.01, 0.02 and 0.03 give 0.06 up to floating-point
            // rounding.
            result.totalCost = MathUtils.sum(steps.stream().map(step -> step.totalCost));
            // Number of steps in the list: three steps give 3.
            result.stepCount = (long) steps.size();
            // Cleared so that computeDerivedMetrics does not replace the summed functionsTime with
            // the span from one step's function start to the end.
            result.functionsStartedTimestamp = null;
            // Function times of 0.8 and 1.2 seconds give the merged record 2.0.
            result.functionsTime = MathUtils.sum(steps.stream().map(step -> step.functionsTime));
            // Runs with steps set, so the two rates come from the per-step figures while the
            // durations come from the merged timestamps.
            result.computeDerivedMetrics();
            return result;
        }
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Casts without checking, so an argument of another type throws ClassCastException. An
        // object field counts as equal when both sides are the same reference, both null, or both
        // non-null and equal by equals. Enums compare by identity, and only the fields declared in
        // this class are compared.
        ModelUsageStats other = (ModelUsageStats) obj;
        if (provider != other.provider
                && (provider == null || other.provider == null || !provider.equals(other.provider))) {
            return false;
        }
        if (modelIdRequested != other.modelIdRequested && (modelIdRequested == null || other.modelIdRequested == null
                || !modelIdRequested.equals(other.modelIdRequested))) {
            return false;
        }
        if (modelIdUsed != other.modelIdUsed
                && (modelIdUsed == null || other.modelIdUsed == null || !modelIdUsed.equals(other.modelIdUsed))) {
            return false;
        }
        if (thinking != other.thinking) {
            return false;
        }
        if (verbosity != other.verbosity) {
            return false;
        }
        // The lists must have the same runtime class and match element by element through
        // BeanUtils3.listsEqualFiltered, which receives filterForNested; no other comparison here
        // uses the filter.
        if (steps != other.steps && (steps == null || other.steps == null || steps.getClass() != other.steps.getClass()
                || !BeanUtils3.listsEqualFiltered(steps, other.steps, filterForNested))) {
            return false;
        }
        if (startTimestamp != other.startTimestamp && (startTimestamp == null || other.startTimestamp == null
                || !startTimestamp.equals(other.startTimestamp))) {
            return false;
        }
        if (firstTokenTimestamp != other.firstTokenTimestamp && (firstTokenTimestamp == null
                || other.firstTokenTimestamp == null || !firstTokenTimestamp.equals(other.firstTokenTimestamp))) {
            return false;
        }
        if (firstFinalMessageTokenTimestamp != other.firstFinalMessageTokenTimestamp && (firstFinalMessageTokenTimestamp
                == null || other.firstFinalMessageTokenTimestamp == null
                || !firstFinalMessageTokenTimestamp.equals(other.firstFinalMessageTokenTimestamp))) {
            return false;
        }
        if (functionsStartedTimestamp != other.functionsStartedTimestamp && (functionsStartedTimestamp == null
                || other.functionsStartedTimestamp == null
                || !functionsStartedTimestamp.equals(other.functionsStartedTimestamp))) {
            return false;
        }
        if (endTimestamp != other.endTimestamp
                && (endTimestamp == null || other.endTimestamp == null || !endTimestamp.equals(other.endTimestamp))) {
            return false;
        }
        if (allInputTokens != other.allInputTokens && (allInputTokens == null || other.allInputTokens == null
                || !allInputTokens.equals(other.allInputTokens))) {
            return false;
        }
        if (cachedInputTokens != other.cachedInputTokens && (cachedInputTokens == null
                || other.cachedInputTokens == null || !cachedInputTokens.equals(other.cachedInputTokens))) {
            return false;
        }
        if (allOutputTokens != other.allOutputTokens && (allOutputTokens == null || other.allOutputTokens == null
                || !allOutputTokens.equals(other.allOutputTokens))) {
            return false;
        }
        if (reasoningOutputTokens != other.reasoningOutputTokens && (reasoningOutputTokens == null
                || other.reasoningOutputTokens == null || !reasoningOutputTokens.equals(other.reasoningOutputTokens))) {
            return false;
        }
        if (totalCost != other.totalCost
                && (totalCost == null || other.totalCost == null || !totalCost.equals(other.totalCost))) {
            return false;
        }
        if (stepCount != other.stepCount
                && (stepCount == null || other.stepCount == null || !stepCount.equals(other.stepCount))) {
            return false;
        }
        if (modelContextWindow != other.modelContextWindow && (modelContextWindow == null
                || other.modelContextWindow == null || !modelContextWindow.equals(other.modelContextWindow))) {
            return false;
        }
        // Doubles compare by Double.equals, so NaN matches NaN while 0.0 and -0.0 differ.
        if (timeToFirstToken != other.timeToFirstToken && (timeToFirstToken == null || other.timeToFirstToken == null
                || !timeToFirstToken.equals(other.timeToFirstToken))) {
            return false;
        }
        if (thinkingTime != other.thinkingTime
                && (thinkingTime == null || other.thinkingTime == null || !thinkingTime.equals(other.thinkingTime))) {
            return false;
        }
        if (functionsTime != other.functionsTime
                && (functionsTime == null || other.functionsTime == null || !functionsTime.equals(other.functionsTime))) {
            return false;
        }
        if (timeOverall != other.timeOverall
                && (timeOverall == null || other.timeOverall == null || !timeOverall.equals(other.timeOverall))) {
            return false;
        }
        if (inputTokenRate != other.inputTokenRate && (inputTokenRate == null || other.inputTokenRate == null
                || !inputTokenRate.equals(other.inputTokenRate))) {
            return false;
        }
        if (outputTokenRate != other.outputTokenRate && (outputTokenRate == null || other.outputTokenRate == null
                || !outputTokenRate.equals(other.outputTokenRate))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        // Makes the same checks as fieldsEqualFiltered, except that steps are compared with
        // BeanUtils3.listsEqual and no filter.
        ModelUsageStats other = (ModelUsageStats) obj;
        if (provider != other.provider
                && (provider == null || other.provider == null || !provider.equals(other.provider))) {
            return false;
        }
        if (modelIdRequested != other.modelIdRequested && (modelIdRequested == null || other.modelIdRequested == null
                || !modelIdRequested.equals(other.modelIdRequested))) {
            return false;
        }
        if (modelIdUsed != other.modelIdUsed
                && (modelIdUsed == null || other.modelIdUsed == null || !modelIdUsed.equals(other.modelIdUsed))) {
            return false;
        }
        if (thinking != other.thinking) {
            return false;
        }
        if (verbosity != other.verbosity) {
            return false;
        }
        if (steps != other.steps && (steps == null || other.steps == null || steps.getClass() != other.steps.getClass()
                || !BeanUtils3.listsEqual(steps, other.steps))) {
            return false;
        }
        if (startTimestamp != other.startTimestamp && (startTimestamp == null || other.startTimestamp == null
                || !startTimestamp.equals(other.startTimestamp))) {
            return false;
        }
        if (firstTokenTimestamp != other.firstTokenTimestamp && (firstTokenTimestamp == null
                || other.firstTokenTimestamp == null || !firstTokenTimestamp.equals(other.firstTokenTimestamp))) {
            return false;
        }
        if (firstFinalMessageTokenTimestamp != other.firstFinalMessageTokenTimestamp && (firstFinalMessageTokenTimestamp
                == null || other.firstFinalMessageTokenTimestamp == null
                || !firstFinalMessageTokenTimestamp.equals(other.firstFinalMessageTokenTimestamp))) {
            return false;
        }
        if (functionsStartedTimestamp != other.functionsStartedTimestamp && (functionsStartedTimestamp == null
                || other.functionsStartedTimestamp == null
                || !functionsStartedTimestamp.equals(other.functionsStartedTimestamp))) {
            return false;
        }
        if (endTimestamp != other.endTimestamp
                && (endTimestamp == null || other.endTimestamp == null || !endTimestamp.equals(other.endTimestamp))) {
            return false;
        }
        if (allInputTokens != other.allInputTokens && (allInputTokens == null || other.allInputTokens == null
                || !allInputTokens.equals(other.allInputTokens))) {
            return false;
        }
        if (cachedInputTokens != other.cachedInputTokens && (cachedInputTokens == null
                || other.cachedInputTokens == null || !cachedInputTokens.equals(other.cachedInputTokens))) {
            return false;
        }
        if (allOutputTokens != other.allOutputTokens && (allOutputTokens == null || other.allOutputTokens == null
                || !allOutputTokens.equals(other.allOutputTokens))) {
            return false;
        }
        if (reasoningOutputTokens != other.reasoningOutputTokens && (reasoningOutputTokens == null
                || other.reasoningOutputTokens == null || !reasoningOutputTokens.equals(other.reasoningOutputTokens))) {
            return false;
        }
        if (totalCost != other.totalCost
                && (totalCost == null || other.totalCost == null || !totalCost.equals(other.totalCost))) {
            return false;
        }
        if (stepCount != other.stepCount
                && (stepCount == null || other.stepCount == null || !stepCount.equals(other.stepCount))) {
            return false;
        }
        if (modelContextWindow != other.modelContextWindow && (modelContextWindow == null
                || other.modelContextWindow == null || !modelContextWindow.equals(other.modelContextWindow))) {
            return false;
        }
        if (timeToFirstToken != other.timeToFirstToken && (timeToFirstToken == null || other.timeToFirstToken == null
                || !timeToFirstToken.equals(other.timeToFirstToken))) {
            return false;
        }
        if (thinkingTime != other.thinkingTime
                && (thinkingTime == null || other.thinkingTime == null || !thinkingTime.equals(other.thinkingTime))) {
            return false;
        }
        if (functionsTime != other.functionsTime
                && (functionsTime == null || other.functionsTime == null || !functionsTime.equals(other.functionsTime))) {
            return false;
        }
        if (timeOverall != other.timeOverall
                && (timeOverall == null || other.timeOverall == null || !timeOverall.equals(other.timeOverall))) {
            return false;
        }
        if (inputTokenRate != other.inputTokenRate && (inputTokenRate == null || other.inputTokenRate == null
                || !inputTokenRate.equals(other.inputTokenRate))) {
            return false;
        }
        if (outputTokenRate != other.outputTokenRate && (outputTokenRate == null || other.outputTokenRate == null
                || !outputTokenRate.equals(other.outputTokenRate))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Combines every field declared here with the multiply-by-31 scheme, treating null as 0;
        // overflow wraps as int arithmetic does.
        int result = 1;
        result = result * 31 + (provider == null ? 0 : provider.hashCode());
        result = result * 31 + (modelIdRequested == null ? 0 : modelIdRequested.hashCode());
        result = result * 31 + (modelIdUsed == null ? 0 : modelIdUsed.hashCode());
        // Enums contribute their ordinal, which stays the same from run to run, unlike an enum's
        // identity-based hashCode.
        result = result * 31 + (thinking == null ? 0 : thinking.ordinal());
        result = result * 31 + (verbosity == null ? 0 : verbosity.ordinal());
        // ArrayList.hashCode hashes each element, so nested steps feed their own hashCode into
        // this one.
        result = result * 31 + (steps == null ? 0 : steps.hashCode());
        result = result * 31 + (startTimestamp == null ? 0 : startTimestamp.hashCode());
        result = result * 31 + (firstTokenTimestamp == null ? 0 : firstTokenTimestamp.hashCode());
        result = result * 31 + (firstFinalMessageTokenTimestamp == null ? 0 : firstFinalMessageTokenTimestamp.hashCode());
        result = result * 31 + (functionsStartedTimestamp == null ? 0 : functionsStartedTimestamp.hashCode());
        result = result * 31 + (endTimestamp == null ? 0 : endTimestamp.hashCode());
        result = result * 31 + (allInputTokens == null ? 0 : allInputTokens.hashCode());
        result = result * 31 + (cachedInputTokens == null ? 0 : cachedInputTokens.hashCode());
        result = result * 31 + (allOutputTokens == null ? 0 : allOutputTokens.hashCode());
        result = result * 31 + (reasoningOutputTokens == null ? 0 : reasoningOutputTokens.hashCode());
        result = result * 31 + (totalCost == null ? 0 : totalCost.hashCode());
        result = result * 31 + (stepCount == null ? 0 : stepCount.hashCode());
        result = result * 31 + (modelContextWindow == null ? 0 : modelContextWindow.hashCode());
        result = result * 31 + (timeToFirstToken == null ? 0 : timeToFirstToken.hashCode());
        result = result * 31 + (thinkingTime == null ? 0 : thinkingTime.hashCode());
        result = result * 31 + (functionsTime == null ? 0 : functionsTime.hashCode());
        result = result * 31 + (timeOverall == null ? 0 : timeOverall.hashCode());
        result = result * 31 + (inputTokenRate == null ? 0 : inputTokenRate.hashCode());
        result = result * 31 + (outputTokenRate == null ? 0 : outputTokenRate.hashCode());
        return result;
    }

    /**
     * Strings, boxed numbers and enums are immutable and are assigned directly, while steps goes
     * through ListCopier.copy or stays null; super(copyFrom, null) handles the inherited state.
     */
    public ModelUsageStats(ModelUsageStats copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        provider = copyFrom.provider;
        modelIdRequested = copyFrom.modelIdRequested;
        modelIdUsed = copyFrom.modelIdUsed;
        thinking = copyFrom.thinking;
        verbosity = copyFrom.verbosity;
        steps = copyFrom.steps == null ? null : ListCopier.copy(copyFrom.steps);
        startTimestamp = copyFrom.startTimestamp;
        firstTokenTimestamp = copyFrom.firstTokenTimestamp;
        firstFinalMessageTokenTimestamp = copyFrom.firstFinalMessageTokenTimestamp;
        functionsStartedTimestamp = copyFrom.functionsStartedTimestamp;
        endTimestamp = copyFrom.endTimestamp;
        allInputTokens = copyFrom.allInputTokens;
        cachedInputTokens = copyFrom.cachedInputTokens;
        allOutputTokens = copyFrom.allOutputTokens;
        reasoningOutputTokens = copyFrom.reasoningOutputTokens;
        totalCost = copyFrom.totalCost;
        stepCount = copyFrom.stepCount;
        modelContextWindow = copyFrom.modelContextWindow;
        timeToFirstToken = copyFrom.timeToFirstToken;
        thinkingTime = copyFrom.thinkingTime;
        functionsTime = copyFrom.functionsTime;
        timeOverall = copyFrom.timeOverall;
        inputTokenRate = copyFrom.inputTokenRate;
        outputTokenRate = copyFrom.outputTokenRate;
    }

    @MethodAnnotation
    protected void assignStatsFrom(ModelUsageStats copyFrom) {
        // Overwrites every field declared here from copyFrom after super.assignFrom assigns the
        // inherited fields; steps is handled as in the copy constructor.
        super.assignFrom(copyFrom);
        provider = copyFrom.provider;
        modelIdRequested = copyFrom.modelIdRequested;
        modelIdUsed = copyFrom.modelIdUsed;
        thinking = copyFrom.thinking;
        verbosity = copyFrom.verbosity;
        steps = copyFrom.steps == null ? null : ListCopier.copy(copyFrom.steps);
        startTimestamp = copyFrom.startTimestamp;
        firstTokenTimestamp = copyFrom.firstTokenTimestamp;
        firstFinalMessageTokenTimestamp = copyFrom.firstFinalMessageTokenTimestamp;
        functionsStartedTimestamp = copyFrom.functionsStartedTimestamp;
        endTimestamp = copyFrom.endTimestamp;
        allInputTokens = copyFrom.allInputTokens;
        cachedInputTokens = copyFrom.cachedInputTokens;
        allOutputTokens = copyFrom.allOutputTokens;
        reasoningOutputTokens = copyFrom.reasoningOutputTokens;
        totalCost = copyFrom.totalCost;
        stepCount = copyFrom.stepCount;
        modelContextWindow = copyFrom.modelContextWindow;
        timeToFirstToken = copyFrom.timeToFirstToken;
        thinkingTime = copyFrom.thinkingTime;
        functionsTime = copyFrom.functionsTime;
        timeOverall = copyFrom.timeOverall;
        inputTokenRate = copyFrom.inputTokenRate;
        outputTokenRate = copyFrom.outputTokenRate;
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        // Clones through the copy constructor, so the result carries the same field values and its
        // steps passes through ListCopier.copy.
        return new ModelUsageStats(this, null);
    }

}
