package com.quarelia;

/** Predicate over a pair of strings */
interface StringPredicate {
    boolean matches(String lhs,String rhs);
}
