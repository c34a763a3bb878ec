package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * The news modules' part, which this app does not hold: with the SDK that BaseApplication set up,
 * loads a news detail and prints the JSON it gives, reports the item and tracks a click and a
 * browse; then prints what the backend stand-in received. Run: mvn -q test -Dtest=NewsFeedsStart
 * [-Did=recId|infoId].
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedsStart {

    @Test
    public void start() throws Exception {
        final BackendServer server = BackendServer.start();
        // A recId and an infoId joined by |; an id without | serves as both in the browse tracking
        // below.
        String id = System.getProperty("id", "rec01|yl1001");
        // An array, so the anonymous callback can hand back its answer.
        final String[] answer = new String[1];
        NewsFeedsUtil.loadNewsDetails(id, "news", new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String json) {
                answer[0] = "detail: " + json;
            }

            @Override
            public void onResponseError(String msg) {
                answer[0] = "error: " + msg;
            }
        });
        StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        System.out.println(answer[0]);
        NewsFeedsUtil.reportNews(id, "9", "标题党");
        NewsFeedsUtil.trackNewsClick(id, "news", "article");
        // The | is escaped because split takes a regular expression.
        String[] ids = id.split("\\|");
        NewsFeedsUtil.trackNewsBrowse(ids[0], ids[ids.length - 1], "news", "article", 15000, 0.8);
        StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().getJSONArray("youliao_reports").size() > 0
                        && server.data().getJSONArray("youliao_events").size() >= 3;
            }
        });
        System.out.println("reports: " + server.data().getJSONArray("youliao_reports"));
        System.out.println("events: " + server.data().getJSONArray("youliao_events"));
    }
}
