// Stand-in for Google Play services' InstanceID (push is not rebuilt): one id per app and one token per sender and
// scope, kept until the id is deleted. A token needs a sender and a scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;

    private final Map<String, String> tokens = new HashMap<>();
    private String id;

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (TextUtils.isEmpty(authorizedEntity) || TextUtils.isEmpty(scope)) {
            throw new IOException("INVALID_PARAMETERS");
        }
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        }
        String key = authorizedEntity + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(key, token);
        }
        return token;
    }

    /** Drops the id and every token made with it. */
    public synchronized void deleteInstanceID() throws IOException {
        id = null;
        tokens.clear();
    }
}
