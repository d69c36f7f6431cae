/*
 * Enters, saves and approves a stock adjustment of -5 on an item that holds 10 at MC, then checks
 * the stock and the printout. The number read after Save is what the approval message and the
 * report must show.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import form.BaseForm;
import javax.persistence.EntityManager;
import javax.swing.JTextField;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class AdjustmentEntryTest {

    @Test
    public void approvedAdjustmentOfMinusFiveAddsFive() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Item item = SalesEntryTest.item(em, 50);
        Fixtures.receive(em, Fixtures.site(em, "MC"), item, 10, 40);

        BaseForm adjustment = Ui.open("Transactions", "Inventory Adjustment");
        Ui.press(adjustment, "New");
        Ui.click(Ui.find(adjustment, "addItemButton"));
        SalesEntryTest.pick("Item List", item.getItemCode());
        SalesEntryTest.set(Ui.find(adjustment, "withdrawalTable"), -5d, 0, 3);
        Ui.press(adjustment, "Save");
        String adjustmentNo = Ui.<JTextField>find(adjustment, "withdrawalNoField").getText();
        Ui.press(adjustment, "Approve");
        assertEquals(adjustmentNo + " has been approved.", Ui.message());
        // With 10 received, the approved -5 line leaves a stock of 15, so the line's sign is the
        // reverse of the stock change.
        assertEquals(15, SalesEntryTest.stock(item), 0);

        Ui.press(adjustment, "Print");
        String report = Ui.report();
        // The print shows the line as -5.00 next to the item's description.
        assertTrue(report, report.contains(adjustmentNo) && report.contains(item.getItemDesc()) && report.contains("-5.00"));
    }
}
