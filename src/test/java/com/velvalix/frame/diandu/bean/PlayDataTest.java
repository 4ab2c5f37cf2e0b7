/*
 * Checks PlayData in continuous mode. getNext either returns the next resource or returns null and
 * posts a ShowBuyDialog event. A subscriber on the default EventBus counts those events, and it is
 * registered for each test and unregistered after it. The static AppConfig.isLoggedIn flag decides
 * whether a page past the trial limit prompts to buy.
 */
package com.velvalix.frame.diandu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.ShowBuyDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Continuous reading follows each hot spot's link to the next one, within the trial pages for a book not bought. */
@RunWith(RobolectricTestRunner.class)
public class PlayDataTest {
    /**
     * Counts the ShowBuyDialog events received. JUnit builds a fresh instance for each test, so
     * the count starts at zero.
     */
    private int buyPrompts;

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // isLoggedIn is static, so leaving it true would change the outcome of the next test.
        AppConfig.isLoggedIn = false;
    }

    @Subscribe
    public void onBuy(ShowBuyDialog event) {
        buyPrompts++;
    }

    private static ResData linkedTo(String nextResInfo) {
        // Builds a hot spot on page 1 of resource r1 and splices the link string in raw. In these
        // tests a link is five comma-separated fields, and several links are joined by semicolons.
        AnnotInfo info = new Gson().fromJson("{\"resid\":\"r1\",\"page\":\"1\",\"nextResInfo\":\"" + nextResInfo + "\"}", AnnotInfo.class);
        return new ResData("r1", null, info);
    }

    @Test
    public void aLinkPastTheTrialPagesPromptsToBuyUnlessTheBookIsBought() {
        PlayData data = new PlayData(PlayMode.CONTINUE);
        // The second field is one more than AppConfig.maxRetryCount. With a limit of 3 it would be
        // 4, which the test treats as past the trial pages.
        ResData pastTrial = linkedTo("g1," + (AppConfig.maxRetryCount + 1) + ",r2,0,1");

        AppConfig.isLoggedIn = false;
        assertNull(data.getNext(pastTrial, true));
        assertEquals(1, buyPrompts);

        // A link exactly at maxRetryCount adds no prompt, so the trial limit is inclusive.
        data.getNext(linkedTo("g1," + AppConfig.maxRetryCount + ",r2,0,1"), true);
        assertEquals("the last trial page still plays", 1, buyPrompts);

        AppConfig.isLoggedIn = true;
        data.getNext(pastTrial, true);
        // Still 1: once logged in, the same link raises no further prompt.
        assertEquals(1, buyPrompts);
    }

    @Test
    public void theChainIndexPicksTheLinkAndAZeroLinkEndsTheChain() {
        PlayData data = new PlayData(PlayMode.CONTINUE);
        ResData res = linkedTo("g1,2,r2,0,1;g1,3,r3,0,2");

        // Index 1 selects the second semicolon-separated link, whose third field is r3.
        data.setChainIndex(1);
        assertEquals("r3", data.getNextResInfo(res).getNextResId());
        assertNull(data.getNextResInfo(linkedTo("g1,0,0,0,1")));
    }
}
