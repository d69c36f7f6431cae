/*
 * Runs a supplier memo against a receipt through the Memo and Inventory screens. Saving and
 * approving a memo of 3 takes those units out of stock and marks them on the receipt, and deleting
 * the memo puts both back. The helpers come from PurchaseEntryTest; the Inventory screen stays
 * open and is reloaded by stock at each check.
 */
package form.transaction;

import static form.transaction.PurchaseEntryTest.cell;
import static form.transaction.PurchaseEntryTest.pick;
import static form.transaction.PurchaseEntryTest.stock;
import static form.transaction.PurchaseEntryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Memo;
import entity.Receiving;
import entity.Withdrawal;
import form.BaseForm;
import javax.persistence.EntityManager;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class MemoEntryReceivingTest {

    @Test
    public void memoTakesReceivedGoodsOutOfStockUntilDeleted() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Item item = Fixtures.item(em, 40, 55);
        Receiving receiving = Fixtures.receive(em, Fixtures.site(em, "MC"), item, 10, 40);
        BaseForm memo = Ui.open("Transactions", "Supplier Transactions", "Supplier Memo");
        BaseForm inventory = Ui.open("Reports", "Inventory", "Inventory");
        Ui.press(memo, "New");
        Ui.click(Ui.find(memo, "addItemButton"));
        // The line is picked from the Receiving List, which ties it to the receipt saved above.
        pick("Receiving List", item.getItemCode());
        cell(memo, "withdrawalTable", "Quantity", 3d);
        Ui.press(memo, "Save");
        String memoNo = text(memo, "withdrawalNoField");
        Ui.press(memo, "Approve");
        assertEquals(memoNo + " has been approved.", Ui.message());

        // 10 received less the 3 on the memo leaves 7.
        assertEquals(7d, stock(inventory, item), 0);
        // A second entity manager reads what was saved: the memo's one line points at the receipt,
        // and the receipt's issued quantity is now 3.
        EntityManager read = Fixtures.em();
        Withdrawal line = (Withdrawal) read.createQuery("SELECT w FROM Withdrawal w WHERE w.memoNo.memoNo = :memoNo")
                .setParameter("memoNo", memoNo).getSingleResult();
        assertEquals(receiving.getReceivingID(), line.getReceivingID().getReceivingID());
        assertEquals(3d, read.find(Receiving.class, receiving.getReceivingID()).getIssuedQuantity(), 0);
        Ui.press(memo, "Print");
        String report = Ui.report();
        // 3 units at the receipt price of 40 print as 120.00.
        assertTrue(report, report.contains(memoNo) && report.contains(item.getItemDesc()) && report.contains("120.00"));

        Ui.press(memo, "Delete");
        Ui.press(Ui.dialog("Delete Confirmation"), "Yes");
        assertEquals("Record deleted.", Ui.message());
        // After the delete the stock is back to 10, the memo is gone, and the receipt's issued
        // quantity is 0 again.
        assertEquals(10d, stock(inventory, item), 0);
        assertNull(Fixtures.em().find(Memo.class, memoNo));
        assertEquals(0d, Fixtures.em().find(Receiving.class, receiving.getReceivingID()).getIssuedQuantity(), 0);
    }
}
