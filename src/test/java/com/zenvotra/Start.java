/*
 * Drives the app inside Robolectric the way a device and its user would. run() prepares the
 * package signature, camera, stored token and microphone audio, launches the launcher activity,
 * then executes the script commands in order. Activities sit on a stack paired with a parallel
 * stack of request codes, so every push and pop touches both. pass() advances the main looper in
 * 50 ms steps and acts on what the app started. Capture, permission and location-settings requests
 * are parked in fields until a later camera, allow or deny command answers them. Other activities
 * and services are started, finished activities are popped, and their results are returned. Air
 * mixes played PCM into every AudioRecord read.
 */
package com.zenvotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start: the host's part of running the app. It starts the replacement server, gives
 * the package a signature as an installed app has, launches the launcher activity from the manifest,
 * starts the activities and services the app asks for, idles the loopers while time passes, and
 * follows the script in -Dstart.script (commands separated by ';'):
 * wait SECONDS | tap VIEW_ID or TEXT (touches it: the view, or the nearest clickable view holding it) |
 * type VIEW_ID TEXT | swipe PAGER_ID (to the next page) | back |
 * allow / deny (answers the permission request, or the dialog asking to turn on location, on screen) |
 * push {JSON} (a push message, each member a data entry) |
 * tone zone|coupon CODE, tone correlation DIGIT (played into the room, as the tone scheme in native-lib.c makes it) |
 * account google ID EMAIL AUTH_CODE NAME | account facebook ID EMAIL PICTURE_URL TOKEN NAME (the account that the
 * Google / Facebook sign-in stand-in signs in; NAME may hold spaces) |
 * camera (the device's camera app takes a picture for the capture the app asked for and returns it) |
 * page URL (the web page on screen goes on to URL, as its own links and redirects do) |
 * location LAT LNG (the device's fix, from GPS and network) | location off (the user turns location off) |
 * network on|off | home (the user leaves the app) | notification TEXT (taps the notification showing TEXT) |
 * launch (the user opens the app from the launcher) | token FCM_TOKEN (Firebase gives the app this token) |
 * place LAT LNG NAME (a place Google's place search knows) | pick VIEW_ID N (taps the N-th suggestion under that text box) |
 * shot FILE.png (saves the screen and prints its texts).
 * The run begins where a passed SDK key check leaves the device: with an accepted sdk_token stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The top entry is the activity on screen; current() reads it, so nearly every command needs
     * at least one entry here.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Moves in step with activities and holds the code each activity was started with, or -1 when
     * no result is expected.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;
    /**
     * Set by pass() when the app asks for an image capture; takePicture() reads it and clears it,
     * so a camera command must follow such a request.
     */
    private ShadowActivity.IntentForResult capture;
    /**
     * Counts the toasts already reported, so shot prints a toast only when a new one has appeared
     * since the last shot.
     */
    private int toastsSeen;
    /**
     * The intent of the latest permission request; answerPermissions returns its result against
     * this intent.
     */
    private Intent permissionRequest;
    /**
     * Request code of the pending location-settings dialog, or -1 when none is pending;
     * answerPermissions checks it before any permission request.
     */
    private int settingsRequest = -1;
    /**
     * True after home, while the top activity is stopped, so launch restarts that activity instead
     * of pausing and stopping it a second time.
     */
    private boolean away;
    /**
     * The last latitude and longitude given; once set, pass() reports them again every twenty
     * steps, which is once per simulated second.
     */
    private double[] position;
    /**
     * Permissions denied at least once; the rationale flag is raised only on the first denial of
     * each.
     */
    private final java.util.Set<String> denied = new java.util.HashSet<>();
    /**
     * Live service controllers keyed by class name, so a repeated start reaches the same instance.
     */
    private final Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestHost.start();
    }

    @Test
    public void run() throws Exception {
        // All device setup comes before the first launch, because setup() runs the launcher
        // activity's create and resume at once.
        app = RuntimeEnvironment.getApplication();
        TestHost.sign(app);
        Air.install(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo frontCamera = new Camera.CameraInfo();
        frontCamera.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, frontCamera);
        new com.zenvotra.sdk.CommonUtil(app).putSharedData("sdk_token", TestHost.SDK_TOKEN);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // With no script property, the run waits eight seconds and saves one screenshot.
        String script = System.getProperty("start.script", "wait 8; shot target/start.png");
        for (String command : script.split(";")) {
            // A limit of three keeps spaces in the last word; for example, "type name_box Jo Ann"
            // gives name_box and "Jo Ann".
            String[] words = command.trim().split(" ", 3);
            if (words[0].equals("tone")) {
                // For tone, everything after "tone " is moved into words[2]; for example, "tone
                // zone 123" gives words[2] = "zone 123".
                words = new String[]{"tone", "", command.trim().substring(5)};
            }
            switch (words[0]) {
                case "wait":
                    pass(Double.parseDouble(words[1]));
                    break;
                case "tap":
                    // Uses the whole rest of the command rather than words[1], so a text to look
                    // for may contain spaces.
                    View tapped = view(command.trim().substring(4));
                    // Climbs to the nearest clickable ancestor; if none is clickable, it clicks
                    // the topmost View it reaches.
                    while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                        tapped = (View) tapped.getParent();
                    }
                    tapped.performClick();
                    pass(0.5);
                    break;
                case "type":
                    TextView box = (TextView) view(words[1]);
                    box.requestFocus();
                    // The shadow's current focus is set as well, so code that asks the activity
                    // for its focused view gets this box.
                    shadowOf(current()).setCurrentFocus(box);
                    box.setText(words.length > 2 ? words[2] : "");
                    pass(0.5);
                    break;
                case "swipe":
                    ViewPager pager = (ViewPager) view(words[1]);
                    // Moves one page to the right; on the last page ViewPager clamps the index and
                    // stays put.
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
                    // "correlation N" plays the correlation tone for digit N. Any other first word
                    // selects code 1 for "zone" and 5 for anything else, with the second word as
                    // the code. No wait follows, because Air plays it against real time.
                    Air.play(tone[0].equals("correlation") ? new Tones().correlation(Integer.parseInt(tone[1])).pcm()
                            : new Tones().code(tone[0].equals("zone") ? 1 : 5, tone[1]).pcm());
                    break;
                case "account":
                    String[] a = words[2].split(" ", words[1].equals("google") ? 4 : 5);
                    if (words[1].equals("google")) {
                        SignInHubActivity.setAccount(a[0], a[1], a[3], a[2]);
                    } else {
                        FacebookActivity.setAccount(a[0], a[4], a[1], a[2], a[3]);
                    }
                    break;
                case "camera":
                    takePicture();
                    pass(0.5);
                    break;
                case "page":
                    WebView web = TestHost.webView(current().getWindow().getDecorView());
                    web.loadUrl(words[1]);
                    // The page client's start and finish callbacks are called directly after
                    // loadUrl so the app reacts as it would to a real navigation.
                    shadowOf(web).getWebViewClient().onPageStarted(web, words[1], null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, words[1]);
                    pass(0.5);
                    break;
                case "location":
                    locate(words);
                    pass(0.5);
                    break;
                case "network":
                    // "on" installs a connected Wi-Fi network; "off" leaves no active network at
                    // all.
                    shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(words[1].equals("on")
                            ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
                    break;
                case "home":
                    // Only the top activity is paused and stopped; away records that, for later
                    // launch commands and launches.
                    activities.peek().pause().stop();
                    away = true;
                    pass(0.5);
                    break;
                case "launch":
                    // Finishing activities are dropped first; they were already stopped if away,
                    // otherwise they are paused and stopped before being destroyed.
                    while (!activities.isEmpty() && current().isFinishing()) {
                        requestCodes.pop();
                        (away ? activities.pop() : activities.pop().pause().stop()).destroy();
                    }
                    // If nothing is left, a fresh launcher activity starts; if the app was only
                    // sent home, the top activity comes back with restart and resume.
                    if (activities.isEmpty()) {
                        away = false;
                        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
                    } else if (away) {
                        activities.peek().restart().resume();
                        away = false;
                    }
                    pass(0.5);
                    break;
                case "token":
                    // The token is set, then the package's instance-id event service is resolved
                    // from the manifest and started, as happens on a token refresh.
                    com.google.firebase.iid.FirebaseInstanceId.setToken(words[1]);
                    Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
                    startService(refresh.setClassName(app, app.getPackageManager().resolveService(refresh, 0).serviceInfo.name));
                    pass(0.5);
                    break;
                case "place":
                    String[] place = words[2].split(" ", 2);
                    // The name is passed twice, followed by an empty string, the latitude and the
                    // longitude; for example, "place 1.5 2.5 Main St" adds Main St at 1.5, 2.5.
                    com.google.android.gms.location.places.Places.addPlace(place[1], place[1], "", Double.parseDouble(words[1]), Double.parseDouble(place[0]));
                    break;
                case "pick":
                    android.widget.AutoCompleteTextView field = (android.widget.AutoCompleteTextView) view(words[1]);
                    // The drop-down gets 0.2 s to fill before its list is read from the field's
                    // private popup.
                    field.showDropDown();
                    pass(0.2);
                    android.widget.ListView suggestions = ((android.widget.ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
                    // N counts from 1, so "pick city 1" clicks child 0; getChildAt reaches only
                    // rows that have been laid out.
                    int position = Integer.parseInt(words[2]) - 1;
                    suggestions.performItemClick(suggestions.getChildAt(position), position, suggestions.getItemIdAtPosition(position));
                    pass(0.5);
                    break;
                case "notification":
                    // substring(13) drops "notification " so the text may contain spaces.
                    tapNotification(command.trim().substring(13));
                    pass(0.5);
                    break;
                case "back":
                    // Any finish this causes is handled by the pass() that follows.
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

    /** The view with this id name, or else the first shown text view showing exactly this text. */
    private View view(String idName) {
        // getIdentifier returns 0 when the name is not an id in the package, and the argument is
        // then searched for as shown text.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View root = current().getWindow().getDecorView();
        View view = id != 0 ? root.findViewById(id) : TestHost.showing(root, idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        // Only intents that resolve on this host start; for example, a browser link with no
        // handler is logged and skipped.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            System.out.println("(no app on this host handles " + intent + ")");
            return;
        }
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // A single-top activity already on top receives the intent through onNewIntent instead of
        // a second instance; if home had stopped it, it is restarted first and resumed afterwards.
        if (!activities.isEmpty() && current().getClass().getName().equals(target.activityInfo.name)
                && (target.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
            if (away) {
                activities.peek().restart();
            }
            activities.peek().newIntent(intent);
            if (away) {
                activities.peek().resume();
            }
            away = false;
            return;
        }
        // The previous top is paused and stopped unless home has already stopped it.
        if (!activities.isEmpty() && !away) {
            activities.peek().pause().stop();
        }
        away = false;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity synchronously through create, start, resume and visible.
        activities.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
    }

    /** Lets time pass, doing what the system does meanwhile: start what was asked for, close what finished. */
    private void pass(double seconds) throws Exception {
        // Twenty steps make one second, so 0.5 s gives 10 steps. Each step idles the main looper
        // by 50 ms and sleeps 50 ms of real time, so background threads and Air's clock advance as
        // well.
        for (long step = 0; step < seconds * 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
            Intent fromApp = shadowOf(app).getNextStartedActivity();
            // The checks run in order. Capture, permission and location-settings requests are only
            // recorded for a later command, and anything else that was started is launched.
            if (started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                capture = started;
                System.out.println("(the camera opens)");
            } else if (started != null && started.intent.getAction() != null
                    && started.intent.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
                permissionRequest = started.intent;
                System.out.println("(asks for " + Arrays.toString(shadowOf(current()).getLastRequestedPermission().requestedPermissions) + ")");
            } else if (locationDialog(started != null ? started.intent : fromApp)) {
                // A dialog started for a result keeps its own code; one sent from an intent sender
                // takes its code from the last intent-sender request.
                settingsRequest = started != null ? started.requestCode : shadowOf(current()).getLastIntentSenderRequest().requestCode;
                System.out.println("(asks to turn on location)");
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
                // A result goes back only when the finished activity was started for one (code 0
                // or more), and it goes to whatever activity is now on top.
                if (requestCode >= 0) {
                    ShadowActivity done = shadowOf(finished);
                    shadowOf(current()).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
                }
            }
            // step % 20 == 19 fires once per simulated second, for example at steps 19 and 39 of a
            // two-second wait; a wait under one second never reports.
            if (position != null && step % 20 == 19) {
                report();
            }
            // At most one started service and one stopped service are handled per step; stops
            // apply only to services this class created.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null && stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
        }
    }

    /** The camera app writes a picture where the capture intent asks and returns RESULT_OK to the activity that asked. */
    private void takePicture() throws Exception {
        // A fixed 480x640 picture, a filled background with a circle drawn on it, so the returned
        // image is not blank.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(255, 204, 128));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(121, 85, 72));
        canvas.drawCircle(240, 280, 150, paint);
        // Written to the EXTRA_OUTPUT location through the content resolver; the result intent
        // itself carries no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = app.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The result goes to the current activity with the capture intent as the request; capture
        // is then cleared, so another camera command needs a new request.
        shadowOf(current()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        capture = null;
    }

    /** Answers the location dialog (turning location on) or the permission request; after a first denial the app may explain. */
    private void answerPermissions(boolean allow) {
        // A pending location dialog takes precedence over any permission request.
        if (settingsRequest >= 0) {
            if (allow) {
                shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(true);
            }
            // Allowing turns location on before the result arrives, so the app finds it enabled.
            shadowOf(current()).callOnActivityResult(settingsRequest, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            settingsRequest = -1;
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        for (String permission : request.requestedPermissions) {
            // denied.add is true only the first time a permission is denied, so the flag is true
            // after a first denial and false after a second denial or any allow.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !allow && denied.add(permission));
        }
        // The answer comes back as the activity result of the permission intent, with names and
        // grant codes in the extras.
        shadowOf(current()).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static boolean locationDialog(Intent intent) {
        return intent != null && android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction());
    }

    /** The device's location: where it is (GPS and network report it each second), or location turned off. */
    private void locate(String[] words) {
        // "off" only disables location; position stays set, and report() sends nothing while
        // location is off.
        if (words[1].equals("off")) {
            shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(false);
        } else {
            position = new double[]{Double.parseDouble(words[1]), Double.parseDouble(words[2])};
            report();
        }
    }

    private void report() {
        android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
        // With location off, no provider reports; otherwise the same fix, stamped with the current
        // time, goes out from both GPS and network.
        for (String provider : manager.isLocationEnabled() ? new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER} : new String[0]) {
            android.location.Location fix = new android.location.Location(provider);
            fix.setLatitude(position[0]);
            fix.setLongitude(position[1]);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** Taps the shown notification whose title or text holds this text: its content intent is sent. */
    private void tapNotification(String text) throws Exception {
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification shown : shadowOf(manager).getActiveNotifications()) {
            android.app.Notification notification = shown.getNotification();
            // Title and text are joined as "title / text", with a missing one shown as "null"; the
            // match is on any substring of that string.
            String seen = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            if (seen.contains(text) && notification.contentIntent != null) {
                System.out.println("(taps the notification " + seen + ")");
                // An auto-cancel notification is removed before its intent is sent.
                if ((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
                // Whatever the PendingIntent starts is picked up by the next pass().
                notification.contentIntent.send();
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows " + text);
    }

    /** Delivers a push message to the app's messaging service, as the device does. */
    private void push(JSONObject message) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every JSON value becomes a string extra; for example, {"n":5} gives extra n = "5".
            intent.putExtra(key, message.get(key).toString());
        }
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        startService(intent.setClassName(app, service.serviceInfo.name));
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // A service that stopped itself is destroyed and rebuilt, so the next start gets a fresh
        // create; otherwise the live instance receives another onStartCommand.
        if (services.containsKey(name) && shadowOf(services.get(name).get()).isStoppedBySelf()) {
            services.remove(name).destroy();
        }
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        // Each start passes flags 0 and start id 1.
        services.get(name).withIntent(intent).startCommand(0, 1);
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The first frames start the animations that wait for one (layout animations); the saved one, seconds later,
        // shows them done. Each frame is drawn at its time, as the window's renderer does.
        Object attachInfo = field(View.class, "mAttachInfo").get(root);
        for (int frame = 0; frame < 3; frame++) {
            // Frame 0 idles no time and frames 1 and 2 idle one second each, so the saved frame is
            // two seconds later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(frame == 0 ? 0 : 1));
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            field(attachInfo.getClass(), "mDrawingTime").set(attachInfo, SystemClock.uptimeMillis());
            // Cleared to transparent so earlier frames do not show through.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
        }
        File out = new File(file);
        // Creates any missing parent folders; for example, target/start.png creates target.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + current().getClass().getSimpleName() + " (" + out.getAbsolutePath() + ")");
        texts(root, 0, 0, new Rect(0, 0, 480, 800));
        // Only a toast shown since the last shot is noticed, and only the newest one is printed.
        if (shadowOf(app).getShownToasts().size() > toastsSeen) {
            toastsSeen = shadowOf(app).getShownToasts().size();
            System.out.println("(last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** Prints the texts of the visible views that lie on the screen, at x, y inside clip. */
    private static void texts(View view, int x, int y, Rect clip) {
        // A shown WebView's URL is printed before the bounds test, so it appears even when the
        // view lies off the clip.
        if (view instanceof WebView && view.isShown()) {
            System.out.println("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        Rect bounds = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
        // intersect trims bounds to the clip in place, so children are tested against only the
        // visible part.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !bounds.intersect(clip)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A child's position adds its left or top, subtracts the parent's scroll and adds
                // its translation truncated to int; for example, a parent at y 100 scrolled by 40
                // puts a child with top 60 at y 120.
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
        /**
         * Origin of the sample clock, taken when Air is first used.
         */
        private static final long START = System.nanoTime();
        private static final List<Object[]> SOUNDS = new CopyOnWriteArrayList<>();

        static long now() {
            // Converts elapsed nanoseconds to samples at 44100 per second; for example, 0.5 s
            // gives 22050.
            return (System.nanoTime() - START) * 44100 / 1_000_000_000L;
        }

        static void play(short[] pcm) {
            // Each sound is stored with the sample time at which it starts.
            SOUNDS.add(new Object[]{now(), pcm});
        }

        static void install(Application app) throws Exception {
            byte[] wav;
            try (InputStream in = app.getResources().openRawResource(com.zenvotra.trillzone.R.raw.calibrationfile)) {
                wav = in.readAllBytes();
            }
            // Skips the first 44 bytes and reads the rest as little-endian 16-bit samples; an odd
            // trailing byte is dropped.
            short[] clip = new short[(wav.length - 44) / 2];
            ByteBuffer.wrap(wav, 44, clip.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(clip);
            // Duration in milliseconds from the sample count; for example, 88200 samples give 2000
            // ms.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(clip.length * 1000 / 44100, 0);
            // The clip joins SOUNDS at the moment playback starts.
            info.scheduleEventAtOffset(0, (player, shadow) -> play(clip));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                    + com.zenvotra.trillzone.R.raw.calibrationfile), info);
            // Keyed by identity, so each AudioRecord object gets one source, whose start time is
            // when the provider first asks for it.
            Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> recorders = Collections.synchronizedMap(new IdentityHashMap<>());
            ShadowAudioRecord.setSourceProvider(record -> recorders.computeIfAbsent(record, r -> recorder()));
        }

        private static ShadowAudioRecord.AudioRecordSource recorder() {
            // The sample time of the next sample this recorder returns.
            long[] position = {now()};
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    try {
                        // Waits until the whole requested span has passed in real time; for
                        // example, a read of 4410 samples ends about 0.1 s after the previous one.
                        // It returns 0 if interrupted.
                        while (now() < position[0] + size) {
                            Thread.sleep(5);
                        }
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    for (int i = 0; i < size; i++) {
                        int sample = 0;
                        for (Object[] sound : SOUNDS) {
                            // at is this sample's offset into each sound, so overlapping sounds
                            // add together at the same moment.
                            long at = position[0] + i - (Long) sound[0];
                            short[] pcm = (short[]) sound[1];
                            sample += at >= 0 && at < pcm.length ? pcm[(int) at] : 0;
                        }
                        // Clamped to the 16-bit range; for example, two samples of 20000 sum to
                        // 40000 and are written as 32767.
                        buffer[offset + i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    }
                    position[0] += size;
                    return size;
                }
            };
        }
    }
}
