package Pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import Cafe.FrameMain;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** Shared test harness: resets the database, starts the program through its own start and drives its windows. */
public class Programa {
    public static final long ESPERA = 15000;
    /** The database the tests use: $CAFE_DB, else cafe (db/start.sh takes the same variable). */
    public static final String DB = System.getenv().getOrDefault("CAFE_DB", "cafe");

    /** Drops the database and loads db/schema.sql again. */
    public static void resetDatabase() throws Exception {
        Process p = new ProcessBuilder("bash", "db/start.sh", "reset").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("db/start.sh reset failed");
    }

    public static Connection conn() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1/" + DB, "cafe", "cafe");
    }

    /** First column of the first row of a query, or null. */
    public static String value(String sql, Object... params) throws Exception {
        try (Connection c = conn(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static int update(String sql, Object... params) throws Exception {
        try (Connection c = conn(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            return st.executeUpdate();
        }
    }

    /** Runs the start (Cafe.JInitialFrame) with the repository's config.properties and returns the login window. */
    public static Cafe.LogIn abrirLogIn() throws Exception {
        closeAll();
        java.util.Properties p = new java.util.Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream("config.properties")) { p.load(in); }
        p.setProperty("basedatos", DB);
        File config = new File("target/config-" + DB + ".properties");
        config.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(config)) { p.store(out, null); }
        new File("c:/ACOWIN/Reportes").mkdirs();
        new File("c:/Construccion").mkdirs();
        String url = config.toURI().toString();
        Cafe.JInitialFrame.main(new String[] { url });
        return window(Cafe.LogIn.class);
    }

    /** Logs in, picks the cosecha named and returns the main window. */
    public static FrameMain start(String cosecha) throws Exception {
        Cafe.LogIn login = abrirLogIn();
        setText(login, "Usuario", "admin");
        setText(login, "Contrasena", "admin");
        click(login, "jButton1");
        Cafe.CambiarCosecha cc = window(Cafe.CambiarCosecha.class);
        JComboBox combo = (JComboBox) get(cc, "nombreCosecha");
        edt(() -> { combo.setSelectedItem(cosecha); return null; });
        click(cc, "jButton2");
        return window(FrameMain.class);
    }

    public static FrameMain start() throws Exception {
        return start(value("SELECT nombre_cosecha FROM caf_cosechas ORDER BY id_cosecha LIMIT 1"));
    }

    /** Clicks the menu item reached by the texts of its menus, for example menu("Ficheros", "Marcas"). */
    public static void menu(String... path) throws Exception {
        FrameMain f = window(FrameMain.class);
        MenuElement at = f.getJMenuBar();
        for (String name : path) {
            MenuElement next = null;
            for (MenuElement m : at.getSubElements())
                if (m instanceof JMenuItem && ((JMenuItem) m).getText().replaceAll("<[^>]*>", "").trim().equals(name)) next = m;
            if (next == null) throw new AssertionError("No menu item " + name);
            at = next instanceof JMenu ? ((JMenu) next).getPopupMenu() : next;
        }
        JMenuItem item = (JMenuItem) at;
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Waits for a showing window of the class and returns it. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + ESPERA;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) {
                    settle();
                    return type.cast(w);
                }
            Thread.sleep(50);
        }
        throw new AssertionError("No window " + type.getName());
    }

    /** Waits until the window is no longer showing. */
    public static void cerrado(Window w) throws Exception {
        long end = System.currentTimeMillis() + ESPERA;
        while (w.isShowing() && System.currentTimeMillis() < end) Thread.sleep(50);
        settle();
    }

    /** Closes the window as its close box does and waits until it is gone. */
    public static void cerrar(Window w) throws Exception {
        edt(() -> { w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)); w.dispose(); return null; });
        cerrado(w);
    }

    /** Presses the key on the window, after the half second of quiet that the F-key shortcuts wait for; the focus manager may hold it back while focus settles. */
    public static void tecla(Window w, int key) throws Exception {
        Thread.sleep(600);
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new KeyEvent(w, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
        Thread.sleep(2000);
        settle();
    }

    /** The report that a showing viewer holds; the viewer is closed. */
    public static JasperPrint reporte() throws Exception {
        JasperViewer v = window(JasperViewer.class);
        JasperPrint jp = ((JRViewerController) get(get(v, "viewer"), "viewerContext")).getJasperPrint();
        edt(() -> { v.dispose(); return null; });
        return jp;
    }

    /** All the text printed on the report's pages, frames included. */
    public static String texto(JasperPrint jp) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage page : jp.getPages()) textos(page.getElements(), sb);
        return sb.toString();
    }

    private static void textos(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) sb.append(((JRPrintText) e).getFullText()).append('\n');
            if (e instanceof JRPrintFrame) textos(((JRPrintFrame) e).getElements(), sb);
        }
    }

    /** Waits for an option pane (ApplicationMessages), answers it with the option and returns its text. */
    public static String message(int option) throws Exception {
        long end = System.currentTimeMillis() + ESPERA;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find((JDialog) w, JOptionPane.class);
                    if (pane != null) {
                        String text = String.valueOf(pane.getMessage());
                        edt(() -> { pane.setValue(option); w.dispose(); return null; });
                        return text;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No message shown");
    }

    public static String message() throws Exception {
        return message(JOptionPane.YES_OPTION);
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A field of the window, by its name in the source. */
    public static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) { }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of the window by its name, on the event thread, with no waiting. */
    public static void invokeLater(Object o, String name, Object... args) throws Exception {
        Method m = null;
        for (Class<?> c = o.getClass(); c != null && m == null; c = c.getSuperclass())
            for (Method k : c.getDeclaredMethods())
                if (k.getName().equals(name) && k.getParameterCount() == args.length) m = k;
        m.setAccessible(true);
        Method call = m;
        SwingUtilities.invokeLater(() -> {
            try { call.invoke(o, args); } catch (Exception e) { e.printStackTrace(); }
        });
    }

    public static void setText(Object o, String field, String text) throws Exception {
        Object c = get(o, field);
        edt(() -> {
            if (c instanceof JTextComponent) ((JTextComponent) c).setText(text);
            else c.getClass().getMethod("setText", String.class).invoke(c, text);
            return null;
        });
    }

    public static String getText(Object o, String field) throws Exception {
        Object c = get(o, field);
        return edt(() -> (String) c.getClass().getMethod("getText").invoke(c));
    }

    /** Clicks a button field of the window; the click runs later on the event thread, so a modal dialog it opens does not block. */
    public static void click(Object o, String field) throws Exception {
        AbstractButton b = (AbstractButton) get(o, field);
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T> T edt(Callable<T> task) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(task.call()); } catch (Exception e) { ex.set(e); }
        });
        if (ex.get() != null) throw ex.get();
        return r.get();
    }

    /** Waits until the event thread has run what is queued. */
    public static void settle() throws Exception {
        Thread.sleep(100);
        edt(() -> null);
    }

    public static void closeAll() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
    }
}
