package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Status is 0 until set; headers start as an empty map.
 */
public class HttpResponse {
    private int statusCode = 0;
    private String errorMessage = null;
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] body = null;

    /**
     * 响应是否成功
     * @return 成功与否
     */
    public boolean isSuccess() {
        // Only 200 counts; a 304 is not a success here.
        return statusCode == 200;
    }

    /**
     * 获取状态码
     * @return 状态码
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 设置状态码
     * @param httpCode http状态码
     */
    public void setStatusCode(int httpCode) {
        this.statusCode = httpCode;
    }

    /**
     * 获取响应的Header
     * @return header信息
     */
    public Map<String, String> getHeaders() {
        // Returns the live map, never null; callers may add entries, as ResourceDownloader does.
        return headers;
    }

    /**
     * 设置响应Header
     * @param key key值
     * @param val value值
     */
    public void putHeader(String key, String val) {
            headers.put(key, val);
    }

    /**
     * 获取响应Body
     * @return body内容
     */
    public byte[] getBody() {
        return body;
    }

    /**
     * 设置响应体
     * @param data 响应体数据
     */
    public void setBody(byte[] data) {
        body = data;
    }

    /**
     * 设置错误信息
     * @param errorMsg 错误信息
     */
    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
