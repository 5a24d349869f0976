package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account: verification codes, login, register, profile, avatar upload, password reset,
 * feedback, invite codes, the daily check-in, the daily share reward and the app's upgrade check.
 * Users are data.json's "users"; the codes issued are kept in the data section "phoneCodes"
 * (phone -> code, printed in the server log: no SMS goes out) and feedback in "feedbacks". Coins
 * earned are added to the user and recorded in "coinRecords", an invite in "invites" (the shapes
 * UserListEndpoints reads). The newest app version is account.json's "appVersion".
 */
class UserEndpoints {

    /**
     * The key the app signs the code request with (QuickLoginActivity's placeholder).
     */
    private static final String SIGN_KEY = "YOUR_ENCRYPTION_KEY";
    private static final int SIGN_COINS = 10;
    private static final int SHARE_COINS = 10;
    private static final int INVITE_COINS = 50;

    private static final Random random = new Random();

    static void register(final ApiServer api) {
        api.load("account.json");
        api.data.add("phoneCodes", new JsonObject());
        api.data.add("feedbacks", new JsonArray());

        api.on("/obteren/user/getphonecode", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String phone = call.param("phone");
                String timetick = call.param("timetick");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new ApiServer.Failure(400, "手机号格式不正确");
                }
                if (timetick == null || !sign(phone, timetick).equals(call.param("sign"))) {
                    throw new ApiServer.Failure(403, "签名错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                synchronized (api.data) {
                    api.data.getAsJsonObject("phoneCodes").addProperty(phone, code);
                }
                api.log("phone code for " + phone + " (type " + call.param("type") + "): " + code);
                return null;
            }
        });
        api.on("/obteren/user/login", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject body = body(call);
                JsonObject user = byPhone(api, text(body, "phone"));
                if (user == null) {
                    throw new ApiServer.Failure(1001, "该手机号未注册");
                }
                String code = text(body, "phonecode");
                String password = text(body, "password");
                if (!code.isEmpty()) {
                    useCode(api, user.get("phone").getAsString(), code);
                } else if (password.isEmpty()) {
                    throw new ApiServer.Failure(400, "请输入验证码或密码");
                } else if (!password.equals(user.get("password").getAsString())) {
                    throw new ApiServer.Failure(1003, "密码错误");
                }
                return session(api, call, user);
            }
        });
        api.on("/obteren/user/register", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject body = body(call);
                String phone = text(body, "phone");
                String password = text(body, "password");
                if (byPhone(api, phone) != null) {
                    throw new ApiServer.Failure(1004, "该手机号已注册");
                }
                checkPassword(password);
                useCode(api, phone, text(body, "phonecode"));
                JsonObject user = new JsonObject();
                synchronized (api.data) {
                    long userid = 0;
                    for (JsonElement item : api.data.getAsJsonArray("users")) {
                        userid = Math.max(userid, item.getAsJsonObject().get("userid").getAsLong());
                    }
                    userid++;
                    user.addProperty("userid", userid);
                    user.addProperty("phone", phone);
                    user.addProperty("password", password);
                    user.addProperty("name", "用户" + phone.substring(phone.length() - 4));
                    user.addProperty("avatar", "/static/avatar.png");
                    user.addProperty("introduction", "");
                    user.addProperty("sex", 0);
                    user.addProperty("balance", 0);
                    user.addProperty("coin", 0);
                    user.addProperty("vip", 0);
                    user.addProperty("vipStart", "");
                    user.addProperty("vipEnd", "");
                    user.addProperty("inviteCode", String.format("OB%04d", userid));
                    api.data.getAsJsonArray("users").add(user);
                }
                return session(api, call, user);
            }
        });
        api.on("/obteren/user/myinfo", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                return profile(api, call, api.user(call));
            }
        });
        api.on("/obteren/user/modify/info", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                JsonObject body = body(call);
                if (body.has("name")) {
                    String name = text(body, "name").trim();
                    if (name.isEmpty() || name.length() > 20) {
                        throw new ApiServer.Failure(400, "昵称长度应为1到20个字");
                    }
                    user.addProperty("name", name);
                }
                if (body.has("introduction")) {
                    String introduction = text(body, "introduction").trim();
                    if (introduction.length() > 60) {
                        throw new ApiServer.Failure(400, "简介不能超过60个字");
                    }
                    user.addProperty("introduction", introduction);
                }
                if (body.has("sex")) {
                    int sex = body.get("sex").getAsInt();
                    if (sex != 1 && sex != 2) {
                        throw new ApiServer.Failure(400, "性别不正确");
                    }
                    user.addProperty("sex", sex);
                }
                if (body.has("phone")) {
                    String phone = text(body, "phone");
                    JsonObject owner = byPhone(api, phone);
                    if (owner != null) {
                        throw new ApiServer.Failure(1004, owner == user ? "新手机号与当前手机号相同" : "该手机号已注册");
                    }
                    useCode(api, phone, text(body, "phonecode"));
                    user.addProperty("phone", phone);
                }
                return profile(api, call, user);
            }
        });
        api.on("/obteren/user/avatar/upload", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                byte[] image = filePart(call);
                if (image == null || image.length == 0) {
                    throw new ApiServer.Failure(400, "请选择图片");
                }
                String name = "avatar-" + user.get("userid").getAsString() + "-" + UUID.randomUUID() + ".jpg";
                api.uploads.put(name, image);
                user.addProperty("avatar", "/static/" + name);
                JsonObject answer = new JsonObject();
                answer.addProperty("avatar", api.link(call, "/static/" + name));
                return answer;
            }
        });
        api.on("/obteren/user/resetpassword", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String phone = call.param("phone");
                // The new password is read from the form body only, never from the address.
                String password = formField(call, "password");
                JsonObject user = byPhone(api, phone);
                if (user == null) {
                    throw new ApiServer.Failure(1001, "该手机号未注册");
                }
                checkPassword(password);
                useCode(api, phone, call.param("phonecode"));
                user.addProperty("password", password);
                return null;
            }
        });
        api.on("/obteren/user/task/checkin", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                String today = LocalDate.now().toString();
                synchronized (user) {
                    if (user.has("lastSign") && today.equals(user.get("lastSign").getAsString())) {
                        throw new ApiServer.Failure(1101, "今天已经签到过了");
                    }
                    user.addProperty("lastSign", today);
                    return addCoins(api, user, SIGN_COINS, "每日签到");
                }
            }
        });
        api.on("/obteren/user/coin/report", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                String today = LocalDate.now().toString();
                synchronized (user) {
                    if (user.has("lastShare") && today.equals(user.get("lastShare").getAsString())) {
                        throw new ApiServer.Failure(1102, "今天已经领取过分享奖励了");
                    }
                    user.addProperty("lastShare", today);
                    return addCoins(api, user, SHARE_COINS, "分享视频");
                }
            }
        });
        api.on("/obteren/feedback/upload", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                // Feedback needs no login; a token that is sent must be valid.
                JsonObject user = call.headers.containsKey("authorization") ? api.user(call) : null;
                String content = text(body(call), "content").trim();
                if (content.isEmpty()) {
                    throw new ApiServer.Failure(400, "反馈内容不能为空");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("userid", user == null ? 0 : user.get("userid").getAsLong());
                feedback.addProperty("content", content);
                feedback.addProperty("createtime", System.currentTimeMillis());
                synchronized (api.data) {
                    api.data.getAsJsonArray("feedbacks").add(feedback);
                }
                return null;
            }
        });
        api.on("/obteren/user/invite/input", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                JsonObject user = api.user(call);
                String code = call.param("code") == null ? "" : call.param("code").trim();
                List<JsonObject> inviters = api.where("users", "inviteCode", code);
                if (code.isEmpty() || inviters.isEmpty()) {
                    throw new ApiServer.Failure(1201, "邀请码不存在");
                }
                JsonObject inviter = inviters.get(0);
                if (inviter == user) {
                    throw new ApiServer.Failure(1202, "不能填写自己的邀请码");
                }
                synchronized (user) {
                    if (user.has("invitedBy")) {
                        throw new ApiServer.Failure(1203, "已经填写过邀请码");
                    }
                    user.add("invitedBy", inviter.get("userid"));
                    user.addProperty("invitedAt", System.currentTimeMillis());
                }
                JsonObject invite = new JsonObject();
                invite.add("inviterId", inviter.get("userid"));
                invite.add("name", user.get("name"));
                invite.add("avatar", user.get("avatar"));
                invite.add("date", user.get("invitedAt"));
                synchronized (api.data) {
                    api.data.getAsJsonArray("invites").add(invite);
                }
                synchronized (inviter) {
                    addCoins(api, inviter, INVITE_COINS, "邀请好友");
                }
                return null;
            }
        });
        api.on("/obteren/app/check", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Call call) throws ApiServer.Failure {
                String ver = call.param("ver");
                if (ver == null || !ver.matches("\\d+(\\.\\d+)*")) {
                    throw new ApiServer.Failure(400, "版本号不正确");
                }
                JsonObject newest = api.data.getAsJsonObject("appVersion");
                return compare(newest.get("version").getAsString(), ver) > 0 ? newest : null;
            }
        });
    }

    /**
     * The user as the app's User bean reads it (no password, no state kept for other endpoints),
     * the avatar made absolute; vip 0 once vipEnd is past.
     */
    private static JsonObject profile(ApiServer api, ApiServer.Call call, JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : new String[]{"userid", "phone", "name", "avatar", "introduction", "sex", "balance",
                "coin", "vip", "vipStart", "vipEnd", "inviteCode"}) {
            profile.add(field, user.get(field));
        }
        profile.addProperty("avatar", api.link(call, user.get("avatar").getAsString()));
        LocalDate vipEnd = UserListEndpoints.date(user, "vipEnd");
        if (vipEnd != null && vipEnd.isBefore(LocalDate.now())) {
            profile.addProperty("vip", 0);
        }
        return profile;
    }

    /**
     * Starts a session: the profile with a new token, which names the user from now on.
     */
    private static JsonObject session(ApiServer api, ApiServer.Call call, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        api.tokens.put(token, user);
        JsonObject answer = profile(api, call, user);
        answer.addProperty("token", token);
        return answer;
    }

    /**
     * Adds coins to the user and records why; answers the new balance.
     */
    private static JsonObject addCoins(ApiServer api, JsonObject user, int coins, String description) {
        user.addProperty("coin", user.get("coin").getAsLong() + coins);
        JsonObject record = new JsonObject();
        record.add("userid", user.get("userid"));
        record.addProperty("description", description);
        record.addProperty("coin", coins);
        record.addProperty("createtime", System.currentTimeMillis());
        synchronized (api.data) {
            api.data.getAsJsonArray("coinRecords").add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("coin", user.get("coin"));
        return answer;
    }

    /**
     * Checks the code issued for the phone and uses it up.
     */
    private static void useCode(ApiServer api, String phone, String code) throws ApiServer.Failure {
        if (code == null || code.isEmpty()) {
            throw new ApiServer.Failure(400, "请输入验证码");
        }
        synchronized (api.data) {
            JsonObject codes = api.data.getAsJsonObject("phoneCodes");
            if (phone == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
                throw new ApiServer.Failure(1002, "验证码错误");
            }
            codes.remove(phone);
        }
    }

    private static void checkPassword(String password) throws ApiServer.Failure {
        if (password == null || password.length() < 6) {
            throw new ApiServer.Failure(400, "密码至少6位");
        }
    }

    private static JsonObject byPhone(ApiServer api, String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        List<JsonObject> found = api.where("users", "phone", phone);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A field of the request's form body (application/x-www-form-urlencoded), not of its address.
     */
    private static String formField(ApiServer.Call call, String name) {
        Map<String, String> form = new HashMap<>();
        ApiServer.parseParams(call.body, form);
        return form.get(name);
    }

    private static JsonObject body(ApiServer.Call call) throws ApiServer.Failure {
        try {
            return JsonParser.parseString(call.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiServer.Failure(400, "请求格式不正确");
        }
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    /**
     * The code request's signature, as the app makes it: md5(hex(AES(phone + timetick)) | phone |
     * timetick), AES/ECB/PKCS5 under the MD5 of the key.
     */
    private static String sign(String phone, String timetick) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(SIGN_KEY.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String data = hex(cipher.doFinal((phone + timetick).getBytes(StandardCharsets.UTF_8)));
            return hex(MessageDigest.getInstance("MD5")
                    .digest((data + "|" + phone + "|" + timetick).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * The bytes of the multipart body's file part, or null.
     */
    private static byte[] filePart(ApiServer.Call call) {
        String type = call.headers.get("content-type");
        if (type == null || !type.startsWith("multipart/") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("filename=")) {
                return Arrays.copyOfRange(call.raw, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    /**
     * Compares dotted versions number by number ("2.10" is newer than "2.9").
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
