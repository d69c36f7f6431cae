/*
 * Drives the Purchase screen and holds helpers that the other transaction tests import to fill
 * lookups, pick from lookup lists, write table cells, read fields and read stock. A purchase goes
 * through New, a supplier, Add Item, an order quantity and Save, which fills the number field;
 * Approve and the prints come after. The refusal test leaves out terms, then the quantity, to
 * reach each check in turn. One test prices a line object on its own, without the screen.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Supplier;
import entity.Terms;
import form.BaseForm;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class PurchaseEntryTest {

    static Terms terms(EntityManager em) {
        // Each call saves new terms under a fresh code, so tests do not share them.
        Terms terms = new Terms();
        terms.setTermCode(Fixtures.code("T"));
        terms.setTermDesc("30 Days");
        terms.setNumberOfDays(30);
        terms.setReferenceDate('D');
        Fixtures.persist(em, terms);
        return terms;
    }

    static Supplier supplier(EntityManager em, Terms terms) {
        // The terms may be null; the refusal test saves a supplier without terms to reach the
        // terms check on Save.
        Supplier supplier = new Supplier();
        supplier.setSupplierCode(Fixtures.code("S"));
        supplier.setSupplierName("Supplier " + supplier.getSupplierCode());
        supplier.setTermCode(terms);
        Fixtures.persist(em, supplier);
        return supplier;
    }

    /** Sets a lookup field of the screen to the entity, read through the screen's entity manager. */
    static void lookup(BaseForm form, String field, Class<?> type, Object key) throws Exception {
        Ui.edt(() -> ((BaseLookup) Ui.find(form, field)).setEntity(form.getBaseEntityManager().find(type, key)));
    }

    /** Types the text into the open lookup dialog and presses Enter (Escape when nothing matches); its table. */
    static JTable pick(String title, String text) throws Exception {
        JDialog dialog = Ui.dialog(title);
        JTextField field = Ui.find(dialog, JTextField.class, 0);
        JTable table = Ui.find(dialog, JTable.class, 0);
        Ui.edt(() -> {
            // The typed text is followed by a key release so that the dialog's listeners see it,
            // then by Enter to take the row, or by Escape when the table holds no rows at that
            // point.
            field.setText(text);
            for (KeyListener listener : dialog.getKeyListeners()) {
                listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
                listener.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0,
                        table.getRowCount() > 0 ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE, '\n'));
            }
        });
        // Either key ends with the list closed, and the wait returns only then; the table is
        // returned so the caller can read it.
        Ui.until("the list to close", () -> !dialog.isShowing());
        return table;
    }

    /** Enters a value in the first line of a lines table, as the user types it into the cell. */
    static void cell(BaseForm form, String table, String column, Object value) throws Exception {
        JTable lines = Ui.find(form, table);
        // No cell editor is started: setValueAt on row 0 hands the value to the table directly,
        // and an unknown column name throws.
        Ui.edt(() -> lines.setValueAt(value, 0, lines.getColumnModel().getColumnIndex(column)));
    }

    static String text(BaseForm form, String field) {
        return ((JTextField) Ui.find(form, field)).getText();
    }

    /** The item's stock at the user's site as the Inventory screen loads it. */
    static double stock(BaseForm inventory, Item item) throws Exception {
        Ui.edt(() -> {
            ((BaseLookup) Ui.find(inventory, "itemCodeField")).setEntity(item);
            JComboBox<?> brand = Ui.find(inventory, "brandCombo");
            for (int i = 0; i < brand.getItemCount(); i++) {
                // The chosen brand is the entry whose text starts with the item's type letter;
                // with no match the selection stays as it was, and with several matches the last
                // one wins.
                if (brand.getItemAt(i).toString().charAt(0) == item.getType()) {
                    brand.setSelectedIndex(i);
                }
            }
        });
        Ui.press(inventory, "Load");
        // Column 5 of the first row holds the quantity left, so Load must have filled at least one
        // row.
        return Ui.get(() -> ((Number) ((JTable) Ui.find(inventory, "resultTable")).getValueAt(0, 5)).doubleValue());
    }

    /** A new order of the item for the supplier, saved on the Purchase screen; its number. */
    static String order(BaseForm purchase, Supplier supplier, Item item, double quantity) throws Exception {
        // Follows the same steps as the order test below and returns the number that Save puts in
        // the purchasing number field.
        Ui.press(purchase, "New");
        lookup(purchase, "supplierCodeField", Supplier.class, supplier.getSupplierCode());
        Ui.click(Ui.find(purchase, "addItemButton"));
        pick("Item List", item.getItemCode());
        cell(purchase, "purchasingTable", "Order", quantity);
        Ui.press(purchase, "Save");
        return text(purchase, "purchasingNoField");
    }

    /** A line with its quantity cleared, or read with no discount amount, still prices: 100 less 10 % is 90, twice is 180. */
    @Test
    public void lineWithoutQuantityOrDiscountAmountStillPrices() {
        Purchasing line = new Purchasing();
        // The nulls are set first, so the later setters and the getters run on a line that once
        // held no quantity and no discount amount.
        line.setOrderQuantity(null);
        line.setDiscountAmount(null);
        line.setPercentage1(0.1f);
        line.setOrderQuantity(2d);
        line.setPrice(100d);
        assertEquals(90, line.getAmount(), 0.001);
        assertEquals(180, line.getPrice2(), 0.001);
    }

    @Test
    public void orderSavedWithItsDiscountedAmountsApprovedAndPrinted() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Supplier supplier = supplier(em, terms(em));
        Item item = Fixtures.item(em, 40, 55);
        BaseForm purchase = Ui.open("Transactions", "Supplier Transactions", "Purchase");
        Ui.press(purchase, "New");
        lookup(purchase, "supplierCodeField", Supplier.class, supplier.getSupplierCode());
        Ui.click(Ui.find(purchase, "addItemButton"));
        pick("Item List", item.getItemCode());
        // The line is priced at the item's 40: 10 ordered less a 10 % first discount makes 10 × 36
        // = 360.
        cell(purchase, "purchasingTable", "Order", 10d);
        cell(purchase, "purchasingTable", "Disc 1", 0.1f);
        assertEquals(360d, Ui.get(() -> ((Number) ((JFormattedTextField) Ui.find(purchase, "totalField")).getValue()).doubleValue()), 0);
        Ui.press(purchase, "Save");
        String purchasingNo = text(purchase, "purchasingNoField");
        assertTrue(purchasingNo, purchasingNo.startsWith("PO-"));
        Purchasingsummary saved = Fixtures.em().find(Purchasingsummary.class, purchasingNo);
        // The saved line keeps the unit amount of 40 less 10 % = 36, and the header keeps the
        // total of 360.
        assertEquals(36d, saved.getPurchasingList().get(0).getAmount(), 0);
        assertEquals(360d, saved.getTotalAmount(), 0);

        Ui.press(purchase, "Approve");
        assertEquals(purchasingNo + " has been approved.", Ui.message());
        // Approval leaves the saved order with status 'A'.
        assertEquals('A', Fixtures.em().find(Purchasingsummary.class, purchasingNo).getStatus());
        Ui.press(purchase, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains(purchasingNo) && report.contains(item.getItemDesc()) && report.contains("360.00"));
        Ui.press(purchase, "Print PVR");
        report = Ui.report();
        // The PVR print holds the order number and the item's price of 55.
        assertTrue(report, report.contains(purchasingNo) && report.contains("55.00"));
    }

    @Test
    public void saveRefusedWithoutTermsOrOrderQuantity() throws Exception {
        Ui.main();
        EntityManager em = Fixtures.em();
        Terms terms = terms(em);
        // The supplier is saved without terms, so the first Save stops on the terms check.
        Supplier supplier = supplier(em, null);
        Item item = Fixtures.item(em, 40, 55);
        BaseForm purchase = Ui.open("Transactions", "Supplier Transactions", "Purchase");
        Ui.press(purchase, "New");
        lookup(purchase, "supplierCodeField", Supplier.class, supplier.getSupplierCode());
        Ui.click(Ui.find(purchase, "addItemButton"));
        pick("Item List", item.getItemCode());
        Ui.press(purchase, "Save");
        assertEquals("Terms is required.", Ui.message());
        // Once the terms are set, Save stops next on the order quantity, which no cell was given.
        lookup(purchase, "termCodeField", Terms.class, terms.getTermCode());
        Ui.press(purchase, "Save");
        assertEquals("Order Quantity cannot be zero.", Ui.message());
        Ui.press(purchase, "Cancel");
        // After the two refused saves and Cancel, the number field stays empty.
        assertEquals("", text(purchase, "purchasingNoField"));
    }
}
