/*
 * Robolectric tests for WXPayEntryActivity that replace its static WeChat API and event handler
 * with test doubles. The test class registers itself as the handler. Each fake API records the
 * intent it is given, then calls onReq or onResp on the handler passed to it, so the shared got
 * list shows the order in which intents and events arrived. setUp clears both static hooks before
 * every test so that no double carries over into the next test.
 */
package com.valvavex.BOCAIBA.wxapi;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest implements IWXAPIEventHandler {
    private final List<Object> got = new ArrayList<>();
    private final BaseReq req = new BaseReq() {};
    private final BaseResp resp = new BaseResp() {};

    public void onReq(BaseReq baseReq) {
        got.add(baseReq);
    }

    public void onResp(BaseResp baseResp) {
        got.add(baseResp);
    }

    @Before
    public void setUp() {
        WXPayEntryActivity.setWxAPI(null);
        WXPayEntryActivity.setWXEventHandler(this);
    }

    @Test
    public void createdPageRelaysResponseAndFinishes() throws Exception {
        WXPayEntryActivity.setWxAPI((i, h) -> { got.add(i); h.onResp(resp); return true; });
        Intent intent = new Intent("pay");
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        // The fake adds the intent first, so seeing resp after it shows the response reached this
        // registered handler only after the API had seen the intent.
        assertEquals(List.of(intent, resp), got);
        assertTrue(page.isFinishing());
        ActivityInfo info = page.getPackageManager().getActivityInfo(page.getComponentName(), 0);
        assertEquals("com.valvavex.BOCAIBA", info.packageName);
        // singleTop makes a repeat launch arrive through newIntent on the same page, which the
        // second test depends on.
        assertTrue(info.exported);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
    }

    @Test
    public void reusedPageHandsOnNewIntentAndStaysOpen() {
        WXPayEntryActivity.setWxAPI((i, h) -> { got.add(i); h.onReq(req); return true; });
        var page = Robolectric.buildActivity(WXPayEntryActivity.class).create();
        Intent next = new Intent("next");
        page.newIntent(next);
        assertSame(next, page.get().getIntent());
        // create() has already recorded the default intent and req at indices 0 and 1, so the pair
        // from the new intent sits at indices 2 and 3.
        assertEquals(List.of(next, req), got.subList(2, 4));
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void missingApiOrHandler() {
        WXPayEntryActivity.setWXEventHandler(null);
        // get() without create() skips onCreate, so onResp runs on a page that never used any API.
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        page.onResp(resp);
        assertTrue(page.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("WXPayEntry").get(0).msg.startsWith("onResp:"));
        // The API is still null from setUp, so create() is expected to finish the page and log
        // under a different tag.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).create().get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("WXPayEntryActivity").get(0).msg.startsWith("onCreate:"));
    }
}
