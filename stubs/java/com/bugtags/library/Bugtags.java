// Stand-in for the Bugtags crash-reporting SDK (com.bugtags.library), which no registry serves.
// It keeps the user data and the exceptions it is given in memory and sends nothing.
package com.bugtags.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bugtags {

    private static final Map<String, String> userData = new HashMap<>();
    private static final List<Throwable> exceptions = new ArrayList<>();

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void sendException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
