// Stand-in for the app's HTTP server (not served here): account paths (SMS codes, phone binding, profile edits, avatar, location, unregistering).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /** The answer of every login path: a new token for the user, and whether the account was just made. */
    static JsonObject loginData(Store st, String userId, boolean isNew) {
        JsonObject u = st.needUser(userId);
        return o("token", st.issueToken(userId), "userId", userId, "isNewUser", isNew,
                "isNewUserBindingPhone", isNew && s(u, "phone").isEmpty(), "showExperienceCard", isNew);
    }

    /** The account whose field equals the value, or a new one (sex 1) carrying it. */
    static JsonObject userByField(Req q, String field, String value, boolean[] made) {
        for (JsonObject u : q.store.usersWhere(u -> value.equals(s(u, field)))) return u;
        JsonObject u = q.store.newUser(null, null, 1);
        u.addProperty(field, value);
        u.addProperty("channel", q.p("channel", ""));
        made[0] = true;
        return u;
    }

    static void register(Router r) {
        // ---- logins (phone+password, phone+code, guest, WeChat/QQ), register, reset password, feedback
        r.on("user/login", q -> {
            String id = q.store.userIdByPhone(q.need("phone"));
            if (id == null) throw new Router.ApiError(20007, "该手机号未注册");
            String pwd = s(q.store.needUser(id), "password");
            if (pwd.isEmpty() || !pwd.equals(q.need("password"))) throw new Router.ApiError(20008, "账号或密码错误");
            return loginData(q.store, id, false);
        });
        r.on("user/loginCode", q -> {
            String phone = q.need("phone");
            if (!q.store.checkSms(phone, q.need("code"))) throw new Router.ApiError(20002, "验证码错误");
            q.store.smsCodes.remove(phone);
            String id = q.store.userIdByPhone(phone);
            boolean isNew = id == null;
            if (isNew) id = s(q.store.newUser(phone, null, 1), "userId");
            return loginData(q.store, id, isNew);
        });
        r.on("user/register", q -> {
            String phone = q.need("phone");
            if (!q.store.checkSms(phone, q.need("code"))) throw new Router.ApiError(20002, "验证码错误");
            if (q.store.userIdByPhone(phone) != null) throw new Router.ApiError(20006, "该手机号已注册，请直接登录");
            q.store.smsCodes.remove(phone);
            JsonObject u = q.store.newUser(phone, null, 1);
            u.addProperty("channel", q.p("channel", ""));
            return loginData(q.store, s(u, "userId"), true);
        });
        r.on("user/resetPassword", q -> {
            String phone = q.need("phone"), pwd = q.need("password");
            if (!q.store.checkSms(phone, q.need("code"))) throw new Router.ApiError(20002, "验证码错误");
            String id = q.store.userIdByPhone(phone);
            if (id == null) throw new Router.ApiError(20007, "该手机号未注册");
            if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}")) throw new Router.ApiError(20009, "密码需要6-16位字母和数字的组合");
            q.store.smsCodes.remove(phone);
            q.store.needUser(id).addProperty("password", pwd);
            return loginData(q.store, id, false);
        });
        r.on("user/guestLogin", q -> {
            boolean[] made = {false};
            JsonObject u = userByField(q, "deviceId", q.need("deviceId"), made);
            return loginData(q.store, s(u, "userId"), made[0]);
        });
        // type 1 QQ, 2 WeChat; the access token cannot be checked here, the openid names the account
        r.on("user/thirdLogin", q -> {
            boolean[] made = {false};
            JsonObject u = userByField(q, q.i("type", 1) == 2 ? "wxOpenid" : "qqOpenid", q.need("openid"), made);
            return loginData(q.store, s(u, "userId"), made[0]);
        });
        r.on("feedback/submit", q -> {
            JsonObject f = o("id", q.store.newId(), "userId", q.me(), "content", q.need("content"), "contact", q.need("contact"),
                    "time", System.currentTimeMillis());
            f.add("imgUrls", Router.GSON.toJsonTree(q.all("imgUrls")));
            q.store.list("feedbacks").add(0, f);
            return null;
        });
        // phone → a new code, kept in the Store and printed to the log
        r.on("sms/send", q -> {
            String phone = q.need("phone");
            if (!phone.matches("1\\d{10}")) throw new Router.ApiError(20003, "请输入正确的手机号");
            q.store.sendSms(phone);
            return null;
        });
        r.on("sms/validate", q -> {
            if (!q.store.checkSms(q.need("phone"), q.need("code"))) throw new Router.ApiError(20002, "验证码错误");
            return null;
        });
        r.on("user/bindPhone", q -> {
            String me = q.me(), phone = q.need("phone");
            if (!q.store.checkSms(phone, q.need("code"))) throw new Router.ApiError(20002, "验证码错误");
            String owner = q.store.userIdByPhone(phone);
            if (owner != null && !owner.equals(me)) throw new Router.ApiError(20004, "该手机号已被绑定");
            q.store.needUser(me).addProperty("phone", phone);
            q.store.smsCodes.remove(phone);
            return null;
        });

        // userId plus any profile fields (nickName, signature, voiceSignature, voiceSignatureTime, birthday, sex, ...)
        r.on("user/update", q -> {
            String me = q.me();
            if (!me.equals(q.p("userId", me))) throw new Router.ApiError(403, "只能修改自己的资料");
            JsonObject u = q.store.needUser(me);
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("userId") || k.equals("password") || k.equals("phone") || k.startsWith("is") || k.equals("vipDate")) continue;
                setField(q, u, k, e.getValue().get(0));
            }
            return q.store.userView(me, me);
        });
        r.on("user/updateNickName", q -> {
            String me = q.me();
            setField(q, q.store.needUser(me), "nickName", q.need("nickName"));
            return null;
        });
        r.on("user/cleanVoice", q -> {
            JsonObject u = q.store.needUser(q.me());
            u.addProperty("voiceSignature", "");
            u.addProperty("voiceSignatureTime", 0);
            return null;
        });
        // flag 1: a preset (iconId from header/list), flag 2: an uploaded picture (iconUrl)
        r.on("user/changeHeader", q -> {
            JsonObject u = q.store.needUser(q.me());
            String url = q.p("iconUrl", "");
            if (q.i("flag", 2) == 1) {
                JsonObject h = q.store.find("headers", "iconId", q.i("iconId", 0));
                if (h == null && url.isEmpty()) throw new Router.ApiError(10001, "头像不存在");
                if (h != null) url = s(h, "iconUrl");
            }
            if (url.isEmpty()) throw new Router.ApiError(400, "头像地址为空");
            u.addProperty("icon", url);
            return o("icon", url);
        });
        r.on("header/list", q -> q.store.list("headers"));
        r.on("user/location", q -> {
            JsonObject u = q.store.needUser(q.me());
            u.addProperty("longitude", q.need("longitude"));
            u.addProperty("latitude", q.need("latitude"));
            return null;
        });
        // called when the main screen resumes: the user is online now
        r.on("user/keyInfo", q -> {
            JsonObject u = q.store.needUser(q.me());
            u.addProperty("isLine", 1);
            u.addProperty("lastActive", System.currentTimeMillis());
            return null;
        });
        r.on("user/unregister", q -> {
            String me = q.me();
            q.store.users.remove(me);
            q.store.wallets.remove(me);
            q.store.dropTokens(me);
            q.store.follows.removeIf(k -> k.startsWith(me + ">") || k.endsWith(">" + me));
            return null;
        });
    }

    /** Non-VIP users may change their nickname once (code 20053 after that). Numbers stay numbers. */
    static void setField(Req q, JsonObject u, String k, String v) {
        if (k.equals("nickName")) {
            if (v.trim().isEmpty()) throw new Router.ApiError(400, "昵称不能为空");
            if (!v.equals(s(u, "nickName")) && n(u, "nickNameChanges") >= 1 && !q.store.isVip(s(u, "userId")))
                throw new Router.ApiError(20053, "非VIP用户只能修改一次昵称，开通VIP可随时修改");
            if (!v.equals(s(u, "nickName"))) u.addProperty("nickNameChanges", n(u, "nickNameChanges") + 1);
        }
        JsonElement old = u.get(k);
        boolean numeric = old != null && old.isJsonPrimitive() && ((JsonPrimitive) old).isNumber();
        if (numeric && v.matches("-?\\d+(\\.\\d+)?")) u.addProperty(k, v.contains(".") ? (Number) Double.valueOf(v) : Long.valueOf(v));
        else u.addProperty(k, v);
    }
}
