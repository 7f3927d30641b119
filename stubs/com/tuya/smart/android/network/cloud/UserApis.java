// Stand-in for the cloud's user APIs (part of the TuyaCloud stand-in; the real servers can't be had).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Sign-in, sign-out and the signed-in user's profile. State keys:
 * <ul>
 * <li>"users": [{uid, username, password, phoneCode, mobile, email, nickName, headPic, domain {pxApiUrl}}]</li>
 * <li>"domains": {"AY"|"AZ": {pxApiUrl}}, the service addresses of each region, which a new user takes</li>
 * <li>"session": the uid of the signed-in user</li>
 * <li>"smsCodes": {"phoneCode-mobile": "123456"}, the verification codes sent and not used yet</li>
 * <li>users' "wxId", "fbId", "twId": their accounts on the social platforms</li>
 * <li>"storage": {"biz/file": {"size": n, "contentType": "image", "data": bytes}}, the files uploaded to the storage stand-in</li>
 * </ul>
 */
final class UserApis {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApis() {
    }

    static void register(TuyaCloud cloud) {
        // Sends a six-digit code to the phone (any number may ask, e.g. to bind it); a new code replaces the old.
        cloud.register("tuya.m.user.mobile.code.send", (c, p) -> {
            String key = TuyaCloud.param(p, "countryCode") + "-" + phone(p);
            codes(c).put(key, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            return true;
        });
        // Signs in the user with that phone if the code is the one sent to it; the code is used up.
        cloud.register("tuya.m.user.mobile.code.login", (c, p) -> {
            String countryCode = TuyaCloud.param(p, "countryCode");
            String phone = TuyaCloud.param(p, "phone");
            String key = countryCode + "-" + phone;
            if (!TuyaCloud.param(p, "code").equals(codes(c).getString(key))) {
                throw new TuyaCloud.CloudException("SMS_CODE_WRONG", "The verification code is wrong or was not sent to this number");
            }
            JSONObject user = byPhone(c, countryCode, phone);
            codes(c).remove(key);
            return signIn(c, user);
        });
        cloud.register("tuya.m.user.mobile.password.login", (c, p) -> {
            JSONObject user = byPhone(c, TuyaCloud.param(p, "countryCode"), TuyaCloud.param(p, "phone"));
            return signIn(c, checkPassword(user, TuyaCloud.param(p, "password")));
        });
        cloud.register("tuya.m.user.email.password.login", (c, p) -> {
            String email = TuyaCloud.param(p, "email");
            String password = TuyaCloud.param(p, "password");
            for (Object o : c.list("users")) {
                JSONObject user = (JSONObject) o;
                if (email.equalsIgnoreCase(user.getString("email")) || email.equalsIgnoreCase(user.getString("username"))) {
                    return signIn(c, checkPassword(user, password));
                }
            }
            throw unknownAccount();
        });
        cloud.register("tuya.m.user.logout", (c, p) -> {
            sessionUser(c);
            c.endSession();
            return true;
        });
        cloud.register("tuya.m.user.nick.name.update", (c, p) -> {
            sessionUser(c).put("nickName", TuyaCloud.param(p, "nickName"));
            return true;
        });
        // The signed-in user's extra info: the service addresses of their region.
        cloud.register("tuya.m.user.ex.info.get", (c, p) -> new JSONObject().fluentPut("domain", sessionUser(c).getJSONObject("domain")));
        // Binds the phone to the signed-in user if the code is the one sent to it (the code is used up) and no other
        // user has that phone. The account's country code stays: the app keeps it (the account's region) and asks
        // codes for the bound number under it.
        cloud.register("tuya.m.user.mobile.bind", (c, p) -> {
            JSONObject user = sessionUser(c);
            String countryCode = TuyaCloud.param(p, "countryCode");
            String mobile = TuyaCloud.param(p, "mobile");
            useCode(c, countryCode + "-" + mobile, TuyaCloud.param(p, "code"));
            JSONObject holder = byAccount(c, countryCode, mobile);
            if (holder != null && holder != user) {
                throw new TuyaCloud.CloudException("USER_EXISTS", "The phone number belongs to another account");
            }
            user.put("mobile", mobile);
            return true;
        });
        // Signs in the user whose account on that platform ("wx", "fb", "tw") the token is; the platform's first
        // sign-in makes a new user, named after the token, under the country code of the login screen.
        cloud.register("tuya.m.user.third.login", (c, p) -> {
            String field = TuyaCloud.param(p, "type") + "Id";
            String token = TuyaCloud.param(p, "token");
            JSONObject user = c.find("users", field, token);
            if (user == null) {
                user = new JSONObject();
                int n = c.list("users").size() + 1;
                while (c.find("users", "uid", "u" + n) != null) {
                    n++;
                }
                user.put("uid", "u" + n);
                user.put("username", token);
                user.put("phoneCode", p.getString("countryCode"));
                user.put("nickName", token);
                user.put("headPic", "");
                user.put("domain", regionDomain(c));
                user.put(field, token);
                c.list("users").add(user);
            }
            return signIn(c, user);
        });
        // Sends a code to an account (phone number under its country code, or email) for registering or a new password.
        cloud.register("tuya.m.user.code.send", (c, p) -> {
            String key = TuyaCloud.param(p, "countryCode") + "-" + TuyaCloud.param(p, "account");
            codes(c).put(key, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            return true;
        });
        // Makes a new user of the account (one user per account) with the password, and signs it in.
        cloud.register("tuya.m.user.register", (c, p) -> {
            String countryCode = TuyaCloud.param(p, "countryCode");
            String account = TuyaCloud.param(p, "account");
            String password = TuyaCloud.param(p, "password");
            useCode(c, countryCode + "-" + account, TuyaCloud.param(p, "code"));
            if (byAccount(c, countryCode, account) != null) {
                throw new TuyaCloud.CloudException("USER_EXISTS", "The account is registered already");
            }
            JSONObject user = new JSONObject();
            int n = c.list("users").size() + 1;
            while (c.find("users", "uid", "u" + n) != null) {
                n++;
            }
            user.put("uid", "u" + n);
            user.put("username", account);
            user.put("password", password);
            user.put("phoneCode", countryCode);
            user.put(account.contains("@") ? "email" : "mobile", account);
            user.put("nickName", "");
            user.put("headPic", "");
            user.put("domain", regionDomain(c));
            c.list("users").add(user);
            return signIn(c, user);
        });
        // Sets the account's password with a code sent to it.
        cloud.register("tuya.m.user.password.reset", (c, p) -> {
            String countryCode = TuyaCloud.param(p, "countryCode");
            String account = TuyaCloud.param(p, "account");
            String password = TuyaCloud.param(p, "password");
            JSONObject user = byAccount(c, countryCode, account);
            if (user == null) {
                throw unknownAccount();
            }
            useCode(c, countryCode + "-" + account, TuyaCloud.param(p, "code"));
            user.put("password", password);
            return true;
        });
        // Signs an avatar upload: a PUT of the file to the uri with these headers, which the storage stand-in
        // accepts once.
        cloud.register("tuya.m.storage.upload.sign", (c, p) -> {
            sessionUser(c);
            String objectKey = TuyaCloud.param(p, "biz") + "/" + TuyaCloud.param(p, "uploadFileName");
            String authorization = "sign " + UUID.randomUUID();
            JSONObject headers = new JSONObject();
            headers.put("Content-Type", TuyaCloud.param(p, "type"));
            headers.put("Authorization", authorization);
            headers.put("Date", new Date().toString());
            JSONObject sign = new JSONObject();
            sign.put("uri", StorageServer.url(c, objectKey, authorization));
            sign.put("headers", headers);
            return sign;
        });
        // Changes the fields given (nickname, headImg: an uploaded avatar's file name); answers the user's head picture,
        // the address at which the storage stand-in serves it.
        cloud.register("tuya.m.user.update", (c, p) -> {
            JSONObject user = sessionUser(c);
            if (p.getString("nickname") != null) {
                user.put("nickName", p.getString("nickname"));
            }
            if (p.getString("headImg") != null) {
                user.put("headPic", StorageServer.served(c, "avatar/" + p.getString("headImg")));
            }
            return user.getString("headPic") == null ? "" : user.getString("headPic");
        });
    }

    /** The phone number of a code request: "phone" from the login screens, "mobile" from binding. */
    private static String phone(JSONObject p) throws TuyaCloud.CloudException {
        return p.getString("phone") != null ? TuyaCloud.param(p, "phone") : TuyaCloud.param(p, "mobile");
    }

    private static void useCode(TuyaCloud c, String key, String code) throws TuyaCloud.CloudException {
        if (!code.equals(codes(c).getString(key))) {
            throw new TuyaCloud.CloudException("SMS_CODE_WRONG", "The verification code is wrong or was not sent to this number");
        }
        codes(c).remove(key);
    }

    private static JSONObject codes(TuyaCloud c) {
        JSONObject codes = c.state().getJSONObject("smsCodes");
        if (codes == null) {
            codes = new JSONObject();
            c.state().put("smsCodes", codes);
        }
        return codes;
    }

    /** The user of an email, or of a phone number under that country code; null when there is none. */
    private static JSONObject byAccount(TuyaCloud c, String countryCode, String account) {
        for (Object o : c.list("users")) {
            JSONObject user = (JSONObject) o;
            if (account.equalsIgnoreCase(user.getString("email")) || (countryCode.equals(user.getString("phoneCode"))
                    && (account.equals(user.getString("mobile")) || account.equals(user.getString("username"))))) {
                return user;
            }
        }
        return null;
    }

    /** The user whose mobile (or username) is the phone, under that country code. */
    private static JSONObject byPhone(TuyaCloud c, String countryCode, String phone) throws TuyaCloud.CloudException {
        for (Object o : c.list("users")) {
            JSONObject user = (JSONObject) o;
            if (countryCode.equals(user.getString("phoneCode"))
                    && (phone.equals(user.getString("mobile")) || phone.equals(user.getString("username")))) {
                return user;
            }
        }
        throw unknownAccount();
    }

    private static JSONObject checkPassword(JSONObject user, String password) throws TuyaCloud.CloudException {
        if (!password.equals(user.getString("password"))) {
            throw new TuyaCloud.CloudException("USER_PASSWD_WRONG", "The password is wrong");
        }
        return user;
    }

    private static TuyaCloud.CloudException unknownAccount() {
        return new TuyaCloud.CloudException("USER_NOT_EXISTS", "The account does not exist");
    }

    private static JSONObject sessionUser(TuyaCloud c) throws TuyaCloud.CloudException {
        JSONObject user = c.currentUser();
        if (user == null) {
            throw new TuyaCloud.CloudException(TuyaCloud.SESSION_INVALID, "session invalid");
        }
        return user;
    }

    /** A copy of the service addresses of the region whose server the user signs up on. */
    private static JSONObject regionDomain(TuyaCloud c) {
        JSONObject domains = c.state().getJSONObject("domains");
        JSONObject domain = domains == null ? null : domains.getJSONObject(TuyaSmartNetWork.getRegion().name());
        return domain == null ? null : domain.clone();
    }

    /** Starts the user's session and answers the user as the SDK sees it (without the password). */
    private static JSONObject signIn(TuyaCloud c, JSONObject user) {
        c.startSession(user.getString("uid"));
        JSONObject answer = user.clone();
        answer.remove("password");
        return answer;
    }
}
