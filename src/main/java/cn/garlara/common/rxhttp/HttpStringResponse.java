package cn.garlara.common.rxhttp;

/**
 * 图片上传接口返回格式：{"code":200,"message":"...","object":...}。
 * <p>
 * HttpImgObserver 不看 code，直接把 object 交给 onSuccess。
 */
public class HttpStringResponse<T> {

    private int code;
    private String message;
    private T object;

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
}
