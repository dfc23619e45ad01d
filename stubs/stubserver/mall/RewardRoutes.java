/*
 * Mall API stub server, member reward routes (stand-in for the mall backend): rewards and exclusive offers from
 * data/rewards.json; each member's gifts (e-coupons) and sales transactions kept on MallStub's member record, seeded
 * from the same file on first use. Redeeming a reward deducts the member's points (MemberRoutes' point buckets) and
 * adds an e-coupon and a redemption to the point history; using e-coupons at a shop (v1 by the shop's scan code, v2
 * by shop id and pass code) marks them used; an uploaded receipt becomes a pending sales transaction, and a
 * resubmission replaces the rejected one.
 */
package stubserver.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServers;
import stubserver.mall.MallStub.Req;

public class RewardRoutes implements StubServers.Setup {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** giftList's status: 1 valid, 2 used, 3 expired; any other value lists them all. */
    private static final String[] GIFT_STATUS = {null, "Active", "Used", "Expired"};
    /** Sales transaction status (ReceiptStatusListItemCell): 2 pending, 3 approved, 4 rejected. */
    private static final String PENDING = "2", REJECTED = "4";
    /** UserTransactionHistory.actionType of a reward redemption (HistoryRedemptionRecordListFragment). */
    private static final String REDEMPTION = "3";

    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private static JsonObject data() {
        return MallStub.data("rewards.json").getAsJsonObject();
    }

