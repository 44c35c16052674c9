/*
 * Drives the app under Robolectric from a list of text steps. run launches the launcher activity,
 * then alternates step with settle and record. settle pumps the main looper and calls follow,
 * which turns activities the app starts into new controllers on stack, notes external intents,
 * remembers one that waits for a result, and pops finished activities while delivering their
 * results. tap, type and the other steps find views through find and roots, which search the top
 * activity's window and any windows shown over it. record draws those windows and their texts into
 * numbered files.
 */
package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, as a device would do it (not a test: surefire leaves it out). It boots the application
 * from the manifest, starts the launcher activity, follows the activities the app starts, and performs
 * the steps in target/run/steps.txt (one a line): "tap text:T", "tap id:NAME", "tap id:NAME in:TEXT" (in the list
 * row or grid cell that shows TEXT), "type id:NAME TEXT",
 * "search id:NAME" (the keyboard's search key in that field), "hold id:NAME" (press and release),
 * "back", "wait N". After the start and each step it writes target/run/NN.png and NN.txt.
 * As on a device, external storage is mounted and the manifest's permissions are granted.
 * Run it through stubs/run-app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    /**
     * Controllers in start order, with the last one as the top activity. top, roots and record
     * assume at least one entry, which the first launch in run provides.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File out = new File("target/run");
    /**
     * External intents noted by follow since the last record; record writes them out and clears
     * them.
     */
    private final StringBuilder events = new StringBuilder();
    /** How each activity of the stack was started: its request code decides whether it returns a result. */
    private final java.util.Map<Activity, ShadowActivity.IntentForResult> requests = new java.util.HashMap<>();
    /** The last external intent started for a result, and the activity that waits for it (the `pick` step). */
    private ShadowActivity.IntentForResult picker;
    private Activity pickerActivity;
    /**
     * Next file number, formatted with two digits: 00 for the start, 01 for the first step, and so
     * on.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        File steps = new File(out, "steps.txt");
        // With no steps file, only the start is recorded.
        List<String> lines = steps.exists() ? Files.readAllLines(steps.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants every permission the manifest requests, so runtime permission checks pass.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers the launcher intent is the one started.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        launch(main);
        settle(20000);
        record("start");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) continue;
            step(line);
            // After a wait step, settle allows one more second; after other steps, up to eight. It
            // returns sooner once two seconds pass without an activity change.
            settle(line.startsWith("wait") ? 1000 : 8000);
            record(line);
        }
    }

    private void step(String line) {
        if (line.equals("back")) {
            back();
        } else if (line.startsWith("wait ")) {
            // For example, "wait 5" settles with a five-second limit, but settle stops after two
            // quiet seconds, so the wait runs its full time only while activities keep starting or
            // ending.
            settle(Long.parseLong(line.substring(5).trim()) * 1000);
        } else if (line.startsWith("tap ")) {
            tap(line.substring(4).trim());
        } else if (line.startsWith("type ")) {
            String rest = line.substring(5).trim();
            // For example, "type id:name Ann Lee" splits at the first space into the field id:name
            // and the text "Ann Lee", with its own spaces kept.
            int sp = rest.indexOf(' ');
            View v = find(rest.substring(0, sp));
            if (!(v instanceof EditText)) throw new IllegalStateException("no field " + rest);
            String text = rest.substring(sp + 1);
            if (text.startsWith("{code ")) {
                // The last code that the stub logged for this phone or login id (see UserApi).
                String id = text.substring(6, text.length() - 1);
                try {
                    // Every log line is read, so the last matching code wins; the code is the text
                    // after the line's last space. With no match, the field gets the literal
                    // placeholder.
                    for (String l : Files.readAllLines(new File("target/stub.log").toPath(), StandardCharsets.UTF_8))
                        if (l.startsWith("sendcode " + id + " code ")) text = l.substring(l.lastIndexOf(' ') + 1);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            ((EditText) v).setText(text);
        } else if (line.startsWith("search ")) {
            ((TextView) find(line.substring(7).trim())).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        } else if (line.startsWith("hold ")) {
            View v = find(line.substring(5).trim());
            // A down and an up at point (1,1), both stamped at time 0 and dispatched directly to
            // the view.
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        } else if (line.startsWith("pick ")) {
            // A relative path resolves against the working directory.
            pick(new File(line.substring(5).trim()).getAbsoluteFile());
        } else {
            throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /**
     * Answers the waiting external intent as the gallery or the camera would: a picker gets FILE's file Uri, the
     * camera writes FILE's bytes to the Uri in its EXTRA_OUTPUT. Both answer RESULT_OK.
     */
    private void pick(File file) {
        if (picker == null) throw new IllegalStateException("no external intent waits for a result");
        Intent data = new Intent().setData(android.net.Uri.fromFile(file));
        // In the camera case, FILE's bytes are written through the waiting activity's content
        // resolver and the answer carries no data intent; any other action gets the file Uri as
        // data.
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.intent.getAction())) {
            android.net.Uri output = picker.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream os = pickerActivity.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), os);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            data = null;
        }
        shadowOf(pickerActivity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // Cleared, so a second pick needs a new request first.
        picker = null;
    }

    private void launch(Intent intent) {
        // The current top is paused and stopped before the new one is set up, as when one activity
        // covers another.
        if (!stack.isEmpty()) top().pause().stop();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the new activity through create, start and resume until it is visible.
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper with real time until no activity starts or ends for two seconds. */
    private void settle(long max) {
        // For example, with max 8000 and an activity starting 500 ms in, the loop ends about 2500
        // ms in; with constant changes it stops at 8000.
        long end = System.currentTimeMillis() + max;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 2000) {
            // The looper clock advances 50 ms and due messages run, while the real sleep lets
            // background threads, such as HTTP calls, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends settling early.
                return;
            }
            if (follow()) quietSince = System.currentTimeMillis();
        }
    }

    /** Starts what the top activity or the application started, and drops finished ones. */
    private boolean follow() {
        boolean changed = false;
        // Checked from the top down, and at most one started intent is handled per call; later
        // calls pick up the rest.
        for (int i = stack.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
            Activity a = stack.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Starts made through the application context are checked too, as each stack entry is
            // scanned.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                changed = true;
                if (next.getComponent() != null) {
                    // The for-result record is taken before launch and stored against the new
                    // activity, so its result can be returned when it finishes.
                    ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
                    launch(next);
                    requests.put(top().get(), request);
                } else {
                    // An intent without a component is not started, only logged. If it was started
                    // for a result, it becomes the target of a later pick step.
                    events.append("external intent: ").append(next).append('\n');
                    ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
                    if (request != null && request.requestCode >= 0) {
                        picker = request;
                        pickerActivity = a;
                    }
                }
                break;
            }
        }
        // Finishing activities are popped one after another, so a chain of finish calls unwinds in
        // one pass; the activity below then starts and resumes.
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity a = done.get();
            done.pause().stop().destroy();
            changed = true;
            if (!stack.isEmpty()) {
                Activity prev = top().get();
                int code = shadowOf(a).getResultCode();
                Intent data = shadowOf(a).getResultIntent();
                ShadowActivity.IntentForResult request = requests.remove(a);
                // Results go back only to starts made for a result, meaning those with a request
                // code of 0 or more.
                if (request != null && request.requestCode >= 0) {
                    shadowOf(prev).receiveResult(request.intent, code, data);
                }
                top().start().resume();
            }
        }
        return changed;
    }

    private void back() {
        View dialog = topWindow();
        // When the topmost window is a dialog or popup, it gets the back key events; otherwise the
        // top activity handles back.
        if (dialog != null && dialog != top().get().getWindow().getDecorView()) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            top().get().onBackPressed();
        }
    }

    private void tap(String what) {
        if (what.startsWith("text:")) {
            String text = what.substring(5);
            for (View root : roots()) {
                // For text: targets, toolbar menu items with that title are tried first, in every
                // shown window.
                if (tapMenu(root, text)) return;
            }
        }
        View v = findIn(what);
        if (v == null) throw new IllegalStateException("nothing to tap: " + what);
        // A view with its own listener is clicked directly, even inside a list row.
        if (v.hasOnClickListeners()) {  // a button inside a list row, e.g. a row's delete button
            v.performClick();
            return;
        }
        View child = v;
        // Walks up from v, with child always the ancestor right below p, so when p is a list,
        // child is the tapped row.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AdapterView) {
                // a view of the row with its own click listener takes the tap, as on a device
                for (View c = v; c != p; c = (View) c.getParent()) {
                    if (c.hasOnClickListeners()) {
                        c.performClick();
                        return;
                    }
                }
                AdapterView<?> list = (AdapterView<?>) p;
                // The row's adapter position and id are passed on, as a real item click would pass
                // them.
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
            child = (View) p;
        }
        // Outside a list, the nearest clickable ancestor takes the tap; failing that, v itself is
        // clicked.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** A toolbar menu item by its title. */
    private boolean tapMenu(View v, String title) {
        if (v instanceof Toolbar) {
            Menu m = ((Toolbar) v).getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem item = m.getItem(i);
                if (title.contentEquals(String.valueOf(item.getTitle()))) {
                    // When no handler consumes the item, the top activity's onOptionsItemSelected
                    // is called directly.
                    if (!m.performIdentifierAction(item.getItemId(), 0)) top().get().onOptionsItemSelected(item);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapMenu(((ViewGroup) v).getChildAt(i), title)) return true;
            }
        }
        return false;
    }

    /** "text:T" (a shown view with that text or description) or "id:NAME", topmost window first. */
    private View find(String what) {
        List<View> rs = roots();
        // Windows are searched from the last in the list back to the activity, so a view in a
        // dialog wins over one behind it.
        for (int i = rs.size() - 1; i >= 0; i--) {
            View v = find(rs.get(i), what);
            if (v != null) return v;
        }
        return null;
    }

    /** "id:NAME in:TEXT": the view with that id in the list row or grid cell that also shows TEXT; else as find. */
    private View findIn(String what) {
        int in = what.indexOf(" in:");
        if (in < 0) return find(what);
        // Walks up from the view showing TEXT to the row whose parent is an AdapterView or
        // RecyclerView, then searches only that row for the id. Returns null when the text is not
        // inside such a list.
        for (View row = find("text:" + what.substring(in + 4)); row != null && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView) return find(row, what.substring(0, in));
        }
        return null;
    }

    private View find(View v, String what) {
        // A view that is not VISIBLE hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            // Children are searched before the view itself, so the deepest first match in child
            // order is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) return f;
            }
        }
        if (what.startsWith("id:")) {
            return what.substring(3).equals(idName(v)) ? v : null;
        }
        // Takes the text after the first colon, so "text:a:b" looks for "a:b".
        String text = what.substring(what.indexOf(':') + 1);
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v;
        return null;
    }

    /** The window roots: the top activity's and those shown over it (dialogs, popups). */
    private List<View> roots() {
        List<View> rs = new ArrayList<>();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String name : g.getViewRootNames()) {
            View r = g.getRootView(name);
            if (r != null && r.isShown()) rs.add(r);
        }
        View decor = top().get().getWindow().getDecorView();
        // The decor of every stack activity is removed, covered ones included, and then the top's
        // decor goes first; the entries after it are windows over the top activity.
        for (ActivityController<? extends Activity> c : stack) rs.remove(c.get().getWindow().getDecorView());
        rs.add(0, decor);
        return rs;
    }

    private View topWindow() {
        List<View> rs = roots();
        return rs.get(rs.size() - 1);
    }

    private String idName(View v) {
        // Views with no id, or with ids not from resources, give an empty name and never match an
        // id: step.
        if (v.getId() == View.NO_ID || v.getId() <= 0) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void record(String step) throws Exception {
        String n = String.format("%02d", shot++);
        Activity a = top().get();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's scale of two.
        int w = 720;
        int h = 1280;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        StringBuilder t = new StringBuilder("step: " + step + "\nactivity: " + a.getClass().getName() + "\n");
        List<View> rs = roots();
        for (int i = 0; i < rs.size(); i++) {
            View r = rs.get(i);
            if (i > 0) {
                // Each window over the activity first dims what lies beneath it with black at
                // alpha 120 of 255.
                c.drawColor(Color.argb(120, 0, 0, 0));
                t.append("-- window over it:\n");
            }
            int ws = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            // The activity fills the canvas exactly; overlays may be at most its height and keep
            // their measured size.
            int hs = i == 0 ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
            r.measure(ws, hs);
            r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
            c.save();
            // Overlays are centred vertically: a 400-pixel dialog is shifted down (1280 - 400) / 2
            // = 440 pixels.
            if (i > 0) c.translate(0, Math.max(0, (h - r.getMeasuredHeight()) / 2f));
            r.draw(c);
            c.restore();
            texts(r, t, "  ");
        }
        // The most recent toast so far, which may come from an earlier step.
        t.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        if (events.length() > 0) t.append(events);
        events.setLength(0);
        try (FileOutputStream o = new FileOutputStream(new File(out, n + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Files.write(new File(out, n + ".txt").toPath(), t.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + n + " " + step + "\n" + t);
    }

    private void texts(View v, StringBuilder t, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text is written with newlines turned into spaces, and an empty field shows its hint
            // instead; the indent stays the same at every depth.
            if (s != null && s.length() > 0) t.append(indent).append(idName(v)).append(": ").append(s.toString().replace('\n', ' ')).append('\n');
            else if (hint != null && hint.length() > 0) t.append(indent).append(idName(v)).append(" (hint): ").append(hint).append('\n');
        } else if (v instanceof Toolbar && ((Toolbar) v).getTitle() != null) {
            t.append(indent).append("toolbar: ").append(((Toolbar) v).getTitle()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), t, indent);
        }
    }
}
