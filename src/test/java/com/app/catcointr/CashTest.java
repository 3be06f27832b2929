/*
 * Tests the payout request screen Cash, opened from Panel for a user whose server credit is set to
 * 300. Each test must call openCash first, because it sets the shared cash field. request fills
 * the four fields and presses the send button. Accepted requests are read back from the server's
 * payments list; refusals show up in the latest toast and leave that list unchanged.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CashTest extends AppTest {

    private Cash cash;

    private void request(String name, String amount, String iban, String bank) {
        cash.eName.setText(name);
        cash.eAmount.setText(amount);
        cash.eIBAN.setText(iban);
        cash.eBankName.setText(bank);
        cash.button2.performClick();
    }

    private void openCash() throws Exception {
        storedUser("ada@kedi.com");
        // The credit is set before panel(), so Panel and Cash both read 300 from the server.
        server.users.get(0).cash = 300;
        panel().buttonCash.performClick();
        cash = opened(Cash.class);
    }

    @Test
    public void aRequestIsPostedOnceUntilItIsPaid() throws Exception {
        openCash();
        // 300 credits show as 30.00 ₺, which means 10 credits per lira.
        assertEquals("Toplam 300 krediniz var = 30.00 ₺", cash.tRealTimeKur.getText().toString());

        request("Ada Kedi", "250", "TR330006100519786457841326", "Ziraat");
        await(() -> "Ödeme talebi başarıyla oluşturuldu".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TR330006100519786457841326", server.payments.get(0).get("IBAN"));
        assertEquals("250", server.payments.get(0).get("Amount"));
        // The request carries the stored user's id, 1, from storedUser.
        assertEquals("1", server.payments.get(0).get("UserId"));

        // Choosing the Papara option disables the bank field, so an empty bank name is allowed for
        // it.
        cash.rPapara.setChecked(true);
        assertFalse(cash.eBankName.isEnabled());
        request("Ada Kedi", "250", "1234567890", "");
        // The server refuses a second request while the first is unpaid. Only the start of the
        // toast is compared.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Önceden işleme alınmış ödeme talebi var"));
        assertEquals(1, server.payments.size());
    }

    @Test
    public void emptyTooLargeAndTooSmallRequestsAreRefused() throws Exception {
        openCash();

        // The bank option with an empty bank name is refused before any request is sent.
        request("Ada Kedi", "250", "TR330006100519786457841326", "");
        assertEquals("Bilgiler boş geçilemez", ShadowToast.getTextOfLatestToast());
        // 301 is one credit more than the 300 held.
        request("Ada Kedi", "301", "TR330006100519786457841326", "Ziraat");
        assertEquals("Yeterli krediniz bulunmamakta.", ShadowToast.getTextOfLatestToast());
        // 180 credits are 18 ₺ at 10 credits per lira, which is under the 20 TL minimum. The
        // lowest accepted amount is therefore 200 credits.
        request("Ada Kedi", "180", "TR330006100519786457841326", "Ziraat");
        assertEquals("Minimum 20 TL çekebilirsiniz", ShadowToast.getTextOfLatestToast());
        cash.rPapara.setChecked(true);
        request("Ada Kedi", "", "1234567890", "");
        assertEquals("Bilgiler boş geçilemez", ShadowToast.getTextOfLatestToast());
        // None of the refused requests reached the server.
        assertEquals(0, server.payments.size());
    }
}
