/*
 * Checks the Invoices screen and the Withdrawal entity. The first UI test sells 3 at a site price,
 * takes a check payment and approves, lowering stock from 10 to 7. The second UI test shows that
 * deleting a line or a whole invoice gives the issued quantity back to its receipt. Two tests with
 * no screen check how a line's discount and amount follow its price. The static helpers stock,
 * pick, item and set are also used by ReturnEntryTest.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Bank;
import entity.Customer;
import entity.Item;
import entity.Loan;
import entity.Receiving;
import entity.Salesman;
import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import entity.Unitofmeasure;
import form.BaseForm;
import java.awt.event.KeyEvent;
import java.util.Date;
import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import lookup.BaseLookup;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class SalesEntryTest {

    /** The item's stock at the user's site as the Inventory screen counts it. */
    static double stock(final Item item) throws Exception {
        // The Inventory screen is opened on every call and closed at the end, so each reading
        // starts from a fresh load.
        final BaseForm inventory = Ui.open("Reports", "Inventory", "Inventory");
        Ui.edt(() -> Ui.<BaseLookup>find(inventory, "itemCodeField").setEntity(item));
        Ui.press(inventory, "Load");
        // Stock is column 5 of the first result row, filtered to the one item.
        double stock = Ui.get(() -> ((Number) Ui.<JTable>find(inventory, "resultTable").getValueAt(0, 5)).doubleValue());
        Ui.edt(inventory::doDefaultCloseAction);
        return stock;
    }

    /** Picks the first row of the lookup dialog with the title, after loading the search text if given. */
    static void pick(String title, String search) throws Exception {
        JDialog dialog = Ui.dialog(title);
        // With a null search, the dialog's rows are taken as they first load.
        if (search != null) {
            Ui.edt(() -> Ui.<JTextField>find(dialog, "textField").setText(search));
            Ui.press(dialog, "Load");
        }
        JTable table = Ui.find(dialog, "table");
        Ui.edt(() -> {
            table.setRowSelectionInterval(0, 0);
            // Enter is sent straight to the table to accept the selected first row. The wait below
            // then proves the dialog took it and closed.
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        Ui.until("the list to close", () -> !dialog.isShowing());
    }

    /** An item of the test group with a unit, as the item lookups list only items with one. */
    static Item item(EntityManager em, double price) {
        // Every call makes a new unit under a fresh Fixtures.code, so items never share one.
        Unitofmeasure unit = new Unitofmeasure();
        unit.setUnitOfMeasureCode(Fixtures.code("U"));
        unit.setUnitOfMeasureDesc("Piece");
        Fixtures.persist(em, unit);
        Item item = Fixtures.item(em, 40, price);
        // The unit is attached in a transaction of its own, after Fixtures.item has persisted the
        // item.
        em.getTransaction().begin();
        item.setBuyUnit(unit);
        em.getTransaction().commit();
        return item;
    }

    /**
     * Writes a cell through Ui.edt, which the tests use for every change to a Swing component.
     */
    static void set(JTable table, Object value, int row, int column) throws Exception {
        Ui.edt(() -> table.setValueAt(value, row, column));
    }

    @Test
    public void approvedSaleAtTheSitePriceLowersStockAndItsPaymentLowersTheBalance() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site site = Fixtures.site(em, "MC");
        Item item = item(em, 50);
        // A Loan of type 'S' for this site and item with price1 55. The line below must price at
        // 55, not the item's 50: 3 at 55 gives 165 in column 7.
        Loan sitePrice = new Loan();
        sitePrice.setSiteCode(site);
        sitePrice.setItemCode(item);
        sitePrice.setLoanType('S');
        sitePrice.setLoanDate(new Date());
        sitePrice.setPrice1(55);
        Fixtures.persist(em, sitePrice);
        Customer customer = Fixtures.customer(em);
        Bank bank = new Bank();
        bank.setBankCode(Fixtures.code("B"));
        bank.setBankName("Bank " + bank.getBankCode());
        Fixtures.persist(em, bank);
        Salesman salesman = new Salesman();
        salesman.setSalesManCode(Fixtures.code("S"));
        salesman.setSalesManName("Salesman " + salesman.getSalesManCode());
        Fixtures.persist(em, salesman);
        Fixtures.receive(em, site, item, 10, 40);
        assertEquals(10, stock(item), 0);

        BaseForm sales = Ui.open("Transactions", "Customer Transactions", "Invoices");
        Ui.press(sales, "New");
        Ui.edt(() -> Ui.<JComboBox>find(sales, "customerField").setSelectedItem(customer));
        Ui.edt(() -> Ui.<JComboBox>find(sales, "salesmanField").setSelectedItem(salesman));
        Ui.click(Ui.find(sales, "addItemButton"));
        pick("Item List", item.getItemCode());
        JTable lines = Ui.find(sales, "withdrawalTable");
        set(lines, 3d, 0, 3);
        assertEquals(165d, Ui.get(() -> (Double) lines.getValueAt(0, 7)), 0.001);

        Ui.press(sales, "Add Payment");
        JTable payments = Ui.find(sales, "paymentTable");
        set(payments, 'C', 0, 0);
        set(payments, bank, 0, 1);
        set(payments, 100d, 0, 4);
        Ui.press(sales, "Save");
        assertEquals("Check No. is required.", Ui.message());
        set(payments, "CHK-1", 0, 2);
        set(payments, new Date(), 0, 3);
        Ui.press(sales, "Save");
        // The balance is 165 invoiced less the 100 paid, which is 65.
        assertEquals(65d, Ui.get(() -> ((Number) Ui.<JFormattedTextField>find(sales, "balanceField").getValue()).doubleValue()), 0.001);

        String invoiceNo = Ui.<JTextField>find(sales, "withdrawalNoField").getText();
        Ui.press(sales, "Approve");
        assertEquals(invoiceNo + " has been approved.", Ui.message());
        // Approval takes the 3 sold from the 10 received, leaving 7.
        assertEquals(7, stock(item), 0);
        assertEquals(salesman, Fixtures.em().find(Withdrawalsummary.class, invoiceNo).getSalesManCode());

        Ui.press(sales, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains(invoiceNo) && report.contains(customer.getCustomerName()) && report.contains("65.00"));
        Ui.press(sales, "Delivery Slip");
        report = Ui.report();
        assertTrue(report, report.contains(invoiceNo) && report.contains(item.getItemDesc()) && report.contains("3.00"));
    }

    /** Disc % 0.1 on 4 at 20 is 8.00; the price then set to 25 makes it 10.00. */
    @Test
    public void lineDiscountFollowsItsPrice() {
        // The line is linked both ways so that the invoice's total includes it.
        Withdrawalsummary invoice = new Withdrawalsummary();
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(invoice);
        invoice.getWithdrawalList().add(line);
        line.setItemCode(Fixtures.item(Fixtures.em(), 15, 20));
        line.setPrice(20d);
        line.setReleasedQuantity(4d);
        line.setDiscountPercent(0.1);
        assertEquals(8, line.getDiscountAmount(), 0.001);
        line.setPrice(25d);
        assertEquals(10, line.getDiscountAmount(), 0.001);
        // 4 at 25 is 100, less the 10.00 discount, gives 90.
        assertEquals(90, invoice.getTotalAmount(), 0.001);
    }

    /** A line filled before its item and invoice, with no second price, still prices: 4 at 2.5 is 10. */
    @Test
    public void lineFilledBeforeItsItemAndInvoiceStillPrices() {
        Withdrawal line = new Withdrawal();
        line.setReceivedQuantity(4d);
        line.setSellingPrice2(null);
        line.setPrice(2.5d);
        line.setReleasedQuantity(4d);
        assertEquals(10, line.getAmount(), 0.001);
    }

    /**
     * Reads the receipt back by its ID to get the quantity issued from it.
     */
    private static double issued(Receiving receipt) {
        return Fixtures.em().find(Receiving.class, receipt.getReceivingID()).getIssuedQuantity();
    }

    @Test
    public void deletedLinesAndInvoicesGiveTheirQuantityBackToTheirReceipts() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site site = Fixtures.site(em, "MC");
        Item first = item(em, 50);
        Item second = item(em, 50);
        Receiving firstReceipt = Fixtures.receive(em, site, first, 10, 40);
        Receiving secondReceipt = Fixtures.receive(em, site, second, 10, 40);

        BaseForm sales = Ui.open("Transactions", "Customer Transactions", "Invoices");
        Ui.press(sales, "New");
        Ui.click(Ui.find(sales, "addItemButton"));
        // Each item has its own receipt of 10, so the effect of each line can be checked
        // separately.
        pick("Item List", first.getItemCode());
        Ui.click(Ui.find(sales, "addItemButton"));
        pick("Item List", second.getItemCode());
        JTable lines = Ui.find(sales, "withdrawalTable");
        set(lines, 1d, 0, 3);
        set(lines, 2d, 1, 3);
        Ui.press(sales, "Save");
        assertEquals(1, issued(firstReceipt), 0);
        assertEquals(2, issued(secondReceipt), 0);

        Ui.press(sales, "Edit");
        Ui.edt(() -> lines.setRowSelectionInterval(0, 0));
        // Row 0 is removed and the invoice saved again, so only the first receipt's 1 comes back.
        Ui.press(sales, "Delete Item");
        Ui.press(sales, "Save");
        assertEquals(0, issued(firstReceipt), 0);
        assertEquals(2, issued(secondReceipt), 0);

        // Deleting the whole invoice gives back the remaining line's 2.
        Ui.press(sales, "Delete");
        Ui.press(Ui.dialog("Delete Confirmation"), "Yes");
        assertEquals("Record deleted.", Ui.message());
        assertEquals(0, issued(secondReceipt), 0);
    }
}
