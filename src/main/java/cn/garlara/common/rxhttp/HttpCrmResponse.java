package cn.garlara.common.rxhttp;

/**
 * crm 模块接口返回格式：{"code":200,"message":"...","data":...}。
 * <p>
 * 与 HttpResponse 相比，负载放在 data 字段。
 */
public class HttpCrmResponse<T> {

    private int code;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
