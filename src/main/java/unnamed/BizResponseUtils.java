/*
 * Reads the string result of an ActionResponse and turns it into a requested type with fastjson,
 * either as a whole or from one top-level field.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BizResponseUtils {

    /**
     * 返回 String 类型的Response Result
     */
    public static String getResult(ActionResponse bizResponse) {
        return bizResponse.getResult();
    }

    /**
     * 将Response Result的JSON转换成 传入的Class类型的对象
     */
    public static <T> T parseResult(ActionResponse bizResponse, Class<T> clazz) {
        return JSON.parseObject(getResult(bizResponse), clazz);
    }

    /**
     * 将Response Result的Json 内部字段解析成 传入的Class类型的对象
     */
    public static <T> T parseResultField(ActionResponse bizResponse, Class<T> clazz, String key) {
        T t = null;
        try {
            // With no key the whole result is used: String.class returns the raw text, and any
            // other class is parsed from JSON. With a key, {"name":"a"}, key name and String.class
            // give a.
            if (TextUtils.isEmpty(key)) {
                if (clazz == String.class) { //如果是String类型就直接返回结果， 否则当JSON 处理
                    t = (T) getResult(bizResponse);
                } else {
                    t = parseResult(bizResponse, clazz);
                }
            } else {
                JSONObject jsonObject = parseResult(bizResponse, JSONObject.class);
                if (jsonObject != null) {
                    t = jsonObject.getObject(key, clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bizResponse.setSuccess(false);
            bizResponse.setErrorCode("EXCEPTION");
            bizResponse.setErrorMsg("JSON PARSE EXCEPTION");
        }
        return t;
    }
}
