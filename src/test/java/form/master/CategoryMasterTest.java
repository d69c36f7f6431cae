/*
 * Covers the plain master screens: each new record is first saved without a required field, the
 * expected refusal message is checked, and then the record is saved in full and read back through
 * Fixtures.em(). The helpers set and refuseThenSave are package-visible, and SupplierMasterTest
 * uses set as well. Other tests check that the Category lookup dialog has no visible Load button
 * and picks a row with Enter, and that Cancel after a refused duplicate Bank removes only the
 * unsaved row.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import entity.Bank;
import entity.BaseEntity;
import entity.Category;
import entity.Customer;
import entity.Itemgroup;
import entity.Salesman;
import entity.Terms;
import entity.Unitofmeasure;
import form.BaseForm;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import lookup.BaseLookup;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

/** The plain master screens: a new record is refused without its name, then saved with it. */
public class CategoryMasterTest {

    /** Fills named fields: text, a status or other combo item, or a lookup's entity (found as its lookup finds it). */
    static void set(final BaseForm form, final Object... fields) throws Exception {
        // fields is read in pairs: the even index holds a component name and the next index holds
        // its value, so an odd count fails at fields[i + 1]. The component's type decides what
        // happens: a JTextField gets text, a JComboBox gets a selected item, and anything else is
        // treated as a BaseLookup. For a lookup, the entity is found again through the form's own
        // EntityManager by its class and getPrimarykey, so the lookup holds the form's instance
        // rather than the test's.
        Ui.edt(() -> {
            for (int i = 0; i < fields.length; i += 2) {
                Component field = Ui.find(form, (String) fields[i]);
                Object value = fields[i + 1];
                if (field instanceof JTextField) {
                    ((JTextField) field).setText((String) value);
                } else if (field instanceof JComboBox) {
                    ((JComboBox<?>) field).setSelectedItem(value);
                } else {
                    ((BaseLookup) field).setEntity(form.getBaseEntityManager().find(value.getClass(), ((BaseEntity) value).getPrimarykey()));
                }
            }
        });
    }

    /** New with the code, Save refused with the message, then Save with the other fields. */
    static void refuseThenSave(BaseForm form, String codeField, String code, String message, Object... fields) throws Exception {
        // Calls run in a fixed order: New, the code alone, a Save that must be refused with the
        // given message, then the remaining fields and a second Save.
        Ui.press(form, "New");
        set(form, codeField, code);
        Ui.press(form, "Save");
        assertEquals(message, Ui.message());
        set(form, fields);
        Ui.press(form, "Save");
    }

    @Test
    public void categoryItemGroupAndUnitOfMeasure() throws Exception {
        String code = Fixtures.code("K");
        refuseThenSave(Ui.open("Masters", "Items", "Category"), "categoryCodeField", code, "Name is required.", "categoryNameField", "Shoes");
        Category category = Fixtures.em().find(Category.class, code);
        assertEquals("Shoes", category.getCategoryName());

        code = Fixtures.code("G");
        // The item group points to the category saved just above, and the text "2" in
        // inventoryField is read back as the int 2.
        refuseThenSave(Ui.open("Masters", "Items", "Item Group"), "itemGroupCodeField", code, "Description is required.",
                "itemGroupDescField", "Boots", "categoryCodeField", category, "inventoryField", "2");
        Itemgroup group = Fixtures.em().find(Itemgroup.class, code);
        assertEquals("Boots", group.getItemGroupDesc());
        assertEquals(category, group.getCategoryCode());
        assertEquals(2, group.getInventory());

        code = Fixtures.code("U");
        refuseThenSave(Ui.open("Masters", "Items", "Unit of Measure"), "unitOfMeasureCodeField", code, "Description is required.", "unitOfMeasureDescField", "Pair");
        assertEquals("Pair", Fixtures.em().find(Unitofmeasure.class, code).getUnitOfMeasureDesc());
    }

