/*
 * Loads and prints the report screens over the documents that the class setup saves on one day at
 * MC, and checks each screen's figures against what those documents add up to. enterDocuments runs
 * once and keeps the day, site, group, salesman and document numbers in static fields. Each test
 * opens a screen through load or loadDays, checks one row with check, and prints with print. check
 * finds the row by a document number or code shown in the table and compares named columns as
 * numbers. The last test calls the report loader directly with a report name that cannot load.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;
import common.ReportLoader;
import entity.Bank;
import entity.Item;
import entity.Itemgroup;
import entity.Paymentdetails;
import entity.Receiving;
import entity.Salesman;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import form.BaseForm;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import javax.persistence.EntityManager;
import javax.swing.JTable;
import lookup.BaseLookup;
import org.junit.BeforeClass;
import org.junit.Test;
import testutil.Fixtures;
import testutil.Ui;

/**
 * The report screens on one set of documents at MC, all dated on a day of their own long past, so
 * the day's totals hold only this run's documents: 10 of an item received at 40, 3 sold at 55 by a
 * salesman and paid 100 in cash, 1 of them returned, 2 adjusted out as defective, 4 of 5 requested
 * sent to TC. The item is the only one of its group.
 */
public class ReportsTest {

    /**
     * The one day on which every document is dated; loadDays uses it as both the start and the end
     * date.
     */
    private static Date day;
    private static Site site;
    private static Itemgroup group;
    private static Salesman salesman;
    /**
     * The numbers of the saved documents, which the tests use to find their rows and printed
     * texts; returnNo is made here and saved by native SQL.
     */
    private static String receivingNo, saleNo, adjustmentNo, returnNo, transferNo;

    @BeforeClass
    public static void enterDocuments() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time of day, so the day starts at midnight and a one-day range covers
        // all of it.
        calendar.clear();
        calendar.set(2000, Calendar.JANUARY, 1);
        // The minutes since the epoch, taken modulo 30000, move the day back by 0 to 29999 days
        // from the fixed base, so runs a minute or more apart land on different days and do not
        // count each other's documents.
        calendar.add(Calendar.DATE, -(int) (System.currentTimeMillis() / 60000 % 30000));
        day = calendar.getTime();
        EntityManager em = Fixtures.em();
        Fixtures.login(em);
        site = Fixtures.site(em, "MC");
        group = new Itemgroup();
        group.setItemGroupCode(Fixtures.code("G"));
        group.setItemGroupDesc("Group " + group.getItemGroupCode());
        group.setInventory(2);
        Fixtures.persist(em, group);
        Item item = Fixtures.item(em, 40, 55);
        salesman = new Salesman();
        salesman.setSalesManCode(Fixtures.code("S"));
        salesman.setSalesManName("Salesman " + salesman.getSalesManCode());
        Fixtures.persist(em, salesman);
        Bank bank = new Bank();
        bank.setBankCode(Fixtures.code("B"));
        bank.setBankName("Bank " + bank.getBankCode());
        Fixtures.persist(em, bank);

        Receiving receiving = Fixtures.receive(em, site, item, 10, 40);
        Withdrawalsummary sale = Fixtures.sell(em, site, Fixtures.customer(em), receiving, 3, 55);
        // The same sale fixture, with no customer and priced at the cost of 40, becomes the
        // adjustment below: type ADJ, 2 units, remarked Broken. The Defective report must show it
        // and the Sales report must leave it out.
        Withdrawalsummary adjustment = Fixtures.sell(em, site, null, receiving, 2, 40);
        receivingNo = receiving.getReceivingNo().getReceivingNo();
        saleNo = sale.getWithdrawalNo();
        adjustmentNo = adjustment.getWithdrawalNo();
        returnNo = Fixtures.code("RT-");

        // The dates, the group, the payment, the salesman and the return are all written in one
        // transaction that is committed together.
        em.getTransaction().begin();
        item.setItemGroupCode(group);
        receiving.getReceivingNo().setActualReceivedDate(day);
        sale.setDeliveryDate(day);
        adjustment.setDeliveryDate(day);
        adjustment.setTypeCode("ADJ");
        adjustment.getWithdrawalList().get(0).setRemarks("Broken");
        Paymentdetails payment = new Paymentdetails();
        payment.setWithdrawalNo(sale);
        // Payment type 'M'; the remittance test expects this payment to print as Cash with its
        // amount of 100.
        payment.setPaymentType('M');
        payment.setBankCode(bank);
        payment.setPaymentDate(day);
        payment.setAmount(100);
        // The payment is added to the sale's list as well as persisted, so the loaded sale stays
        // in step with the new row.
        sale.getPaymentdetailsList().add(payment);
        em.persist(payment);
        sale.setSalesManCode(salesman);
        // The return as the Return screen saves it: an approved header and its line on the sale line.
        em.createNativeQuery("INSERT INTO withdrawalreturn (ReturnNo, ReturnDate, CustomerCode, SiteCode, Status, PreparedBy, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'MC', 'A', 'ADMIN', 'ADMIN', NOW())")
                .setParameter(1, returnNo).setParameter(2, day).setParameter(3, sale.getCustomerCode().getCustomerCode()).executeUpdate();
        // The return line points at the sale's first line by its ID and takes back 1 unit, so the
        // deduction is priced at the sale's 55.
        em.createNativeQuery("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate) VALUES (?, ?, 1, 'ADMIN', NOW())")
                .setParameter(1, returnNo).setParameter(2, sale.getWithdrawalList().get(0).getWithdrawalID()).executeUpdate();
        em.getTransaction().commit();

