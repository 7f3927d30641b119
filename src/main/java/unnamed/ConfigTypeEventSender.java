/*
 * Wraps a config type in a ConfigTypeEvent and passes it to the send method inherited from
 * EventSender.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.syteno.stencil.event.EventSender;

public class ConfigTypeEventSender extends EventSender {

    public static void sendConfigEvent(TuyaConfigTypeEnum configTypeEnum) {
        send(new ConfigTypeEvent(configTypeEnum));
    }

}
