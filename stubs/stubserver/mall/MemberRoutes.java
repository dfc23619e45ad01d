/*
 * Mall API stub server, member account routes (stand-in for the mall backend): sign-in by mall, password reset by a
 * one-time password, the VIC profile (details, cards, point buckets and the lists other areas keep on the member record)
 * and its update, the inbox, the e-card QR code, app preferences, account deletion and feedback cases. Members and
 * sessions are MallStub's; the profile fields beyond those come from data/memberProfiles.json, copied onto the member
 * record when first read, so that changes stay on the record until MallStub.reset().
 */
package stubserver.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServers;

public class MemberRoutes implements StubServers.Setup {

    /** Mail and text messages the server has sent (one-time passwords, new passwords): to, subject, text. */
    public static final List<JsonObject> OUTBOX = new ArrayList<>();
    /** Feedback cases received. */
    public static final List<JsonObject> CASES = new ArrayList<>();

    /** loginID to the one-time password last sent for it. */
    private static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    /** mall + "/" + deviceId to the app preferences of that device. */
    private static final Map<String, JsonObject> PREFERENCES = new ConcurrentHashMap<>();
    /** The session keys of the latest sign-in, for the profile request that carries no member. */
    private static final List<String> LATEST_SIGN_IN = new ArrayList<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Profile types whose list the member record itself holds (UserAPIService.ProfileTypes). */
    private static final String[] TYPE_LISTS = {null, null, null,
            "transactionHistories", "pointAddHistories", "pointBuckets", "rewardRedemptionHistories"};

    private static final String[] PROFILE_FIELDS = {"chineseFirstName", "chineseLastName", "salutation",
            "addressLine1", "addressLine2", "districtId", "officeLocationId", "otherArea", "country", "occupation",
            "agreeDirectMarketing", "optOut", "gender", "maritalStatus", "dayOfBirth", "monthOfBirth", "carDriverOwner",
            "refereeMobileNo", "education", "otherOccupation", "preferredLanguage", "acceptTAC", "acceptPrivacyPolicy",
            "ageRange", "hkidPassportNo"};

