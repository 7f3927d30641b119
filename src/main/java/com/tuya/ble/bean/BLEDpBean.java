/*
 * Decodes one data point from bytes laid out as an id byte, a type byte, a length byte, then that
 * many value bytes, and turns the value into a Java object according to its type. getAllBeanLen
 * returns the header plus the data, which is the number of bytes this point occupies from
 * startIndex.
 */
package com.tuya.ble.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.syteno.stencil.bean.EnumSchemaExBean;

import java.util.ArrayList;

import unnamed.ByteFormatUtil;
import unnamed.DpValueUtils;
import unnamed.HexUtil2;

public class BLEDpBean {
    int id;
    int type;
    int len;
    byte[] data;

    public BLEDpBean(byte[] originalData, int startIndex) {
        if (originalData == null || startIndex < 0 || originalData.length - startIndex < 3) {
            throw new IllegalArgumentException("dp header out of range");
        }
        // The id and type are read as signed bytes, while the length is masked with 0xFF so it
        // ranges from 0 to 255.
        setId(originalData[startIndex]);
        setType(originalData[startIndex + 1]);
        setLen(originalData[startIndex + 2] & 0xFF);
        // The length must fit in the bytes after the 3-byte header. For example, with 10 bytes
        // from startIndex 0, a length of 7 passes and a length of 8 throws.
        if (getLen() > originalData.length - startIndex - 3) {
            throw new IllegalArgumentException("dp length out of range: " + getLen());
        }
        data = new byte[getLen()];
        System.arraycopy(originalData, startIndex + 3, data, 0, getLen());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getAllBeanLen() {
        return getLen() + 3;
    }

    @Override
    public String toString() {
        return "DpBean{" +
                "id=" + id +
                ", type=" + type +
                ", len=" + len +
                ", data=" + ByteFormatUtil.bytesToHexDisplay(data) +
                '}';
    }

    /**
     * 除了枚举其他类型
     */
    public Object getDpValueExceptEnum() {
        Object obj = null;
        switch (type) {
            case 1:
                // Type 1 gives true when the first byte is non-zero. Type 2 goes through
                // DpValueUtils.bytesToInt, and type 3 through HexUtil2.bytesToString. Any other
                // type, including 4, yields null.
                obj = (data[0] != 0);
                break;
            case 2:
                obj = DpValueUtils.bytesToInt(data);
                break;
            case 3:
                obj = HexUtil2.bytesToString(data);
                break;
        }
        return obj;
    }


    public Object getDpValueEnum(SchemaBean schemaBean) {
        if (type == 4) {
            if (schemaBean != null && schemaBean.getSchemaType().equals("enum")) {
                EnumSchemaExBean enumExBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
                ArrayList<Object> listRang = new ArrayList<>();
                listRang.addAll(enumExBean.getRange());
                // The first data byte is read as a signed index into the schema's enum range. Only
                // indexes from 0 to size - 1 return an entry; any other index returns null, as do
                // a non-enum schema and a type other than 4.
                int index = data[0];
                if (index >= 0 && index < listRang.size()) {
                    return listRang.get(index);
                }
            }
        }
        return null;
    }

}
