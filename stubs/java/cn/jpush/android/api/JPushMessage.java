// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves:
// the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {

    private String alias;
    private int sequence;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
