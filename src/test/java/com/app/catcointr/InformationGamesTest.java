/*
 * Checks two screens opened from Panel. Information loads the HTML returned by the server into its
 * WebView. GameMain opens GameBox on one of three bundled HTML games, one per tile. Robolectric's
 * WebView shadow records the last data or URL given to the view, and the tests read the loads back
 * from it.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InformationGamesTest extends AppTest {

    @Test
    public void informationShowsTheServersHtml() throws Exception {
        storedUser("ada@kedi.com");
        server.infoHtml = "<p>Kedin seni bekliyor</p>";
        panel().informatonButton.performClick();
        Information information = opened(Information.class);
        // The HTML arrives after a request, so the test waits until loadDataWithBaseURL has been
        // called.
        await(() -> shadowOf(information.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Kedin seni bekliyor</p>", shadowOf(information.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void eachGameTileOpensItsPageFromTheAssets() throws Exception {
        storedUser("ada@kedi.com");
        panel().buttonGame.performClick();
        GameMain games = opened(GameMain.class);
        // No ad is loaded during the test, and opening the games screen shows no toast.
        assertFalse(games.mInterstitialAd.isLoaded());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Tiles and page folders are matched by index.
        LinearLayout[] tiles = {games.playHetrix, games.playPacman, games.play2048};
        String[] pages = {"hetrix", "pacman", "yirmikirksekiz"};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            GameBox box = opened(GameBox.class);
            String url = shadowOf(box.webView).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + "/index.html", url);
            // Opening the asset proves the URL points at a real bundled page that contains a
            // script, not just a well-formed path.
            try (InputStream page = app.getAssets().open(pages[i] + "/index.html")) {
                assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<script>"));
            }
        }
    }
}
