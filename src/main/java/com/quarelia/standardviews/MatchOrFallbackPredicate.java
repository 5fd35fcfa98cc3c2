/*
 * True when the item's root equals the target container; otherwise the fallback expression's
 * result cast to Boolean, or null when there is no fallback.
 */
package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class MatchOrFallbackPredicate extends Expression<Boolean> {

  final CrosstabViewSettings outer;

  final Container2 target;
  final Expression fallback;

  MatchOrFallbackPredicate(CrosstabViewSettings outer, Container2 target, Expression fallback) {
    this.outer = outer;
    this.target = target;
    this.fallback = fallback;
  }

  @Override
  public Boolean evaluate(PanelSource source, Key2 item) {
    // A null item skips the match and goes straight to the fallback.
    if (item != null && item.getRoot().equals(target)) {
      return true;
    } else {
      if (fallback != null) {
        return (Boolean) fallback.evaluate(source, item);
      } else {
        return null;
      }
    }
  }

}
