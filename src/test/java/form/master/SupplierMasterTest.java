/*
 * Checks the Supplier screen: a save refused without a name, then saving terms, an item group and
 * an item price row, printing, removing rows, and edits made after a Cancel or a refused save. One
 * test parses Itemsupplier discount text without the UI. read returns a refreshed Supplier, so
 * each check sees the database row rather than an instance already cached in the shared
 * EntityManager.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Itemgroup;
import entity.Itemsupplier;
import entity.Supplier;
import entity.Terms;
import form.BaseForm;
import java.util.HashMap;
import java.util.Map;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class SupplierMasterTest {

    private static Supplier read(String code) {
        EntityManager em = Fixtures.em();
        Supplier supplier = em.find(Supplier.class, code);
        em.refresh(supplier);
        return supplier;
    }

    @Test
    public void supplierIsRefusedWithoutNameThenSavedWithGroupAndPricePrintedAndItsRowsRemoved() throws Exception {
        EntityManager em = Fixtures.em();
        Terms terms = new Terms();
        terms.setTermCode(Fixtures.code("T"));
        terms.setTermDesc("Net 30");
        Fixtures.persist(em, terms);
        Itemgroup group = Fixtures.itemgroup(em);
        Item item = Fixtures.item(em, 40, 55);
        String code = Fixtures.code("SUP");

        BaseForm form = Ui.open("Masters", "Supplier");
        Ui.press(form, "New");
        CategoryMasterTest.set(form, "supplierCodeField", code);
        Ui.press(form, "Save");
        assertEquals("Supplier Name is required.", Ui.message());
        // Setting itemGroupLookup and itemLookup is what adds the rows that the tables show at
        // index 0 below.
        CategoryMasterTest.set(form, "supplierNameField", "Acme Trading", "termCodeField", terms, "itemGroupLookup", group, "itemLookup", item);
        final JTable groups = Ui.find(form, "supplierItemgroupTable");
        final JTable prices = Ui.find(form, "itemsupplierTable");
        Ui.edt(() -> {
            // In row 0 of the price table, column 2 gets the price, column 3 the discount text and
            // column 4 the net amount.
            prices.setValueAt(100d, 0, 2);
            prices.setValueAt("+10 -5 -p20", 0, 3);
            prices.setValueAt(84.5, 0, 4);
        });
        Ui.press(form, "Save");

        Supplier supplier = read(code);
        // The name is stored in upper case, and the discount token "-p20" is stored as "-P20".
        assertEquals("ACME TRADING", supplier.getSupplierName());
        assertEquals(terms, supplier.getTermCode());
        assertEquals(group, supplier.getSupplierItemgroupList().get(0).getItemGroupCode());
        Itemsupplier price = supplier.getItemsupplierList().get(0);
        assertEquals(item, price.getItemCode());
        assertEquals(100d, price.getPrice(), 0);
        assertEquals("+10 -5 -P20", price.getDiscount());
        assertEquals(84.5, price.getNet(), 0);

        // The printed report must show the name, the item code and the net amount formatted as
        // 84.50.
        Ui.press(form, "Print");
        String report = Ui.report();
        assertTrue(report, report.contains("ACME TRADING") && report.contains(item.getItemCode()) && report.contains("84.50"));

        Ui.press(form, "Edit");
        CategoryMasterTest.set(form, "phoneNoField", "555-0199", "supplierNameField", "Acme Hardware");
        Ui.edt(() -> {
            // The first row of each table is selected so that Remove Group and Remove Item each
            // remove that row. After the Save, both lists are empty, and the edited phone and name
            // are still kept.
            groups.setRowSelectionInterval(0, 0);
            prices.setRowSelectionInterval(0, 0);
        });
        Ui.press(form, "Remove Group");
        Ui.press(form, "Remove Item");
        Ui.press(form, "Save");
        supplier = read(code);
        assertTrue(supplier.getSupplierItemgroupList().isEmpty() && supplier.getItemsupplierList().isEmpty());
        assertEquals("555-0199", supplier.getPhoneNo());
        assertEquals("ACME HARDWARE", supplier.getSupplierName());
    }

    /** A double space parts two discounts; a token that is no number keeps what came before it, and the text says so. */
    @Test
    public void discountTextIsParsedIntoItsSlots() {
        Itemsupplier price = new Itemsupplier();
        // Tokens without a sign are stored with "+", so "10" becomes "+10".
        price.setDiscount("10  5");
        assertEquals("+10 +5", price.getDiscount());
        price.setDiscount("10 x");
        assertEquals("+10", price.getDiscountOriginal());
    }

    @Test
    public void editAfterCancelIsSavedWithRemoveGroup() throws Exception {
        EntityManager em = Fixtures.em();
        String code = Fixtures.code("SUP");
        BaseForm form = Ui.open("Masters", "Supplier");
        Ui.press(form, "New");
        // Setting itemGroupLookup twice adds two groups. Edit then Cancel then Edit comes before
        // the group removal, which must still be saved, leaving one group.
        CategoryMasterTest.set(form, "supplierCodeField", code, "supplierNameField", "Two Groups", "phoneNoField", "555-0101",
                "itemGroupLookup", Fixtures.itemgroup(em), "itemGroupLookup", Fixtures.itemgroup(em));
        Ui.press(form, "Save");
        Ui.press(form, "Edit");
        Ui.press(form, "Cancel");
        Ui.press(form, "Edit");
        CategoryMasterTest.set(form, "phoneNoField", "555-0303");
        final JTable groups = Ui.find(form, "supplierItemgroupTable");
        Ui.edt(() -> groups.setRowSelectionInterval(0, 0));
        Ui.press(form, "Remove Group");
        Ui.press(form, "Save");
        Supplier supplier = read(code);
        assertEquals("555-0303", supplier.getPhoneNo());
        assertEquals(1, supplier.getSupplierItemgroupList().size());
    }

    @Test
    public void itemEditsAfterRefusedSaveAndCancelAreSaved() throws Exception {
        EntityManager em = Fixtures.em();
        Item first = Fixtures.item(em, 100, 150), second = Fixtures.item(em, 30, 45), third = Fixtures.item(em, 250, 300);
        String code = Fixtures.code("SUP");
        BaseForm form = Ui.open("Masters", "Supplier");
        Ui.press(form, "New");
        CategoryMasterTest.set(form, "supplierCodeField", code, "supplierNameField", "Hardware Supply", "itemGroupLookup", Fixtures.itemgroup(em), "itemLookup", first, "itemLookup", second);
        final JTable suppliers = Ui.find(form, "supplierTable"), prices = Ui.find(form, "itemsupplierTable");
        Ui.edt(() -> {
            prices.setValueAt(180d, 0, 2);
            prices.setValueAt(40d, 1, 2);
        });
        Ui.press(form, "Save");
        // The saved supplier's row is remembered so it can be selected again after the second New
        // is cancelled.
        final int row = Ui.get(suppliers::getSelectedRow);
        Ui.press(form, "New");
        CategoryMasterTest.set(form, "supplierCodeField", Fixtures.code("SUP"));
        Ui.press(form, "Save");
        assertEquals("Supplier Name is required.", Ui.message());
        Ui.press(form, "Cancel");
        Ui.edt(() -> suppliers.setRowSelectionInterval(row, row));
        Ui.press(form, "Edit");
        CategoryMasterTest.set(form, "phoneNoField", "555-7777");
        Ui.edt(() -> {
            // The row order is not fixed, so the removed row is whichever one does not hold the
            // first item. If row 0 holds the first item, row 1 goes; otherwise row 0 goes. Either
            // way the second item is removed.
            int removed = prices.getValueAt(0, 0).equals(first.getItemCode()) ? 1 : 0;
            prices.setRowSelectionInterval(removed, removed);
        });
        Ui.press(form, "Remove Item");
        // After the removal, the first item is in row 0 and gets 222. The third item is added as
        // row 1 and gets 333. The saved prices must be exactly these two.
        Ui.edt(() -> prices.setValueAt(222d, 0, 2));
        CategoryMasterTest.set(form, "itemLookup", third);
        Ui.edt(() -> prices.setValueAt(333d, 1, 2));
        Ui.press(form, "Save");
        Supplier supplier = read(code);
        assertEquals("555-7777", supplier.getPhoneNo());
        Map<String, Double> saved = new HashMap<String, Double>();
        for (Itemsupplier price : supplier.getItemsupplierList()) {
            saved.put(price.getItemCode().getItemCode(), price.getPrice());
        }
        Map<String, Double> shown = new HashMap<String, Double>();
        shown.put(first.getItemCode(), 222d);
        shown.put(third.getItemCode(), 333d);
        assertEquals(shown, saved);
    }
}
