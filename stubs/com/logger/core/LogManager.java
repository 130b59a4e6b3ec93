// Stand-in for the com.logger.core logging facade (not served): keeps the adapters the app adds.
// Nothing in the app logs through the facade (its own lines go to LogUtil / android.util.Log).
package com.logger.core;

import java.util.ArrayList;
import java.util.List;

public final class LogManager {

    private static final List<DefaultLogAdapter> adapters = new ArrayList<>();

    private LogManager() {
    }

    public static void addAdapter(DefaultLogAdapter adapter) {
        adapters.add(adapter);
    }
}
