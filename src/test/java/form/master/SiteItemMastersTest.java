/*
 * Checks the Site, Discount, Item and Item Price master screens, each through a save refused for a
 * missing field, then a full save, an edit and a read-back from the database. The private helpers
 * each set one component or table cell, found by its name, on the event thread. The two remaining
 * tests check Loan ordering without the UI, and check that a site price saved on Item Price
 * reaches a Withdrawal's selling price.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.toedter.calendar.JDateChooser;
import entity.Discount;
import entity.Item;
import entity.Itemgroup;
import entity.Itemprice;
import entity.Loan;
import entity.Site;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import form.BaseForm;
import java.util.Date;
import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import lookup.BaseLookup;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

public class SiteItemMastersTest {

    private static void text(BaseForm form, String name, String text) throws Exception {
        Ui.edt(() -> ((JTextComponent) Ui.find(form, name)).setText(text));
    }

    private static void entity(BaseForm form, String name, Class<?> type, Object key) throws Exception {
        Ui.edt(() -> ((BaseLookup) Ui.find(form, name)).setEntity(form.getBaseEntityManager().find(type, key)));
    }

    private static void date(BaseForm form, String name, Date date) throws Exception {
        Ui.edt(() -> ((JDateChooser) Ui.find(form, name)).setDate(date));
    }

    private static void cell(BaseForm form, String table, int row, int column, Object value) throws Exception {
        Ui.edt(() -> ((JTable) Ui.find(form, table)).setValueAt(value, row, column));
    }

    /**
     * Selects the first row whose column 0 shows value as text, and throws an AssertionError when
     * no row matches.
     */
    private static void select(BaseForm form, String table, String value) throws Exception {
        Ui.edt(() -> {
            JTable list = Ui.find(form, table);
            for (int row = 0; row < list.getRowCount(); row++) {
                if (value.equals(String.valueOf(list.getValueAt(row, 0)))) {
                    list.setRowSelectionInterval(row, row);
                    return;
                }
            }
            throw new AssertionError("no row " + value);
        });
    }

    private static int rows(BaseForm form, String table) {
        return Ui.<JTable>find(form, table).getRowCount();
    }

    @Test
    public void siteAddedRefusedWithoutNameEditedReadBackAndDeleted() throws Exception {
        EntityManager em = Fixtures.em();
        // Tries "9A", "9B" and so on until em.find returns null. For example, if 9A exists and 9B
        // does not, code becomes "9B".
        String code = null;
        for (char c = 'A'; code == null; c++) {
            code = em.find(Site.class, "9" + c) == null ? "9" + c : null;
        }
        BaseForm form = Ui.open("Masters", "System", "Site");
        Ui.press(form, "New");
        text(form, "siteCodeField", code);
        text(form, "companyNameField", "Company");
        text(form, "address1Field", "Address");
        text(form, "telephoneNoField", "123");
        text(form, "emailField", "site@example.com");
        // The Save is refused because the site name is empty, even though every other field shown
        // is filled.
        Ui.press(form, "Save");
        assertEquals("Site Name is required.", Ui.message());
        text(form, "siteNameField", "Test Site");
        Ui.press(form, "Save");
        Ui.press(form, "Edit");
        text(form, "siteNameField", "Renamed Site");
        Ui.press(form, "Save");
        assertEquals("Renamed Site", Fixtures.em().find(Site.class, code).getSiteName());

        // Delete asks for confirmation first. After Yes, the site can no longer be found.
        Ui.press(form, "Delete");
        Ui.press(Ui.dialog("Delete Confirmation"), "Yes");
        assertEquals("Record deleted.", Ui.message());
        assertNull(Fixtures.em().find(Site.class, code));
    }

    @Test
    public void discountAddedRefusedWithoutEndDateEditedAndReadBack() throws Exception {
        EntityManager em = Fixtures.em();
        // A new item group, whose description is its own code, gives the discount a group that no
        // other discount uses.
        Itemgroup group = new Itemgroup();
        group.setItemGroupCode(Fixtures.code("G"));
        group.setItemGroupDesc(group.getItemGroupCode());
        Fixtures.persist(em, group);
        BaseForm form = Ui.open("Masters", "Items", "Discount");
        Ui.press(form, "New");
        entity(form, "itemGroupCodeField", Itemgroup.class, group.getItemGroupCode());
        // The percentage is set with setValue rather than as text. It starts at 0.1 and is changed
        // to 0.25 by the edit.
        Ui.edt(() -> ((JFormattedTextField) Ui.find(form, "percentage1Field")).setValue(0.1));
        date(form, "startDateField", new Date());
        Ui.press(form, "Save");
        assertEquals("End Date is required.", Ui.message());
        date(form, "endDateField", new Date());
        Ui.press(form, "Save");
        Ui.press(form, "Edit");
        Ui.edt(() -> ((JFormattedTextField) Ui.find(form, "percentage1Field")).setValue(0.25));
        Ui.press(form, "Save");

        // getSingleResult relies on the fresh group having exactly one discount. The status 'A'
        // checked below is never set by this test.
        Discount discount = Fixtures.em().createQuery("SELECT d FROM Discount d WHERE d.itemgroupCode.itemGroupCode = :group", Discount.class)
                .setParameter("group", group.getItemGroupCode()).getSingleResult();
        assertEquals(0.25f, discount.getPercentage1(), 0.0001f);
        assertEquals('A', discount.getStatus());
    }

    @Test
    public void itemAddedRefusedWithoutDescriptionEditedWithPriceAndReadBack() throws Exception {
        String code = Fixtures.code("I");
        // Fixtures.itemgroup is called before the lookup is set to the item group coded TESTGROUP.
        Fixtures.itemgroup(Fixtures.em());
        BaseForm form = Ui.open("Masters", "Items", "Item");
        Ui.press(form, "New");
        text(form, "itemCodeField", code);
        entity(form, "itemGroupCodeField", Itemgroup.class, "TESTGROUP");
        Ui.press(form, "Save");
        assertEquals("Description is required.", Ui.message());
        text(form, "itemDescField", "Test Item");
        Ui.press(form, "Save");
        Ui.press(form, "Edit");
        text(form, "itemSpecsField", "M10");
        // plusButton1 adds a price row. Once exactly one row exists, column 0 gets a date and
        // column 1 gets the price 20.0.
        Ui.click(Ui.find(form, "plusButton1"));
        Ui.until("a price row", () -> rows(form, "itempriceTable") == 1);
        cell(form, "itempriceTable", 0, 0, new Date());
        cell(form, "itempriceTable", 0, 1, 20.0);
        Ui.press(form, "Save");

        Item item = Fixtures.em().find(Item.class, code);
        assertEquals("Test Item", item.getItemDesc());
        assertEquals("M10", item.getItemSpecs());
        // The type 'H' is not set anywhere in this test.
        assertEquals('H', (char) item.getType());
        assertEquals(20.0, item.getItempriceList().get(0).getPrice(), 0);
    }

    @Test
    public void sitePricesOfTheSameDateCompareEqual() {
        // Two loans with the same loan date compare as 0 in both directions.
        Loan first = new Loan();
        Loan second = new Loan();
        first.setLoanDate(new Date(0));
        second.setLoanDate(new Date(0));
        assertEquals(0, first.compareTo(second));
        assertEquals(0, second.compareTo(first));
    }

    @Test
    public void pricesOfAnItemTakeEffectOnTheirDateAndSitePricesReachTheSalesLine() throws Exception {
        EntityManager em = Fixtures.em();
        Item item = Fixtures.item(em, 40, 55);
        BaseForm form = Ui.open("Masters", "Items", "Item Price");
        select(form, "itemTable", item.getItemCode());
        Ui.press(form, "Edit");
        // Two price rows and one site-price row are added. The wait ensures they exist before
        // their cells are filled.
        Ui.click(Ui.find(form, "addPriceButton"));
        Ui.click(Ui.find(form, "addPriceButton"));
        Ui.click(Ui.find(form, "addLoanButton"));
        Ui.until("two price rows and a site price row", () -> rows(form, "itempriceTable") == 2 && rows(form, "loanTable") == 1);
        cell(form, "itempriceTable", 0, 0, new Date());
        cell(form, "itempriceTable", 0, 1, 60.0);
        // 86400000 ms is 24 hours, so the price of 70 starts tomorrow and the price of 60 starts
        // today.
        cell(form, "itempriceTable", 1, 0, new Date(java.lang.System.currentTimeMillis() + 86400000L));
        cell(form, "itempriceTable", 1, 1, 70.0);
        // The site cell gets the Site managed by the form's own EntityManager, and column 1 holds
        // that site's price of 65.
        Ui.edt(() -> ((JTable) Ui.find(form, "loanTable")).setValueAt(form.getBaseEntityManager().find(Site.class, "MC"), 0, 0));
        cell(form, "loanTable", 0, 1, 65.0);
        Ui.press(form, "Save");
        // On the second Edit, column 2 of the site-price row gets 3.0, which is read back as
        // price2.
        Ui.press(form, "Edit");
        Ui.until("the site price row", () -> rows(form, "loanTable") == 1);
        cell(form, "loanTable", 0, 2, 3.0);
        Ui.press(form, "Save");

        Item saved = Fixtures.em().find(Item.class, item.getItemCode());
        // The current selling price is 60, today's price, not tomorrow's 70. The 60 price row has
        // status 'A' and every other row 'N'.
        assertEquals(60.0, saved.getSellingPrice1(), 0);
        for (Itemprice price : saved.getItempriceList()) {
            assertEquals(price.getPrice() == 60.0 ? 'A' : 'N', (char) price.getStatus());
        }
        Loan loan = saved.getItemsiteList().get(0);
        assertEquals(65.0, loan.getPrice1(), 0);
        assertEquals(3.0, loan.getPrice2(), 0);
        // The Withdrawal and its summary exist only in memory. Because the summary's site matches
        // the loan's site, the line's selling price is 65, the site price, rather than the item's
        // 60.
        Withdrawalsummary summary = new Withdrawalsummary();
        summary.setSiteCode(loan.getSiteCode());
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(summary);
        line.setItemCode(saved);
        assertEquals(65.0, line.getSellingPrice1(), 0);
    }
}
