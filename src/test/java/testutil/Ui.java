/*
 * Runs the application's Swing windows from a test thread as a user would. main() starts the main
 * window once, dismisses any dialogs shown before login and logs in. Actions are posted with
 * invokeLater so a modal dialog cannot block the test, while reads and condition checks run
 * through invokeAndWait on the event thread. Waits poll with until(), and lookups walk the
 * component tree depth-first, descending into menu popups. report() reads the printed text of the
 * next report viewer through reflection.
 */
package testutil;

import form.BaseForm;
import form.MainMDI;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/** Drives the program's own windows the way its user does: menus, dialogs, named fields, buttons. */
public final class Ui {

    /**
     * Set on the event thread when the start-up runnable finishes and read under the class lock or
     * inside until() conditions.
     */
    private static MainMDI main;

    private Ui() {
    }

    /** The main window, started once and logged in as ADMIN. */
    public static synchronized MainMDI main() throws Exception {
        if (main == null) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The field is assigned only after this runnable returns, which may be after
                    // login, so the caller waits for it with until().
                    MainMDI mdi = new MainMDI();
                    mdi.setVisible(true);
                    main = mdi;
                }
            });
            JDialog dialog = dialog(null);
            // Each dialog shown before the login dialog is closed with OK, and the dialog search
            // then runs again.
            while (!"Login".equals(dialog.getTitle())) {
                press(dialog, "OK");
                dialog = dialog(null);
            }
            login(dialog, "ADMIN", "admin123");
            until("the main window", () -> main != null);
        }
        return main;
    }

    public static void login(JDialog dialog, String user, String password) throws Exception {
        edt(() -> {
            // Fills the first text field and the first password field in depth-first order, on the
            // event thread.
            find(dialog, JTextField.class, 0).setText(user);
            find(dialog, JPasswordField.class, 0).setText(password);
        });
        press(dialog, "OK");
    }

    /** Waits for a showing dialog with the title (any dialog when null). */
    public static JDialog dialog(String title) throws Exception {
        List<JDialog> found = new ArrayList<JDialog>();
        until("a dialog " + title, () -> {
            for (Window window : Window.getWindows()) {
                // The list is empty on entry to each pass, because any match ends the wait, so the
                // first match in Window.getWindows() order is returned.
                if (window instanceof JDialog && window.isShowing()
                        && (title == null || title.equals(((JDialog) window).getTitle()))) {
                    found.add((JDialog) window);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The text of the message dialog that shows next, closed with OK. */
    public static String message() throws Exception {
        JDialog dialog = dialog(null);
        JOptionPane pane = find(dialog, JOptionPane.class, 0);
        // String.valueOf turns a non-string message into its toString text and a null message into
        // "null".
        String text = String.valueOf(pane.getMessage());
        press(dialog, "OK");
        return text;
    }

    /** Clicks a button without waiting, since it may open a modal dialog. */
    public static void click(final AbstractButton button) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Presses the first button, in depth-first order, whose text matches exactly, then waits for
     * its handler; an AssertionError is thrown when none matches.
     */
    public static void press(Container container, String text) throws Exception {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                click(button);
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Runs on the event thread and waits for it. */
    public static void edt(Runnable runnable) throws Exception {
        // invokeAndWait throws an Error when called on the event thread, so this and everything
        // built on it must run from a test thread.
        EventQueue.invokeAndWait(runnable);
    }

    /** Reads on the event thread: Swing and the bound tables are read there only. */
    public static <T> T get(Supplier<T> supplier) throws Exception {
        // The list carries the value out of the lambda, which cannot assign a local variable.
        List<T> result = new ArrayList<T>();
        edt(() -> result.add(supplier.get()));
        return result.get(0);
    }

    /** Waits up to twenty seconds for the condition, checked on the event thread. */
    public static void until(String what, Supplier<Boolean> condition) throws Exception {
        // 400 checks, 50 ms apart, make the twenty seconds; a null result from the condition fails
        // when it is unboxed.
        for (int i = 0; i < 400; i++) {
            if (get(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    /** Waits until the event thread has run what is queued: a click's handler, or up to the modal dialog it opens. */
    public static void idle() throws Exception {
        // An empty task: invokeAndWait returns only once the event queue reaches it.
        edt(() -> {
        });
    }

    /** The menu item reached through the texts, without the "[n] " prefixes. */
    public static JMenuItem menu(String... path) throws Exception {
        MenuElement element = main().getJMenuBar();
        for (String text : path) {
            MenuElement next = null;
            for (MenuElement child : children(element)) {
                // Strips a leading bracketed number and one space, so "[3] Sales" matches "Sales";
                // the first matching item wins.
                if (child instanceof JMenuItem && ((JMenuItem) child).getText().replaceFirst("^\\[\\d+\\] ", "").equals(text)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new AssertionError("no menu " + text);
            }
            element = next;
        }
        // With an empty path this casts the menu bar itself and fails.
        return (JMenuItem) element;
    }

    private static MenuElement[] children(MenuElement element) {
        // A JMenu's only sub-element is its popup, so the popup's items are returned instead to
        // step one menu level at a time.
        if (element instanceof JMenu) {
            return ((JMenu) element).getPopupMenu().getSubElements();
        }
        return element.getSubElements();
    }

    /** Opens a screen from the menu and returns its new frame. */
    public static BaseForm open(String... path) throws Exception {
        MainMDI mdi = main();
        // Frames open before the click are recorded so that an already open screen with the same
        // title is not taken for the new one.
        List<JInternalFrame> before = get(() -> all(mdi, JInternalFrame.class));
        click(menu(path));
        String title = path[path.length - 1];
        List<BaseForm> opened = new ArrayList<BaseForm>();
        until("the screen " + title, () -> {
            for (JInternalFrame frame : all(mdi, JInternalFrame.class)) {
                // The new frame must also be a BaseForm whose base title is the last menu text and
                // must be selected.
                if (!before.contains(frame) && frame instanceof BaseForm && title.equals(((BaseForm) frame).getBaseTitle()) && frame.isSelected()) {
                    opened.add((BaseForm) frame);
                }
            }
            return !opened.isEmpty();
        });
        return opened.get(0);
    }

    /** The component with the name set by its form. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, String name) {
        for (Component component : all(container, Component.class)) {
            if (name.equals(component.getName())) {
                // The cast is unchecked, so a component of the wrong type fails only where the
                // caller assigns it.
                return (T) component;
            }
        }
        throw new AssertionError("no component named " + name);
    }

    public static <T extends Component> T find(Container container, Class<T> type, int index) {
        // Throws IndexOutOfBoundsException when fewer than index + 1 components of the type exist.
        return all(container, type).get(index);
    }

    public static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(container, type, found);
        return found;
    }

    private static <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // A menu's items sit in its popup, not among its components, so the search goes there;
            // else-if keeps it from also descending into the JMenu's own children.
            if (component instanceof JMenu) {
                collect(((JMenu) component).getPopupMenu(), type, found);
            } else if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    /** The text of the report viewer that opens next, which is then closed. */
    public static String report() throws Exception {
        List<JasperViewer> found = new ArrayList<JasperViewer>();
        until("a report", () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JasperViewer && window.isShowing()) {
                    found.add((JasperViewer) window);
                }
            }
            return !found.isEmpty();
        });
        // The print is taken before the viewer is disposed.
        JasperPrint print = jasperPrint(found.get(0));
        edt(found.get(0)::dispose);
        StringBuilder text = new StringBuilder();
        // Texts from all pages are joined in element order, one per line.
        for (JRPrintPage page : print.getPages()) {
            append(page.getElements(), text);
        }
        return text.toString();
    }

    private static JasperPrint jasperPrint(JasperViewer viewer) throws Exception {
        // Reads JasperReports' private fields, viewer and then its viewerContext, and fails with
        // NoSuchFieldException if the library lacks either name.
        Field viewerField = JasperViewer.class.getDeclaredField("viewer");
        viewerField.setAccessible(true);
        Object jrViewer = viewerField.get(viewer);
        Field context = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        return ((net.sf.jasperreports.swing.JRViewerController) context.get(jrViewer)).getJasperPrint();
    }

    private static void append(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                text.append(((JRPrintText) element).getFullText()).append('\n');
            } else if (element instanceof JRPrintFrame) {
                // Frames nest elements, so their texts are collected recursively; elements that
                // are neither text nor frame add nothing.
                append(((JRPrintFrame) element).getElements(), text);
            }
        }
    }
}
