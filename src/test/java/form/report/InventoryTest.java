/*
 * Checks the Inventory report screen against stock that the class setup moves for one new item at
 * MC. It covers the stock-left row and its totals, the stock card opened from that row, and the
 * rights check on the total-stocks controls. moveStock saves the documents once and keeps the item
 * and the receipt number in static fields that the tests read. Each test first opens the screen
 * through loadItem, which sets the item lookup and presses Load, and only then presses any other
 * button.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;
import entity.Item;
import entity.Receiving;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;
import entity.User;
import entity.Usergroup;
import entity.Withdrawalsummary;
import common.LoginInfo;
import form.BaseForm;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import lookup.BaseLookup;
import org.junit.BeforeClass;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class InventoryTest {

    /**
     * Set once by moveStock and read by every test; each test loads this item.
     */
    private static Item item;
    /**
     * The receipt's number; the branch report printed from a start date after the receipt must not
     * contain it.
     */
    private static String receiptNo;

    /**
     * Gives the current date and time moved back by the given number of days: 0 gives now, 3 gives
     * the same time three days earlier.
     */
    private static Date daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -days);
        return date.getTime();
    }

    /** At MC: 10 received three days ago, 3 sold two days ago, 4 of 5 requested sent to TC yesterday. */
    @BeforeClass
    public static void moveStock() {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site site = Fixtures.site(em, "MC");
        item = Fixtures.item(em, 40, 55);
        Receiving receiving = Fixtures.receive(em, site, item, 10, 40);
        Withdrawalsummary sale = Fixtures.sell(em, site, Fixtures.customer(em), receiving, 3, 55);
        // Back-dates the receipt and the sale so the documents run receipt, then sale, then
        // transfer, and a start date two days ago falls between the receipt and the sale.
        em.getTransaction().begin();
        receiving.getReceivingNo().setActualReceivedDate(daysAgo(3));
        sale.setDeliveryDate(daysAgo(2));
        em.getTransaction().commit();
        receiptNo = receiving.getReceivingNo().getReceivingNo();

        // The transfer is built by hand: its header takes stock from MC to TC, and its only line
        // sends 4 of the 5 requested, so MC is left with 10 - 3 - 4 = 3.
        Transfersummary summary = new Transfersummary();
        summary.setTransferNo(Fixtures.code("DR-"));
        summary.setDocumentNo(summary.getTransferNo());
        summary.setSiteCode1(site);
        summary.setSiteCode2(Fixtures.site(em, "TC"));
        summary.setTransferDate(daysAgo(1));
        summary.setTransferList(new ArrayList<Transfer>());
        Transfer transfer = new Transfer();
        transfer.setSeq(1);
        transfer.setTransferNo(summary);
        transfer.setItemCode(item);
        transfer.setRequested(5);
        transfer.setQuantity(4);
        transfer.setPrice(55);
        summary.getTransferList().add(transfer);
        Fixtures.persist(em, summary);
    }

    private static BaseForm loadItem() throws Exception {
        final BaseForm screen = Ui.open("Reports", "Inventory", "Inventory");
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                // The item lookup is set inside Ui.edt, like every other change to the screen's
                // components in these tests.
                Ui.<BaseLookup>find(screen, "itemCodeField").setEntity(item);
            }
        });
        Ui.press(screen, "Load");
        return screen;
    }

    private static String text(BaseForm screen, String name) {
        return Ui.<JTextField>find(screen, name).getText();
    }

    @Test
    public void loadShowsTheStockLeftWithTotalsAtCostAndPrice() throws Exception {
        BaseForm screen = loadItem();
        JTable table = Ui.find(screen, "resultTable");
        Ui.edt(() -> {
            // Only the one item is loaded, so its row is row 0: column 5 holds the 3 left, column
            // 8 the cost 3 × 40 = 120, and column 9 the price 3 × 55 = 165.
            assertEquals(1, table.getRowCount());
            assertEquals(3.0, (Double) table.getValueAt(0, 5), 0.001);
            assertEquals(120.0, (Double) table.getValueAt(0, 8), 0.001);
            assertEquals(165.0, (Double) table.getValueAt(0, 9), 0.001);
        });
        // The three total fields show the same figures with two decimals; they are joined with
        // spaces so that one assertion checks all three.
        assertEquals("3.00 120.00 165.00", text(screen, "totalField") + " " + text(screen, "totalCostField") + " " + text(screen, "totalPriceField"));

        Ui.press(screen, "Print");
        String report = Ui.report();
        // The printed report must hold the item code and both totals.
        assertTrue(report, report.contains(item.getItemCode()) && report.contains("120.00") && report.contains("165.00"));
    }

    @Test
    public void stockCardRunsTheBalanceAndShowsTheRowsFromTheStartDate() throws Exception {
        final BaseForm screen = loadItem();
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                // The stock card works on the selected row, and a start date two days ago leaves
                // out the receipt dated three days ago.
                Ui.<JTable>find(screen, "resultTable").setRowSelectionInterval(0, 0);
                Ui.<JDateChooser>find(screen, "startDateField").setDate(daysAgo(2));
            }
        });
        Ui.press(screen, "View Stock Card");
        final JDialog card = Ui.dialog("Stock Card");
        JTable rows = Ui.find(card, "table");
        // The card's rows from the start date are the sale, with balance 10 - 3 = 7 in column 10,
        // then the transfer, with 7 - 4 = 3; the balance carries the receipt in even though its
        // row is not shown.
        Runnable fromTheStartDate = () -> {
            assertEquals(2, rows.getRowCount());
            assertEquals(7.0, (Double) rows.getValueAt(0, 10), 0.001);
            assertEquals(3.0, (Double) rows.getValueAt(1, 10), 0.001);
        };
        Ui.edt(fromTheStartDate);
        // The same two rows must come back after the dialog's own Load, so both the opening of the
        // card and a reload are checked.
        Ui.press(card, "Load");
        Ui.edt(fromTheStartDate);
        Ui.edt(new Runnable() {
            @Override
            public void run() {
                // The dialog is disposed before the next button is pressed on the screen.
                card.dispose();
            }
        });

        Ui.press(screen, "Item Report per Branch");
        String report = Ui.report();
        assertFalse(report, report.contains(receiptNo));
        // The branch report keeps the start date too: it shows no receipt number and an ending
        // balance of 3.00.
        assertTrue(report, report.contains("Ending balance\n3.00"));
    }

    @Test
    public void totalStocksAndItsPrintNeedTheViewAllRight() throws Exception {
        EntityManager em = Fixtures.em();
        // A group with no rights and a user in it at MC, so that the screen is built while that
        // user is logged in.
        Usergroup group = new Usergroup();
        group.setGroupCode(Fixtures.code("G"));
        group.setGroupName("No Rights");
        Fixtures.persist(em, group);
        User user = new User();
        user.setUserCode(Fixtures.code("U"));
        user.setUserName("Clerk");
        user.setPassword("secret1");
        user.setGroupCode(group);
        user.setSiteCode(Fixtures.site(em, "MC"));
        Fixtures.persist(em, user);
        LoginInfo.setUser(user, em);
        try {
            // The screen is built fresh under the new login rather than opened from the menu, and
            // both controls must come up disabled.
            Inventory screen = Ui.get(Inventory::new);
            assertFalse(Ui.get(() -> Ui.<AbstractButton>find(screen, "viewTotalStocks").isEnabled()));
            assertFalse(Ui.get(() -> Ui.<AbstractButton>find(screen, "printTotalStocksButton").isEnabled()));
        } finally {
            Fixtures.login(em);
        }
    }
}
