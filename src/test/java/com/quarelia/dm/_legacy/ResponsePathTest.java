/*
 * Builds a three-level chain of ResponsePath subclasses over a Step response that records its
 * trail. It checks how the chain is listed, named and walked. Named.extractChild appends its own
 * name to the parent step's trail, so extracting from an empty root trail yields every name after
 * a slash.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import twitter4j.RateLimitStatus;
import twitter4j.TwitterResponse;

class ResponsePathTest {

    /** A response that remembers the steps taken to reach it. */
    static final class Step implements TwitterResponse {
        /**
         * Holds the slash-joined names of each path applied so far.
         */
        final String trail;

        Step(final String trail) {
            this.trail = trail;
        }

        @Override
        public RateLimitStatus getRateLimitStatus() {
            // These two methods only satisfy the interface, and the test never calls them.
            return null;
        }

        @Override
        public int getAccessLevel() {
            return NONE;
        }
    }

    static final class Named extends ResponsePath<Step> {
        Named(final ResponsePath parent, final String name) {
            super(parent, name);
        }

        @Override
        protected Step extractChild(final TwitterResponse parent) {
            return new Step(((Step) parent).trail + "/" + name);
        }
    }

    private final Named statuses = new Named(null, "statuses");
    private final Named user = new Named(statuses, "user");
    private final Named entities = new Named(user, "entities");

    @Test
    void walksFromTheRootPathDownToThisOne() {
        // getChain runs from the root, the path with a null parent, down to the path itself. A
        // root's chain therefore holds only itself.
        assertEquals(List.of(statuses, user, entities), entities.getChain());
        assertEquals(List.of(statuses), statuses.getChain());
        // buildPath joins the chain's names with spaces.
        assertEquals("statuses user entities", entities.buildPath());
        // extract applies each path in chain order: "" → "/statuses" → "/statuses/user" →
        // "/statuses/user/entities".
        assertEquals("/statuses/user/entities", entities.extract(new Step("")).trail);
        assertEquals("/statuses", statuses.extract(new Step("")).trail);
    }
}
