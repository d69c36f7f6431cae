/*
 * Drives the Purchase and Merchandise Receiving screens to check three things. An approved order
 * of 10 can be received as 4 and then 6. Each receipt raises the Inventory report's stock by what
 * was taken. Once the order is fully received, its number lists nothing more to pick. Helpers for
 * lookups, table cells, text fields and stock come from PurchaseEntryTest. The test ends by
 * loading the first receipt back by its number and checking its printed report, checklist and
 * label.
 */
package form.transaction;

import static form.transaction.PurchaseEntryTest.cell;
import static form.transaction.PurchaseEntryTest.lookup;
import static form.transaction.PurchaseEntryTest.pick;
import static form.transaction.PurchaseEntryTest.stock;
import static form.transaction.PurchaseEntryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Supplier;
import form.BaseForm;
import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class ReceivingEntryTest {

    /** A receipt of the order's line saved and approved; the balance PurchasingDialog offered. */
    private static double receive(BaseForm receiving, Supplier supplier, String purchasingNo, Double quantity) throws Exception {
        Ui.press(receiving, "New");
        lookup(receiving, "supplierCodeField", Supplier.class, supplier.getSupplierCode());
        Ui.click(Ui.find(receiving, "addItemButton"));
        JTable list = pick("Purchasing List", purchasingNo);
        // Column 7 of the first row is taken as the balance, because the search on the order
        // number is expected to leave that line first.
        double balance = Ui.get(() -> ((Number) list.getValueAt(0, 7)).doubleValue());
        // A null quantity leaves the Received cell as the screen filled it, so the second receipt
        // takes whatever balance it was offered.
        if (quantity != null) {
            cell(receiving, "receivingTable", "Received", quantity);
        }
        Ui.press(receiving, "Save");
        Ui.press(receiving, "Approve");
        // The approval message names the number shown in receivingNoField, so Save must already
        // have assigned it.
        assertEquals(text(receiving, "receivingNoField") + " has been approved.", Ui.message());
        return balance;
    }

    @Test
    public void orderApprovedReceivedInPartThenInFull() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Supplier supplier = PurchaseEntryTest.supplier(em, PurchaseEntryTest.terms(em));
        Item item = Fixtures.item(em, 40, 55);
        BaseForm purchase = Ui.open("Transactions", "Supplier Transactions", "Purchase");
        String purchasingNo = PurchaseEntryTest.order(purchase, supplier, item, 10);
        Ui.press(purchase, "Approve");
        Ui.message();
        BaseForm receiving = Ui.open("Transactions", "Supplier Transactions", "Merchandise Receiving");
        BaseForm inventory = Ui.open("Reports", "Inventory", "Inventory");

        // The order is for 10, so the first receipt is offered 10 and takes 4. The second is then
        // offered 6 and takes all of it, bringing stock to 10.
        assertEquals(10d, receive(receiving, supplier, purchasingNo, 4d), 0);
        String receivingNo = text(receiving, "receivingNoField");
        assertTrue(receivingNo, receivingNo.startsWith("RR-"));
        assertEquals(4d, stock(inventory, item), 0);
        assertEquals(6d, receive(receiving, supplier, purchasingNo, null), 0);
        assertEquals(10d, stock(inventory, item), 0);
        // The order's only line must carry 4 + 6 = 10 as its received quantity after both
        // approvals.
        Purchasing line = Fixtures.em().find(Purchasingsummary.class, purchasingNo).getPurchasingList().get(0);
        assertEquals(10d, line.getReceivedQuantity(), 0);

        Ui.press(receiving, "New");
        lookup(receiving, "supplierCodeField", Supplier.class, supplier.getSupplierCode());
        Ui.click(Ui.find(receiving, "addItemButton"));
        JTable list = pick("Purchasing List", purchasingNo);
        // With nothing left to receive, the same order number now gives an empty list.
        assertEquals(0, (int) Ui.get(list::getRowCount));
        Ui.press(receiving, "Cancel");

        Ui.edt(() -> ((JTextField) Ui.find(receiving, "searchFilter")).setText(receivingNo));
        // Status All is chosen so the approved receipt is among the summaries that Load brings
        // back.
        Ui.edt(() -> ((JComboBox<?>) Ui.find(receiving, "statusFilter")).setSelectedItem("All"));
        Ui.press(receiving, "Load");
        Ui.edt(() -> ((JTable) Ui.find(receiving, "summaryTable")).setRowSelectionInterval(0, 0));
        Ui.press(receiving, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains(receivingNo) && report.contains(purchasingNo) && report.contains("160.00"));
        Ui.press(receiving, "Checklist");
        report = Ui.report();
        // The checklist is for the first receipt, which took 4 units.
        assertTrue(report, report.contains(item.getItemCode()) && report.contains("4.00"));
        Ui.press(receiving, "Label");
        report = Ui.report();
        assertTrue(report, report.contains(item.getItemDesc()) && report.contains("55.00"));
    }
}
