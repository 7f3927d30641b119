/*
 * Event payload that carries a single config type value, set in the constructor and read back only
 * through its getter.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;

public class ConfigTypeEvent {
    private TuyaConfigTypeEnum configType;

    public ConfigTypeEvent(TuyaConfigTypeEnum configType) {
        this.configType = configType;
    }

    public TuyaConfigTypeEnum getConfigType() {
        return configType;
    }
}
