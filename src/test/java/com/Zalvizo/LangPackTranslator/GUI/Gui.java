package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives the real main window: SWTGUI.main runs on a thread of its own, which is the UI thread,
 * and the test thread acts through syncExec/asyncExec. Native dialogs are answered with key
 * events once SWT reports them open; xdotool sends them, as GTK's dialogs do not take the Return
 * that Display.post makes.
 */
public class Gui {
	private static final String MODAL_DIALOG = "org.eclipse.swt.internal.gtk.getModalDialog";
	private static final Object BUSY = new Object();

	public Thread thread;
	public Display display;
	public Shell shell;
	public SWTGUI gui;
	private long mainWindow;

	/** The folder that holds flei.ini and save.ini. */
	public static File settingsDir() throws IOException {
		return Locate.getClassLocation(SWTGUI.class);
	}

	/** Removes flei.ini and save.ini, so the next start has the defaults. */
	public static void resetSettings() throws IOException {
		new File(settingsDir(), "flei.ini").delete();
		new File(settingsDir(), "save.ini").delete();
	}

	public static Gui start() throws Exception {
		Gui g = new Gui();
		g.thread = new Thread(() -> {
			SWTGUI.main(new String[0]);
			Display.getCurrent().dispose();
		}, "swt-ui");
		g.thread.setDaemon(true);
		g.thread.start();
		long end = System.currentTimeMillis() + 20000;
		while ((g.display = Display.findDisplay(g.thread)) == null) {
			if (System.currentTimeMillis() > end) {
				fail("no display");
			}
			Thread.sleep(50);
		}
		g.ui(() -> {
			g.shell = g.display.getShells()[0];
			g.gui = (SWTGUI) g.shell.getChildren()[0];
			// no window manager maximizes the window
			g.shell.setBounds(0, 0, 1400, 1000);
			return null;
		});
		while ((g.mainWindow = newestWindow()) == 0) {
			Thread.sleep(50);
		}
		return g;
	}

	/** File > Exit, then waits for main to return. */
	public void exit() throws Exception {
		if (thread.isAlive() && !display.isDisposed()) {
			act(() -> click(menu("File", "Exit")));
		}
		// a test that failed may have left dialogs open
		for (int i = 0; i < 5 && thread.isAlive(); i++) {
			thread.join(2000);
			focusNewest();
			key("Escape");
		}
		thread.join(20000);
	}

