/*
 * Builds android.os.Message objects from Message.obtain() with what set, then fills arg1, obj, or
 * a Result placed in obj. The error variants put the text and code into Result.error and
 * Result.errorCode. The business variants read both from a BusinessResponse. Handlers must know,
 * for each what-code, whether obj is a raw object or a Result.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Message 简单工厂类
 */
public class MessageFactory {

    public static Message createBusinessErrorMessage(int msgWhat, BusinessResponse businessResponse) {
        // businessResponse must be non-null; its code and text are copied as given.
        return createErrorMessage(msgWhat, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
    }

    public static Message createErrorMessage(int msgWhat, String errorCode, String errorMsg) {
        Message msg = createMessage(msgWhat);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        msg.obj = result;
        return msg;
    }

    public static Message createErrorResultMessage(int msgWwhat, String errorCode, String errorMsg, Object resultObj) {
        Message msg = createMessage(msgWwhat);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        // Unlike createErrorMessage, the Result also carries a payload, so a handler can read the
        // error and the data together.
        result.setObj(resultObj);
        msg.obj = result;
        return msg;
    }

    public static Message createBusinessResultMessage(int msgWhat, BusinessResponse businessResponse, Object resultObj) {
        return createErrorResultMessage(msgWhat, businessResponse.getErrorCode(), businessResponse.getErrorMsg(), resultObj);
    }

    public static Message createMessage(int msgWhat) {
        // obtain() reuses a pooled Message when one is free, which is why every builder here
        // starts from createMessage.
        Message msg = Message.obtain();
        msg.what = msgWhat;
        return msg;
    }

    public static Message createMessageWithArg(int msgWhat, int arg1) {
        Message msg = createMessage(msgWhat);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message createMessageWithObj(int msgWhat, Object msgObj) {
        Message msg = createMessage(msgWhat);
        msg.obj = msgObj;
        return msg;
    }

    public static Message createMessageWithArgAndObj(int msgWhat, int arg1, Object object) {
        Message msg = createMessageWithObj(msgWhat, object);
        msg.arg1 = arg1;
        return msg;
    }

    /**
     * 包裹到Result中
     */
    public static Message createResultMessage(int msgWhat, Object msgObj) {
        // Unlike createMessageWithObj, the payload is wrapped in a Result with no error fields
        // set, giving the same obj shape as the error builders.
        Message msg = createMessage(msgWhat);
        Result result = new Result();
        result.setObj(msgObj);
        msg.obj = result;
        return msg;
    }
}