    /** Back to no messages, cases, one-time passwords, preferences or latest sign-in. */
    public static synchronized void reset() {
        OUTBOX.clear();
        CASES.clear();
        OTPS.clear();
        PREFERENCES.clear();
        LATEST_SIGN_IN.clear();
    }

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "POST", "api/user/loginByMall", req -> signIn(req.json()));

        MallStub.route(server, "POST", "api/user/resetPassword", req -> {
            List<JsonObject> records = byEmailOrMobile(req.json());
            if (records.isEmpty()) return MallStub.fail(-1, "No member account has this e-mail address or mobile number.");
            String loginID = records.get(0).get("loginID").getAsString();
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            OTPS.put(loginID, otp);
            send(req.json(), "One-time password", "Your one-time password is " + otp);
            return MallStub.ok(new JsonObject());
        });

        MallStub.route(server, "POST", "api/user/updatePassword", req -> {
            JsonObject body = req.json();
            List<JsonObject> records = byEmailOrMobile(body);
            String otp = str(body, "oneTimePassword");
            if (records.isEmpty() || otp == null || !otp.equals(OTPS.get(records.get(0).get("loginID").getAsString()))) {
                return MallStub.fail(-1, "The one-time password is not valid.");
            }
            OTPS.remove(records.get(0).get("loginID").getAsString());
            String password = str(body, "newPassword");
            String hash = password;
            if (password == null) {
                password = Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 8);
                hash = sha256(password);
                send(body, "Your new password", "Your new password is " + password);
            }
            for (JsonObject m : records) m.addProperty("passwordSha256", hash);
            return MallStub.ok(new JsonObject());
        });

        MallStub.route(server, "GET", "api/user/vic/profile", req -> {
            JsonObject member = req.q("memberNo") != null ? MallStub.requireMember(req) : latestMember();
            return MallStub.ok(profileBundle(member, Integer.parseInt(req.q("type"))));
        });

        MallStub.route(server, "POST", "api/user/vic/profile/update", req -> updateProfile(MallStub.requireMember(req), req.json()));

        MallStub.route(server, "GET", "api/user/vic/messages", req -> {
            JsonObject data = new JsonObject();
            data.add("inbox", extras(MallStub.requireMember(req)).getAsJsonArray("inbox"));
            return MallStub.ok(data);
        });

        // The app sends no member with this request: the message id alone finds it; reading it marks it read.
        MallStub.route(server, "GET", "api/user/vic/messageDetail", req -> {
            for (JsonObject m : new ArrayList<>(MallStub.MEMBERS)) {
                for (JsonElement e : extras(m).getAsJsonArray("inbox")) {
                    JsonObject msg = e.getAsJsonObject();
                    if (msg.get("msgId").getAsString().equals(req.q("msgId"))) {
                        msg.addProperty("read", true);
                        return MallStub.ok(msg);
                    }
                }
            }
            return new MallStub.Reply(404, MallStub.fail(-1, "No such message."));
        });

        MallStub.route(server, "GET", "api/user/getECardQRCode", req -> {
            JsonObject member = MallStub.requireMember(req);
            JsonObject data = new JsonObject();
            data.addProperty("qrCode", "ECARD:" + member.get("memberNo").getAsString() + ":"
                    + extras(member).getAsJsonObject("card").get("cardNo").getAsString() + ":" + System.currentTimeMillis() / 1000);
            return MallStub.ok(data);
        });

        MallStub.route(server, "GET", "api/user/getAppPreference", req -> {
            JsonObject stored = PREFERENCES.get(req.q("mall") + "/" + req.q("deviceId"));
            if (stored != null) return MallStub.ok(stored);
            JsonObject data = new JsonObject();
            data.add("preferences", new JsonObject());
            return MallStub.ok(data);
        });

        MallStub.route(server, "POST", "api/user/updateAppPreference", req -> {
            if (present(req.param("memberNo"))) MallStub.requireMember(req);
            JsonObject body = req.json();
            JsonObject data = new JsonObject();
            data.add("pushToken", body.get("pushToken"));
            data.add("preferences", body.has("preferences") ? body.get("preferences") : new JsonObject());
            PREFERENCES.put(str(body, "mall") + "/" + str(body, "deviceId"), data);
            return MallStub.ok(new JsonObject());
        });

        MallStub.route(server, "POST", "api/user/deleteMobileAppAccount", req -> {
            JsonObject member = MallStub.requireMember(req);
            List<JsonObject> records = sameLogin(member);
            List<String> numbers = new ArrayList<>();
            for (JsonObject m : records) numbers.add(m.get("memberNo").getAsString());
            MallStub.MEMBERS.removeAll(records);
            MallStub.SESSIONS.values().removeIf(numbers::contains);
            return MallStub.ok("");
        });

        MallStub.route(server, "POST", "api/case/create", req -> {
            if (present(req.param("memberNo"))) MallStub.requireMember(req);
            JsonObject body = req.json();
            if (!present(str(body, "customerName")) || !present(str(body, "description"))) {
                return MallStub.fail(-1, "Please give your name and your comment.");
            }
            synchronized (CASES) {
                body.addProperty("caseId", "C" + (CASES.size() + 1));
                CASES.add(body);
            }
            JsonObject data = new JsonObject();
            data.addProperty("caseId", body.get("caseId").getAsString());
            return MallStub.ok(data);
        });
    }

    /* ---- sign-in ---- */

    private static Object signIn(JsonObject body) {
        String type = str(body, "loginIdType");
        String id = str(body, "loginID");
        String password = str(body, "password");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject m : MallStub.MEMBERS) {
            String key = "1".equals(type) ? "memberNo" : "3".equals(type) ? "mobile" : "loginID";
            if (id != null && m.has(key) && id.equalsIgnoreCase(m.get(key).getAsString())) records.add(m);
        }
        if (!records.isEmpty() && !"1".equals(type)) records = sameLogin(records.get(0));
        if (records.isEmpty() || password == null || !password.equals(records.get(0).get("passwordSha256").getAsString())) {
            return MallStub.fail(-1, "The member ID or password is not correct.");
        }
        JsonArray bundles = new JsonArray();
        List<String> keys = new ArrayList<>();
        for (JsonObject m : records) {
            JsonObject bundle = new JsonObject();
            bundle.addProperty("memberClub", m.get("memberClub").getAsString());
            bundle.addProperty("memberNo", m.get("memberNo").getAsString());
            String key = MallStub.newSession(m.get("memberNo").getAsString());
            bundle.addProperty("sessionKey", key);
            keys.add(key);
            bundles.add(bundle);
        }
        synchronized (MemberRoutes.class) {
            LATEST_SIGN_IN.clear();
            LATEST_SIGN_IN.addAll(keys);
        }
        JsonObject data = bundles.get(0).getAsJsonObject().deepCopy();
        data.add("sessionKeyList", bundles);
        return MallStub.ok(data);
    }

    /** The first member of the latest sign-in while its session lasts; else the request is answered 401. */
    private static synchronized JsonObject latestMember() {
        JsonObject m = LATEST_SIGN_IN.isEmpty() ? null : MallStub.member(MallStub.SESSIONS.get(LATEST_SIGN_IN.get(0)));
        if (m == null) throw new MallStub.Stop(new MallStub.Reply(401, MallStub.fail(-401, "Please sign in.")));
        return m;
    }

    /* ---- profile ---- */

    private static JsonObject profileBundle(JsonObject member, int type) {
        JsonObject bundle = new JsonObject();
        if (type == 1) {
            bundle.add("profileDetails", profileDetails(member));
        } else if (type == 2) {
            bundle.add("memberCard", memberCard(member));
            JsonArray cards = new JsonArray();
            for (JsonObject m : sameLogin(member)) cards.add(memberCard(m));
            bundle.add("membershipCards", cards);
        } else if (type > 2 && type < TYPE_LISTS.length) {
            JsonElement list = extras(member).get(TYPE_LISTS[type]);
            bundle.add(TYPE_LISTS[type], list == null ? new JsonArray() : list);
        }
        return bundle;
    }

    private static JsonObject profileDetails(JsonObject member) {
        JsonObject p = extras(member).getAsJsonObject("profile").deepCopy();
        p.add("memberNo", member.get("memberNo"));
        p.add("memberClub", member.get("memberClub"));
        p.add("firstName", member.get("firstName"));
        p.add("lastName", member.get("lastName"));
        p.add("mobileNo", member.get("mobile"));
        p.add("emailAddress", member.get("loginID"));
        p.add("memberCard", memberCard(member));
        JsonArray buttons = new JsonArray();
        for (JsonElement b : MallStub.data("memberProfiles.json").getAsJsonObject().getAsJsonArray("buttons")) {
            JsonObject button = b.getAsJsonObject();
            button.addProperty("redDot", false);
            buttons.add(button);
        }
        p.add("memberTierButtons", buttons);
        return p;
    }

    private static JsonObject memberCard(JsonObject member) {
        JsonObject card = extras(member).getAsJsonObject("card").deepCopy();
        card.add("memberNo", member.get("memberNo"));
        card.add("firstName", member.get("firstName"));
        card.add("lastName", member.get("lastName"));
        return card;
    }

    private static Object updateProfile(JsonObject member, JsonObject body) {
        String newPassword = str(body, "newPassword");
        if (newPassword != null) {
            if (!member.get("passwordSha256").getAsString().equals(str(body, "oldPassword"))) {
                return MallStub.fail(-1, "The current password is not correct.");
            }
            for (JsonObject m : sameLogin(member)) m.addProperty("passwordSha256", newPassword);
        }
        JsonObject profile = extras(member).getAsJsonObject("profile");
        if (str(body, "firstName") != null) member.addProperty("firstName", str(body, "firstName"));
        if (str(body, "lastName") != null) member.addProperty("lastName", str(body, "lastName"));
        if (str(body, "mobileNo") != null) member.addProperty("mobile", str(body, "mobileNo"));
        for (String field : PROFILE_FIELDS) {
            if (str(body, field) != null) profile.addProperty(field, str(body, field));
        }
        for (String flag : new String[]{"pushNotiOnOff", "locationOnOff"}) {
            if (body.has(flag)) profile.add(flag, body.get(flag));
        }
        return MallStub.ok("");
    }

    /**
     * The member record's own profile, card, point buckets and inbox: on first use copied from memberProfiles.json
     * (or left empty for a member that file does not name). Other areas read and change the live values here too:
     * profile.pointBalance, and the lists that the profile types 3-6 answer with (TYPE_LISTS).
     */
    public static synchronized JsonObject extras(JsonObject member) {
        if (!member.has("profile")) {
            JsonElement e = MallStub.data("memberProfiles.json").getAsJsonObject().getAsJsonObject("profiles")
                    .get(member.get("memberNo").getAsString());
            JsonObject x = e == null ? new JsonObject() : e.getAsJsonObject();
            member.add("profile", x.has("profile") ? x.get("profile") : new JsonObject());
            member.add("card", x.has("card") ? x.get("card") : new JsonObject());
            member.add("pointBuckets", x.has("pointBuckets") ? x.get("pointBuckets") : new JsonArray());
            member.add("inbox", x.has("inbox") ? x.get("inbox") : new JsonArray());
        }
        return member;
    }

    /* ---- helpers ---- */

    /** Every membership record of the person who holds this one (same loginID), in the data's order. */
    static List<JsonObject> sameLogin(JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : MallStub.MEMBERS) {
            if (m.get("loginID").getAsString().equalsIgnoreCase(member.get("loginID").getAsString())) out.add(m);
        }
        return out;
    }

    private static List<JsonObject> byEmailOrMobile(JsonObject body) {
        String email = str(body, "emailAddress");
        String mobile = str(body, "mobileNo");
        for (JsonObject m : MallStub.MEMBERS) {
            if ((present(email) && email.equalsIgnoreCase(m.get("loginID").getAsString()))
                    || (!present(email) && present(mobile) && m.has("mobile") && mobile.equals(m.get("mobile").getAsString()))) {
                return sameLogin(m);
            }
        }
        return new ArrayList<>();
    }

    private static void send(JsonObject body, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", present(str(body, "emailAddress")) ? str(body, "emailAddress") : str(body, "mobileNo"));
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        synchronized (OUTBOX) {
            OUTBOX.add(mail);
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean present(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** Lower-case hex SHA-256 of the UTF-8 text, as the app hashes passwords. */
    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
