/*
 * Runs the SDK's listening, calibration and correlation threads on made-up microphone input from
 * Tones, which Robolectric's recorder shadow hands to each recorder in the order recorders are
 * opened, and turns every callback into one text report in a shared queue. Each test first grants
 * the record permission, stores the accepted sdk_token and fills the SDK database from the
 * replacement server, so that decoded codes can be matched to zones and coupons. Tests that expect
 * listening without a calibration run store audio_source first. Reports are read with next, which
 * drops reports of other kinds, so only the order within each kind is checked.
 */
package com.zenvotra.sdk;

import static com.zenvotra.TestHost.SDK_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioRecord;

import com.zenvotra.TestHost;
import com.zenvotra.Tones;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Listening, calibration and correlation, on microphone input made with the tone scheme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAudioTest {

    /**
     * The Robolectric application for the current test, used both as the SDK's context and to
     * grant or deny permissions.
     */
    private Context context;
    private CommonUtil prefs;
    /** Each report as "name code detail". */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    /**
     * Builds "kind code detail" strings. Each data item is taken as a zone item or else cast to a
     * coupon item, so data must be a non-null list of those two models. For example, code 201 with
     * one zone "zone-blr-lakeside" gives "data 201 zone-blr-lakeside", and an empty list with code
     * 0 gives just "data 0".
     */
    private final TransferDataCallBack callback = new TransferDataCallBack() {
        @Override
        public void onDataReceived(int code, Object data) {
            StringBuilder detail = new StringBuilder();
            for (Object item : (List<?>) data) {
                detail.append(' ').append(item instanceof Zone_info.Zone_infoItem
                        ? ((Zone_info.Zone_infoItem) item).getZone_id() : ((Coupon_info.Coupon_infoItem) item).getId());
            }
            reports.add("data " + code + detail);
        }

        @Override
        public void checkTokenValidity(int code) {
            reports.add("status " + code);
        }

        @Override
        public void onToneDecrypted(int code) {
            reports.add("decrypted " + code);
        }
    };

    /**
     * TestHost.start must run before any Trillsdk is built, so that the base URL settings already
     * point at the replacement server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    /**
     * The permission and token are set before fill, because fill waits until the SDK's pushed
     * refresh has stored two zones, and a refresh made with a token the server refuses leaves the
     * database empty.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs = new CommonUtil(context);
        prefs.putSharedData("sdk_token", SDK_TOKEN);
        Trillsdk sdk = new Trillsdk(context);
        TestHost.fill((Application) context, sdk);
    }

    /** The next report that starts with the prefix, skipping others. */
    private String next(String prefix) throws InterruptedException {
        // One 20-second deadline covers the whole search. Each poll waits only for the time left,
        // kept at least one nanosecond. Reports of other kinds are taken off the queue and lost,
        // so a later call cannot find them.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        String report;
        while ((report = reports.poll(Math.max(1, end - System.nanoTime()), TimeUnit.NANOSECONDS)) != null) {
            if (report.startsWith(prefix)) {
                return report;
            }
        }
        // The queue stayed empty until the deadline without a report that has the prefix.
        throw new AssertionError("no report " + prefix);
    }

    /** Internal callbacks that keep each status reported. */
    private static SdkInternalCallbacks statuses(List<Integer> statuses) {
        // Only worksStatus is overridden. It runs on the SDK's worker thread, so callers pass a
        // list that is safe to read while that thread adds to it.
        return new SdkInternalCallbacks() {
            @Override
            public void worksStatus(int code) {
                statuses.add(code);
            }
        };
    }

    /** Runs a calibration to its end and gives the statuses it reported. */
    private List<Integer> calibrate() throws InterruptedException {
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        // CalibrationClass is a Thread; the null second argument is passed exactly as the tests
        // need it.
        CalibrationClass calibration = new CalibrationClass(context, null, statuses(statuses));
        calibration.start();
        // The join gives up after 10 seconds. The isAlive check then turns a hang into a failure,
        // instead of returning the statuses reported so far.
        calibration.join(10000);
        assertFalse("calibration still running", calibration.isAlive());
        return statuses;
    }

    @Test
    public void listeningReportsZoneThenCouponsByTypeThenRecorderEnd() throws Exception {
        // A stored audio source lets infoCallBack go straight to listening.
        prefs.putSharedData("audio_source", "0");
        // One recorder input: a zone code, three coupon codes, 30 chunks of silence, then one more
        // coupon code. The last assertion requires that this final code adds no data report.
        Tones.feed(new Tones().code(1, "2846").code(5, "1023").code(5, "7182").code(5, "6809")
                .silence(30 * Tones.CHUNK).code(5, "9090"));
        new Trillsdk(context).infoCallBack(callback);

        // Code 201 carries the zone and stores its id in shared data; each coupon code then comes
        // back under its own code, 200, 202 or 203.
        assertEquals("data 201 zone-blr-lakeside", next("data"));
        assertEquals("zone-blr-lakeside", prefs.getSharedData("zone_id"));
        assertEquals("data 200 c-blr-offer", next("data"));
        assertEquals("data 202 c-blr-campaign", next("data"));
        assertEquals("data 203 c-blr-contest", next("data"));
        // An empty list with code 0 comes next, once the input has run out and the recorder reads
        // 0 samples.
        assertEquals("data 0", next("data"));
        assertEquals("status 800", next("status 800"));
        // Only reports already queued at this point are checked, after next has taken everything
        // up to status 800.
        assertTrue(reports.stream().noneMatch(r -> r.startsWith("data")));
    }

    @Test
    public void failingRecorderReadsStopListeningCorrelationAndCalibration() throws Exception {
        // Every read returns an error code, as a recorder the system took back does.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        prefs.putSharedData("audio_source", "0");
        new Trillsdk(context).infoCallBack(callback);
        assertEquals("status 800", next("status 800"));

        List<Integer> statuses = new CopyOnWriteArrayList<>();
        // Correlation is given the same failing recorder and must report 800 through its internal
        // callbacks.
        new CorrelationProcessClass(context, statuses(statuses)).start();
        TestHost.await("correlation status", () -> statuses.contains(800));
        // List equality checks the order too: calibration first reports 406, then 800.
        assertEquals(List.of(406, 800), calibrate());
    }

    @Test
    public void calibrationChoosesSourceThenListens() throws Exception {
        // ShadowMediaPlayer can only prepare a data source that has media info, here 2000 ms long
        // with no preparation delay. The calibration test without media info relies on that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
                + R.raw.calibrationfile), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The microphone hears nothing; voice recognition and the default source hear the clip.
        Tones.feed(new Tones().silence(25 * Tones.CHUNK), new Tones().calibration(), new Tones().calibration());
        new Trillsdk(context).infoCallBack(callback);

        // Status 202 is expected before listening's 800, and calibration stores the source that
        // heard the clip as "1".
        assertEquals("status 202", next("status 202"));
        assertEquals("1", prefs.getSharedData("audio_source"));
        assertEquals("status 800", next("status 800"));
    }

    @Test
    public void calibrationWithoutPlayerOrPermissionReportsAndStops() throws Exception {
        // The same status 406 starts both runs. Only the second status changes, from 509 when no
        // player can be made to 500 once the permission is denied.
        Tones.feed(new Tones().calibration(), new Tones().calibration());
        // No media info is given for the clip, so its player cannot be made.
        assertEquals(List.of(406, 509), calibrate());
        shadowOf((Application) context).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(List.of(406, 500), calibrate());
    }

    @Test
    public void correlationDecodesCodeOrReportsNoneWhenTimeIsUp() throws Exception {
        prefs.putSharedData("audio_source", "0");
        // The first startCorr reads the trigger and a held 7. The second reads four chunks of
        // silence and then 0 samples, and has to report 0.
        Tones.feed(new Tones().correlation(7), new Tones().silence(4 * Tones.CHUNK));
        Trillsdk sdk = new Trillsdk(context);
        sdk.startCorr(callback, context, "CAMPBLR01");
        // TestHost.await idles the main looper while polling, so callbacks posted there can run.
        TestHost.await("decoded code", () -> reports.contains("decrypted 7"));

        sdk.startCorr(callback, context, "CAMPBLR01");
        TestHost.await("time up", () -> reports.contains("decrypted 0"));
    }
}
