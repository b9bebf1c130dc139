/*
 * Exercises the networking layer against the local HTTP server in stub.gamecenter. Requests go on
 * the shared Volley queue from VolleyController, and their listeners append tagged strings (net:,
 * cache:, error:) to one list that each test waits on with Idle.until. The tests cover the extra
 * parameters a request posts and a cache listener fed from an earlier response. They also cover
 * error delivery, silence after cancel, ImageLoader's default-then-bitmap display and the report
 * post.
 */
package cn.dm.networktool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import cn.dm.Idle;
import cn.dm.common.gamecenter.controller.VolleyController;
import cn.dm.networktool.report.Report;
import cn.dm.networktool.report.ReportBean;
import cn.dm.networktool.toolbox.CustomStringRequest;
import cn.dm.networktool.toolbox.ImageLoader;
import cn.dm.networktool.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameCenterServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
    }

    /**
     * Each listener prefixes what it receives with its kind, so the single list keeps the order
     * across cache, network and error. The cache listener is passed only when withCache is true.
     */
    private CustomStringRequest latest(Map<String, String> params, boolean withCache) {
        return new CustomStringRequest(1, "http://api.gamecenter.example/g/game/latest", params,
                withCache ? r -> events.add("cache:" + r) : null, r -> events.add("net:" + r),
                e -> events.add("error:" + e.getClass().getSimpleName()));
    }

    @Test
    public void postsItsParamsWithTheChannelParamsAndGetsTheAnswer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("offset", "2");
        params.put("limit", "3");
        // The server sorts games newest pubtime first and pages them with offset 2 and limit 3, so
        // three games come back when the data holds at least five.
        VolleyController.getInstance().getQueue().add(latest(params, false));
        Idle.until(() -> !events.isEmpty());

        // substring(4) strips the "net:" prefix.
        assertEquals(3, new JSONArray(events.get(0).substring(4)).length());
        Map<String, String> sent = server.received("/g/game/latest").get(0);
        assertEquals("2", sent.get("offset"));
        // These three fields were not put in params, so the request adds them itself before
        // posting.
        assertEquals("com.obmedor.powersaver", sent.get("pb[identifier]"));
        assertEquals("YOUR_APP_ID", sent.get("ipb"));
        assertEquals("030200", sent.get("sv"));
    }

    @Test
    public void cacheListenerGetsTheLastBodyOfTheSameRequestBeforeTheNetwork() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", "5");
        params.put("limit", "1");
        VolleyController.getInstance().getQueue().add(latest(params, true));
        Idle.until(() -> !events.isEmpty());
        assertEquals(1, events.size()); // nothing stored yet: only the network's answer
        // The body without its "net:" prefix, to compare with both deliveries of the second
        // request.
        String first = events.get(0).substring(4);

        events.clear();
        // a new queue, as after a restart of the app
        Volley.newRequestQueue(app).add(latest(params, true));
        // Two deliveries for the same params: the stored body first, then the same body again from
        // the network.
        Idle.until(() -> events.size() == 2);
        assertEquals("cache:" + first, events.get(0));
        assertEquals("net:" + first, events.get(1));
    }

    @Test
    public void failuresReachTheErrorListenerAndCancelledRequestsDeliverNothing() {
        // /g/nothing matches no path in the server, so it answers 404 and the error carries that
        // status.
        VolleyController.getInstance().getQueue().add(new CustomStringRequest(1,
                "http://api.gamecenter.example/g/nothing", null, r -> events.add("net"),
                e -> events.add("error:" + ((VolleyError) e).networkResponse.statusCode)));
        Idle.until(() -> !events.isEmpty());
        assertEquals("error:404", events.get(0));

        events.clear();
        CustomStringRequest request = latest(new HashMap<>(), false);
        VolleyController.getInstance().getQueue().add(request);
        // Cancelled right after it is added; Idle.settle lets any pending work run, and no
        // listener may be called.
        request.cancel();
        Idle.settle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void imageLoaderShowsTheDefaultThenTheFetchedImage() {
        ImageView view = new ImageView(app);
        ImageLoader loader = VolleyController.getInstance().getImageLoader();
        // Default image from a platform resource, 0 for no error image.
        loader.get("http://img.gamecenter.example/icon/7.png",
                ImageLoader.getImageListener(view, android.R.drawable.ic_menu_add, 0));
        // The default is shown inside get itself, before the fetch completes.
        assertEquals(android.R.drawable.ic_menu_add, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Waits until the drawable no longer comes from the default resource.
        Idle.until(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != android.R.drawable.ic_menu_add);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // Exactly one fetch of the icon.
        assertEquals(1, server.received("/icon/7.png").size());
    }

    @Test
    public void reportArrivesAtTheReportPathWithItsFields() {
        ReportBean bean = new ReportBean();
        bean.setPkgName("com.example.game01");
        bean.setAppName("Game");
        bean.setTr("tr-1");
        bean.setAction(Report.DOWNLOAD_START);
        // doReport posts the bean to /g/report, where the package name arrives as pb[identifier]
        // and DOWNLOAD_START as the text download_start.
        Report.getInstance(app).doReport(bean);
        Idle.until(() -> !server.received("/g/report").isEmpty());
        Map<String, String> sent = server.received("/g/report").get(0);
        assertEquals("com.example.game01", sent.get("pb[identifier]"));
        assertEquals("tr-1", sent.get("tr"));
        assertEquals("download_start", sent.get("action"));
    }
}
