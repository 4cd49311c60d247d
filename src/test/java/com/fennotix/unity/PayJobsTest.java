package com.fennotix.unity;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.PlayBillingService;
import com.fennotix.stub.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayJobsTest extends GameTest {

    /**
     * Role JSON for uSubmitInfo; the tests filter on its roleId "r1" and blank it to make the role
     * invalid.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"balance\":10,\"vip\":1,\"partyName\":\"P\",\"createTime\":1700000000,"
            + "\"upTime\":1700000100,\"lastRoleName\":\"Old\",\"ext\":\"e\"}";

    /**
     * Order JSON for uPay; order(101, "r1") gives payGoodsId 101 and payOrderId "D101", and an
     * empty roleId leaves a required field blank.
     */
    private static String order(int goodsId, String roleId) {
        return "{\"payGoodsId\":" + goodsId + ",\"payOrderId\":\"D" + goodsId + "\",\"payMoney\":0.99,\"payOrderName\":\"gems\","
                + "\"payExt\":\"x\",\"payRoleId\":\"" + roleId + "\",\"payRoleName\":\"Hero\",\"payRoleLevel\":5,"
                + "\"payServerId\":\"s1\",\"payServerName\":\"S1\",\"payRoleVip\":1,\"payRoleBalance\":10}";
    }

    /**
     * Reads the JSON payload of the named message the game received and answers its code field.
     */
    private int failCode(String method) throws Exception {
        return new JSONObject(expect(method)).getInt("code");
    }

    /** A purchase of goods 101 the player pays for; the game must get OnSdkPaySucc. */
    private void payPaid() throws Exception {
        // Clears the earlier messages, so a success left by a previous call cannot satisfy the
        // expect below.
        UnityPlayer.clearMessages();
        // Without this the purchase ends unpaid, as the first attempt in the next test does with
        // code 10006.
        PlayBillingService.payNext();
        run("uPay " + order(101, "r1"));
        expect("OnSdkPaySucc");
    }

    @Test
    public void payUnpaidFailsThenPaidIsVerifiedConsumedAndSucceeds() throws Exception {
        loginAsGuest();
        run("uPay " + order(101, "r1"));
        // Even the unpaid attempt reached the server once for each of the two order steps, before
        // Play answered.
        assertEquals(10006, failCode("OnSdkPayFail"));
        assertEquals(1, SdkServer.received("order/m").size());
        assertEquals(1, SdkServer.received("order/s").size());
        payPaid();
        assertEquals(1, SdkServer.received("order/verify").size());
        // A second verify shows that the first purchase was consumed.
        payPaid(); // the same product again: Play refuses it unless the first was consumed
        assertEquals(2, SdkServer.received("order/verify").size());
    }

    @Test
    public void submitInfoSendsEachTypeToRoleInfo() throws Exception {
        loginAsGuest();
        // Submits the same role with each type from 1 to 4, in order.
        for (int type = 1; type <= 4; type++) run("uSubmitInfo " + ROLE + " " + type);
        List<String> types = new ArrayList<>();
        for (Map<String, String> sent : SdkServer.received("role/info")) {
            // Keeps only this role's requests, and keeps them in the order they were sent.
            if ("r1".equals(sent.get("dinfo.drid"))) types.add(sent.get("dinfo.type"));
        }
        assertEquals(List.of("1", "2", "3", "4"), types);
    }

    @Test
    public void productDetailAnswersThePrices() throws Exception {
        init();
        // A bracketed list is kept as one word and becomes the list argument.
        run("uGetProductDetail [101,102,103]");
        JSONObject details = new JSONObject(expect("OnGetProductDetail"));
        // The answer is keyed by goods id as a string, with each price formatted for display.
        assertEquals("$0.99", details.getJSONObject("101").getString("price"));
        assertEquals("$4.99", details.getJSONObject("102").getString("price"));
        assertEquals("$14.99", details.getJSONObject("103").getString("price"));
    }

    @Test
    public void missingFieldsAndNoLoginAreRefusedBeforeTheServer() throws Exception {
        init();
        run("uPay " + order(101, "r1"));
        // Refused before login.
        assertEquals(10005, failCode("OnSdkPayFail"));
        loginAsGuest();
        // Removes the first failure so the next expect reads the new one.
        UnityPlayer.clearMessages();
        // Logged in, but with an empty payRoleId.
        run("uPay " + order(101, ""));
        assertEquals(10005, failCode("OnSdkPayFail"));
        run("uSubmitInfo " + ROLE.replace("\"r1\"", "\"\"") + " 2");
        // Neither refusal reached the server: no order was made and no role info was sent.
        assertEquals(0, SdkServer.received("order/m").size());
        assertEquals(0, SdkServer.received("role/info").size());
    }

    @Test
    public void busyServerOrderIsSentAgainWhenThePlayerRetries() throws Exception {
        loginAsGuest();
        SdkServer.setOrderBusy();
        run("uPay " + order(101, "r1"));
        assertEquals(10001, failCode("OnSdkPayFail"));
        // The player taps the dialog's OK, found by view id or text. The second order/m shows the
        // retry, and the single order/s shows that only the retry went on.
        run("click OK");
        assertEquals(2, SdkServer.received("order/m").size());
        assertEquals(1, SdkServer.received("order/s").size());
    }

    @Test
    public void serverRefusalOfAnUnknownProductReachesPayFail() throws Exception {
        loginAsGuest();
        run("uPay " + order(999, "r1"));
        assertEquals(10001, failCode("OnSdkPayFail"));
        assertEquals(1, SdkServer.received("order/m").size());
        assertEquals(0, SdkServer.received("order/s").size());
    }
}
