/*
 * Checks two utilities under Robolectric. The first is Util's cache of answers in FinalDb, with
 * one row per URL, where a newer save replaces the older one. The second is ConfigureUtils.getUrl,
 * which takes a URL by key from a map and appends encoded params to it.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilFrameworkTest {

    @Test
    public void cachedAnswersAreKeptPerUrlAndReplaced() {
        FinalDb fdb = Util.getFinalDb();
        // The URL contains a quote and query characters, and the cache must still match it
        // exactly.
        String url = "http://127.0.0.1/list?id=1&name='x'";
        assertNull(Util.find(fdb, DBListBean.class, url));
        Util.save(fdb, DBListBean.class, "[1]", url);
        Util.save(fdb, DBListBean.class, "[2]", url);
        // A URL that differs only by an extra param is a separate entry and does not touch the
        // first one.
        Util.save(fdb, DBListBean.class, "[3]", url + "&offset=10");
        DBListBean bean = Util.find(fdb, DBListBean.class, url);
        assertEquals("[2]", bean.getData());
        // Two saves under the same URL leave a single row, holding the later data.
        assertEquals(1, fdb.findAllByWhere(DBListBean.class, "url = ?", url).size());
    }

    @Test
    public void urlsTakeParamsAfterTheirQuery() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("offset", "0");
        params.put("k", "a b&c");
        // Params follow any existing query, joined with &, in map order, with values
        // percent-encoded: a space becomes %20 and & becomes %26.
        assertEquals("http://h/list?a=1&offset=0&k=a%20b%26c",
                ConfigureUtils.getUrl(Collections.singletonMap("list", "http://h/list?a=1"), "list", params));
        assertEquals("http://h/list?offset=0&k=a%20b%26c",
                ConfigureUtils.getUrl(Collections.singletonMap("list", "http://h/list"), "list", params));
        // A key missing from the map gives an empty string.
        assertEquals("", ConfigureUtils.getUrl(Collections.<String, String>emptyMap(), "list", params));
    }
}
