/*
 * Stand-in for the phone the game runs on (test scope). Robolectric hosts PixelRainActivity; this
 * class plays the rest of the device: an 800x480 landscape screen whose GPU is a GL10/GL11 proxy
 * that hands out texture and buffer names, a touch panel that sends MotionEvents to the
 * GLSurfaceViewChipmunk, the Back and Menu keys, and the app's life cycle. Frames are drawn one at
 * a time on the main thread, and screen() reads what the screen shows back from the app's own
 * classes. Both the command line (Device) and the tests drive the game through it.
 */
package sskk.pixelrain.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sskk.pixelrain.Util.sskkWhitePages2;
import sskk.pixelrain.XML.leveldata.Level;
import sskk.pixelrain.XML.leveldata.LevelInterface;
import sskk.pixelrain.XML.levelgroup.LevelGroup;
import sskk.pixelrain.chipmunk.classes.cpVect;
import sskk.pixelrain.framework.GamePreferences;
import sskk.pixelrain.framework.PixelRainActivity;
import sskk.pixelrain.framework.R;
import sskk.pixelrain.game.GameHandler;
import sskk.pixelrain.game.ViewEnum;
import sskk.pixelrain.game.levels.gameobjects.GameObject;
import sskk.pixelrain.game.levels.gameobjects.GameObjectSkyDrop;
import sskk.pixelrain.game.levels.gameobjects.Treasure;
import sskk.pixelrain.network.Login;
import sskk.pixelrain.network.OnlineLevelInformation;
import sskk.pixelrain.opengl.GLSurfaceViewChipmunk;
import sskk.pixelrain.opengl.SceneRenderer;
import sskk.pixelrain.opengl.Util.sskkDrawable;
import sskk.pixelrain.opengl.views.game.ChipmunkView;
import sskk.pixelrain.opengl.views.game.DraftViewGL;
import sskk.pixelrain.opengl.views.game.FinishedViewGL;
import sskk.pixelrain.opengl.views.game.GameObjectSideBar;
import sskk.pixelrain.opengl.views.game.GameView;
import sskk.pixelrain.opengl.views.game.GroupsViewGL;
import sskk.pixelrain.opengl.views.game.LevelsViewGL;
import sskk.pixelrain.opengl.views.game.MenuItemsContainerGL;
import sskk.pixelrain.opengl.views.game.PauseViewGL;
import sskk.pixelrain.opengl.views.game.RatingViewGL;
import sskk.pixelrain.opengl.views.game.SideBar;
import sskk.pixelrain.sound.SoundPlayer;

public class Phone {
	public static final int WIDTH = 800, HEIGHT = 480;
	/** Frames drawn after each tap, drag, key or click, so that the menus' 11-frame animations end. */
	public static final int SETTLE_FRAMES = 15;
	/** Steps of a drag, with a frame drawn after each. */
	private static final int DRAG_STEPS = 10;
	/** The longest wait, per command, for the app's own threads (online requests) to end. */
	private static final long THREAD_WAIT_MS = 10000;
	private static final String[] SOUND = { "off", "effects only", "music and effects" };
	private static int copies;

	private ActivityController<PixelRainActivity> controller;
	private GLSurfaceViewChipmunk view;
	private SceneRenderer renderer;
	private GL10 gl;
	private int glNames;
	private int toastsSeen;
	private boolean background, closed;
	private long downTime;
	private float[] held;
	/** The dialog that the touch going on began on, null for the GL view. */
	private Dialog touched;

	/** Starts the app in a fresh process: fresh static state, saved preferences kept. */
	public void start() {
		resetStatics();
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
		controller = Robolectric.buildActivity(PixelRainActivity.class).setup();
		view = (GLSurfaceViewChipmunk) controller.get().findViewById(R.id.composed);
		renderer = (SceneRenderer) read(PixelRainActivity.class, "mRenderer", null);
		background = closed = false;
		surface();
		settle();
	}

