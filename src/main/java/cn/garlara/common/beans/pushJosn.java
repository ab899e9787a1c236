package cn.garlara.common.beans;

/**
 * A push message for the web page, posted on the EventBus; param is the JSON handed to
 * window.getInfo(...) as it is.
 */
public class pushJosn {

    private String param;

    public pushJosn() {
    }

    public pushJosn(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "pushJosn{param=" + param + "}";
    }
}
