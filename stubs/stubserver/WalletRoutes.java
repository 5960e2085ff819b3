// Stand-in for the app's HTTP server (not served here): wallet paths (coin prices, VIP cards, pay orders).
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.n;
import static stubserver.Store.o;
import static stubserver.Store.s;

final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(Router r) {
        registerRecords(r);
        r.on("coin/prices", q -> q.store.list("coinPrices"));
        r.on("vip/infos", q -> q.store.list("vipInfos"));
        r.on("vip/records", q -> q.store.list("vipRecords"));
        // an unpaid order: type 1 coins (productId = coinId), type 2-4 VIP (productId = vipId); payType 1 Alipay, 2 WeChat.
        // Nothing is credited here: only Store.markOrderPaid (a test's call) pays an order.
        r.on("pay/order", q -> {
            String me = q.me();
            int type = q.i("type", 1), payType = q.i("payType", 2), productId = q.i("productId", 0);
            JsonObject product = q.store.find(type == 1 ? "coinPrices" : "vipInfos", type == 1 ? "coinId" : "vipId", productId);
            if (product == null) throw new Router.ApiError(10001, "商品不存在");
            JsonObject ord = q.store.newOrder(me, payType, type == 1 ? "coin" : "vip", product);
            String id = s(ord, "orderId");
            JsonObject out = o("orderId", id, "payType", payType, "amount", n(product, "price"), "subject", type == 1 ? s(product, "showCoin") : s(product, "vipName"),
                    "robotType", q.i("robotType", 0));
            // the fields a payment SDK takes: Alipay's order string, WeChat's request fields
            out.addProperty("orderInfo", "out_trade_no=" + id + "&total_amount=" + n(product, "price") + "&subject=" + s(out, "subject"));
            // Unlike what WeChat Pay's SDK expects, appid and partnerid are fixed strings,
            // prepayid is built from the order id rather than issued by WeChat Pay, and sign is a
            // string hash rather than its signature; orderInfo likewise has no app id or signature
            // for Alipay's SDK, so neither SDK can complete a payment.
            out.addProperty("appid", "wx_stub_app");
            out.addProperty("partnerid", "stub_partner");
            out.addProperty("prepayid", "prepay_" + id);
            out.addProperty("noncestr", Integer.toHexString(id.hashCode()));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("package", "Sign=WXPay");
            out.addProperty("sign", Integer.toHexString((id + "stub").hashCode()));
            return out;
        });
        // the state of an order: {orderId, paid}
        r.on("pay/status", q -> {
            JsonObject ord = q.store.orders.get(q.need("orderId"));
            if (ord == null || !s(ord, "userId").equals(q.me())) throw new Router.ApiError(10001, "订单不存在");
            return o("orderId", s(ord, "orderId"), "paid", ord.get("paid").getAsBoolean());
        });
    }

    /** The caller's records, newest first: type 1 beans (list "beanRecords"), else coins (list "purseRecords"); paged, with remark/amount. */
    static void registerRecords(Router r) {
        r.on("wallet/records", q -> {
            String me = q.me();
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonObject rec : q.store.list(q.i("type", 2) == 1 ? "beanRecords" : "purseRecords"))
                if (s(rec, "userId").equals(me)) {
                    JsonObject c = rec.deepCopy();
                    c.addProperty("remark", s(rec, "title"));
                    c.addProperty("amount", n(rec, "num"));
                    all.add(c);
                }
            return MainRoutes.page(all, q.i("page", 1), q.i("size", 20));
        });
    }
}
