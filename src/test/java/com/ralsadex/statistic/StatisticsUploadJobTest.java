/*
 * Exercises the statistics pipeline against a local StatisticsServer. The tests put the server's
 * URL in a system property that StaisticsAPI reads. Logged events become LogBean records held in a
 * store read through LogBeanProvider. Uploads run on TaskExecutor's background thread and go out
 * only on Wi-Fi while the server is reachable, and a record is deleted once the server has taken
 * it. Records kept while on mobile data or while the server is down are sent along with the next
 * send on Wi-Fi. drain waits for an empty task queued after the earlier ones, so each assertion
 * runs after that background work.
 */
package com.ralsadex.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralsadex.statistic.bean.LogBean;
import com.ralsadex.statistic.bean.LogBeanProvider;
import com.ralsadex.statistic.network.StaisticsAPI;
import com.ralsadex.task.TaskExecutor;
import com.ralsadex.testserver.StatisticsServer;
import com.ralsadex.update.logstatistic.LogStatisticsData;
import com.ralsadex.update.logstatistic.LogStatisticsManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One StatisticsSDK serves the whole test, so records stored early in a test are still pending
     * when later calls send.
     */
    private final StatisticsSDK sdk = new StatisticsSDK();
    private StatisticsServer server;

    @Before
    public void setUp() throws Exception {
        server = new StatisticsServer();
        // Set before each test so that every upload goes to this run's server; tearDown clears it
        // again so the property does not leak into other tests.
        System.setProperty(StaisticsAPI.SERVER_URL_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StaisticsAPI.SERVER_URL_PROPERTY);
    }

    @Test
    public void updateEventIsSentOnWifiAndDeleted() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        LogStatisticsData data = new LogStatisticsData();
        data.setApkId(7);
        data.setOperResult(1);

        LogStatisticsManager.getInstance().logEvent(app, 3, data);
        drain();

        JSONObject record = null;
        for (JSONObject r : server.received()) {
            // Only records with an appkey field are upload records; the loop keeps the last one
            // found.
            if (r.has("appkey")) record = r;
        }
        assertEquals("2.1.12", record.getJSONObject("sdk").getString("vn"));
        assertEquals("com.ralsadex.update", record.getJSONObject("sdk").getString("pn"));
        // The up array's first entry carries the apk id 7 as the string in ta.id and the operation
        // result 1 as the int in.
        JSONObject up = record.getJSONArray("up").getJSONObject(0);
        assertEquals("7", up.getJSONObject("ta").getString("id"));
        assertEquals(1, up.getInt("in"));
        assertEquals("1", record.getJSONObject("us").getString("ch"));
        assertEquals(android.os.Build.MODEL, record.getJSONObject("us").getString("br"));
        // The empty store after the send shows that the record was deleted once the server
        // accepted it.
        assertEquals(0, new LogBeanProvider(app).getAllData().size());
    }

    @Test
    public void recordsStayWithoutWifiOrServerAndGoWithTheNextSend() throws Exception {
        // On mobile data nothing is sent: the two events end up as one stored record holding one
        // up entry, and the server receives nothing.
        network(ConnectivityManager.TYPE_MOBILE);
        sdk.logEvent(app, 3, new LogStatisticsData());
        sdk.logEvent(app, 2, new LogStatisticsData());
        drain();
        List<LogBean> stored = new LogBeanProvider(app).getAllData();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getUp().size());
        assertEquals(0, server.received().size());

        network(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi on but the server stopped, the exception is stored next to the earlier
        // record, so two records wait.
        server.stop();
        sdk.logException(app, 2, "check failed");
        drain();
        assertEquals(2, new LogBeanProvider(app).getAllData().size());

        // A fresh server gets a new URL, so the property is set again. The next exception then
        // delivers all three stored records, with the earlier exception arriving second, and the
        // store is emptied.
        server = new StatisticsServer();
        System.setProperty(StaisticsAPI.SERVER_URL_PROPERTY, server.url());
        sdk.logException(app, 2, "again");
        drain();
        assertEquals(3, server.received().size());
        assertEquals("check failed", server.received().get(1).getJSONObject("ex").getString("c"));
        assertEquals(0, new LogBeanProvider(app).getAllData().size());
    }

    @Test
    public void tasksRunOffTheMainThreadAndHandBackToIt() throws Exception {
        // threads[0] records the worker thread and threads[1] the thread that runOnUi used. The
        // latch only shows that the worker ran, so the main looper is idled before the UI side is
        // checked.
        Thread[] threads = new Thread[2];
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(() -> {
            threads[0] = Thread.currentThread();
            TaskExecutor.runOnUi(() -> threads[1] = Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Looper.getMainLooper().getThread(), threads[0]);
        assertEquals(Looper.getMainLooper().getThread(), threads[1]);
    }

    /**
     * Installs a connected NetworkInfo of the given type as the active network; the tests switch
     * between Wi-Fi and mobile with it to decide whether uploads go out.
     */
    private void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private static void drain() throws InterruptedException {
        // The latch opens only when the empty task runs, so the 20-second wait bounds how long
        // earlier background work may take before the test fails.
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.execute(latch::countDown);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }
}
