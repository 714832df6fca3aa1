/*
 * Log adapter that does the base logging first and then handles ERROR-level messages: it reports
 * each one to Bugtags as a RuntimeException and, outside production, also shows it in a toast.
 */
package com.zenrelin.ahaschool.util;

import androidx.annotation.NonNull;

import com.bugtags.library.Bugtags;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.basic.util.log.LogAdapter;
import com.zenrelin.ahaschool.basic.util.log.LogType;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Environment;

public class AppLogAdapter extends LogAdapter {

    @Override
    public void log(LogType logType, @NonNull String message, Throwable throwable) {
        super.log(logType, message, throwable);
        if (logType == LogType.ERROR) {
            // The exception is built from the message text only, and the throwable passed in is
            // not forwarded.
            Bugtags.sendException(new RuntimeException(message));
            if (!Environment.isProduct()) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), "caught exception, please check our log, msg = " + message);
            }
        }
    }

    @Override
    public boolean isShow() {
        return false;
    }
}
