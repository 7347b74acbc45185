/*
 * Drives the running application from the test thread. mainWindow starts it once through
 * ZaldeVioExecute.main and caches the window in a static field, so every test shares one window
 * and one storage. Each interaction runs on the event dispatch thread through onEdt, which hands
 * back the step's result or rethrows its exception on the caller's thread: button clicks,
 * synthetic mouse events, and direct model changes through Storage. Mouse helpers turn model
 * points into device pixels with the drawing area's current transform. answerFileDialogs runs a
 * watcher thread that answers file choosers and closes message boxes while the step runs.
 */
package frontend;

import framework.Bar;
import framework.Bearing;
import framework.Joint;
import framework.Storage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import library.Library;

import painting.PaintDeviceImpl;

/**
 * Test helper: starts the main window as a user does, and works its controls and its drawing
 * area on the event dispatch thread, with mouse points given in model coordinates.
 */
public final class Fixture {

    /**
     * Like Runnable, but may throw a checked exception, so onEdt can carry the failure back to the
     * caller.
     */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * It is set once by mainWindow and never reset here, which keeps the application from being
     * started a second time.
     */
    private static JFrame mainWindow;

    /**
     * Later calls return the cached window, so state left by one test stays until a test clears
     * it; the tests use newFramework for that.
     */
    public static JFrame mainWindow() throws Exception {
        if (mainWindow == null) {
            ZaldeVioExecute.main(new String[0]);
            // The title must match exactly, including its leading space.
            mainWindow = waitForFrame(" Zaldevio - Applet");
        }
        return mainWindow;
    }

    /**
     * Polls every 100 ms for up to 100 tries, about ten seconds, for a showing Frame with exactly
     * this title. A match that is not a JFrame fails the cast with ClassCastException.
     */
    public static JFrame waitForFrame(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Frame frame : Frame.getFrames()) {
                if (title.equals(frame.getTitle()) && frame.isShowing()) {
                    return (JFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /**
     * invokeAndWait blocks the caller until the step ends. Any Exception, checked or not, is
     * caught inside, kept, and rethrown here on the calling thread. An Error such as
     * AssertionError is not caught and reaches invokeAndWait, which wraps it in
     * InvocationTargetException.
     */
    public static void onEdt(Step step) throws Exception {
        // The one-element array lets the lambda hand out the exception, since captured locals must
        // be effectively final.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * The value is appended to a list inside the EDT step and read back after it. If the call
     * throws, the exception propagates before get is reached.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<>();
        onEdt(() -> { result.add(call.call()); });
        // A call that returns null still adds an element, so this returns null rather than
        // failing.
        return result.get(0);
    }

    /**
     * Depth-first over everything below root, with root itself excluded. A match that is also a
     * Container is still searched, so nested matches follow their parent. Callers that take get(0)
     * rely on this getComponents order.
     */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /**
     * The button whose text or action name is that name, or whose action is of that class.
     */
    public static AbstractButton button(Container root, Object nameOrActionClass) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            Action action = button.getAction();
            // A String matches the button text or the action's NAME. A Class matches only the
            // action's exact class, since Class.equals does not accept subclasses.
            if (nameOrActionClass.equals(button.getText())
                    || action != null && (nameOrActionClass.equals(action.getValue(Action.NAME))
                            || nameOrActionClass.equals(action.getClass()))) {
                return button;
            }
        }
        throw new AssertionError("no button " + nameOrActionClass);
    }

    /**
     * The lookup runs on the test thread, and only doClick runs on the EDT. doClick(0) holds the
     * press for no time at all.
     */
    public static void click(Container root, Object nameOrActionClass) throws Exception {
        AbstractButton button = button(root, nameOrActionClass);
        onEdt(() -> button.doClick(0));
    }

    /**
     * The cast gives mouse access to the device's transform and to dispatchEvent.
     */
    public static PaintDeviceImpl device() {
        return (PaintDeviceImpl) Storage.getStorage().getPaintDevice();
    }

    /**
     * Maps the model point through the device's current transform, rounds it to the nearest pixel,
     * and dispatches the event straight to the device's listeners. For example, a transform
     * scaling by 5 and -5 with no translation turns model (10, 4) into pixel (50, -20).
     */
    private static void mouse(int id, int modifiers, int button, double x, double y, int clicks) throws Exception {
        PaintDeviceImpl device = device();
        onEdt(() -> {
            // The transform is read inside the EDT step, so a zoom change made just before is
            // already in effect.
            Point2D screen = device.getTransform().transform(new Point2D.Double(x, y), null);
            device.dispatchEvent(new MouseEvent(device, id, System.currentTimeMillis(), modifiers,
                    (int) Math.round(screen.getX()), (int) Math.round(screen.getY()), clicks, false, button));
        });
    }

    public static void press(double x, double y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, x, y, 1);
    }