        // The transfer sends 4 of the 5 requested to TC at 55, so the transfer report's amount is
        // 4 × 55 = 220.
        Transfersummary transfer = new Transfersummary();
        transferNo = Fixtures.code("DR-");
        transfer.setTransferNo(transferNo);
        transfer.setDocumentNo(transferNo);
        transfer.setSiteCode1(site);
        transfer.setSiteCode2(Fixtures.site(em, "TC"));
        transfer.setTransferDate(day);
        transfer.setTransferList(new ArrayList<Transfer>());
        Transfer line = new Transfer();
        line.setSeq(1);
        line.setTransferNo(transfer);
        line.setItemCode(item);
        line.setRequested(5);
        line.setQuantity(4);
        line.setPrice(55);
        transfer.getTransferList().add(line);
        Fixtures.persist(em, transfer);
    }

    /** Opens the report from the menu, sets the named lookups and dates, and loads. */
    private static BaseForm load(String[] menu, Object... filters) throws Exception {
        final BaseForm screen = Ui.open(menu);
        Ui.edt(() -> {
            // Filters come in name and value pairs, so an odd count fails on the missing value; a
            // date chooser takes its value as a Date, and any other field is taken as a lookup.
            for (int i = 0; i < filters.length; i += 2) {
                Component field = Ui.find(screen, (String) filters[i]);
                if (field instanceof JDateChooser) {
                    ((JDateChooser) field).setDate((Date) filters[i + 1]);
                } else {
                    ((BaseLookup) field).setEntity(filters[i + 1]);
                }
            }
        });
        Ui.press(screen, "Load");
        return screen;
    }

    private static BaseForm loadDays(String... menu) throws Exception {
        // Sets site MC and uses the test's day as both ends of the range.
        return load(menu, "siteCodeField", site, "startDateField", day, "endDateField", day);
    }

    /**
     * Checks the figures of the named columns on the row that holds the key (the only row when the
     * key is null).
     */
    private static void check(BaseForm screen, Object key, Object... figures) throws Exception {
        Ui.edt(() -> checkRow(Ui.find(screen, "resultTable"), key, figures));
    }

    private static void checkRow(JTable table, Object key, Object... figures) {
        // With no key the table must hold exactly one row, and that row is used; otherwise row
        // stays -1 until the scan finds a cell equal to the key.
        int row = key == null && table.getRowCount() == 1 ? 0 : -1;
        // The scan stops after the first row with a match; if no row matches, the assertion below
        // fails with the key in its message.
        for (int r = 0; r < table.getRowCount() && row < 0; r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (key != null && key.equals(table.getValueAt(r, c))) {
                    row = r;
                }
            }
        }
        assertTrue("no row " + key, row >= 0);
        for (int i = 0; i < figures.length; i += 2) {
            // Figures come in column-name and number pairs. Each column is found by its
            // identifier, and both sides are compared as doubles within 0.001, so an expected 165
            // matches 165.0 held as any Number.
            Object value = table.getValueAt(row, table.getColumnModel().getColumnIndex(figures[i]));
            assertEquals(figures[i].toString(), ((Number) figures[i + 1]).doubleValue(), ((Number) value).doubleValue(), 0.001);
        }
    }

    /** Prints and checks that the report shows the texts. */
    private static void print(BaseForm screen, String... texts) throws Exception {
        Ui.press(screen, "Print");
        String report = Ui.report();
        for (String text : texts) {
            assertTrue(text + " in " + report, report.contains(text));
        }
    }

    @Test
    public void receivingShowsTheReceiptLines() throws Exception {
        BaseForm screen = loadDays("Reports", "Receiving");
        // 10 received at 40 makes an amount of 400.
        check(screen, receivingNo, "Quantity", 10, "Price", 40, "Amount", 400);
        print(screen, receivingNo, "400.00");
    }

    @Test
    public void salesmanTotalsTheSalesOfTheSalesman() throws Exception {
        BaseForm screen = loadDays("Reports", "Salesman");
        // The salesman has the one invoice of 3 at 55, a net of 3 × 55 = 165.
        check(screen, salesman.getSalesManCode(), "Invoices", 1, "Quantity", 3, "Net", 165);
        print(screen, salesman.getSalesManName(), "165.00");
    }

    @Test
    public void transferSummaryTotalsTheTransfer() throws Exception {
        BaseForm screen = loadDays("Reports", "Transfer Summary Report");
        check(screen, transferNo, "Requested", 5, "Quantity", 4, "Amount", 220);
        print(screen, transferNo, "220.00");
    }

    @Test
    public void itemGroupSalesTotalsTheDaysSalesOfTheGroup() throws Exception {
        BaseForm screen = load(new String[] {"Reports", "Item Group", "Sales"}, "siteCodeField", site, "groupField", group, "dateField", day);
        // The group's only item sold 3 that day: a net of 3 × 55 = 165 at a cost of 3 × 40 = 120,
        // so the adjustment's 2 units are not counted as a sale.
        check(screen, null, "Quantity", 3, "Net", 165, "Cost", 120);
        print(screen, group.getItemGroupDesc(), "165.00", "120.00");
    }

    @Test
    public void itemGroupInventoryShowsTheStockLeftAtTheSite() throws Exception {
        BaseForm screen = load(new String[] {"Reports", "Item Group", "Inventory"}, "siteCodeField", site, "groupField", group);
        // Left at MC: 10 received, less 3 sold, 2 adjusted and 4 transferred, plus 1 returned,
        // gives 2, at a cost of 2 × 40 = 80 and a price of 2 × 55 = 110.
        check(screen, null, "Quantity", 2, "Total Cost", 80, "Total Price", 110);
        print(screen, group.getItemGroupDesc(), "80.00", "110.00");
    }

    @Test
    public void deductionsShowTheReturnedLineAtItsSalePrice() throws Exception {
        BaseForm screen = loadDays("Reports", "Sales", "Deductions");
        // The return's one unit at the sale price of 55.
        check(screen, returnNo, "Quantity", 1, "Amount", 55);
        // The print shows the return together with the sale it came from.
        print(screen, returnNo, saleNo, "55.00");
    }

    @Test
    public void remittanceShowsThePayment() throws Exception {
        BaseForm screen = loadDays("Reports", "Sales", "Remittance");
        check(screen, saleNo, "Amount", 100);
        print(screen, saleNo, "Cash", "100.00");
    }

    @Test
    public void salesShowTheSaleLinesButNotTheAdjustment() throws Exception {
        BaseForm screen = loadDays("Reports", "Sales", "Sales");
        check(screen, saleNo, "Quantity", 3, "Price", 55, "Net", 165);
        // There is only one row: the adjustment is left out even though it was saved from the same
        // sale fixture on the same day.
        assertEquals(1, (int) Ui.get(Ui.<JTable>find(screen, "resultTable")::getRowCount));
        print(screen, saleNo, "165.00");
    }

    @Test
    public void salesSummaryTotalsTheDay() throws Exception {
        BaseForm screen = loadDays("Reports", "Sales", "Sales Summary");
        // One invoice of 3 units, with amount and net both 3 × 55 = 165.
        check(screen, null, "Invoices", 1, "Quantity", 3, "Amount", 165, "Net", 165);
        print(screen, "165.00");
    }

    @Test
    public void defectiveShowsTheAdjustment() throws Exception {
        // Defective is loaded by dates alone, with no site set.
        BaseForm screen = load(new String[] {"Reports", "Inventory", "Defective"}, "startDateField", day, "endDateField", day);
        // The adjustment's 2 units at a cost of 40 make 80.
        check(screen, adjustmentNo, "Quantity", 2, "Cost", 40, "Amount", 80);
        print(screen, adjustmentNo, "Broken", "80.00");
    }

    @Test
    public void inventoryAllPerGroupTotalsTheGroupOverAllSites() throws Exception {
        // The site lookup is given null, and the expected totals below then include TC.
        BaseForm screen = load(new String[] {"Reports", "Inventory", "Inventory All Per Group"}, "siteCodeField", null);
        // MC's 2 plus the 4 transferred to TC make 6, at 6 × 40 = 240 and 6 × 55 = 330.
        check(screen, group.getItemGroupCode(), "Quantity", 6, "Total Cost", 240, "Total Price", 330);
        print(screen, group.getItemGroupDesc(), "240.00", "330.00");
    }

    /** A report that fails to load leaves the shared entity manager without an open transaction. */
    @Test
    public void reportThatFailsToLoadLeavesNoTransactionOpen() throws Exception {
        EntityManager em = Fixtures.em();
        try {
            // The exception is expected and ignored; only the transaction state afterwards is
            // asserted, first for the on-screen loader and then for the export loader.
            ReportLoader.showGeneric("NoSuchReport", new HashMap(), em);
        } catch (RuntimeException expected) {
        }
        assertFalse(em.getTransaction().isActive());
        try {
            ReportLoader.loadReportForExport("NoSuchReport", new HashMap(), em);
        } catch (RuntimeException expected) {
        }
        assertFalse(em.getTransaction().isActive());
    }
}