    @Override
    public void register(HttpServer server) {
        MallStub.route(server, "GET", "api/user/rewards", req -> {
            MallStub.requireMember(req);
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("rewards")) list.add(reward(e.getAsJsonObject()));
            JsonObject out = new JsonObject();
            out.add("rewards", list);
            return MallStub.ok(out);
        });
        MallStub.route(server, "GET", "api/user/rewardDetail", req -> {
            MallStub.requireMember(req);
            JsonObject r = findReward(req.q("rewardId"));
            return r == null ? MallStub.fail(-1, "This reward is not available.") : MallStub.ok(reward(r));
        });
        MallStub.route(server, "POST", "api/user/rewardRedemption", this::redeem);
        MallStub.route(server, "GET", "api/malls/giftList", this::giftList);
        MallStub.route(server, "GET", "api/malls/giftDetail", req -> {
            JsonObject g = findGift(MallStub.requireMember(req), req.q("giftId"));
            return g == null ? MallStub.fail(-1, "This e-coupon is not in your wallet.") : MallStub.ok(g);
        });
        MallStub.route(server, "POST", "api/user/useECoupon", this::useECoupon);
        MallStub.route(server, "POST", "api/user/useECouponV2", this::useECouponV2);
        MallStub.route(server, "GET", "api/malls/salesTransaction", this::salesTransactions);
        MallStub.route(server, "POST", "api/malls/salesTransaction", this::submitReceipt);
        MallStub.route(server, "GET", "api/malls/exclusiveOfferList", this::exclusiveOffers);
        MallStub.route(server, "GET", "api/malls/exclusiveOffer", req -> {
            MallStub.requireMember(req);
            for (JsonElement e : data().getAsJsonArray("exclusiveOffers")) {
                if (e.getAsJsonObject().get("exclusiveOfferId").getAsString().equals(req.q("exclusiveOfferId"))) {
                    return MallStub.ok(offer(e.getAsJsonObject()));
                }
            }
            return MallStub.fail(-1, "This offer is not available.");
        });
    }

    /* ---- rewards ---- */

    /** Reserves (action 1) or redeems a reward: its points are deducted and an e-coupon is put in the wallet. */
    private Object redeem(Req req) {
        JsonObject member = MallStub.requireMember(req);
        JsonObject r = findReward(req.param("rewardId"));
        if (r == null) return MallStub.fail(-1, "This reward is not available.");
        int cost = Integer.parseInt(r.get("pointsToRedeem").getAsString());
        synchronized (member) {
            if (!spendPoints(member, cost)) return MallStub.fail(-2, "You do not have enough points to redeem this reward.");
            JsonObject kind = r.getAsJsonObject("gift");
            JsonObject gift = makeGift(r, "Active", LocalDate.now().plusDays(kind.get("validDays").getAsInt()), null);
            gifts(member).add(gift);
            JsonObject history = new JsonObject();
            history.addProperty("point", String.valueOf(-cost));
            history.addProperty("actionType", REDEMPTION);
            history.addProperty("name", r.get("name").getAsString());
            history.addProperty("remarks", r.get("brandName").getAsString());
            history.addProperty("imageUrl", r.get("imageURL").getAsString());
            history.addProperty("spendingAmount", "0");
            history.addProperty("timeStamp", LocalDateTime.now().format(TIME));
            list(member, "transactionHistories").add(history);
            JsonObject out = new JsonObject();
            out.addProperty("giftId", gift.get("giftId").getAsString());
            return MallStub.ok(out);
        }
    }

    /** Takes cost points from the member's buckets, the soonest to expire first; false (nothing taken) if short. */
    private static boolean spendPoints(JsonObject member, int cost) {
        JsonArray buckets = MemberRoutes.extras(member).getAsJsonArray("pointBuckets");
        int total = 0;
        for (JsonElement b : buckets) total += (int) Double.parseDouble(b.getAsJsonObject().get("pointBalance").getAsString());
        if (total < cost) return false;
        int left = cost;
        for (JsonElement e : buckets) {
            JsonObject b = e.getAsJsonObject();
            int balance = (int) Double.parseDouble(b.get("pointBalance").getAsString());
            int take = Math.min(balance, left);
            b.addProperty("pointBalance", String.valueOf(balance - take));
            left -= take;
        }
        member.getAsJsonObject("profile").addProperty("pointBalance", String.valueOf(total - cost));
        return true;
    }

    /* ---- gifts (e-coupons) ---- */

    private Object giftList(Req req) {
        JsonObject member = MallStub.requireMember(req);
        String status = statusFilter(req.q("status"));
        String group = blank(req.q("eCouponGroup")), shopId = blank(req.q("shopId"));
        JsonArray list = new JsonArray();
        synchronized (member) {
            for (JsonElement e : gifts(member)) {
                JsonObject g = e.getAsJsonObject();
                refreshExpiry(g);
                if (status != null && !status.equals(g.get("status").getAsString())) continue;
                if (group != null && !group.equals(g.get("eCouponGroup").getAsString())) continue;
                if (shopId != null && !appliesTo(g, shopId)) continue;
                list.add(g);
            }
        }
        JsonObject out = new JsonObject();
        out.add("gifts", list);
        return MallStub.ok(out);
    }

    /** v1: the gifts named by id, at the shop whose code the member scanned. */
    private Object useECoupon(Req req) {
        JsonObject member = MallStub.requireMember(req);
        JsonObject body = req.json();
        String shopId = shopByScanCode(str(body, "shopScanCode"));
        if (shopId == null) return MallStub.fail(-1, "This shop code is not valid.");
        List<JsonObject> chosen = new ArrayList<>();
        synchronized (member) {
            if (body.has("giftIds") && body.get("giftIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("giftIds")) {
                    JsonObject g = findGift(member, id.getAsString());
                    if (g == null || !usable(g, shopId)) return MallStub.fail(-1, "This e-coupon cannot be used at this shop.");
                    chosen.add(g);
                }
            }
            return chosen.isEmpty() ? MallStub.fail(-1, "Please select an e-coupon.") : MallStub.ok(markUsed(chosen));
        }
    }

    /** v2: a quantity of valid e-coupons of each reward, at a shop checked by its pass code. */
    private Object useECouponV2(Req req) {
        JsonObject member = MallStub.requireMember(req);
        JsonObject body = req.json();
        String shopId = str(body, "shopId");
        JsonObject codes = shopId == null ? null : data().getAsJsonObject("shopCodes").getAsJsonObject(shopId);
        if (codes == null || !codes.get("passCode").getAsString().equals(str(body, "shopPassCode"))) {
            return MallStub.fail(-1, "The shop pass code is not valid.");
        }
        List<JsonObject> chosen = new ArrayList<>();
        synchronized (member) {
            if (body.has("gifts") && body.get("gifts").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("gifts")) {
                    String rewardId = str(e.getAsJsonObject(), "rewardId");
                    int quantity = Integer.parseInt(str(e.getAsJsonObject(), "quantity"));
                    for (JsonElement ge : gifts(member)) {
                        JsonObject g = ge.getAsJsonObject();
                        if (quantity > 0 && g.get("rewardId").getAsString().equals(rewardId) && usable(g, shopId) && !chosen.contains(g)) {
                            chosen.add(g);
                            quantity--;
                        }
                    }
                    if (quantity > 0) return MallStub.fail(-1, "You do not have enough valid e-coupons for this shop.");
                }
            }
            return chosen.isEmpty() ? MallStub.fail(-1, "Please select an e-coupon.") : MallStub.ok(markUsed(chosen));
        }
    }

    private static JsonObject markUsed(List<JsonObject> chosen) {
        String ref = "REF" + IDS.incrementAndGet();
        for (JsonObject g : chosen) {
            g.addProperty("status", "Used");
            g.addProperty("dateUsed", LocalDateTime.now().format(TIME));
            g.addProperty("referenceNo", ref);
            g.addProperty("displayUseNow", false);
        }
        JsonObject out = new JsonObject();
        out.addProperty("referenceNo", ref);
        return out;
    }

    /* ---- sales transactions (receipt upload) ---- */

    /** The member's submissions, newest first. The app sends no session key with this list, only the member number. */
    private Object salesTransactions(Req req) {
        JsonObject member = MallStub.member(req.q("memberNo"));
        if (member == null) return new MallStub.Reply(401, MallStub.fail(-401, "Unknown member."));
        JsonArray list = new JsonArray();
        synchronized (member) {
            JsonArray mine = transactions(member);
            for (int i = mine.size() - 1; i >= 0; i--) list.add(mine.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("transactionList", list);
        return MallStub.ok(out);
    }

    /** One receipt: a known shop, an amount and at least one image make a pending submission. */
    private Object submitReceipt(Req req) {
        JsonObject member = MallStub.requireMember(req);
        JsonObject body = req.json();
        JsonObject shop = shop(str(body, "shopId"));
        if (shop == null) return MallStub.fail(-1, "Please select a shop.");
        String amount = str(body, "spendingAmount");
        if (amount == null || !amount.matches("[0-9]+(\\.[0-9]+)?")) return MallStub.fail(-1, "Please enter the amount.");
        if (!body.has("images") || !body.get("images").isJsonArray() || body.getAsJsonArray("images").size() == 0) {
            return MallStub.fail(-1, "Please upload the receipt image.");
        }
        synchronized (member) {
            JsonArray mine = transactions(member);
            String rejectedId = str(body, "rejectedSalesHistoryId");
            if (rejectedId != null) {
                JsonElement rejected = null;
                for (JsonElement t : mine) {
                    if (t.getAsJsonObject().get("salesHistoryId").getAsString().equals(rejectedId)) rejected = t;
                }
                if (rejected == null || !REJECTED.equals(rejected.getAsJsonObject().get("status").getAsString())) {
                    return MallStub.fail(-1, "This submission cannot be resubmitted.");
                }
                mine.remove(rejected);
            }
            JsonObject t = transaction(shop, str(body, "receiptNo"), str(body, "receiptDate"), amount, PENDING, "0",
                    paymentTypeName(str(body, "paymentTypeId")));
            t.addProperty("imageCount", body.getAsJsonArray("images").size());
            mine.add(t);
            return MallStub.ok(t.get("salesHistoryId").getAsString());
        }
    }

    private static JsonObject transaction(JsonObject shop, String receiptNo, String receiptDate, String amount, String status,
                                          String points, String paymentType) {
        JsonObject t = new JsonObject();
        t.addProperty("salesHistoryId", "SH" + IDS.incrementAndGet());
        t.addProperty("receiptNo", receiptNo == null ? "" : receiptNo);
        t.addProperty("receiptDate", receiptDate == null ? "" : receiptDate);
        t.addProperty("shop", shop.get("name").getAsString());
        t.addProperty("status", status);
        t.addProperty("salesAmount", amount);
        t.addProperty("pointsEarned", points);
        t.addProperty("date", LocalDateTime.now().format(TIME));
        t.addProperty("rejectedReason", "");
        t.addProperty("allowToResubmit", false);
        t.addProperty("approvalDate", "");
        t.addProperty("paymentType", paymentType == null ? "" : paymentType);
        return t;
    }

    /* ---- exclusive offers ---- */

    /** The offers of the type asked for (all without one) that the tier asked for (else the member's own) may use. */
    private Object exclusiveOffers(Req req) {
        JsonObject member = MallStub.requireMember(req);
        String type = blank(req.q("type")), tier = blank(req.q("memberTier"));
        if (tier == null) tier = str(MemberRoutes.extras(member).getAsJsonObject("profile"), "memberTier");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("exclusiveOffers")) {
            JsonObject o = e.getAsJsonObject();
            if (type != null && !type.equals(o.get("type").getAsString())) continue;
            if (tier == null || !contains(o.getAsJsonArray("tiers"), tier)) continue;
            list.add(offer(o));
        }
        JsonObject out = new JsonObject();
        out.add("exclusiveOffers", list);
        return MallStub.ok(out);
    }

    private static JsonObject offer(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("tiers");
        out.addProperty("from", LocalDate.now().withDayOfMonth(1).format(DAY));
        out.addProperty("to", LocalDate.now().plusMonths(3).format(DAY));
        out.addProperty("status", "Active");
        return out;
    }

    /* ---- member records ---- */

    /** A list kept on the member record under key (created empty). */
    private static JsonArray list(JsonObject member, String key) {
        if (!member.has(key)) member.add(key, new JsonArray());
        return member.getAsJsonArray(key);
    }

    private JsonArray gifts(JsonObject member) {
        if (!member.has("gifts")) {
            JsonArray seeded = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("seedGifts")) {
                JsonObject s = e.getAsJsonObject();
                seeded.add(makeGift(findReward(s.get("rewardId").getAsString()), s.get("status").getAsString(),
                        LocalDate.now().plusDays(s.get("expiryDays").getAsInt()),
                        s.has("usedDays") ? LocalDate.now().plusDays(s.get("usedDays").getAsInt()) : null));
            }
            member.add("gifts", seeded);
        }
        return member.getAsJsonArray("gifts");
    }

    private JsonArray transactions(JsonObject member) {
        if (!member.has("salesTransactions")) {
            JsonArray seeded = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("seedTransactions")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject shop = shop(s.get("shopId").getAsString());
                if (shop == null) continue;
                JsonObject t = transaction(shop, s.get("receiptNo").getAsString(),
                        LocalDate.now().minusDays(s.get("daysAgo").getAsInt()).format(DAY), s.get("salesAmount").getAsString(),
                        s.get("status").getAsString(), s.get("pointsEarned").getAsString(), s.get("paymentType").getAsString());
                if (s.has("rejectedReason")) t.addProperty("rejectedReason", s.get("rejectedReason").getAsString());
                if (s.has("allowToResubmit")) t.addProperty("allowToResubmit", s.get("allowToResubmit").getAsBoolean());
                seeded.add(t);
            }
            member.add("salesTransactions", seeded);
        }
        return member.getAsJsonArray("salesTransactions");
    }

    private static JsonObject makeGift(JsonObject reward, String status, LocalDate expiry, LocalDate usedOn) {
        JsonObject kind = reward.getAsJsonObject("gift");
        JsonObject g = new JsonObject();
        g.addProperty("giftId", "G" + IDS.incrementAndGet());
        g.addProperty("rewardId", reward.get("rewardId").getAsString());
        g.addProperty("rewardName", reward.get("name").getAsString());
        g.addProperty("brandName", reward.get("brandName").getAsString());
        g.addProperty("imageUrl", reward.get("imageURL").getAsString());
        g.addProperty("iconUrl", reward.get("imageURL").getAsString());
        g.addProperty("description", reward.get("description").getAsString());
        g.addProperty("location", reward.get("redemptionLocation").getAsString());
        g.addProperty("rewardTAC", reward.get("tac").getAsString());
        g.addProperty("date", LocalDateTime.now().format(TIME));
        g.addProperty("expiryDate", expiry.format(DAY));
        g.addProperty("status", status);
        g.addProperty("dateUsed", usedOn == null ? "" : usedOn.format(DAY));
        g.addProperty("referenceNo", usedOn == null ? "" : "REF" + IDS.incrementAndGet());
        g.addProperty("displayUseNow", "Active".equals(status));
        g.addProperty("maximumRedemption", "1");
        g.addProperty("shopRedemption", "1");
        for (String f : new String[]{"giftCoupon", "displayScanQrCode", "eCouponType", "eCouponGroup", "cashCoupon", "faceAmount"}) {
            g.addProperty(f, kind.get(f).getAsString());
        }
        JsonArray shopIds = new JsonArray();
        for (JsonElement s : kind.getAsJsonArray("shopIds")) {
            JsonObject id = new JsonObject();
            id.addProperty("shopId", s.getAsString());
            shopIds.add(id);
        }
        g.add("shopIds", shopIds);
        return g;
    }

    /** An active e-coupon past its expiry date becomes expired. */
    private static void refreshExpiry(JsonObject g) {
        if ("Active".equals(g.get("status").getAsString())
                && LocalDate.parse(g.get("expiryDate").getAsString(), DAY).isBefore(LocalDate.now())) {
            g.addProperty("status", "Expired");
            g.addProperty("displayUseNow", false);
        }
    }

    private static boolean usable(JsonObject g, String shopId) {
        refreshExpiry(g);
        return "Active".equals(g.get("status").getAsString()) && appliesTo(g, shopId);
    }

    private static boolean appliesTo(JsonObject g, String shopId) {
        for (JsonElement s : g.getAsJsonArray("shopIds")) {
            if (s.getAsJsonObject().get("shopId").getAsString().equals(shopId)) return true;
        }
        return false;
    }

    private JsonObject findGift(JsonObject member, String giftId) {
        synchronized (member) {
            for (JsonElement e : gifts(member)) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("giftId").getAsString().equals(giftId)) {
                    refreshExpiry(g);
                    return g;
                }
            }
        }
        return null;
    }

    private static JsonObject findReward(String rewardId) {
        for (JsonElement e : data().getAsJsonArray("rewards")) {
            if (e.getAsJsonObject().get("rewardId").getAsString().equals(rewardId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A reward as the app reads it, valid from this month's start for two months. */
    private static JsonObject reward(JsonObject r) {
        JsonObject out = r.deepCopy();
        out.remove("gift");
        out.addProperty("effectiveFrom", LocalDate.now().withDayOfMonth(1).format(DAY));
        out.addProperty("effectiveTo", LocalDate.now().plusMonths(2).format(DAY));
        out.addProperty("allowAppRedemption", true);
        out.addProperty("rewardGroup", false);
        out.addProperty("samePointsForAllTiers", true);
        out.addProperty("status", "Active");
        return out;
    }

    /** A shop of the mall's shop list (data/shops.json), or null. */
    private static JsonObject shop(String shopId) {
        if (shopId == null) return null;
        for (JsonElement e : MallStub.data("shops.json").getAsJsonArray()) {
            if (shopId.equals(e.getAsJsonObject().get("shopId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The name of a payment type of the master data (masterData.json), or null. */
    private static String paymentTypeName(String recordId) {
        for (JsonElement e : MallStub.data("masterData.json").getAsJsonObject().getAsJsonArray("paymentTypes")) {
            if (e.getAsJsonObject().get("recordId").getAsString().equals(recordId)) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    private static String shopByScanCode(String code) {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("shopCodes").entrySet()) {
            if (e.getValue().getAsJsonObject().get("scanCode").getAsString().equals(code)) return e.getKey();
        }
        return null;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement e : values) if (e.getAsString().equalsIgnoreCase(value.trim())) return true;
        return false;
    }

    private static String statusFilter(String status) {
        try {
            int i = Integer.parseInt(status);
            return i > 0 && i < GIFT_STATUS.length ? GIFT_STATUS[i] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String blank(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? blank(o.get(key).getAsString()) : null;
    }
}
