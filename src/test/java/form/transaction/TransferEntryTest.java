/*
 * Drives the Outgoing and Incoming transfer screens between sites MC and TC. Stock is read from
 * the database with a native query that follows the Inventory report's formula. The first test
 * carries a transfer from an outgoing save to an incoming approval. The second checks the refusals
 * on Save, for a repeated DR number, a zero request and a request above stock, and the refusal on
 * Approve once the transfer is no longer new. The third checks the twelve-line limit of Add Item.
 * The fourth checks that the item dialog searches plain text with no site. The press helper clicks
 * a button found by its component name and waits on Ui.idle. Saves expected to be refused use a
 * bare Ui.click and then read the message.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;
import entity.Unitofmeasure;
import form.BaseForm;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import lookup.BaseLookup;
import lookup.TransferOutItemDialog;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class TransferEntryTest {

    /** Stock of an item at a site by the formula of Reports > Inventory > Inventory. */
    private static final String STOCK = "SELECT IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode  and receivingsummary.receivingNo not like 'ST%' ), 0) "
            + " -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) "
            + " +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) "
            + " +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  "
            + " +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  "
            + " -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0)  "
            + " -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) "
            + " FROM item JOIN site ON site.SiteCode = ? WHERE item.ItemCode = ?";

    /**
     * Parameter 1 is the site code and 2 the item code. STOCK takes receipts and adds approved
     * returns. It subtracts withdrawals, leaving out type TRANS and numbers starting ST on both.
     * It adds transfer quantities received at the site as SiteCode2. It subtracts every request
     * sent from it as SiteCode1, with corrections where received and requested differ. Example: 10
     * received at MC and 4 requested to TC gives MC 6 and TC 0 while Quantity is 0. Once 4 is
     * received, TC becomes 4 and MC stays 6.
     */
    private static double stock(Item item, String site) {
        return ((Number) Fixtures.em().createNativeQuery(STOCK).setParameter(1, site)
                .setParameter(2, item.getItemCode()).getSingleResult()).doubleValue();
    }

    /** An item the item lists show: they join the unit of measure. */
    private static Item item(EntityManager em) {
        // The unit code is fixed and the unit is created only when missing, so every call and
        // every run share it.
        Unitofmeasure unit = em.find(Unitofmeasure.class, "I8PC");
        if (unit == null) {
            unit = new Unitofmeasure();
            unit.setUnitOfMeasureCode("I8PC");
            unit.setUnitOfMeasureDesc("Piece");
            Fixtures.persist(em, unit);
        }
        Item item = Fixtures.item(em, 8, 12);
        em.getTransaction().begin();
        // Items need a unit to show in the item lists, so the unit is set after the item is
        // persisted.
        item.setBuyUnit(unit);
        em.getTransaction().commit();
        return item;
    }

    private static void press(BaseForm form, String name) throws Exception {
        // The button is found by component name, for example saveButton, not by its label.
        Ui.click(Ui.<AbstractButton>find(form, name));
        Ui.idle();
    }

    private static void header(final BaseForm form, final String from, final String to, final String drNo) throws Exception {
        Ui.edt(() -> {
            // The from-site goes in siteCode1Field and the to-site in siteCodeField2. Both are
            // found through the form's own entity manager.
            Ui.<BaseLookup>find(form, "siteCode1Field").setEntity(form.getBaseEntityManager().find(Site.class, from));
            Ui.<BaseLookup>find(form, "siteCodeField2").setEntity(form.getBaseEntityManager().find(Site.class, to));
            Ui.<JTextField>find(form, "documentNoField").setText(drNo);
        });
    }

    /** Add Item on Outgoing: the stock list is searched for the code and its row picked with Enter. */
    private static void addItem(BaseForm form, final String code) throws Exception {
        Ui.click(Ui.<AbstractButton>find(form, "addItemButton"));
        final JDialog dialog = Ui.dialog("Item List");
        Ui.edt(() -> Ui.<JTextField>find(dialog, "textField").setText(code));
        Ui.press(dialog, "Load");
        // Enter accepts the first row and closes the list.
        key(Ui.<JTable>find(dialog, "table"), KeyEvent.VK_ENTER);
    }

    private static void key(final JTable table, final int key) throws Exception {
        Ui.edt(() -> {
            // Selecting a row in an empty table would throw, so selection is skipped and only the
            // key is sent. Escape on an empty list still closes it.
            if (table.getRowCount() > 0) {
                table.setRowSelectionInterval(0, 0);
            }
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
        });
        // Waits until the table is no longer showing, which happens only once its dialog has
        // closed.
        Ui.until("the list to close", () -> !table.isShowing());
    }

    /**
     * The tests write column 3 on Outgoing, which holds the quantity requested. They write column
     * 4 on Incoming, which holds the quantity received.
     */
    private static void cell(BaseForm form, final int row, final int column, final double value) throws Exception {
        final JTable table = Ui.find(form, "transferTable");
        Ui.edt(() -> table.setValueAt(value, row, column));
    }

    private static Transfersummary read(String transferNo) {
        // Reads through Fixtures.em() rather than the form's entity manager, to get what the
        // database holds.
        return Fixtures.em().find(Transfersummary.class, transferNo);
    }

    @Test
    public void outgoingTransferSavedThenReceivedAndApprovedMovesStockBetweenSites() throws Exception {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Fixtures.site(em, "TC");
        Item item = item(em);
        Item other = item(em);
        // 10 units of the first item at MC. The second item, other, gets no receipt.
        Fixtures.receive(em, Fixtures.site(em, "MC"), item, 10, 8);
        String drNo = Fixtures.code("DR");

        BaseForm out = Ui.open("Transactions", "Outgoing");
        press(out, "addButton");
        header(out, "MC", "TC", drNo);
        addItem(out, item.getItemCode());
        cell(out, 0, 3, 4);
        press(out, "saveButton");
        String transferNo = Ui.<JTextField>find(out, "transferNoField").getText();
        assertTrue(transferNo, transferNo.startsWith("DR-"));
        // Saving alone moves the request out of MC, 10 − 4 = 6. TC stays 0 because no quantity has
        // been received yet.
        assertEquals(6, stock(item, "MC"), 0.001);
        assertEquals(0, stock(item, "TC"), 0.001);

        press(out, "printButton");
        String report = Ui.report();
        assertTrue(report, report.contains("Transfer Summary") && report.contains(item.getItemCode()) && report.contains(drNo));
        press(out, "printButton1");
        report = Ui.report();
        assertTrue(report, report.contains("Pull Out Slip") && report.contains(item.getItemDesc()));
        press(out, "printListButton");
        report = Ui.report();
        assertTrue(report, report.contains("Transfer List") && report.contains(transferNo));

        final BaseForm in = Ui.open("Transactions", "Incoming");
        Ui.edt(() -> {
            // Incoming is filtered to destination TC and this DR number, so the first summary row
            // is the transfer just saved.
            Ui.<BaseLookup>find(in, "site2Filter").setEntity(in.getBaseEntityManager().find(Site.class, "TC"));
            Ui.<JTextField>find(in, "searchFilter").setText(drNo);
        });
        press(in, "filterButton");
        Ui.edt(() -> Ui.<JTable>find(in, "summaryTable").setRowSelectionInterval(0, 0));
        press(in, "editButton");
        Ui.click(Ui.<AbstractButton>find(in, "addItemButton"));
        JTable list = Ui.find(Ui.dialog("Item List"), "table");
        // Collects the item codes in column 0 of the Incoming item list.
        List<Object> codes = Ui.get(() -> {
            List<Object> listed = new ArrayList<Object>();
            for (int i = 0; i < list.getRowCount(); i++) {
                listed.add(list.getValueAt(i, 0));
            }
            return listed;
        });
        // The list must leave out the item already on the transfer and still offer the other one.
        assertTrue(codes.toString(), !codes.contains(item.getItemCode()) && codes.contains(other.getItemCode()));
        key(list, KeyEvent.VK_ESCAPE);
        // Receiving all 4 puts TC at 4. MC stays at 6, because requested does not exceed received.
        cell(in, 0, 4, 4);
        press(in, "saveButton");
        press(in, "approveButton");
        assertEquals(transferNo + " has been approved.", Ui.message());

        Transfersummary saved = read(transferNo);
        assertEquals('A', saved.getStatus());
        // The approver recorded must be the user code ADMIN.
        assertEquals("ADMIN", saved.getApprovedBy().getUserCode());
        assertTrue(saved.getApprovedDate() != null);
        assertEquals(6, stock(item, "MC"), 0.001);
        assertEquals(4, stock(item, "TC"), 0.001);
    }

    @Test
    public void saveIsRefusedForARepeatedDrNumberAZeroRequestAndARequestBeyondStock() throws Exception {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Site mc = Fixtures.site(em, "MC");
        Fixtures.site(em, "TC");
        Item first = item(em);
        Item second = item(em);
        Fixtures.receive(em, mc, first, 10, 8);
        Fixtures.receive(em, mc, second, 10, 8);
        String drNo = Fixtures.code("DR");

        BaseForm out = Ui.open("Transactions", "Outgoing");
        press(out, "addButton");
        header(out, "MC", "TC", drNo);
        addItem(out, first.getItemCode());
        cell(out, 0, 3, 1);
        press(out, "saveButton");
        press(out, "editButton");
        // Edit then Cancel leaves the saved transfer on screen as the one Copy starts from.
        press(out, "cancelButton");

        press(out, "copyButton");
        header(out, "MC", "TC", drNo);
        Ui.click(Ui.<AbstractButton>find(out, "saveButton"));
        // The copy reuses the first transfer's DR number, so its Save is refused.
        assertEquals("DR # is already exist!", Ui.message());
        header(out, "MC", "TC", drNo + "B");
        addItem(out, second.getItemCode());
        // Row 1 now asks 5, so the zero request refused next is row 0's, carried over by the copy.
        cell(out, 1, 3, 5);
        Ui.click(Ui.<AbstractButton>find(out, "saveButton"));
        assertEquals("Request should not be zero.", Ui.message());
        cell(out, 0, 3, 10);
        Ui.click(Ui.<AbstractButton>find(out, "saveButton"));
        // By STOCK, MC holds 9 of the first item: 10 received less the 1 requested earlier. So 10
        // is refused and 2 is accepted.
        assertEquals("Item # 1 has not enough available quantity.", Ui.message());
        cell(out, 0, 3, 2);
        press(out, "saveButton");

        String transferNo = Ui.<JTextField>find(out, "transferNoField").getText();
        List<Transfer> lines = new ArrayList<Transfer>(read(transferNo).getTransferList());
        // The lines are sorted by Transfer's own ordering before their item, request and sequence
        // are checked.
        Collections.sort(lines);
        assertEquals(2, lines.size());
        assertEquals(first.getItemCode(), lines.get(0).getItemCode().getItemCode());
        assertEquals(2, lines.get(0).getRequested(), 0.001);
        assertEquals(Integer.valueOf(2), lines.get(1).getSeq());

        press(out, "editButton");
        // On Edit, the first transfer's DR number is again refused. A new number saves and is
        // stored as the document number.
        header(out, "MC", "TC", drNo);
        Ui.click(Ui.<AbstractButton>find(out, "saveButton"));
        assertEquals("DR # is already exist!", Ui.message());
        header(out, "MC", "TC", drNo + "C");
        press(out, "saveButton");
        assertEquals(drNo + "C", read(transferNo).getDocumentNo());

        EntityManager other = Fixtures.em();
        other.getTransaction().begin();
        // A second entity manager marks the transfer approved outside the form. Approve must then
        // refuse it and leave no transaction of the form open.
        other.createNativeQuery("UPDATE transfersummary SET Status = 'A' WHERE TransferNo = ?").setParameter(1, transferNo).executeUpdate();
        other.getTransaction().commit();
        Ui.click(Ui.<AbstractButton>find(out, "approveButton"));
        assertEquals("Can only approve transfers which are NEW.", Ui.message());
        assertFalse(out.getBaseEntityManager().getTransaction().isActive());
    }

    @Test
    public void addItemStopsAtTwelveDetails() throws Exception {
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        Fixtures.site(em, "TC");
        List<Object> codes = new ArrayList<Object>();
        // Creates 13 listable items, one more than the limit being tested.
        for (int i = 0; i < 13; i++) {
            codes.add(item(em).getItemCode());
        }
        BaseForm out = Ui.open("Transactions", "Outgoing");
        press(out, "addButton");
        header(out, "MC", "TC", Fixtures.code("DR"));
        Ui.click(Ui.<AbstractButton>find(out, "addItemButton"));
        JDialog dialog = Ui.dialog("Item List");
        Ui.press(dialog, "Load");
        JTable list = Ui.find(dialog, "table");
        // Every row holding one of the 13 codes is selected, then Enter is sent once to add them
        // all together.
        Ui.edt(() -> {
            list.clearSelection();
            for (int i = 0; i < list.getRowCount(); i++) {
                if (codes.contains(list.getValueAt(i, 0))) {
                    list.addRowSelectionInterval(i, i);
                }
            }
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        });
        Ui.until("the list to close", () -> !list.isShowing());
        // Only 12 of the 13 selected items become transfer lines.
        assertEquals(12, (int) Ui.get(() -> Ui.<JTable>find(out, "transferTable").getRowCount()));
        // Cancel leaves the new transfer unsaved.
        press(out, "cancelButton");
    }

    /** Without a site the item list still lists items, and a "(" typed in its search is plain text. */
    @Test
    public void itemListWithoutASiteListsItemsAndSearchesPlainText() throws Exception {
        EntityManager em = Fixtures.em();
        Item item = item(em);
        em.getTransaction().begin();
        item.setItemDesc("Bolt (" + item.getItemCode() + ")");
        em.getTransaction().commit();
        TransferOutItemDialog dialog = Ui.get(() -> new TransferOutItemDialog(null, "", em));
        boolean[] loaded = {false};
        // loadData runs through EventQueue.invokeLater, and a one-element array flags its end. The
        // array is needed because the lambda cannot assign a local variable. Ui.until polls the
        // flag.
        EventQueue.invokeLater(() -> {
            dialog.loadData();
            loaded[0] = true;
        });
        Ui.until("the items", () -> loaded[0]);
        JTextField search = Ui.find(dialog, "textField");
        JTable table = Ui.find(dialog, "table");
        Ui.edt(() -> {
            search.setText("(" + item.getItemCode());
            // setText raises no key events, so keyReleased is called on each listener to run the
            // search as if "(" had been typed.
            for (KeyListener listener : search.getKeyListeners()) {
                listener.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_9, '('));
            }
            // Exactly one row must match "(" plus the item's code, which appears only in this
            // item's description.
            assertEquals(1, table.getRowCount());
            dialog.dispose();
        });
    }
}
