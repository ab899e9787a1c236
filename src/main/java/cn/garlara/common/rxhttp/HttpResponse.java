package cn.garlara.common.rxhttp;

/**
 * 接口统一返回格式：{"code":200,"message":"...","object":{...},"reqId":"..."}。
 * <p>
 * code 200 为成功，901 为登录态返回，其余为失败；LogInterceptor 对非 200 的响应只保留 code 和 message。
 */
public class HttpResponse<T> {

    private int code;
    private String message;
    private T object;
    private String reqId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
