/*
 * Drives the main window through its menus to check login, password change, the database version
 * upgrade and several reports against data set up with Fixtures. Each test first calls Ui.main(),
 * then works through menu items and dialogs and reads back what the screen, a message or a report
 * shows. Tests that log in as another user end by logging in again as ADMIN, so the session is
 * left with the administrator. The upgrade test reaches the private systemList field and checkVer
 * method of MainMDI by reflection, and restores the stored version in a finally block.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;
import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Site;
import entity.User;
import entity.Usergroup;
import entity.Withdrawalsummary;
import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import lookup.BaseLookup;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class MainMDITest {

    /** Waits until the main window shows the logged-in user. */
    private static void showsUser(String text) throws Exception {
        // Ui.until keeps calling the check until it returns true. The check scans every JLabel
        // under the main window for one whose text equals the expected "code - name" string, for
        // example "ADMIN - Administrator".
        MainMDI main = Ui.main();
        Ui.until(text, () -> {
            for (JLabel label : Ui.all(main, JLabel.class)) {
                if (text.equals(label.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    private static void logInAs(String user, String password) throws Exception {
        // Logging out first is what brings up the Login dialog that is filled next. The method
        // does not check the outcome itself, so callers follow it with showsUser or Ui.message.
        Ui.click(Ui.menu("File", "Logout"));
        Ui.login(Ui.dialog("Login"), user, password);
    }

    @Test
    public void loginRefusesUnknownUserAndWrongPasswordThenAccepts() throws Exception {
        Ui.main();
        // The order matters: an unknown code is refused with "Invalid User.", a known code with a
        // wrong password gets "Invalid Password.", and only the third attempt succeeds. The Login
        // dialog is fetched again after each refusal.
        logInAs("NOSUCHUSER", "admin123");
        assertEquals("Invalid User.", Ui.message());
        Ui.login(Ui.dialog("Login"), "ADMIN", "wrong");
        assertEquals("Invalid Password.", Ui.message());
        Ui.login(Ui.dialog("Login"), "ADMIN", "admin123");
        showsUser("ADMIN - Administrator");
        // Once ADMIN is logged in, the menu item for the inventory report must be enabled.
        assertTrue(Ui.menu("Reports", "Inventory", "Inventory").isEnabled());
    }

    /**
     * The three password fields are found by index: 0 holds the old password, 1 the new one and 2
     * its repetition. They are filled on the event thread, then OK is pressed and the resulting
     * message text is returned.
     */
    private static String changePassword(String old, String new1, String new2) throws Exception {
        Ui.click(Ui.menu("File", "Change Password"));
        JDialog dialog = Ui.dialog("Password:");
        Ui.edt(() -> {
            Ui.find(dialog, JPasswordField.class, 0).setText(old);
            Ui.find(dialog, JPasswordField.class, 1).setText(new1);
            Ui.find(dialog, JPasswordField.class, 2).setText(new2);
        });
        Ui.press(dialog, "OK");
        return Ui.message();
    }

    @Test
    public void passwordChangeChecksOldPasswordLengthAndVerification() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        // A user created just for this test, with password secret1 in the ADMIN group at site MC,
        // means the password changes never touch the ADMIN account used by the other tests.
        User user = new User();
        user.setUserCode(Fixtures.code("U"));
        user.setUserName("Password Tester");
        user.setPassword("secret1");
        user.setGroupCode(em.find(Usergroup.class, "ADMIN"));
        user.setSiteCode(Fixtures.site(em, "MC"));
        Fixtures.persist(em, user);

        logInAs(user.getUserCode(), "secret1");
        showsUser(user.getUserCode() + " - Password Tester");
        // Each refusal tests one rule, in order: a wrong old password, then "short" at 5
        // characters against the 6-character minimum, then two new passwords that differ. Only the
        // matching 8-character "secret22" is accepted, and the stored value is then read back
        // through Fixtures.em().
        assertEquals("Invalid Password.", changePassword("wrong", "secret22", "secret22"));
        assertEquals("New Password must be at least 6 characters.", changePassword("secret1", "short", "short"));
        assertEquals("Passwords did not match.", changePassword("secret1", "secret22", "secret33"));
        assertEquals("Password successfully changed.", changePassword("secret1", "secret22", "secret22"));
        assertEquals("secret22", Fixtures.em().find(User.class, user.getUserCode()).getPassword());

        // Logging in with secret22 shows that the new password took effect. The test then returns
        // to ADMIN.
        logInAs(user.getUserCode(), "secret22");
        showsUser(user.getUserCode() + " - Password Tester");
        logInAs("ADMIN", "admin123");
        showsUser("ADMIN - Administrator");
    }

    /** A database older than 1.12 gets that step; when a step fails its changes and the version stay as they were. */
    @Test
    public void upgradeRunsTheStepsNewerThanTheDatabaseAndKeepsTheVersionWhenOneFails() throws Exception {
        MainMDI main = Ui.main();
        // systemList and checkVer are private, so setAccessible is needed before they can be read
        // or invoked. The first System row carries the version that checkVer compares.
        Field systemList = MainMDI.class.getDeclaredField("systemList");
        systemList.setAccessible(true);
        entity.System system = ((List<entity.System>) systemList.get(main)).get(0);
        Method checkVer = MainMDI.class.getDeclaredMethod("checkVer");
        checkVer.setAccessible(true);
        boolean[] done = {false};
        Ui.edt(() -> system.setVersion("1.11"));
        try {
            // checkVer is queued with invokeLater, which leaves this thread free to read the
            // message it raises. done[0] becomes true only after checkVer returns, and Ui.until
            // waits for that.
            EventQueue.invokeLater(() -> {
                try {
                    checkVer.invoke(main);
                    done[0] = true;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
            // This database already holds the rights that step adds, so it fails.
            String message = Ui.message();
            assertTrue(message, message.contains("Category - View"));
            Ui.until("the version check", () -> done[0]);
            // The version is still 1.11 and no 'Income Statement - View' row exists in access (the
            // count is 0), so neither the version nor the step's rows were kept.
            assertEquals("1.11", system.getVersion());
            assertEquals(0L, ((Number) Fixtures.em().createNativeQuery("SELECT COUNT(*) FROM access WHERE AccessName = 'Income Statement - View'").getSingleResult()).longValue());
        } finally {
            // Sets the version to 1.47 even when an assertion above failed.
            Ui.edt(() -> system.setVersion("1.47"));
        }
    }

    /**
     * Sets the first JDateChooser and the first BaseLookup in the dialog, skipping either one when
     * its argument is null, then presses OK.
     */
    private static void fill(final JDialog dialog, final Date date, final Object entity) throws Exception {
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                if (date != null) {
                    Ui.find(dialog, JDateChooser.class, 0).setDate(date);
                }
                if (entity != null) {
                    Ui.find(dialog, BaseLookup.class, 0).setEntity(entity);
                }
            }
        });
        Ui.press(dialog, "OK");
    }

    @Test
    public void reportsOpenedFromTheMenuShowTheDatabasesData() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site site = Fixtures.site(em, "MC");
        Item item = Fixtures.item(em, 40, 55);
        Customer customer = Fixtures.customer(em);
        Receiving receiving = Fixtures.receive(em, site, item, 10, 40);
        // This sale of 3 at 55 is what the 165.00 checked in the Items Sold report comes from.
        Fixtures.sell(em, site, customer, receiving, 3, 55);
        // Within a year, but in this month of last year, which the Monthly Sales Report leaves out.
        Calendar lastYear = Calendar.getInstance();
        // The date moves back one year and then to the last day of that month. Run on the 15th of
        // a 30-day month, it gives the 30th of the same month a year earlier.
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_MONTH, lastYear.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date yearAgo = lastYear.getTime();
        Withdrawalsummary old = Fixtures.sell(em, site, customer, receiving, 1, 55);
        Customer elsewhere = Fixtures.customer(em);
        // This sale is made at site TC to a different customer, so the per-site customer list for
        // MC must leave that customer out.
        Fixtures.sell(em, Fixtures.site(em, "TC"), elsewhere, receiving, 1, 55);
        // The old sale's delivery date is changed inside its own transaction, after Fixtures.sell
        // has persisted the sale.
        em.getTransaction().begin();
        old.setDeliveryDate(yearAgo);
        em.getTransaction().commit();

        Ui.click(Ui.menu("Reports", "Sales", "Items Sold to Customers"));
        // The Items Sold report is run for today's date and site MC, and must name the customer
        // and the item.
        fill(Ui.dialog("Select Date Range"), new Date(), site);
        String report = Ui.report();
        assertTrue(report, report.contains(customer.getCustomerName()) && report.contains(item.getItemDesc()));
        assertTrue(report, report.contains("165.00"));

        Ui.click(Ui.menu("Reports", "Sales", "Monthly Sales Report"));
        fill(Ui.dialog("Select Date Range"), new Date(), null);
        report = Ui.report();
        // The Monthly Sales report must contain today's date in MM/dd/yyyy form and must not
        // contain the moved sale's date from a year ago.
        assertTrue(report, report.contains(new java.text.SimpleDateFormat("MM/dd/yyyy").format(new Date())));
        assertFalse(report, report.contains(new java.text.SimpleDateFormat("MM/dd/yyyy").format(yearAgo)));

        Ui.click(Ui.menu("Reports", "Inventory", "Inventory All Warehouse"));
        report = Ui.report();
        assertTrue(report, report.contains(item.getItemCode()));

        Ui.click(Ui.menu("Reports", "Inventory", "Inventory All Per Site"));
        // This report's dialog takes an item group instead of a date, so fill is given the item's
        // group as its lookup entity.
        fill(Ui.dialog("Select Item Group"), null, item.getItemGroupCode());
        report = Ui.report();
        assertTrue(report, report.contains(item.getItemCode()));

        Ui.click(Ui.menu("Reports", "Customer List Per Site"));
        fill(Ui.dialog("Select Site"), null, site);
        report = Ui.report();
        // The customer from MC appears in the report and the customer from TC does not.
        assertTrue(report, report.contains(customer.getCustomerName()) && !report.contains(elsewhere.getCustomerName()));
    }
}