	/** Closes the app and starts it again. */
	public void restart() {
		quit();
		start();
	}

	/** Closes the app, as the system does when it is swiped away. */
	public void quit() {
		if (!closed) {
			if (!background)
				controller.pause().stop();
			controller.destroy();
			closed = true;
		}
	}

	public boolean closed() {
		running();
		return closed;
	}

	public void tap(float x, float y) {
		if (!running())
			return;
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void drag(float x1, float y1, float x2, float y2) {
		hold(x1, y1, x2, y2);
		release();
	}

	/** A drag whose finger stays down at x2,y2 until release. */
	public void hold(float x1, float y1, float x2, float y2) {
		if (!running())
			return;
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= DRAG_STEPS; i++) {
			frame();
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / DRAG_STEPS, y1 + (y2 - y1) * i / DRAG_STEPS);
		}
		frame();
		held = new float[] { x2, y2 };
	}

	public void release() {
		if (held == null || !running())
			return;
		touch(MotionEvent.ACTION_UP, held[0], held[1]);
		held = null;
		settle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void menu() {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** The user leaves the app (Home): the activity is paused and stopped, and its GL surface goes. */
	public void pause() {
		if (!running())
			return;
		controller.pause().stop();
		background = true;
	}

	/** The user comes back: the activity restarts and resumes on a new GL surface. */
	public void resume() {
		if (closed || !background)
			return;
		controller.restart().resume();
		background = false;
		surface();
		settle();
	}

	/** Clicks a view of the open dialog, found by its id name or its text. */
	public void click(String name) {
		for (Dialog d : dialogs()) {
			View v = find(d.getWindow().getDecorView(), name, false);
			if (v != null) {
				v.performClick();
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no button " + name);
	}

	/**
	 * Taps row n of the list in the open dialog, scrolled into view first; a second scroll reaches
	 * rows of a page that the first one fetched.
	 */
	public void row(int n) {
		for (Dialog d : dialogs()) {
			ListView list = d.getWindow().getDecorView().findViewById(android.R.id.list);
			if (list == null)
				continue;
			for (int i = 0; i < 2; i++) {
				list.setSelection(n);
				settle();
			}
			if (n >= list.getCount() - list.getFooterViewsCount())
				break;
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
			settle();
			return;
		}
		throw new IllegalArgumentException("no row " + n);
	}

	/** Types into a field of the open dialog, found by its id name. */
	public void type(String name, String text) {
		for (Dialog d : dialogs()) {
			View v = find(d.getWindow().getDecorView(), name, true);
			if (v != null) {
				((EditText) v).setText(text);
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}

	/** What the screen shows now; toasts and started activities only once. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		if (closed()) {
			s.append("app closed\n");
		} else {
			ViewEnum v = GameHandler.getCurrentView();
			s.append("view: ").append(v).append(v == ViewEnum.GAME && GameView.isPaused() ? " (paused)" : "");
			s.append(background ? " (app in background)\n" : "\n");
			if (v == ViewEnum.MAIN)
				s.append("sound: ").append(SOUND[SoundPlayer.shouldPlaySound()]).append('\n');
			if (v == ViewEnum.GROUPS)
				groups(s);
			if (v == ViewEnum.LEVELS)
				levels(s);
			if (v == ViewEnum.GAME)
				game(s);
			if (v == ViewEnum.QUICKSTART)
				s.append("online: ").append(Login.isLoggedIn() ? "logged in as " + Login.login : "logged out")
						.append(", difficulty ").append(GamePreferences.getOnlineDifficulty()).append('\n');
			if (v == ViewEnum.LEVEL_END || v == ViewEnum.RATING || v == ViewEnum.DRAFT)
				s.append("result: ").append((v == ViewEnum.RATING ? RatingViewGL.isWon() : v == ViewEnum.DRAFT
						? (Boolean) read(DraftViewGL.class, "won", null) : FinishedViewGL.isWinning()) ? "won\n" : "lost\n");
			if (v == ViewEnum.LEVEL_END)
				finished(s);
			if (v == ViewEnum.RATING)
				s.append("rating of \"").append(RatingViewGL.levelInfo.getTitle()).append("\": fun ")
						.append(RatingViewGL.funRating.getCurrentSelected()).append(", difficulty ")
						.append(RatingViewGL.difficultyRating.getCurrentSelected()).append('\n');
			s.append("coins: ").append(GamePreferences.getGameCountCredits()).append('\n');
			for (Dialog d : dialogs()) {
				s.append("dialog:\n");
				describe(d.getWindow().getDecorView(), s);
			}
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			s.append("toast: ").append(read(ShadowToast.class, "text", Shadow.extract(toasts.get(toastsSeen)))).append('\n');
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			s.append("started: ").append(i.getAction()).append(' ').append(i.getDataString()).append('\n');
		return s.toString();
	}

	private void groups(StringBuilder s) {
		s.append("groups:");
		List<?> groups = (List<?>) read(GroupsViewGL.class, "groups", null);
		for (Object o : groups) {
			MenuItemsContainerGL g = (MenuItemsContainerGL) o;
			LevelGroup lg = (LevelGroup) g.getLevelOrGroup();
			s.append(' ').append(lg.getLevelGroupNumber()).append(" \"").append(lg.getName()).append('"');
			place(g, s);
		}
		s.append('\n');
	}

	private void levels(StringBuilder s) {
		s.append("levels of ").append(LevelsViewGL.groupName).append(':');
		List<?> levels = (List<?>) read(LevelsViewGL.class, "levels", null);
		for (int i = 0; i < levels.size(); i++) {
			s.append(i % 8 == 0 ? "\n " : "");
			MenuItemsContainerGL l = (MenuItemsContainerGL) levels.get(i);
			int n = ((Level) l.getLevelOrGroup()).getNumLevelDisplay();
			s.append(' ').append(n);
			if (!l.isLocked() && GamePreferences.getLevelSkipped(LevelsViewGL.groupNumber, n))
				s.append(" skipped");
			place(l, s);
		}
		s.append('\n');
	}

	/** State and screen position of a group or level tile. */
	private void place(MenuItemsContainerGL item, StringBuilder s) {
		s.append(item.isLocked() ? " locked" : item.isChecked() ? " done" : " open");
		if (item.hasBeenLoaded())
			s.append(' ').append(Math.round(item.getPositionX())).append(',').append(Math.round(HEIGHT - item.getPositionY()));
		s.append(';');
	}

	private void game(StringBuilder s) {
		LevelInterface level = GameView.getCurrentLevel();
		if (level instanceof Level)
			s.append("level: ").append(LevelsViewGL.groupName).append(" #").append(level.getNumLevelDisplay())
					.append(" \"").append(((Level) level).getLevelName()).append("\"\n");
		else if (level instanceof OnlineLevelInformation)
			s.append("level: online \"").append(((OnlineLevelInformation) level).getTitle()).append("\"\n");
		s.append("pieces:");
		List<?> pieces = (List<?>) read(SideBar.class, "sideBarObjects", null);
		for (Object o : pieces == null ? new ArrayList<Object>() : pieces) {
			GameObjectSideBar p = (GameObjectSideBar) o;
			s.append(' ').append(p.getCurrentSelected().getTypeEnum()).append(' ').append(Math.round(p.getMiniaturePositionX()))
					.append(',').append(Math.round(HEIGHT - p.getMiniaturePositionY())).append(';');
		}
		s.append("\nworld:");
		List<Integer> ids = Collections.list(sskkWhitePages2.getKeys());
		Collections.sort(ids);
		Set<GameObject> seen = new HashSet<GameObject>();
		for (Integer id : ids) {
			GameObject o = sskkWhitePages2.getGameObjectForID(id);
			// a lost treasure leaves the world but stays in the table
			if (o != null && o.getTypeEnum() != null && !(o instanceof Treasure && (Integer) read(Treasure.class, "state", o) == 2) && seen.add(o))
				s.append(' ').append(o.getTypeEnum()).append(' ').append(at(o.getPosition())).append(';');
		}
		s.append('\n');
		List<?> sky = GameView.levelData == null ? null : GameView.levelData.getSkyDrop();
		if (sky != null && !sky.isEmpty()) {
			s.append("sky drop:");
			for (Object d : sky) {
				GameObject o = (GameObject) read(GameObjectSkyDrop.class, "object", d);
				s.append(' ').append(o.getTypeEnum()).append(' ').append(at(o.getPosition())).append(';');
			}
			s.append('\n');
		}
		if (ChipmunkView.fingerDrop != null)
			s.append("held: ").append(ChipmunkView.fingerDrop.getObject().getTypeEnum()).append(' ').append(at(ChipmunkView.fingerDrop.getPosition()))
					.append(ChipmunkView.fingerDropIsOverlaping ? " red cross" : "").append('\n');
		for (Treasure t : GameView.animation == null ? new ArrayList<Treasure>() : GameView.animation)
			s.append(seen.contains(t) ? "shines: " : "explodes: ").append(t.getTypeEnum()).append('\n');
		int mode = (Integer) read(GameView.class, "speedMode", null);
		s.append(mode == 2 ? "mode: slow time\n" : mode == 3 ? "mode: slug\n" : "");
		if (!GameView.isPaused())
			buttons(s, SideBar.class, "menuButton", "Menu");
		else if ((Boolean) read(PauseViewGL.class, "extraBlocksEnabled", null))
			buttons(s, PauseViewGL.class, "play", "Resume", "menu", "Level selection", "btn_retry", "Retry", "btn_retry_slowtime", "slow x10",
					"btn_retry_slugmode", "slug x20", "btn_retry_extrablockmode", "extra block x20", "btn_retry_severalextrablocks", "extra blocks x40");
		else
			buttons(s, PauseViewGL.class, "play", "Resume", "menu", "Level selection", "btn_large_retry", "Retry", "btn_large_retry_slowtime", "slow x10",
					"btn_large_retry_slugmode", "slug x20");
	}

	/** The end screen of an offline level: its labels and buttons. */
	private void finished(StringBuilder s) {
		Class<?> f = FinishedViewGL.class;
		if (FinishedViewGL.isWinning()) {
			// holds hasNextLevel()
			s.append((Boolean) read(f, "groupFinishedBoolean", null) ? "" : "group finished\n");
			if ((Boolean) read(f, "DisplayLabelEarnedSomeCredits", null))
				s.append("you got x").append((Boolean) read(f, "specialGroupBonus", null) ? 200 : 20).append('\n');
			buttons(s, f, "next", "Next", "retry", "Retry", "menu", "Menu");
		} else {
			List<String> b = new ArrayList<String>(Arrays.asList("retry_mini", "Retry", "btn_restart_slowtime", "slow x10", "btn_restart_slugmode",
					"slug x20", "btn_restart_extrablockmode", "extra block x20", "btn_restart_severalextrablocks", "extra blocks x40", "menu", "Menu"));
			if ((Boolean) read(f, "CanSkipTheLevel", null))
				b.addAll(Arrays.asList("skip", "Skip x90"));
			if ((Boolean) read(f, "displayYoutubeBtn", null))
				b.addAll(Arrays.asList("btn_youtube", "guide"));
			buttons(s, f, b.toArray(new String[0]));
		}
	}

	/** A line of buttons of a GL view, each given by its field and label, with its screen position. */
	private static void buttons(StringBuilder s, Class<?> view, String... fieldsAndLabels) {
		s.append("buttons:");
		for (int i = 0; i < fieldsAndLabels.length; i += 2) {
			sskkDrawable b = (sskkDrawable) read(view, fieldsAndLabels[i], null);
			s.append(' ').append(fieldsAndLabels[i + 1]).append(' ').append(Math.round(b.getPositionX())).append(',')
					.append(Math.round(HEIGHT - b.getPositionY())).append(';');
		}
		s.append('\n');
	}

	/** Screen position of a body: chipmunk x starts at the side bar edge, y grows upwards. */
	private static String at(cpVect p) {
		return Math.round(p.x + SideBar.getThickness()) + "," + Math.round(HEIGHT - p.y);
	}

	/** The visible texts, fields and buttons of a dialog, each under its view id name. */
	private static void describe(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			int rows = list.getCount() - list.getFooterViewsCount();
			s.append("  list of ").append(rows).append(" rows\n");
			for (int i = 0; i < list.getChildCount(); i++) {
				int[] icons = new int[2];
				StringBuilder texts = new StringBuilder();
				if (list.getFirstVisiblePosition() + i >= rows) {
					describe(list.getChildAt(i), s);
					continue;
				}
				row(list.getChildAt(i), texts, icons);
				s.append("  row ").append(list.getFirstVisiblePosition() + i).append(": ").append(texts)
						.append(" | fun ").append(icons[0]).append(", hard ").append(icons[1]).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), s);
		} else if (v instanceof ImageButton) {
			s.append("  button ").append(idName(v)).append('\n');
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString().trim().replaceAll("\\s+", " ");
			String kind = v instanceof EditText ? "field " : v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ")
					: v instanceof Button ? "button " : "";
			s.append("  ").append(kind).append(idName(v)).append(": ")
					.append(text.length() > 70 ? text.substring(0, 67) + "..." : text).append('\n');
		} else if (v instanceof EditText) {
			s.append("  field ").append(idName(v)).append(":\n");
		}
	}

	/** The named texts of a list row, and how many of its fun and hard icons show. */
	private static void row(View v, StringBuilder texts, int[] icons) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				row(((ViewGroup) v).getChildAt(i), texts, icons);
		} else if (v instanceof TextView && v.getId() != View.NO_ID) {
			texts.append(texts.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().trim().replaceAll("\\s+", " "));
		} else if (idName(v).startsWith("icon_")) {
			icons[idName(v).startsWith("icon_fun") ? 0 : 1]++;
		}
	}

	private static View find(View v, String name, boolean field) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), name, field);
				if (found != null)
					return found;
			}
			return null;
		}
		if (field)
			return v instanceof EditText && idName(v).equals(name) ? v : null;
		if (!(v instanceof Button) && !(v instanceof ImageButton))
			return null;
		return idName(v).equals(name) || v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(name) ? v : null;
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID)
			return "text";
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "text";
		}
	}

	/** The dialogs on screen, the last opened first. */
	private static List<Dialog> dialogs() {
		List<Dialog> open = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				open.add(0, d);
		return open;
	}

	private void key(int code) {
		if (!running())
			return;
		List<Dialog> open = dialogs();
		Window.Callback target = open.isEmpty() ? controller.get() : open.get(0);
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		settle();
	}

	/**
	 * A touch goes, as on a phone, to the window that its ACTION_DOWN found on top: the last opened
	 * dialog, or the game's GL view when no dialog shows.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
			List<Dialog> open = dialogs();
			touched = open.isEmpty() ? null : open.get(0);
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		if (touched != null) {
			// the window stands where its gravity puts it on the screen, and takes its own coordinates
			View decor = touched.getWindow().getDecorView();
			WindowManager.LayoutParams at = touched.getWindow().getAttributes();
			Rect frame = new Rect();
			Gravity.apply(at.gravity, decor.getWidth(), decor.getHeight(), new Rect(0, 0, WIDTH, HEIGHT), at.x, at.y, frame);
			e.offsetLocation(-frame.left, -frame.top);
			touched.dispatchTouchEvent(e);
		} else
			view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** One frame: the renderer draws while the app is on screen, then 16 ms of the main thread pass. */
	private void frame() {
		if (running())
			renderer.onDrawFrame(gl);
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
	}

	/** Lets the app's threads end and its animations run. */
	private void settle() {
		long end = System.currentTimeMillis() + THREAD_WAIT_MS;
		for (int i = 0; i < SETTLE_FRAMES; i++) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().startsWith("sskk.") && System.currentTimeMillis() < end) {
					try {
						t.join(Math.max(1, end - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			frame();
		}
	}

	/** False once the app is in the background or closed; a finishing activity is destroyed here. */
	private boolean running() {
		if (!closed && controller.get().isFinishing()) {
			if (!background)
				controller.pause().stop();
			controller.destroy();
			closed = true;
		}
		return !closed && !background;
	}

	/** A new GL surface of 800x480, as after start or resume. */
	private void surface() {
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, (proxy, m, args) -> {
			String name = m.getName();
			if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
				int count = (Integer) args[0];
				for (int i = 0; i < count; i++) {
					if (args[1] instanceof int[])
						((int[]) args[1])[(Integer) args[2] + i] = ++glNames;
					else
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++glNames);
				}
				return null;
			}
			if (name.equals("equals"))
				return proxy == args[0];
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			if (name.equals("toString"))
				return "GL stand-in";
			Class<?> type = m.getReturnType();
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		});
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	private static Object read(Class<?> c, String field, Object from) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(from);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives every static field of the app's classes the value a fresh process gives it: each class
	 * with such fields is copied under another name next to itself, and the copy's static
	 * initialiser computes the values. All values are computed before any is set, so they see the
	 * same state. Constants (final fields) are left as they are.
	 */
	private static void resetStatics() {
		Path root;
		try {
			String own = "sskk/pixelrain/framework/PixelRainActivity.class";
			Path file = Paths.get(ClassLoader.getSystemResource(own).toURI());
			root = file.getRoot().resolve(file.subpath(0, file.getNameCount() - own.split("/").length));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Map<Field, Object> fresh = new LinkedHashMap<Field, Object>();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root)) {
			files = walk.filter(p -> p.toString().endsWith(".class")).collect(java.util.stream.Collectors.toList());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Path p : files) {
			String internal = root.relativize(p).toString().replace('\\', '/').replaceAll("\\.class$", "");
			if (internal.endsWith("/R") || internal.contains("/R$"))
				continue;
			try {
				Class<?> c = Class.forName(internal.replace('/', '.'), false, Phone.class.getClassLoader());
				List<Field> fields = new ArrayList<Field>();
				for (Field f : c.getDeclaredFields())
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic())
						fields.add(f);
				if (fields.isEmpty() || c.isEnum() || c.isInterface())
					continue;
				ClassWriter writer = new ClassWriter(0);
				try (InputStream in = Files.newInputStream(p)) {
					new ClassReader(in).accept(new ClassRemapper(writer, new SimpleRemapper(internal, internal + "$$Fresh" + ++copies)), 0);
				}
				Class<?> copy = MethodHandles.privateLookupIn(c, MethodHandles.lookup()).defineClass(writer.toByteArray());
				for (Field f : fields) {
					Field cf = copy.getDeclaredField(f.getName());
					cf.setAccessible(true);
					fresh.put(f, cf.get(null));
				}
			} catch (ExceptionInInitializerError e) {
				// an initialiser that needs the running app (GlobalDialog's): the class keeps its state
			} catch (Throwable e) {
				System.err.println("device: cannot renew the static state of " + internal + ": " + e);
			}
		}
		for (Map.Entry<Field, Object> e : fresh.entrySet()) {
			Field f = e.getKey();
			Object value = e.getValue();
			if (value != null && !f.getType().isPrimitive() && !f.getType().isInstance(value))
				continue;
			try {
				f.setAccessible(true);
				f.set(null, value);
			} catch (Throwable t) {
				System.err.println("device: cannot renew " + f + ": " + t);
			}
		}
	}
}
