/*
 * Checks the System master screens: an access group's rights decide which menu items its user can
 * use, a user needs an access group, a series continues from the last number typed into the
 * screen, and a transaction type needs a description. logInAs waits until LoginInfo holds the new
 * user, so menu checks run only after the login has taken effect. Drawer, a BaseForm subclass,
 * draws series numbers outside any window.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;
import entity.Site;
import entity.Transactiontype;
import entity.Usergroup;
import form.BaseForm;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import lookup.BaseLookup;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class SystemMastersTest {

    private static void fill(final BaseForm form, final String field, final String text) throws Exception {
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                Ui.<JTextComponent>find(form, field).setText(text);
            }
        });
    }

    private static void logInAs(String user, String password) throws Exception {
        Ui.click(Ui.menu("File", "Logout"));
        Ui.login(Ui.dialog("Login"), user, password);
        // Waits until LoginInfo.getUser() is not null and its code equals user.
        Ui.until("the login of " + user, () -> LoginInfo.getUser() != null && user.equals(LoginInfo.getUser().getUserCode()));
    }

    @Test
    public void userWhoseGroupLacksARightDoesNotGetThatMenuItem() throws Exception {
        Ui.main();
        final String groupCode = Fixtures.code("G");
        final BaseForm groups = Ui.open("Masters", "System", "Access Group");
        Ui.press(groups, "New");
        fill(groups, "groupCodeField", groupCode);
        fill(groups, "groupNameField", "Bank Clerks");
        // Only the "Bank - View" row has column 1 ticked, so the new group has that single right.
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                JTable rights = Ui.find(groups, "rightsTable");
                for (int row = 0; row < rights.getRowCount(); row++) {
                    if (rights.getValueAt(row, 0).equals("Bank - View")) {
                        rights.setValueAt(true, row, 1);
                    }
                }
            }
        });
        Ui.press(groups, "Save");

        final BaseForm users = Ui.open("Masters", "System", "User Account");
        final String userCode = Fixtures.code("U");
        Ui.press(users, "New");
        fill(users, "userCodeField", userCode);
        fill(users, "userNameField", "Bank Clerk");
        fill(users, "passwordField", "clerk1");
        Ui.press(users, "Save");
        // The Save is refused until a group is chosen. The group and site MC are then found
        // through the users form's own EntityManager.
        assertEquals("Access Group is required.", Ui.message());
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                Ui.<JComboBox>find(users, "groupField").setSelectedItem(users.getBaseEntityManager().find(Usergroup.class, groupCode));
                Ui.<BaseLookup>find(users, "siteField").setEntity(users.getBaseEntityManager().find(Site.class, "MC"));
            }
        });
        Ui.press(users, "Save");

        logInAs(userCode, "clerk1");
        try {
            // The clerk's group has only "Bank - View", so Bank is enabled while Terms and Access
            // Group are not. The finally block returns to ADMIN even if a check fails.
            assertTrue(Ui.menu("Masters", "Bank").isEnabled());
            assertFalse(Ui.menu("Masters", "Terms").isEnabled());
            assertFalse(Ui.menu("Masters", "System", "Access Group").isEnabled());
        } finally {
            logInAs("ADMIN", "admin123");
        }
    }

    /** Draws numbers the way the transaction screens do, inside their save transaction. */
    private static class Drawer extends BaseForm {

        Drawer() {
            setBaseEntityManager(Fixtures.em());
        }

        /**
         * generateSeries runs between begin and commit on the form's EntityManager, which is
         * Fixtures.em().
         */
        String draw(String prefix) {
            getBaseEntityManager().getTransaction().begin();
            String number = generateSeries(prefix);
            getBaseEntityManager().getTransaction().commit();
            return number;
        }
    }

    @Test
    public void seriesSetInTheScreenGivesConsecutiveNumbersAndShowsTheLastOne() throws Exception {
        Ui.main();
        String prefix = Fixtures.code("S");
        BaseForm series = Ui.open("Masters", "System", "Series");
        Ui.press(series, "New");
        fill(series, "seriesCodeField", prefix);
        // With the last number at 41, the next two draws give 42 and 43, padded to four digits as
        // prefix + "0042". The Series screen then shows 43.
        fill(series, "lastNumberField", "41");
        Ui.press(series, "Save");

        Drawer drawer = new Drawer();
        assertEquals(prefix + "0042", drawer.draw(prefix));
        assertEquals(prefix + "0043", drawer.draw(prefix));

        JTable table = Ui.find(Ui.open("Masters", "System", "Series"), "seriesTable");
        assertEquals(43, Ui.get(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (table.getValueAt(row, 0).equals(prefix)) {
                    return table.getValueAt(row, 1);
                }
            }
            throw new AssertionError("series not listed: " + prefix);
        }));
    }

    @Test
    public void transactionTypeIsSaved() throws Exception {
        Ui.main();
        String typeCode = Fixtures.code("T");
        BaseForm types = Ui.open("Masters", "System", "Transaction Type");
        Ui.press(types, "New");
        fill(types, "typeCodeField", typeCode);
        // The Save is refused because the description is empty. The second Save stores "Transfer",
        // which is then read back.
        Ui.press(types, "Save");
        assertEquals("Description is required.", Ui.message());
        fill(types, "typeDescField", "Transfer");
        Ui.press(types, "Save");
        assertEquals("Transfer", Fixtures.em().find(Transactiontype.class, typeCode).getTypeDesc());
    }
}
