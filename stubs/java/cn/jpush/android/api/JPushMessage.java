// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves:
// the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {

    private String alias;

    public String getAlias() {
        return alias;
    }
}
