package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The coin balance, recharge, exchange-code and member paths of the backend stand-in: the balance
 * grows with redeemed coin codes, each code redeems once, recharge payment answers unpaid (status
 * 0). Content comes from stubs/backend/member.json (its record lists paged by the list rule).
 */
class MemberPaths {

    private final JSONObject codes;
    private final Set<String> used = new HashSet<>();
    private double balance;

    MemberPaths(BackendServer server) {
        codes = (JSONObject) JSON.toJSON(server.route("exchange/codes"));
        balance = ((JSONObject) JSON.toJSON(server.route("recharge/balance"))).getDoubleValue("balance");
        final JSONObject plans = (JSONObject) JSON.toJSON(server.route("recharge/planlist"));
        server.on("recharge/balance", params -> BackendServer.ok(balanceResult()));
        server.on("recharge/planlist", params -> {
            JSONObject result = new JSONObject(true);
            result.put("list", plans.getJSONArray("list"));
            result.put("uniosaccountkb", balance());
            return BackendServer.ok(result);
        });
        server.on("exchange/code", this::exchange);
    }

    private synchronized double balance() {
        return balance;
    }

    private JSONObject balanceResult() {
        JSONObject result = new JSONObject(true);
        result.put("balance", balance());
        return result;
    }

    private synchronized String exchange(Map<String, String> params) {
        String code = params.get("code");
        JSONObject result = new JSONObject(true);
        if (!codes.containsKey(code) || used.contains(code)) {
            result.put("code", 0);
            result.put("msg", used.contains(code) ? "兑换码已被使用" : "兑换码不存在");
            return BackendServer.ok(result);
        }
        used.add(code);
        result.putAll(codes.getJSONObject(code));
        result.put("code", 1);
        if ("kb".equals(result.getString("exchangetype"))) {
            balance += result.getDoubleValue("money");
        }
        return BackendServer.ok(result);
    }
}
