/*
 * Stand-in for the Unity game: the start console. Robolectric is the Android host: it starts UMainApplication and
 * UMainActivity from the manifest, and this console calls the activity's public u* methods by name as the game does,
 * one command a line from standard input. Every UnityPlayer.UnitySendMessage prints as one line. Commands:
 *   uXxx [args...]                 a u* method with its arguments (ints, strings, "quoted strings", {json}, [a,b] lists)
 *   click <view-id-name | text>    a tap on the showing dialog's view (or the activity's)
 *   back                           the back key on the showing dialog (or the activity)
 *   screen                         the showing dialog or activity as view-id names and texts, a WebView's loaded URL
 *   newintent [uri] [key=value...] an intent delivered to the activity (a notification tap or an app link)
 *   push [key=value...]            a data message delivered to the app's Firebase messaging service, as FCM does
 *   wait <seconds>                 the main looper's clock runs on that long; answers the server paths reached meanwhile
 * After each command the main looper runs until the SDK's background work has finished, and each activity the SDK
 * started prints as one line. The device's part is played here too: the SDK server and Google Play's billing service
 * stand-ins are started and bound, a service the SDK starts runs (DeviceContext), and a screen the SDK starts for a
 * result (Google sign-in, the Play purchase screen) answers as a player who goes through it.
 * Start: see README.md. Tests use the same methods (start, run, settle).
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.stub.server.SdkServer;
import com.fennotix.unity.UMainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameConsole.DeviceContext.class)
public class GameConsole {

    public static ActivityController<UMainActivity> controller;
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(GameConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("game console ready: u* methods, click, back, screen, newintent, push, wait");
        for (String line; (line = in.readLine()) != null; ) {
            try {
                Object value = run(line);
                for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                    System.out.println("[Android] startActivity" + describe(started));
                }
                if (value != null) System.out.println("=> " + value);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("! " + cause);
            }
        }
        controller.pause().stop().destroy();
        SdkServer.stop();
    }

    /** Starts the server stand-in where the config points, binds Play billing, and launches UMainActivity. */
    public static UMainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        URI server = URI.create(TUtils.readAssetsConfig(app, "tiny/tiny_config.ini").getProperty("server_url"));
        SdkServer.start(server.getPort());
        PlayBillingService.reset();
        services.clear();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(PlayBillingService.bindIntent(),
                PlayBillingService.componentName(), new PlayBillingService(app));
        UnityPlayer.clearMessages();
        controller = Robolectric.buildActivity(UMainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Runs one console command and waits for the SDK's work; returns what a u* method returned. */
    public static Object run(String line) throws Exception {
        List<String> words = split(line.trim());
        if (words.isEmpty()) return null;
        String command = words.remove(0);
        Object value = null;
        if (command.equals("click")) {
            View view = find(root(), words.get(0));
            if (view == null) throw new IllegalArgumentException("no view " + words.get(0));
            view.performClick();
        } else if (command.equals("back")) {
            Dialog dialog = showingDialog();
            if (dialog != null) dialog.onBackPressed();
            else controller.get().onBackPressed();
        } else if (command.equals("screen")) {
            StringBuilder out = new StringBuilder();
            dump(root(), "", out);
            value = out.toString().trim();
        } else if (command.equals("newintent")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            for (String word : words) {
                int eq = word.indexOf('=');
                if (eq > 0 && !word.contains("://")) intent.putExtra(word.substring(0, eq), word.substring(eq + 1));
                else intent.setData(Uri.parse(word));
            }
            controller.newIntent(intent);
        } else if (command.equals("push")) {
            value = push(words);
        } else if (command.equals("wait")) {
            int reached = SdkServer.paths().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words.get(0))));
            settle();
            List<String> paths = SdkServer.paths();
            value = paths.size() == reached ? null : String.join(", ", paths.subList(reached, paths.size()));
        } else {
            value = call(command, words);
        }
        settle();
        return value;
    }

    /**
     * Runs the main looper, its clock going on, until nothing new happens for a while: no SDK work on a background thread,
     * no message to the game, no screen started, for 5 seconds of the looper's clock and 400 ms of real time.
     */
    public static void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        int quietSteps = 0;
        int seen = UnityPlayer.MESSAGES.size();
        while (System.currentTimeMillis() - start < 60000) {
            boolean busy = sdkThreadRunning() | answerStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (busy || UnityPlayer.MESSAGES.size() != seen) {
                seen = UnityPlayer.MESSAGES.size();
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            } else if (++quietSteps >= 25 && System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(5);
        }
    }

    /** Whether a background thread (an HTTP request, a billing query) is running the SDK's code. */
    private static boolean sdkThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.fennotix.sdk.")) return true;
            }
        }
        return false;
    }

    /**
     * The device's part for services: one the SDK starts is created and gets onStartCommand with that intent, and a
     * bind to it connects that same instance (Robolectric alone only records the start).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class DeviceContext extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = super.startService(intent);
            try {
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class),
                            intent).create();
                    services.put(name, service);
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            intent, name, service.get().onBind(intent));
                }
                service.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            return name;
        }
    }

    /** Delivers a data message to the service that handles Firebase's messaging events; answers what the app logged. */
    private static String push(List<String> pairs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Map<String, String> data = new HashMap<>();
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            data.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        int logged = ShadowLog.getLogs().size();
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(name).asSubclass(Service.class), event).create().get();
        service.onMessageReceived(new RemoteMessage(GameConsole.class.getSimpleName(), data));
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
            lines.add(item.msg);
        }
        return String.join("\n", lines);
    }

    /** An intent as one line: action, data, component, shared text, and a chooser's target. */
    private static String describe(Intent intent) {
        Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return (intent.getAction() == null ? "" : " " + intent.getAction())
                + (intent.getDataString() == null ? "" : " " + intent.getDataString())
                + (intent.getComponent() == null ? "" : " " + intent.getComponent().getClassName())
                + (intent.hasExtra(Intent.EXTRA_TEXT) ? " \"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "")
                + (target == null ? "" : " ->" + describe(target));
    }

    private static Object call(String name, List<String> args) throws Exception {
        for (Method method : UMainActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = convert(args.get(i), types[i]);
            return method.invoke(controller.get(), values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(String word, Class<?> type) throws Exception {
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type.isAssignableFrom(ArrayList.class) || type == String[].class) {
            List<String> list = new ArrayList<>();
            JSONArray array = new JSONArray(word.startsWith("[\"") || word.equals("[]") ? word
                    : "[\"" + word.substring(1, word.length() - 1).replace(",", "\",\"") + "\"]");
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
            return type == String[].class ? list.toArray(new String[0]) : list;
        }
        return word.equals("null") ? null : word;
    }

    /** Words split on blanks; "quoted strings" and {json}/[lists] stay whole. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ') {
                i++;
                continue;
            }
            int end = i;
            if (c == '"') {
                StringBuilder word = new StringBuilder();
                for (end = i + 1; end < line.length() && line.charAt(end) != '"'; end++) {
                    if (line.charAt(end) == '\\' && end + 1 < line.length()) end++;
                    word.append(line.charAt(end));
                }
                words.add(word.toString());
                i = end + 1;
                continue;
            }
            int depth = 0;
            boolean quoted = false;
            for (; end < line.length(); end++) {
                char d = line.charAt(end);
                if (d == '"' && (end == 0 || line.charAt(end - 1) != '\\')) quoted = !quoted;
                else if (!quoted && (d == '{' || d == '[')) depth++;
                else if (!quoted && (d == '}' || d == ']')) depth--;
                else if (!quoted && d == ' ' && depth == 0) break;
            }
            words.add(line.substring(i, end));
            i = end;
        }
        return words;
    }

    /** The device's part: a screen started for a result answers as a player who goes through it. */
    private static boolean answerStartedActivity() {
        ShadowActivity activity = shadowOf(controller.get());
        Intent started = activity.peekNextStartedActivityForResult() == null ? null
                : activity.getNextStartedActivityForResult().intent;
        if (started == null) return false;
        activity.receiveResult(started, Activity.RESULT_OK, PlayBillingService.PURCHASE_SCREEN.equals(started.getAction())
                ? PlayBillingService.purchaseResult() : started);
        return true;
    }

    public static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private static View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : controller.get().getWindow().getDecorView();
    }

    private static View find(View view, String idOrText) {
        if (idOrText.equals(idName(view)) || view instanceof TextView
                && idOrText.equals(String.valueOf(((TextView) view).getText()))) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        if (id != null || !text.isEmpty() || url != null) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id == null ? "" : " #" + id)
                    .append(text.isEmpty() ? "" : " \"" + text + "\"").append(url == null ? "" : " url=" + url).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