    /** The lists of the lookups other than items are searched by typing; their Load, which searches item columns, is not shown. */
    @Test
    public void categoryLookupOffersNoLoadAndPicksWithEnter() throws Exception {
        // The category is persisted first, so the lookup's search has a row to find.
        Category category = new Category();
        category.setCategoryCode(Fixtures.code("K"));
        category.setCategoryName("Sandals");
        Fixtures.persist(Fixtures.em(), category);
        BaseForm form = Ui.open("Masters", "Items", "Item Group");
        Ui.press(form, "New");
        BaseLookup lookup = Ui.find(form, "categoryCodeField");
        Ui.click(Ui.find(lookup, "lookupButton"));
        JDialog dialog = Ui.dialog("Category");
        // The check runs through Ui.get, on the event thread. Only a button that is both labelled
        // Load and showing fails it.
        assertFalse(Ui.get(() -> Ui.all(dialog, AbstractButton.class).stream().anyMatch(b -> "Load".equals(b.getText()) && b.isShowing())));
        JTextField text = Ui.find(dialog, "textField");
        // A KEY_RELEASED event after the text is set starts the search as if the user had typed,
        // and KEY_PRESSED with Enter then picks the row. Because the pick may finish later,
        // Ui.until waits until the lookup holds the category.
        Ui.edt(() -> {
            text.setText(category.getCategoryCode());
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        Ui.until("the category picked", () -> category.equals(lookup.getEntity()));
        // Cancel drops the new item group, which was never saved.
        Ui.press(form, "Cancel");
    }

    @Test
    public void customerSalesmanBankAndTerms() throws Exception {
        String code = Fixtures.code("C");
        // Choosing "Inactive" in the status combo is stored as the char 'I'.
        refuseThenSave(Ui.open("Masters", "Customer"), "customerCodeField", code, "Name is required.", "customerNameField", "Juan Cruz", "statusField", "Inactive");
        Customer customer = Fixtures.em().find(Customer.class, code);
        assertEquals("Juan Cruz", customer.getCustomerName());
        assertEquals('I', customer.getStatus());

        code = Fixtures.code("S");
        refuseThenSave(Ui.open("Masters", "Salesman"), "salesManCodeField", code, "Name is required.",
                "salesManNameField", "Pedro Reyes", "commissionField", "0.05", "telephoneNoField", "555-0101");
        Salesman salesman = Fixtures.em().find(Salesman.class, code);
        assertEquals("Pedro Reyes", salesman.getSalesManName());
        assertEquals(0.05f, salesman.getCommission(), 0f);
        assertEquals("555-0101", salesman.getTelephoneNo());

        code = Fixtures.code("B");
        refuseThenSave(Ui.open("Masters", "Bank"), "bankCodeField", code, "Bank Name is required.", "bankNameField", "Metro Bank", "branchField", "Makati");
        Bank bank = Fixtures.em().find(Bank.class, code);
        assertEquals("Metro Bank", bank.getBankName());
        assertEquals("Makati", bank.getBranch());

        code = Fixtures.code("T");
        // The text "30" becomes numberOfDays 30.
        refuseThenSave(Ui.open("Masters", "Terms"), "termCodeField", code, "Description is required.", "termDescField", "30 Days", "numberOfDaysField", "30");
        Terms terms = Fixtures.em().find(Terms.class, code);
        assertEquals("30 Days", terms.getTermDesc());
        assertEquals(30, terms.getNumberOfDays());
    }

    @Test
    public void cancelAfterARefusedDuplicateTakesOutOnlyTheUnsavedRow() throws Exception {
        // The bank is persisted directly. The form then tries New with the same code, the Save is
        // refused (the message is read and ignored), and Cancel is pressed.
        Bank saved = new Bank();
        saved.setBankCode(Fixtures.code("B"));
        saved.setBankName("Saved Bank");
        Fixtures.persist(Fixtures.em(), saved);
        BaseForm form = Ui.open("Masters", "Bank");
        Ui.press(form, "New");
        set(form, "bankCodeField", saved.getBankCode(), "bankNameField", "Unsaved Bank");
        Ui.press(form, "Save");
        Ui.message();
        Ui.press(form, "Cancel");
        JTable banks = Ui.find(form, "bankTable");
        // Column 0 of bankTable holds the code and column 1 the name. After Cancel, exactly one
        // row with that code must remain, and it must be named "Saved Bank".
        assertEquals(Arrays.asList("Saved Bank"), Ui.get(() -> {
            List<Object> names = new ArrayList<Object>();
            for (int row = 0; row < banks.getRowCount(); row++) {
                if (saved.getBankCode().equals(banks.getValueAt(row, 0))) {
                    names.add(banks.getValueAt(row, 1));
                }
            }
            return names;
        }));
    }
}
