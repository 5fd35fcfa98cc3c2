/*
 * Holds a DocumentCache that is fixed at construction, along with a DataTable and a Callback4 that
 * stay null until code in the package assigns them.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;

class ContextHolder {

    ContextHolder(DocumentCache context) {
      this.context = context;
    }
    
    final DocumentCache context;
    
    DataTable primary;
    Callback4 secondary;
    
  }
