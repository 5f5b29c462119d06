package com.pelvovan.ehr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TabHost;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;
import com.pelvovan.ehr.backend.StandInServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's own TabHost shadow keeps tabs off the TabWidget; RealTabHost and RealTabSpec let
 * the real TabHost run.
 *
 * Starts the stand-in backend with fresh data for each test, points the app at it, and signs in
 * through LoginActivity as a person would. Waits also wait for the app's requests in flight, which
 * come back in any order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInTest.RealTabHost.class, StandInTest.RealTabSpec.class})
public abstract class StandInTest {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected StandInServer backend;

    private static final AtomicInteger PENDING = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        backend = StandInServer.start();
        Constants.DEMO_BASE_URL = backend.baseUrl() + "api/";
        Constants.IMAGE_URL = backend.baseUrl();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pelvovan.ehr.com.squareup.picasso");
        PENDING.set(0);
        EHRApplication.getInstance().getRequestQueue().addRequestEventListener((Request<?> r, int event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                PENDING.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                PENDING.decrementAndGet();
            }
        });
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until no request is in flight and the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (PENDING.get() == 0 && condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The next activity that the given one started, once it starts one. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds and shows the activity that the intent names, and returns it once its requests are answered. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    /** Takes the device off the network, as Constants.isNetworkAvailable sees it, for the rest of the test. */
    protected static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Today plus that many days, in the format. */
    protected static String day(int days, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(format, Locale.US).format(c.getTime());
    }

    /** Sets the shown date picker to the day so many days from today and confirms it. */
    protected static void pickDate(int days) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Signs in on LoginActivity and returns the intent of the start page it opens. */
    protected static Intent signIn(String userName, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = nextStarted(login);
        assertNotNull(started);
        return started;
    }
}
