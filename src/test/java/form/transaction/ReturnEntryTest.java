/*
 * Builds stock of 10 received and 3 sold to one customer at site MC, then drives the Return
 * screen. A return of 4 is refused as more than was sold, and a return of 2 saves without moving
 * stock. Only approval lifts the Inventory count from 7 to 9. Stock, pick, set and item helpers
 * come from SalesEntryTest.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Site;
import form.BaseForm;
import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class ReturnEntryTest {

    @Test
    public void approvedReturnPutsStockBackButNoMoreThanWasSold() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site site = Fixtures.site(em, "MC");
        Item item = SalesEntryTest.item(em, 50);
        Customer customer = Fixtures.customer(em);
        Receiving receiving = Fixtures.receive(em, site, item, 10, 40);
        Fixtures.sell(em, site, customer, receiving, 3, 50);
        assertEquals(7, SalesEntryTest.stock(item), 0);

        BaseForm returns = Ui.open("Transactions", "Customer Transactions", "Return");
        Ui.press(returns, "New");
        Ui.edt(() -> Ui.<JComboBox>find(returns, "customerField").setSelectedItem(customer));
        Ui.click(Ui.find(returns, "addItemButton"));
        // A null search picks the first row of Sold Items as loaded, without filtering.
        SalesEntryTest.pick("Sold Items", null);
        JTable lines = Ui.find(returns, "detailTable");
        // Column 4 of the first detail line takes the quantity returned; 4 is more than the 3
        // sold.
        SalesEntryTest.set(lines, 4d, 0, 4);
        Ui.press(returns, "Save");
        assertEquals(item.getItemDesc() + " cannot be returned more than was sold.", Ui.message());
        SalesEntryTest.set(lines, 2d, 0, 4);
        Ui.press(returns, "Save");
        String returnNo = Ui.<JTextField>find(returns, "returnNoField").getText();
        // Saving alone leaves stock at 7, since only the approval below adds the 2 back.
        assertEquals(7, SalesEntryTest.stock(item), 0);
        Ui.press(returns, "Approve");
        assertEquals(returnNo + " has been approved.", Ui.message());
        assertEquals(9, SalesEntryTest.stock(item), 0);

        Ui.press(returns, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains(returnNo) && report.contains(item.getItemDesc()) && report.contains("2.00"));
    }
}