    public static void dragTo(double x, double y) throws Exception {
        // Dragged events carry the BUTTON1 down mask but NOBUTTON, as AWT reports a real drag.
        mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, x, y, 0);
    }

    public static void release(double x, double y) throws Exception {
        // The down mask is 0 because the button is no longer held.
        mouse(MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1, x, y, 1);
    }

    /**
     * A left click at the model point on the drawing area.
     */
    public static void click(double x, double y) throws Exception {
        press(x, y);
        release(x, y);
        // The clicked event follows the press and release, in the order a real click produces.
        mouse(MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1, x, y, 1);
    }

    /**
     * Press, a drag through the middle and the end, release.
     */
    public static void drag(double x1, double y1, double x2, double y2) throws Exception {
        press(x1, y1);
        // A drag from (0,0) to (100,50) passes through (1,0), (50,25) and (100,50) before the
        // release.
        dragTo(x1 + 1, y1);
        dragTo((x1 + x2) / 2, (y1 + y2) / 2);
        dragTo(x2, y2);
        release(x2, y2);
    }

    /**
     * Starts a toolbar tool of the main window, e.g. "Stab", then clicks at each x,y pair.
     */
    public static void tool(String name, double... points) throws Exception {
        click(mainWindow(), name);
        // A trailing odd coordinate is dropped. "Stab", 0, 0, 50, 0 gives clicks at (0,0) and
        // (50,0); with no points, only the tool button is clicked.
        for (int i = 0; i + 1 < points.length; i += 2) {
            click(points[i], points[i + 1]);
        }
    }

    /**
     * SidePanelTest shows that after this click the storage holds no joints and no bars.
     */
    public static void newFramework() throws Exception {
        click(mainWindow(), "Neu");
    }

    /**
     * Adds an MJOINT at the point, then returns the joint the storage reports nearest within 0.5
     * rather than the constructed object. Callers therefore get whatever joint the storage keeps
     * at that spot.
     */
    public static Joint joint(double x, double y) throws Exception {
        return onEdt(() -> {
            Joint joint = new Joint(Joint.Type.MJOINT, new Point2D.Double(x, y));
            Storage.getStorage().addJoint(joint);
            return Storage.getStorage().getNearestJoint(joint.getPoint(), 0.5);
        });
    }

    /**
     * Unlike joint, this returns the constructed bar itself.
     */
    public static Bar bar(Joint start, Joint end) throws Exception {
        return onEdt(() -> {
            Bar bar = new Bar(start, end);
            Storage.getStorage().addBar(bar);
            return bar;
        });
    }

    /**
     * Construction and setAngle run on the EDT; unlike joint and bar, no storage call is made
     * here.
     */
    public static Bearing bearing(Joint joint, Library.BearingType type, double angle) throws Exception {
        return onEdt(() -> {
            Bearing bearing = new Bearing(joint, type);
            bearing.setAngle(angle);
            return bearing;
        });
    }

    /**
     * The texts of the message boxes that answerFileDialogs closed.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * Runs the step, answering each file dialog that shows meanwhile with the file (null cancels
     * it); returns how many dialogs showed.
     */
    public static int answerFileDialogs(File file, Step step) throws Exception {
        // A non-null file is approved, and null cancels.
        return answerFileDialogs(file, file != null, step);
    }

    /**
     * As above, but the file is selected first and the dialog then approved or cancelled; a
     * message box is closed and its text kept in messages.
     */
    public static int answerFileDialogs(File file, boolean approve, Step step) throws Exception {
        // Both values are shared between the test thread and the watcher, hence the atomic types.
        AtomicInteger shown = new AtomicInteger();
        AtomicBoolean done = new AtomicBoolean();
        // The watcher needs its own thread because onEdt keeps the test thread waiting until the
        // step returns, and that includes any modal dialog the step opens. It rescans every window
        // about every 20 ms until done is set.
        Thread watcher = new Thread(() -> {
            while (!done.get()) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()
                            && !find((JDialog) window, JOptionPane.class).isEmpty()) {
                        // String.valueOf turns a non-String message into its toString text, and
                        // null into "null".
                        messages.add(String.valueOf(find((JDialog) window, JOptionPane.class).get(0).getMessage()));
                        // dispose runs on the EDT. The watcher then waits until the box is gone,
                        // so the same box is not recorded twice.
                        SwingUtilities.invokeLater(window::dispose);
                        while (window.isShowing()) {
                            pause(20);
                        }
                    }
                    if (window instanceof JDialog && window.isShowing()
                            && !find((JDialog) window, JFileChooser.class).isEmpty()) {
                        JFileChooser chooser = find((JDialog) window, JFileChooser.class).get(0);
                        // Counted once per dialog, because the loop below waits for it to close
                        // before scanning on.
                        shown.incrementAndGet();
                        // On the EDT, the file is selected before approveSelection, so the chooser
                        // approves that file.
                        SwingUtilities.invokeLater(() -> {
                            if (file != null) {
                                chooser.setSelectedFile(file);
                            }
                            if (approve) {
                                chooser.approveSelection();
                            } else {
                                chooser.cancelSelection();
                            }
                        });
                        while (window.isShowing()) {
                            pause(20);
                        }
                    }
                }
                pause(20);
            }
        });
        watcher.start();
        try {
            onEdt(step);
        } finally {
            // Done is set in finally so the watcher stops even when the step fails. join ensures
            // no dialog is still being handled when the count is read.
            done.set(true);
            watcher.join();
        }
        return shown.get();
    }

    /**
     * Restores the interrupt flag instead of throwing, because the watcher's lambda cannot throw
     * checked exceptions.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
