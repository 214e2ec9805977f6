/*
 * Tests redeeming codes on the exchange page, reached from the Mine tab or started directly. The
 * page sends the code to exchange/code, finishes, and opens a success page. That page's look
 * button leads on according to what was redeemed: coins open the balance page, a story pack opens
 * the bought list. The redeem button is clickable only with exactly 16 digits, and a scanned QR
 * link is turned back into a code from its last path segment.
 */
package com.ks.kaishustory.pages.exchange;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.pages.charge.KBBalanceActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.simple.ScanQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExchangeActivityTest {

    /** X1 a coin code typed in the page the Mine tab's 兑换码 opens redeems; X2 the result shows the coins and opens the balance, which holds them. */
    @Test
    public void redeemCoinsAndOpenBalance() throws Exception {
        BackendServer server = backend();
        // Redeeming needs a logged-in user.
        login("u1");
        ExchangeActivity exchange = (ExchangeActivity) fromMine(R.id.mine_exchange);
        EditText input = exchange.findViewById(R.id.exchange_input_edit);
        input.setText("1234567890123456");
        exchange.findViewById(R.id.exchange_duihuan_btn).performClick();
        // The page finishes on success, and the code reaches the server exactly as typed.
        assertTrue(runUntil(exchange::isFinishing));
        assertEquals("1234567890123456", server.lastParams("exchange/code").get("code"));

        Activity success = follow(exchange);
        assertTrue(success instanceof ExchangeSuccessActivity);
        assertEquals("50K币", ((TextView) success.findViewById(R.id.exchange_suc_name_tv)).getText().toString());
        success.findViewById(R.id.exchange_suc_look_btn).performClick();
        KBBalanceActivity balance = (KBBalanceActivity) follow(success);
        // 62.50 is the 12.5 that the balance answer gives in KBBalanceActivityTest plus the 50
        // coins just redeemed: 12.50 + 50 = 62.50.
        assertTrue(runUntil(() -> "62.50".equals(balance.getUniosKbTV().getText().toString())));
    }

    /** A redeemed story pack (contenttype story) opens the bought page on its stories tab. */
    @Test
    public void redeemedStoryPackOpensBoughtStories() throws Exception {
        backend();
        login("u1");
        ExchangeActivity exchange = (ExchangeActivity) fromMine(R.id.mine_exchange);
        ((EditText) exchange.findViewById(R.id.exchange_input_edit)).setText("3234567890123456");
        exchange.findViewById(R.id.exchange_duihuan_btn).performClick();
        assertTrue(runUntil(exchange::isFinishing));
        Activity success = follow(exchange);
        assertEquals("Story pack", ((TextView) success.findViewById(R.id.exchange_suc_name_tv)).getText().toString());
        success.findViewById(R.id.exchange_suc_look_btn).performClick();
        MyBuyedActivity bought = (MyBuyedActivity) follow(success);
        // Index 0 of the bought pager is its stories tab.
        assertEquals(0, ((ViewPager) bought.findViewById(R.id.my_buyed_viewpager)).getCurrentItem());
    }

    /** The button is clickable at exactly 16 digits (spaces not counted); a used code shows the server's tip. */
    @Test
    public void sixteenDigitsEnableButtonAndUsedCodeTip() throws Exception {
        backend();
        ExchangeActivity exchange = start(ExchangeActivity.class, new Intent());
        EditText input = exchange.findViewById(R.id.exchange_input_edit);
        View button = exchange.findViewById(R.id.exchange_duihuan_btn);
        // 15 digits leave the button unclickable. The 16 digits of 2234 5678 9012 3456 enable it,
        // with the three spaces ignored. 17 digits disable it again, so the rule is an exact
        // count, not a minimum.
        input.setText("123456789012345");
        assertFalse(button.isClickable());
        input.setText("2234 5678 9012 3456");
        assertTrue(button.isClickable());
        input.setText("22345678901234561");
        assertFalse(button.isClickable());

        // The server answers this code with a tip text, which the page shows in its tip view
        // rather than as a toast.
        input.setText("9999567890123456");
        button.performClick();
        TextView tip = exchange.findViewById(R.id.exchange_tip_tv);
        assertTrue(runUntil(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals("兑换码不存在", tip.getText().toString());
    }

    /** A scanned link's base-36 last segment (version 1) fills the code in groups of 4; other links do not. */
    @Test
    public void scannedLinkFillsCode() throws Exception {
        backend();
        ExchangeActivity exchange = start(ExchangeActivity.class, new Intent());
        BigInteger code = new BigInteger("1234567890123456");
        // The code's low 8 bits stay in bits 0-7, version 1 goes in bits 8-11, and the rest of the
        // code moves up 4 bits to start at bit 12. For 1234567890123456 the low byte is 192: 10^8
        // is a multiple of 256, and the last eight digits 90123456 leave 192 mod 256.
        BigInteger value = code.shiftRight(8).shiftLeft(12).or(BigInteger.ONE.shiftLeft(8)).or(code.and(BigInteger.valueOf(255)));

        exchange.findViewById(R.id.exchange_saoyisao_layout).performClick();
        Intent scan = shadowOf(exchange).getNextStartedActivityForResult().intent;
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan comes back as RESULT_OK with result_type 1 and the link text, whose last
        // segment holds the value's base-36 digits.
        shadowOf(exchange).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1)
                .putExtra("result_string", "https://scan.storyshop.example/c/" + value.toString(36)));
        EditText input = exchange.findViewById(R.id.exchange_input_edit);
        assertEquals("1234 5678 9012 3456", input.getText().toString());
        assertTrue(exchange.findViewById(R.id.exchange_duihuan_btn).isClickable());

        // XOR with 3 shifted left by 8 turns version 1 in bits 8-11 into 2, since 1 XOR 3 = 2.
        // Sent under a different host, the link is rejected with a toast, and the code typed
        // before stays in the field.
        BigInteger version2 = value.xor(BigInteger.valueOf(3).shiftLeft(8));
        exchange.findViewById(R.id.exchange_saoyisao_layout).performClick();
        shadowOf(exchange).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1)
                .putExtra("result_string", "https://codes.example/" + version2.toString(36)));
        assertEquals("1234 5678 9012 3456", input.getText().toString());
        assertEquals("这个二维码阿福找不到~", ShadowToast.getTextOfLatestToast());
    }
}
