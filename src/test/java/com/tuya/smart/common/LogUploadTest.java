package com.tuya.smart.common;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.log.LogUpload;
import com.tuya.smart.android.common.log.LogUploadBuilder;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LogUploadTest extends MessagingTestBase {

    @Test
    public void aLogFileIsSentLineByLineAndThenDeleted() throws Exception {
        File file = new File(app().getFilesDir(), "upload.log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("first line\nnet_socket_ping 20ms\n");
        }
        final LogUpload upload = new LogUploadBuilder().setUploadFilePath(file.getPath()).setOnlyWifiUpload(false)
                .setContext(app()).build();
        Thread thread = new Thread(upload::startUpload);
        thread.start();
        waitFor(() -> !thread.isAlive());

        JSONArray logs = TuyaCloud.getInstance().list("appLogs");
        assertEquals(2, logs.size());
        assertEquals("log", logs.getJSONObject(0).getString("type"));
        assertEquals("first line\n", logs.getJSONObject(0).getString("log"));
        assertEquals("stat", logs.getJSONObject(1).getString("type"));
        assertFalse(file.exists());
    }
}
