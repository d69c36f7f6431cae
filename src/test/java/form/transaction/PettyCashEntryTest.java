/*
 * Enters petty cash vouchers on the Petty Cash screen, with one expense item made by expense for
 * each line. Each line is added through addItem, which picks the item in the Item List with Enter,
 * and is priced through amount, which types into the Amount cell; the header total follows the
 * lines. The first test saves two lines and finds the voucher again by its remarks. The second
 * test checks that the last line cannot be removed.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Itemgroup;
import entity.Requestsummary;
import form.BaseForm;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class PettyCashEntryTest {

    /** An active item of a non-inventory group, which the Add Item list offers. */
    private static Item expense(EntityManager em) {
        // The group is made on first use and reused after that, so items from every call and every
        // test share it.
        Itemgroup group = em.find(Itemgroup.class, "PETTYCASH");
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("PETTYCASH");
            group.setItemGroupDesc("Petty Cash Expenses");
            group.setInventory(0);
            Fixtures.persist(em, group);
        }
        Item item = new Item();
        // Each call makes a fresh code, so two calls give two distinct items.
        item.setItemCode(Fixtures.code("PC"));
        item.setItemDesc("Expense " + item.getItemCode());
        item.setItemGroupCode(group);
        Fixtures.persist(em, item);
        return item;
    }

    /** Add Item, then the item's row picked in the Item List with Enter. */
    private static void addItem(BaseForm form, Item item) throws Exception {
        Ui.click((JButton) Ui.find(form, "addItemButton"));
        JDialog dialog = Ui.dialog("Item List");
        final JTable table = Ui.find(dialog, "table");
        Ui.edt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 holds the item code; if the code appears more than once, the last
                // matching row stays selected.
                if (item.getItemCode().equals(table.getValueAt(row, 0))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            // The Enter press is passed straight to the table's key listeners instead of going
            // through the event queue, so the list's own handler takes the selected row.
            KeyEvent enter = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener listener : table.getKeyListeners()) {
                listener.keyPressed(enter);
            }
        });
        // The wait ends only when the list hides, which marks the pick as done.
        Ui.until("the list to close", () -> !dialog.isShowing());
    }

    /** Types the amount into the line's Amount cell. */
    private static void amount(BaseForm form, int row, String text) throws Exception {
        final JTable table = Ui.find(form, "requestTable");
        Ui.edt(() -> {
            // Column 1 is the Amount cell; if the edit does not start, the test fails here.
            assertTrue(table.editCellAt(row, 1));
            ((JTextField) table.getEditorComponent()).setText(text);
            // Stopping the edit commits the typed text to the line, and the header total is then
            // checked against it.
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void voucherSavedWithTwoLinesHasTheirTotalAndPrints() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Item fare = expense(em);
        Item meals = expense(em);
        // A unique remarks text, used afterwards to find the saved voucher.
        String remarks = Fixtures.code("R");

        BaseForm form = Ui.open("Transactions", "Petty Cash");
        Ui.press(form, "New");
        Ui.edt(() -> ((JTextField) Ui.find(form, "remarksField")).setText(remarks));
        addItem(form, fare);
        amount(form, 0, "100");
        addItem(form, meals);
        amount(form, 1, "25.50");
        // 100 + 25.50 makes a header total of 125.50.
        assertEquals("125.50", ((JFormattedTextField) Ui.find(form, "amountField")).getText());
        Ui.press(form, "Save");

        Requestsummary saved = Fixtures.em().createQuery("SELECT rs FROM Requestsummary rs WHERE rs.remarks = :remarks",
                Requestsummary.class).setParameter("remarks", remarks).getSingleResult();
        // The saved voucher is numbered with the PC- prefix.
        assertTrue(saved.getRequestNo(), saved.getRequestNo().startsWith("PC-"));
        assertEquals(2, saved.getRequestList().size());
        assertEquals(125.5, saved.getTotalAmount(), 0.001);

        // The filter is given the remarks code, and the first summary row is taken as the saved
        // voucher; selecting it must show its two lines.
        Ui.edt(() -> ((JTextField) Ui.find(form, "documentNoFilter")).setText(remarks));
        Ui.press(form, "Load");
        final JTable summaryTable = Ui.find(form, "summaryTable");
        Ui.edt(() -> summaryTable.setRowSelectionInterval(0, 0));
        assertEquals(2, (int) Ui.get(((JTable) Ui.find(form, "requestTable"))::getRowCount));
        Ui.press(form, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains(saved.getRequestNo()) && report.contains(fare.getItemDesc()) && report.contains("125.50"));
    }

    @Test
    public void lastLineCannotBeRemoved() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Item fare = expense(em);
        Item meals = expense(em);

        BaseForm form = Ui.open("Transactions", "Petty Cash");
        Ui.press(form, "New");
        addItem(form, fare);
        addItem(form, meals);
        JTable lines = Ui.find(form, "requestTable");
        Ui.press(form, "Remove Item");
        // The first removal leaves one line; the second is refused with a message, and the line
        // stays.
        assertEquals(1, (int) Ui.get(lines::getRowCount));
        Ui.press(form, "Remove Item");
        assertEquals("Cannot delete the last remaining detail. You may delete the header instead.", Ui.message());
        assertEquals(1, (int) Ui.get(lines::getRowCount));
        // Cancel leaves the unsaved voucher.
        Ui.press(form, "Cancel");
    }
}
