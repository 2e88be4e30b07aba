/*
 * Runs the app's main Activity under Robolectric and replays a script of host and page actions,
 * printing what the app does after each one. run starts the local test server when that class
 * exists, fakes the device, starts MDMActivity, then passes each script line to step and calls
 * settle. step either calls a JS interface method through call or handles an @ command. settle
 * repeats idle, which advances the main looper, finishes page loads recorded by LoggingWebView,
 * brings up requested Activities and Services, and prints anything new. The activities list is the
 * back stack, and current() is its top.
 */
package com.dalretra.mdm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android is the host and a JS page is the caller; this plays both and nothing more.
 * mvn -q test -Dtest=Launch -Dcalls=FILE. It builds MDMActivity (create, start, resume), finishes
 * each page load as a WebView would, then runs FILE line by line:
 * <pre>
 * Window.alert("t", "m", "OK")   public method of that name and arity on the JS object
 *                                OBJECT_PREFIX + "Window" of the current window's WebView
 * &#64;dialog N                      click button N (-1 positive, -2 negative, -3 neutral, 0.. item)
 * pop1:Window.setBounce("0")     the same call from the page of popover pop1 of the current window
 * &#64;key BACK                      press back in the current Activity
 * &#64;drag X Y DX DY                put a finger down at X,Y, move it by DX,DY, lift it
 * &#64;click ID                      click the view with that id (name or number) in the latest dialog
 *                                showing, else in the current Activity
 * &#64;java CLASS.method(args)      the host program's own call of a Java API (Context parameters
 *                                get the current Activity, interface ones a printing listener,
 *                                other objects given as null a new one, printed after the call)
 * &#64;sim MCCMNC IMSI               a ready SIM of that operator, on its mobile network, with that IMSI
 * &#64;start CLASS {json extras}     start an Activity as the system would
 * &#64;service CLASS {extras}        start a Service
 * &#64;broadcast ACTION {extras}     send a broadcast
 * &#64;wait MS                       let MS milliseconds pass
 * &#64;shot FILE.png                 save a screenshot of the current Activity and the windows over it
 * </pre>
 * Extras: JSON strings, numbers, booleans, string arrays; an array of "hex:..." strings becomes
 * an Object[] of byte[] (SMS "pdus"). An http(s) page load follows the server's redirects, each
 * starting the next page (onPageStarted) as in a WebView. After each line it runs the main looper and background
 * work until quiet (bounded), creates and resumes any Activity the app started, and prints what
 * happened (also alarms set and cancelled, notifications posted, sound played). Lines starting with # are
 * comments. An Activity of launch mode singleTop (on top) or singleTask (in the stack) already there
 * takes a new Intent in onNewIntent (NEW INTENT). The phone has an IMEI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launch.LoggingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Records every page load and script run on a WebView. */
    @Implements(WebView.class)
    public static class LoggingWebView extends ShadowWebView {
        /**
         * A static queue of shadow, URL and view entries, filled by every WebView in the run and
         * drained from the front by idle.
         */
        static final List<Object[]> EVENTS = new ArrayList<Object[]>();

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // The real shadow runs first, so the load keeps its usual Robolectric effect, and only
            // then is it recorded.
            super.loadUrl(url, headers);
            EVENTS.add(new Object[] { this, url, realView });
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // A null base URL is recorded as "data:" so idle still prints it as a page load.
            EVENTS.add(new Object[] { this, baseUrl == null ? "data:" : baseUrl, realView });
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // The javascript: prefix is how idle tells a script run apart from a page load.
            EVENTS.add(new Object[] { this, "javascript:" + script, realView });
        }
    }

    /**
     * The back stack in start order; the last entry is the current Activity, and finishing ones
     * are removed from the top.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Keyed by class name, so a second start of the same Service reuses its controller and only
     * runs startCommand again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
    /**
     * Names wv1, wv2, … are given in the order each WebView first appears in an event, which keeps
     * the printed names stable within a run.
     */
    private final Map<Object, String> webViewNames = new LinkedHashMap<Object, String>();
    /**
     * The SurfaceViews already given surfaceCreated, so each one gets it once.
     */
    private final Set<SurfaceView> surfaces = new HashSet<SurfaceView>();
    /**
     * These counters hold how many entries of each Robolectric list have already been printed, and
     * idle prints from there to the end of the list.
     */
    private int toasts;
    private int dialogs;
    private int broadcasts;
    private int logs;
    private int notifications;
    /** Sound played by each AudioTrack: sample rate, channels, bytes written, bytes reported. */
    private static final Map<Object, long[]> AUDIO = new LinkedHashMap<Object, long[]>();
    /**
     * The alarms seen at the previous idle, as printed description strings, compared with the
     * current set to report what was set and what was cancelled.
     */
    private List<String> alarms = new ArrayList<String>();

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        // A value starting with "${" counts as unset, just like a missing or empty one.
        if (calls == null || calls.length() == 0 || calls.startsWith("${")) {
            System.out.println("usage: mvn -q test -Dtest=Launch -Dcalls=FILE");
            return;
        }
        try {
            // The server is started by reflection, so the run still goes on when that class is
            // missing or fails; the cause is printed.
            Class.forName("stubserver.StubServer").getMethod("start").invoke(null);
        } catch (Exception e) {
            System.out.println("stand-in server: " + e.getCause());
        }
        // Exceptions on background threads are printed with the thread name and do not end the
        // run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                System.out.println("EXCEPTION in " + t.getName() + ": " + stack(e));
            }
        });
        // The device is faked before the first Activity is created, so its IMEI, storage and media
        // fakes are in place for onCreate.
        device();
        Class<? extends Activity> main = Class.forName("com.dalretra.mdm.activity.MDMActivity").asSubclass(Activity.class);
        System.out.println("== start " + main.getName());
        startActivity(main, new Intent(RuntimeEnvironment.getApplication(), main));
        // Settling once before the script lets the first page load, and anything it starts,
        // finish.
        settle();
        BufferedReader reader = new BufferedReader(new FileReader(calls));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            System.out.println("== " + line);
            // A failing line is printed and the script goes on. settle runs in either case, so
            // side effects of a half-done step still show.
            try {
                step(line);
            } catch (Throwable e) {
                System.out.println("EXCEPTION " + stack(e));
            }
            settle();
        }
        reader.close();
        System.out.println("== end");
    }

    private void step(String line) throws Exception {
        if (!line.startsWith("@")) {
            call(line);
            return;
        }
        // Splits into command, first argument and the rest, which is kept whole so JSON extras
        // with spaces survive: "@start X {"a": 1}" gives arg X and json {"a": 1}.
        String[] parts = line.split("\\s+", 3);
        String cmd = parts[0];
        String arg = parts.length > 1 ? parts[1] : "";
        String json = parts.length > 2 ? parts[2] : null;
        Application app = RuntimeEnvironment.getApplication();
        if ("@dialog".equals(cmd)) {
            int n = Integer.parseInt(arg);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only an AlertDialog can be clicked. A negative n is passed to getButton as the
            // button constant, and 0 or more to clickOnItem as the list index.
            if (!(dialog instanceof AlertDialog)) {
                System.out.println("no dialog to click");
            } else if (n >= 0) {
                ((ShadowAlertDialog) shadowOf(dialog)).clickOnItem(n);
            } else {
                ((AlertDialog) dialog).getButton(n).performClick();
            }
        } else if ("@key".equals(cmd)) {
            // The name is mapped to a KEYCODE_ constant by reflection, so BACK becomes
            // KEYCODE_BACK and an unknown name throws. Down and up are both sent, as one key
            // press.
            int code = (Integer) KeyEvent.class.getField("KEYCODE_" + arg).get(null);
            Activity activity = current();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if ("@click".equals(cmd)) {
            Activity activity = current();
            // An all-digit argument is a numeric id, and anything else is looked up as an id
            // resource name in the app's package.
            int id = arg.matches("\\d+") ? Integer.parseInt(arg) : activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is searched only while it is showing, and the Activity's views are
            // the fallback.
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) {
                view = activity.findViewById(id);
            }
            if (view == null) {
                System.out.println("no view " + arg);
            } else {
                view.performClick();
            }
        } else if ("@java".equals(cmd)) {
            // The whole rest of the line is taken, since the call's arguments may contain spaces.
            java(line.substring(cmd.length()).trim());
        } else if ("@drag".equals(cmd)) {
            // The line is split again on all whitespace, because the three-way split above keeps
            // DX and DY together; @drag needs four numbers.
            String[] xy = line.split("\\s+");
            drag(current(), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]), Float.parseFloat(xy[4]));
        } else if ("@sim".equals(cmd)) {
            // Both the application's and the current Activity's TelephonyManager are set, since
            // app code may reach the service through either. The IMSI is the third word, or null
            // when absent.
            for (Context context : new Context[] { app, current() }) {
                ShadowTelephonyManager tm = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                tm.setSimState(TelephonyManager.SIM_STATE_READY);
                tm.setSimOperator(arg);
                tm.setNetworkOperator(arg);
                tm.setSubscriberId(json);
            }
        } else if ("@start".equals(cmd)) {
            Class<? extends Activity> cls = Class.forName(arg).asSubclass(Activity.class);
            startActivity(cls, extras(new Intent(app, cls), json));
        } else if ("@service".equals(cmd)) {
            Class<?> cls = Class.forName(arg);
            startService(extras(new Intent(app, cls), json));
        } else if ("@broadcast".equals(cmd)) {
            app.sendBroadcast(extras(new Intent(arg), json));
        } else if ("@wait".equals(cmd)) {
            long ms = Long.parseLong(arg);
            long end = System.currentTimeMillis() + ms;
            // Waits in real time, running idle every 20 ms so background threads can deliver their
            // results.
            while (System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle();
            }
            // Then the looper's clock is moved forward by the same span, so delayed messages due
            // within it run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } else if ("@shot".equals(cmd)) {
            shot(current(), new File(arg));
        } else {
            System.out.println("unknown command " + cmd);
        }
    }

    /** Obj.method(json, args): the public method of that name and arity on the JS object. */
    private void call(String line) throws Exception {
        // "pop1:Window.setBounce(...)": the page of popover pop1 of the current window calls
        String popover = null;
        int colon = line.indexOf(':');
        // A colon counts as a popover prefix only before the first dot, so a colon inside the
        // arguments, such as one in a URL, is left alone.
        if (colon > 0 && colon < line.indexOf('.')) {
            popover = line.substring(0, colon).trim();
            line = line.substring(colon + 1);
        }
        int dot = line.indexOf('.');
        int open = line.indexOf('(');
        int close = line.lastIndexOf(')');
        // A call needs a dot, an opening parenthesis after it, and the last closing parenthesis
        // after that.
        if (dot < 0 || open < dot || close < open) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        String object = line.substring(0, dot).trim();
        String method = line.substring(dot + 1, open).trim();
        // Wrapping the argument text in brackets lets JSONArray parse it as a list: ("t", 1)
        // becomes ["t",1].
        JSONArray args = new JSONArray("[" + line.substring(open + 1, close) + "]");
        Class<?> wwm = Class.forName("com.dalretra.mdm.component.WebWindowManager");
        // The WebView comes from the app's WebWindowManager, either the current window's or the
        // named popover's, found by reflection.
        WebView webView = (WebView) (popover == null ? wwm.getMethod("getCurrentWebView").invoke(null)
                : wwm.getMethod("getWebView", String.class, String.class).invoke(null, null, popover));
        String prefix = (String) Class.forName("com.dalretra.mdm.util.Constants").getField("OBJECT_PREFIX").get(null);
        // The object has to be registered on that WebView under OBJECT_PREFIX followed by the
        // script's object name.
        Object target = shadowOf(webView).getJavascriptInterface(prefix + object);
        if (target == null) {
            throw new IllegalArgumentException("no JS object " + prefix + object);
        }
        Method best = null;
        int bestScore = -1;
        // Among the methods with the right name and argument count, the one whose parameter types
        // fit the most JSON values is chosen. On a tie the first found stays, since only a higher
        // score replaces it.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length()
                    && Modifier.isPublic(m.getDeclaringClass().getModifiers() | m.getModifiers())) {
                int score = score(m.getParameterTypes(), args);
                if (score > bestScore) {
                    best = m;
                    bestScore = score;
                }
            }
        }
        if (best == null) {
            throw new NoSuchMethodException(prefix + object + "." + method + " with " + args.length() + " arguments");
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A JSON null becomes null, or zero for a primitive parameter, through convert.
            values[i] = convert(types[i], args.isNull(i) ? null : args.get(i));
        }
        // Needed to invoke a public method declared in a class that is not itself public.
        best.setAccessible(true);
        Object result = best.invoke(target, values);
        if (best.getReturnType() != void.class) {
            // Void methods print nothing, and others print their result even when it is null.
            System.out.println("RETURN " + result);
        }
    }

    /**
     * The host program's own call of a Java API: CLASS.method(json args). A static method is called
     * as is, another on CLASS.getInstance() (or a new CLASS()). A Context parameter gets the current
     * Activity; an interface parameter gets a listener that prints each callback.
     */
    private void java(String call) throws Exception {
        int open = call.indexOf('(');
        // The last dot before the parenthesis separates class from method, so the package's dots
        // stay in the class name: a.b.C.m() gives class a.b.C and method m.
        int dot = call.lastIndexOf('.', open);
        Class<?> cls = Class.forName(call.substring(0, dot));
        String name = call.substring(dot + 1, open);
        JSONArray args = new JSONArray("[" + call.substring(open + 1, call.lastIndexOf(')')) + "]");
        // The first method with that name and argument count is used, without the type scoring
        // that call does.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length()) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (Context.class.isAssignableFrom(types[i])) {
                    values[i] = current();
                } else if (types[i].isInterface()) {
                    values[i] = printing(types[i]);
                } else if (args.isNull(i) && !types[i].isPrimitive() && !types[i].getName().startsWith("java.")) {
                    values[i] = types[i].newInstance();
                } else {
                    values[i] = convert(types[i], args.isNull(i) ? null : args.get(i));
                }
            }
            Object target = null;
            // Instance methods run on getInstance() when the class has one, and otherwise on a
            // fresh object.
            if (!Modifier.isStatic(m.getModifiers())) {
                try {
                    target = cls.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    target = cls.newInstance();
                }
            }
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) {
                System.out.println("RETURN " + result);
            }
            for (int i = 0; i < types.length; i++) {
                // Prints the objects that were created for null arguments, so the fields the call
                // filled in show up; contexts and listeners are skipped.
                if (args.isNull(i) && values[i] != null && !types[i].isInterface() && !(values[i] instanceof Context)) {
                    System.out.println("OUT " + dump(values[i]));
                }
            }
            return;
        }
        throw new NoSuchMethodException(call);
    }

    /** An object the host handed in and the API filled: its fields, lists and nested objects. */
    private static String dump(Object o) throws Exception {
        // Recursion stops at null, strings, numbers and booleans. Collections print as [a, b], and
        // anything else prints as Name{field=value, …}.
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        if (o instanceof java.util.Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (java.util.Collection<?>) o) {
                sb.append(sb.length() > 1 ? ", " : "").append(dump(e));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        // Fields are gathered from the object's class up through each superclass, stopping before
        // Object, and static fields are left out.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    // The separator goes before every field but the first, which is known by the
                    // last character still being the opening brace.
                    sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(dump(f.get(o)));
                }
            }
        }
        return sb.append('}').toString();
    }

    /**
     * A dynamic proxy implementing the listener interface, which prints each callback with its
     * arguments.
     */
    private static Object printing(final Class<?> type) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            // Object's own methods are answered directly, so the proxy can be
                            // compared, hashed and printed: identity equality, identity hash and
                            // the interface's simple name.
                            return "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : type.getSimpleName();
                        }
                        System.out.println("CALLBACK " + type.getSimpleName() + "." + method.getName()
                                + (args == null ? "()" : java.util.Arrays.deepToString(args)));
                        Class<?> r = method.getReturnType();
                        // Returns false for boolean, 0 for other primitives and null otherwise, so
                        // the call never hands back null where a primitive is expected.
                        return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
                    }
                });
    }

    /**
     * Counts the parameters whose JSON value fits the type: a string for String, a boolean for
     * boolean, an integer for int or long, any number for float or double, an array for an array
     * type. For ("a", 1), m(String,int) scores 2 and m(String,String) scores 1.
     */
    private static int score(Class<?>[] types, JSONArray args) {
        int score = 0;
        for (int i = 0; i < types.length; i++) {
            Object v = args.opt(i);
            Class<?> t = types[i];
            if ((v instanceof String && t == String.class) || (v instanceof Boolean && t == boolean.class)
                    || (v instanceof Integer && (t == int.class || t == long.class))
                    || (v instanceof Number && (t == float.class || t == double.class))
                    || (v instanceof JSONArray && t.isArray())) {
                score++;
            }
        }
        return score;
    }

    private static Object convert(Class<?> type, Object v) throws Exception {
        if (v == null) {
            // Null stays null for object types. For primitives, 0 is converted instead, which
            // gives 0 for numbers and false for boolean because "0" does not parse as true.
            return type.isPrimitive() ? convert(type, 0) : null;
        }
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (type.isArray()) {
            // An array parameter needs a JSONArray, and each element is converted by the component
            // type.
            JSONArray a = (JSONArray) v;
            Object array = Array.newInstance(type.getComponentType(), a.length());
            for (int i = 0; i < a.length(); i++) {
                Array.set(array, i, convert(type.getComponentType(), a.isNull(i) ? null : a.get(i)));
            }
            return array;
        }
        String s = String.valueOf(v);
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed or widened with Number's methods and text is parsed, so "12"
            // and 12 both give int 12.
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(s);
        }
        if (type == long.class || type == Long.class) {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s);
        }
        if (type == float.class || type == Float.class) {
            return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(s);
        }
        if (type == double.class || type == Double.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s);
        }
        if (type == boolean.class || type == Boolean.class) {
            return v instanceof Boolean ? v : Boolean.parseBoolean(s);
        }
        // Any other type gets the JSON value unchanged.
        return v;
    }

    /**
     * Maps each JSON key to an Intent extra by the value's type. Arrays of hex: strings become an
     * Object[] of byte[], other arrays become String[], then come Boolean, Integer and Long, other
     * numbers as double, and anything else as a string.
     */
    private static Intent extras(Intent intent, String json) throws Exception {
        if (json == null) {
            return intent;
        }
        JSONObject o = new JSONObject(json);
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof JSONArray) {
                JSONArray a = (JSONArray) v;
                // Only the first element is checked for the hex: prefix, and it decides for the
                // whole array.
                if (a.length() > 0 && a.optString(0).startsWith("hex:")) {
                    Object[] bytes = new Object[a.length()];
                    for (int i = 0; i < a.length(); i++) {
                        String hex = a.getString(i).substring(4);
                        byte[] b = new byte[hex.length() / 2];
                        for (int j = 0; j < b.length; j++) {
                            // Two hex digits per byte after the four-character prefix, so
                            // "hex:0aff" gives bytes 0x0a and 0xff.
                            b[j] = (byte) Integer.parseInt(hex.substring(2 * j, 2 * j + 2), 16);
                        }
                        bytes[i] = b;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(k, bytes);
                    intent.putExtras(bundle);
                } else {
                    // The JSONArray goes through convert, so each element becomes its string form.
                    intent.putExtra(k, (String[]) convert(String[].class, a));
                }
            } else if (v instanceof Boolean) {
                intent.putExtra(k, (Boolean) v);
            } else if (v instanceof Integer) {
                intent.putExtra(k, (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra(k, (Long) v);
            } else if (v instanceof Number) {
                // Numbers that are neither Integer nor Long, such as 1.5, are stored as double.
                intent.putExtra(k, ((Number) v).doubleValue());
            } else {
                intent.putExtra(k, String.valueOf(v));
            }
        }
        return intent;
    }

    private void startActivity(Class<? extends Activity> cls, Intent intent) {
        // The manifest's launch mode: singleTop reuses the Activity on top, singleTask the one in the stack
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            // A class missing from the manifest throws here and keeps the default of a new
            // instance each time.
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        } catch (Exception e) {
            // not in the manifest: a new one
        }
        // singleTask searches the whole stack from the top down. singleTop checks only the top
        // entry, because the condition fails once i drops below it. Any other mode skips the loop.
        for (int i = activities.size() - 1; i >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP && i == activities.size() - 1); i--) {
            if (activities.get(i).get().getClass() == cls) {
                newIntent(i, intent);
                return;
            }
        }
        if (!activities.isEmpty()) {
            ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
            try {
                // The previous top is paused before the new one is built, as when one Activity
                // starts over another; it is not stopped.
                top.pause();
            } catch (Throwable e) {
                System.out.println("EXCEPTION " + stack(e));
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        // The IMEI is set on the new Activity's TelephonyManager before setup runs onCreate, so it
        // can be read there.
        phone(controller.get());
        // setup takes the Activity through create, start and resume in one go.
        controller.setup();
    }

    /** The Activity at index i takes the Intent: those above it finish, it is paused, gets onNewIntent, resumes. */
    private void newIntent(int i, Intent intent) {
        // Every Activity above index i is finished and torn down, top first, and only one that is
        // still resumed is paused before stopping.
        while (activities.size() > i + 1) {
            ActivityController<? extends Activity> top = activities.remove(activities.size() - 1);
            top.get().finish();
            System.out.println("FINISHED " + top.get().getClass().getName());
            try {
                (top.get().isResumed() ? top.pause() : top).stop().destroy();
            } catch (Throwable e) {
                System.out.println("EXCEPTION " + stack(e));
            }
        }
        ActivityController<? extends Activity> target = activities.get(i);
        System.out.println("NEW INTENT " + describe(intent));
        try {
            // onNewIntent is delivered to a paused Activity, as on a device, so a resumed target
            // is paused first and resumed afterwards.
            if (target.get().isResumed()) {
                target.pause();
            }
            target.newIntent(intent).resume();
        } catch (Throwable e) {
            System.out.println("EXCEPTION " + stack(e));
        }
    }

    private void startService(Intent intent) {
        try {
            // The class comes from the Intent's component. An Intent without one throws here, and
            // the exception is printed.
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(cls.getName());
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent);
                phone(controller.get());
                controller.create();
                services.put(cls.getName(), controller);
            }
            // Each start runs onStartCommand on the same controller with flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1);
        } catch (Throwable e) {
            System.out.println("EXCEPTION " + stack(e));
        }
    }

    private Activity current() {
        // The top of the back stack; it fails when the stack is empty.
        return activities.get(activities.size() - 1).get();
    }

    /** Runs the main looper and background work until nothing new happens (bounded). */
    private void settle() throws InterruptedException {
        // Stops after 8 quiet rounds in a row, about 400 ms of real sleep, or after 20 s in all.
        long deadline = System.currentTimeMillis() + 20000;
        long advanced = 0;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < deadline) {
            boolean busy = idle();
            // When nothing ran, the looper clock jumps to the next task if it is due within 1 s,
            // with at most about 3 s of jumps per settle. With ticks queued 1000 ms apart, about
            // three fire and the rest wait for @wait.
            if (!busy && advanced < 3000) {
                Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
                // A zero time means nothing is scheduled.
                if (next.toMillis() > 0 && wait <= 1000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(wait, 0)));
                    // At least 1 ms is counted, so a run of tasks already due still uses up the
                    // budget.
                    advanced += Math.max(wait, 1);
                    busy = true;
                }
            }
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
    }

    /** One round: main looper, page loads, started components, report. True if anything happened. */
    private boolean idle() {
        boolean busy = false;
        try {
            // Exceptions from main-thread messages are printed and count as activity, so settling
            // goes on.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable e) {
            System.out.println("EXCEPTION " + stack(e));
            busy = true;
        }
        // Recorded loads are drained in order, and a load started inside onPageFinished joins the
        // queue and is handled in this same loop.
        while (!LoggingWebView.EVENTS.isEmpty()) {
            busy = true;
            Object[] event = LoggingWebView.EVENTS.remove(0);
            LoggingWebView shadow = (LoggingWebView) event[0];
            String url = (String) event[1];
            WebView view = (WebView) event[2];
            String name = name(view);
            if (url.startsWith("javascript:")) {
                System.out.println("JS [" + name + "] " + url.substring("javascript:".length()));
                continue;
            }
            System.out.println("LOAD [" + name + "] " + url);
            // Without a WebViewClient the load is only printed.
            WebViewClient client = shadow.getWebViewClient();
            if (client != null) {
                try {
                    // Redirects are followed first, so onPageFinished gets the final URL, as a
                    // WebView reports it.
                    url = followRedirects(client, view, name, url);
                    client.onPageFinished(view, url);
                } catch (Throwable e) {
                    System.out.println("EXCEPTION " + stack(e));
                }
            }
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Activities the app started are taken from Robolectric's queue and brought up. One whose
        // class can't be found, or is not an Activity, is only printed.
        while ((intent = app.getNextStartedActivity()) != null) {
            busy = true;
            System.out.println("ACTIVITY " + describe(intent));
            Class<? extends Activity> cls = component(intent, Activity.class);
            if (cls != null) {
                startActivity(cls, intent);
            }
        }
        // Started Services are created or reused the same way, and their start is printed.
        while ((intent = app.getNextStartedService()) != null) {
            busy = true;
            System.out.println("SERVICE start " + describe(intent));
            if (component(intent, Service.class) != null) {
                startService(intent);
            }
        }
        while ((intent = app.getNextStoppedService()) != null) {
            busy = true;
            System.out.println("SERVICE stop " + describe(intent));
            // A stopped Service is dropped from the map and destroyed, so a later start creates it
            // anew.
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        // Newly created surfaces count as activity, because their callbacks may start more work.
        busy |= showSurfaces();
        List<Intent> sent = app.getBroadcastIntents();
        // Only broadcasts past the count already printed are shown.
        for (; broadcasts < sent.size(); broadcasts++) {
            busy = true;
            System.out.println("BROADCAST " + describe(sent.get(broadcasts)));
        }
        List<Toast> shown = app.getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            busy = true;
            Toast toast = shown.get(toasts);
            // A toast with its own view prints the texts in that view, and otherwise the latest
            // toast text is used.
            System.out.println("TOAST " + (toast.getView() != null ? texts(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        List<Dialog> dialogList = ShadowDialog.getShownDialogs();
        for (; dialogs < dialogList.size(); dialogs++) {
            busy = true;
            System.out.println("DIALOG " + describe(dialogList.get(dialogs)));
        }
        List<String> scheduled = new ArrayList<String>();
        // Alarms are compared as whole description strings: one in the new list but not the old is
        // printed as set, and each old one left over as cancelled. A changed trigger time
        // therefore shows as a cancel plus a set.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ShadowPendingIntent pi = shadowOf(alarm.operation);
            scheduled.add("type=" + alarm.type + " at=" + new java.util.Date(alarm.triggerAtTime) + " interval=" + alarm.interval
                    + " requestCode=" + pi.getRequestCode() + " " + describe(pi.getSavedIntent()));
        }
        for (String alarm : scheduled) {
            if (!alarms.remove(alarm)) {
                busy = true;
                System.out.println("ALARM set " + alarm);
            }
        }
        for (String alarm : alarms) {
            busy = true;
            System.out.println("ALARM cancelled " + alarm);
        }
        alarms = scheduled;
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only notifications beyond those already printed are shown, with their content Intent
        // when they have one.
        for (; notifications < posted.size(); notifications++) {
            busy = true;
            Notification n = posted.get(notifications);
            System.out.println("NOTIFICATION ticker=" + n.tickerText + " title=" + n.extras.get(Notification.EXTRA_TITLE)
                    + " text=" + n.extras.get(Notification.EXTRA_TEXT)
                    + (n.contentIntent != null ? " intent=" + describe(shadowOf(n.contentIntent).getSavedIntent()) : ""));
        }
        synchronized (AUDIO) {
            for (long[] n : AUDIO.values()) {
                // n[2] is the bytes written and n[3] the bytes already reported, so each round
                // prints only new sound, once per track.
                if (n[2] > n[3]) {
                    busy = true;
                    System.out.println("AUDIO " + n[0] + " Hz, " + n[1] + " channel(s): " + n[2] + " bytes played");
                    n[3] = n[2];
                }
            }
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            // Only error-level log lines and above are printed, but the counter moves past every
            // line.
            if (item.type >= Log.ERROR) {
                System.out.println("LOG-E " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        // An Activity that called finish is torn down here and the one below it resumed, repeating
        // while the new top is finishing too.
        while (!activities.isEmpty() && current().isFinishing()) {
            busy = true;
            ActivityController<? extends Activity> top = activities.remove(activities.size() - 1);
            System.out.println("FINISHED " + top.get().getClass().getName());
            try {
                top.pause().stop().destroy();
                if (!activities.isEmpty()) {
                    activities.get(activities.size() - 1).resume();
                }
            } catch (Throwable e) {
                System.out.println("EXCEPTION " + stack(e));
            }
        }
        return busy;
    }

    /**
     * The device: an SD card is mounted; the media player reads a WAV file's length from its
     * header (other sources it can't open); the media provider takes file paths (_data), as it
     * does for an app of target SDK 11.
     */
    private static void device() {
        // The IMEI is set on the application context, and Activities and Services get it as they
        // are built.
        phone(RuntimeEnvironment.getApplication());
        // Adds up the bytes written per AudioTrack while keeping the count already reported, so
        // idle can print the difference.
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(android.media.AudioTrack track, byte[] data, android.media.AudioFormat format) {
                synchronized (AUDIO) {
                    long[] n = AUDIO.get(track);
                    AUDIO.put(track, new long[] { format.getSampleRate(), format.getChannelCount(), (n == null ? 0 : n[2]) + data.length, n == null ? 0 : n[3] });
                }
            }
        });
        // External storage reports mounted, so code that checks for an SD card proceeds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    // The file path is taken from DataSource's private field by reflection.
                    java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
                    f.setAccessible(true);
                    FileInputStream in = new FileInputStream((String) f.get(source));
                    byte[] h = new byte[44];
                    int n = in.read(h);
                    in.close();
                    java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(h).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    // Reads the 44-byte WAV header as little-endian. A short file, a file not
                    // starting with RIFF, or a byte rate of zero or less gives null, and the media
                    // player then treats the source as one it can't open.
                    if (n < 44 || !new String(h, 0, 4, "US-ASCII").equals("RIFF") || b.getInt(28) <= 0) {
                        return null;
                    }
                    // Duration in ms is the data size at offset 40 times 1000 over the byte rate
                    // at offset 28: 88200 bytes at 44100 bytes per second gives 2000 ms.
                    return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // A media provider that accepts every insert and returns the URI with a time-based id
        // appended. Queries give null, and updates and deletes give 0.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return android.content.ContentUris.withAppendedId(uri, System.currentTimeMillis());
            }

            public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
                return null;
            }

            public String getType(android.net.Uri uri) {
                return null;
            }

            public int delete(android.net.Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
                return 0;
            }
        });
    }

    /** The phone's IMEI, as each context's TelephonyManager answers it. */
    private static void phone(Context context) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860123456789014");
    }

    /** As the window system does once a window shows: each new SurfaceView's surface is created. */
    private boolean showSurfaces() {
        // The current Activity's window and every window added through WindowManager are walked.
        List<View> roots = new ArrayList<View>();
        if (!activities.isEmpty()) {
            roots.add(current().getWindow().getDecorView());
        }
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        roots.addAll(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        boolean shown = false;
        for (View root : roots) {
            shown |= showSurfaces(root);
        }
        return shown;
    }

    private boolean showSurfaces(View view) {
        boolean shown = false;
        // Set.add is false for a SurfaceView seen before, so its callbacks run only once.
        if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callback list is copied, so a callback that adds or removes callbacks does not
            // disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                try {
                    callback.surfaceCreated(holder);
                } catch (Throwable e) {
                    System.out.println("EXCEPTION " + stack(e));
                }
            }
            shown = true;
        }
        // Children are walked whether or not their parent had a surface.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown |= showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }

    /** A server redirect starts the next page, as in a WebView: onPageStarted with its URL. */
    private static String followRedirects(WebViewClient client, WebView view, String name, String url) {
        // Up to 5 hops, and only for http and https URLs. Each 3xx answer's Location becomes the
        // next URL and gets onPageStarted.
        for (int hop = 0; hop < 5 && (url.startsWith("http://") || url.startsWith("https://")); hop++) {
            String next;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Redirects are not followed automatically, so each hop can be reported to the
                // client.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                next = conn.getResponseCode() / 100 == 3 ? conn.getHeaderField("Location") : null;
                conn.disconnect();
            } catch (IOException e) {
                // A network failure ends the chain at the last URL reached.
                return url;
            }
            if (next == null) {
                return url;
            }
            System.out.println("REDIRECT [" + name + "] " + next);
            client.onPageStarted(view, next, null);
            url = next;
        }
        return url;
    }

    /**
     * Gives null for an Intent without a component, for a class that can't be found, or for one
     * not of the wanted type.
     */
    private static <T> Class<? extends T> component(Intent intent, Class<T> type) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return type.isAssignableFrom(cls) ? cls.asSubclass(type) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private String name(WebView view) {
        String name = webViewNames.get(view);
        if (name == null) {
            name = "wv" + (webViewNames.size() + 1);
            webViewNames.put(view, name);
        }
        return name;
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        if (intent.getComponent() != null) {
            sb.append(intent.getComponent().getClassName());
        }
        if (intent.getAction() != null) {
            sb.append(" action=").append(intent.getAction());
        }
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            sb.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sb.append(" extras={");
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                // Primitive arrays print only their type name, such as byte[]. Object arrays print
                // through Arrays.toString, and everything else as its own string.
                sb.append(k).append('=').append(v != null && v.getClass().isArray() && !(v instanceof Object[]) ? v.getClass().getSimpleName() : v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v).append(", ");
            }
            sb.append('}');
        }
        // trim drops the leading space left when the Intent has no component.
        return sb.toString().trim();
    }

    private static String describe(Dialog dialog) {
        StringBuilder sb = new StringBuilder(dialog.getClass().getSimpleName());
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog shadow = (ShadowAlertDialog) shadowOf(dialog);
            sb.append(" title=").append(shadow.getTitle()).append(" message=").append(shadow.getMessage());
            ListView list = ((AlertDialog) dialog).getListView();
            if (list != null && list.getAdapter() != null) {
                sb.append(" items=").append(java.util.Arrays.toString(shadow.getItems()));
            }
            // Buttons -1 to -3 are positive, negative and neutral, and only those with text are
            // printed.
            for (int b = -1; b >= -3; b--) {
                Button button = ((AlertDialog) dialog).getButton(b);
                if (button != null && button.getText() != null && button.getText().length() > 0) {
                    sb.append(" button").append(b).append('=').append(button.getText());
                }
            }
        }
        // Every visible text in the dialog window is added too, which covers dialogs built from
        // custom layouts.
        View decor = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
        if (decor != null) {
            String t = texts(decor);
            if (t.length() > 0) {
                sb.append(" texts=").append(t);
            }
        }
        return sb.toString();
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // Only the text of a visible TextView is printed, and children are visited whatever their
        // parent's visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                sb.append('[').append(t).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** A finger put down at x,y, moved by dx,dy in ten steps, and lifted. */
    private static void drag(Activity activity, float x, float y, float dx, float dy) {
        // All events share the down time t, and their event times advance from it.
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each adding a tenth of the offset. From 100,100 by 50,0 the
            // moves go to 105, 110, … 150, and the finger lifts at 150 after 220 ms.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void shot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        int w = view.getWidth();
        int h = view.getHeight();
        // A decor view not laid out yet is measured and laid out at the screen size, so there is
        // something to draw.
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // then each window showing over it, in the order shown: this Activity's dialogs, and the
        // windows of the system types added through WindowManager, each at its gravity, x, y and size
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        // The sort is stable, so system windows move after the others and each group keeps the
        // order added; later windows draw on top.
        java.util.Collections.sort(windows, new java.util.Comparator<View>() {
            public int compare(View a, View b) { // system windows over the application's, each in the order added
                return Boolean.compare(system(a), system(b));
            }
        });
        for (View window : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            Context owner = window.getContext();
            // ContextWrappers are unwrapped to find the Activity that owns the window.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Skips windows without layout parameters, the base application window already drawn,
            // hidden windows, and application windows owned by other Activities.
            if (lp == null || lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION || window.getVisibility() != View.VISIBLE
                    || !system(window) && owner != activity) {
                continue;
            }
            Rect at = new Rect();
            // Gravity.apply places the window inside the screen rectangle using its gravity and
            // its x and y offsets.
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        FileOutputStream out = new FileOutputStream(file);
        // Saved as PNG at quality 100; the file is overwritten if it exists.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("SHOT " + activity.getClass().getName() + " " + w + "x" + h + " -> " + file.getAbsolutePath());
    }

    private static boolean system(View window) {
        // A window counts as a system window when its type is at or above FIRST_SYSTEM_WINDOW.
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
    }

    private static String stack(Throwable e) {
        // Unwraps reflection wrappers, and runtime exceptions whose message starts with "java." as
        // a wrapped cause's toString does, so the exception the app threw gets printed.
        while (e.getCause() != null && (e instanceof java.lang.reflect.InvocationTargetException || e.getCause() != e && e instanceof RuntimeException && e.getMessage() != null && e.getMessage().startsWith("java."))) {
            e = e.getCause();
        }
        StringBuilder sb = new StringBuilder(e.toString());
        StackTraceElement[] trace = e.getStackTrace();
        // At most six frames are printed, which keeps each report short.
        for (int i = 0; i < Math.min(trace.length, 6); i++) {
            sb.append("\n    at ").append(trace[i]);
        }
        return sb.toString();
    }
}
