/*
 * Opens the help list from the me tab as the seeded user and waits for the articles to load. It
 * then taps one article and checks that the web page it opens is the test server's help page for
 * that article. That page's HTML is fetched directly and must contain the article's answer text.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.web.WebNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The help articles from the me tab, each opening its page. */
@RunWith(AppTestRunner.class)
public class AppUserHelpActivityTest {

    @Test
    public void listsTheHelpArticlesAndOpensOnesPage() throws Exception {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_helper_layout).performClick();
        AppUserHelpActivity help = startNext(AppUserHelpActivity.class);
        RecyclerView articles = help.findViewById(R.id.refresh_recycler_view);
        // Articles arrive after the screen starts, so the wait watches the list's own texts.
        idleUntil(() -> Screens.visibleTexts(articles).contains("如何充值"));
        // The screen's title and both article titles must be visible anywhere in the window.
        assertTrue(Screens.visibleTexts(help.getWindow().getDecorView()).containsAll(Arrays.asList("用户帮助", "如何购买课程", "如何充值")));

        Screens.touchRow(articles, "如何充值", 0);
        WebNormalActivity page = startNext(WebNormalActivity.class);
        // The page address travels in the intent's content extra, read here before any loading.
        String url = page.getIntent().getStringExtra(WebNormalActivity.EXTRA_CONTENT);
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/help/2", url);
        // The page is read over plain HTTP from that address, so the check covers what the server
        // serves, not what the web view rendered.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("在我的页面点击余额，选择充值金额，用微信或支付宝付款。"));
    }
}