	/** Runs the code on the UI thread and returns its result. */
	public <T> T ui(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		display.syncExec(() -> {
			try {
				result.set(code.call());
			} catch (Throwable e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw new AssertionError(error.get());
		}
		return result.get();
	}

	public void run(Runnable code) {
		ui(() -> {
			code.run();
			return null;
		});
	}

	/** Starts the code on the UI thread without waiting: for actions that open a dialog. */
	public AtomicBoolean act(Runnable code) {
		AtomicBoolean done = new AtomicBoolean();
		display.asyncExec(() -> {
			try {
				code.run();
			} finally {
				done.set(true);
			}
		});
		return done;
	}

	/** Waits until an action started with act has finished. */
	public void await(AtomicBoolean done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.get()) {
			Object d = modal();
			if (d instanceof MessageBox) {
				fail("unexpected message: " + ((MessageBox) d).getMessage());
			}
			if (System.currentTimeMillis() > end) {
				fail("action did not finish");
			}
			Thread.sleep(50);
		}
		run(() -> { });
	}

	/** The open native dialog, null, or BUSY while the UI thread runs no async code. */
	private Object modal() throws InterruptedException {
		AtomicReference<Object> seen = new AtomicReference<>(BUSY);
		display.asyncExec(() -> seen.set(display.getData(MODAL_DIALOG)));
		long end = System.currentTimeMillis() + 1000;
		while (seen.get() == BUSY && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return seen.get();
	}

	/**
	 * Waits for a native dialog: a message box, or with file set a file dialog, a window newer
	 * than the main one: its loop runs async code only while events come in.
	 */
	private Object dialog(boolean file) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		Object d = null;
		while (file ? newestWindow() <= mainWindow || (d = modal()) instanceof MessageBox : !((d = modal()) instanceof MessageBox)) {
			if (System.currentTimeMillis() > end) {
				fail("no dialog opened");
			}
			Thread.sleep(50);
		}
		Thread.sleep(500);
		return d;
	}

	/** Waits for a message box, answers it with the keys and returns its message. */
	public String answer(String... keys) throws InterruptedException {
		Object d = dialog(false);
		String message = ((MessageBox) d).getMessage();
		focusNewest();
		for (String key : keys) {
			key(key);
		}
		gone(d);
		return message;
	}

	/** Waits for a file dialog, types the path into it and confirms. */
	public void file(String path) throws InterruptedException {
		dialog(true);
		focusNewest();
		key("ctrl+l");
		Thread.sleep(300);
		key("ctrl+a");
		type(path);
		confirm();
	}

	/** Waits for a save dialog, types the path as the name and confirms. */
	public void save(String path) throws InterruptedException {
		dialog(true);
		focusNewest();
		key("ctrl+a");
		type(path);
		confirm();
	}

	/** Presses Return in a file dialog. */
	private void confirm() throws InterruptedException {
		Thread.sleep(300);
		key("Return");
		Thread.sleep(500);
	}

	/**
	 * Gives the keyboard to the newest visible window: with no window manager a new dialog gets
	 * no focus of its own.
	 */
	public static void focusNewest() throws InterruptedException {
		xdotool("windowfocus", "--sync", Long.toString(newestWindow()));
		Thread.sleep(100);
	}

	private static long newestWindow() throws InterruptedException {
		return xdotool("search", "--onlyvisible", "--class", "SWT").lines().mapToLong(Long::parseLong).max().orElse(0);
	}

	private static String xdotool(String... args) throws InterruptedException {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			String out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			return out;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private void gone(Object d) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		Object m;
		while ((m = modal()) == d || m == BUSY) {
			if (System.currentTimeMillis() > end) {
				fail("dialog stayed open");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for an SWT dialog shell with the given title. */
	public Shell shell(String title) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			Shell found = ui(() -> {
				for (Shell s : display.getShells()) {
					for (Shell c : s.getShells()) {
						if (!c.isDisposed() && c.isVisible() && c.getText().equals(title)) {
							return c;
						}
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			if (System.currentTimeMillis() > end) {
				fail("no shell " + title);
			}
			Thread.sleep(50);
		}
	}

	/** Presses keys, named as xdotool names them ("Return", "Escape", "ctrl+a"). */
	public static void key(String... keys) throws InterruptedException {
		for (String key : keys) {
			xdotool("key", key);
		}
		Thread.sleep(100);
	}

	public void type(String text) throws InterruptedException {
		xdotool("type", "--delay", "20", text);
	}

	/** The menu item reached through the texts, from the menu bar down. */
	public MenuItem menu(String... path) {
		Menu menu = shell.getMenuBar();
		MenuItem item = null;
		for (String text : path) {
			item = null;
			for (MenuItem i : menu.getItems()) {
				if (i.getText().equals(text)) {
					item = i;
				}
			}
			assertNotNull(item, text);
			menu = item.getMenu();
		}
		return item;
	}

	/** A click: a check item flips first, a radio item is chosen alone. */
	public static void click(Widget w) {
		if (w instanceof MenuItem) {
			MenuItem item = (MenuItem) w;
			if ((item.getStyle() & SWT.CHECK) != 0) {
				item.setSelection(!item.getSelection());
			} else if ((item.getStyle() & SWT.RADIO) != 0) {
				for (MenuItem sibling : item.getParent().getItems()) {
					sibling.setSelection(sibling == item);
				}
			}
		}
		w.notifyListeners(SWT.Selection, new Event());
	}
}
