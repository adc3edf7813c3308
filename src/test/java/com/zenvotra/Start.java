package com.zenvotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start: the host's part of running the app. It starts the replacement server, gives
 * the package a signature as an installed app has, launches the launcher activity from the manifest,
 * starts the activities and services the app asks for, idles the loopers while time passes, and
 * follows the script in -Dstart.script (commands separated by ';'):
 * wait SECONDS | tap VIEW_ID | type VIEW_ID TEXT | swipe PAGER_ID (to the next page) | back |
 * allow / deny (answers the permission request on screen) | push {JSON} (a push message, each member a data entry) |
 * tone zone|coupon CODE, tone correlation DIGIT (played into the room, as the tone scheme in native-lib.c makes it) |
 * shot FILE.png (saves the screen and prints its texts).
 * The run begins where a passed SDK key check leaves the device: with an accepted sdk_token stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.sign(app);
        Air.install(app);
        new com.zenvotra.sdk.CommonUtil(app).putSharedData("sdk_token", TestHost.SDK_TOKEN);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        String script = System.getProperty("start.script", "wait 8; shot target/start.png");
        for (String command : script.split(";")) {
            String[] words = command.trim().split(" ", 3);
            if (words[0].equals("tone")) {
                words = new String[]{"tone", "", command.trim().substring(5)};
            }
            switch (words[0]) {
                case "wait":
                    pass(Double.parseDouble(words[1]));
                    break;
                case "tap":
                    view(words[1]).performClick();
                    pass(0.5);
                    break;
                case "type":
                    ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : "");
                    pass(0.5);
                    break;
                case "swipe":
                    ViewPager pager = (ViewPager) view(words[1]);
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    pass(0.5);
                    break;
                case "allow":
                case "deny":
                    answerPermissions(words[0].equals("allow"));
                    pass(0.5);
                    break;
                case "push":
                    push(new JSONObject(command.trim().substring(5)));
                    pass(0.5);
                    break;
                case "tone":
                    String[] tone = words[2].split(" ");
                    Air.play(tone[0].equals("correlation") ? new Tones().correlation(Integer.parseInt(tone[1])).pcm()
                            : new Tones().code(tone[0].equals("zone") ? 1 : 5, tone[1]).pcm());
                    break;
                case "back":
                    current().onBackPressed();
                    pass(0.5);
                    break;
                case "shot":
                    shot(words[1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + command);
            }
        }
    }

    private Activity current() {
        return activities.peek().get();
    }

    private View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = current().getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            System.out.println("(no app on this host handles " + intent + ")");
            return;
        }
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
    }

    /** Lets time pass, doing what the system does meanwhile: start what was asked for, close what finished. */
    private void pass(double seconds) throws Exception {
        for (long step = 0; step < seconds * 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
            Intent fromApp = shadowOf(app).getNextStartedActivity();
            if (started != null && started.intent.getAction() != null
                    && started.intent.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
                System.out.println("(asks for " + Arrays.toString(shadowOf(current()).getLastRequestedPermission().requestedPermissions) + ")");
            } else if (started != null) {
                launch(started.intent, started.requestCode);
            } else if (fromApp != null) {
                launch(fromApp, -1);
            } else if (current().isFinishing() && activities.size() > 1) {
                Activity finished = activities.pop().pause().stop().destroy().get();
                int requestCode = requestCodes.pop();
                while (current().isFinishing() && activities.size() > 1) {
                    activities.pop().destroy();
                    requestCodes.pop();
                }
                activities.peek().restart().resume();
                if (requestCode >= 0) {
                    ShadowActivity done = shadowOf(finished);
                    shadowOf(current()).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
                }
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
        }
    }

    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Delivers a push message to the app's messaging service, as the device does. */
    private void push(JSONObject message) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, message.get(key).toString());
        }
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        startService(intent.setClassName(app, service.serviceInfo.name));
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(file);
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + current().getClass().getSimpleName() + " (" + out.getAbsolutePath() + ")");
        texts(root, 0, 0, new Rect(0, 0, 480, 800));
    }

    /** Prints the texts of the visible views that lie on the screen, at x, y inside clip. */
    private static void texts(View view, int x, int y, Rect clip) {
        Rect bounds = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !bounds.intersect(clip)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                texts(child, x + child.getLeft() - view.getScrollX() + (int) child.getTranslationX(),
                        y + child.getTop() - view.getScrollY() + (int) child.getTranslationY(), bounds);
            }
        }
    }

    /**
     * What the device's microphone hears: sounds played into the room (tones, and the calibration clip
     * when the app plays it) at real time, 44100 samples a second. Each recorder hears from the moment
     * it opens, and a read waits until its samples have sounded.
     */
    static final class Air {
        private static final long START = System.nanoTime();
        private static final List<Object[]> SOUNDS = new CopyOnWriteArrayList<>();

        static long now() {
            return (System.nanoTime() - START) * 44100 / 1_000_000_000L;
        }

        static void play(short[] pcm) {
            SOUNDS.add(new Object[]{now(), pcm});
        }

        static void install(Application app) throws Exception {
            byte[] wav;
            try (InputStream in = app.getResources().openRawResource(com.zenvotra.trillzone.R.raw.calibrationfile)) {
                wav = in.readAllBytes();
            }
            short[] clip = new short[(wav.length - 44) / 2];
            ByteBuffer.wrap(wav, 44, clip.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(clip);
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(clip.length * 1000 / 44100, 0);
            info.scheduleEventAtOffset(0, (player, shadow) -> play(clip));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                    + com.zenvotra.trillzone.R.raw.calibrationfile), info);
            Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> recorders = Collections.synchronizedMap(new IdentityHashMap<>());
            ShadowAudioRecord.setSourceProvider(record -> recorders.computeIfAbsent(record, r -> recorder()));
        }

        private static ShadowAudioRecord.AudioRecordSource recorder() {
            long[] position = {now()};
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    try {
                        while (now() < position[0] + size) {
                            Thread.sleep(5);
                        }
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    for (int i = 0; i < size; i++) {
                        int sample = 0;
                        for (Object[] sound : SOUNDS) {
                            long at = position[0] + i - (Long) sound[0];
                            short[] pcm = (short[]) sound[1];
                            sample += at >= 0 && at < pcm.length ? pcm[(int) at] : 0;
                        }
                        buffer[offset + i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    }
                    position[0] += size;
                    return size;
                }
            };
        }
    }
}
