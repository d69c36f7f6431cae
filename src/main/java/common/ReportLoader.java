/*
 * Builds and shows compiled JasperReports reports loaded from the classpath folder report/, each
 * named by a base name plus the .jasper suffix. The public show and print methods gather query
 * values into a HashMap and pass it to a few private workers. Those workers fill the report either
 * from a Swing TableModel or from the JDBC connection unwrapped from a JPA EntityManager. When a
 * positive page limit is given and the first fill exceeds it, the same name with Full appended is
 * filled instead. Output goes to a JasperViewer window, to a PDF opened with the desktop's
 * handler, or to a text file sent to the default printer.
 */
package common;

import entity.Bank;
import entity.Site;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Has no fields; every method is static and works only on its arguments and on resources under
 * report/ in the classpath.
 */
public class ReportLoader {

    /**
     * Fills with an empty parameter map, so the report gets only its own defaults, and reads every
     * row and field from the given table model.
     */
    public static void loadReport(String reportFile, TableModel data) throws JRException {
        // The system class loader resolves the path, so a base name such as "Inventory" reads
        // report/Inventory.jasper from the application classpath.
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, new HashMap(), new JRTableModelDataSource(data));
        JasperViewer.viewReport(jasperPrint, false);

    }

    /**
     * Delegates with a page limit of 0, which skips the Full-report check entirely.
     */
    private static void loadReport(String reportFile, HashMap param, EntityManager em) throws JRException {
        loadReport(reportFile, param, em, 0);
    }
     
    /**
     * Fills from the database through the EntityManager's JDBC connection and shows the result.
     * When maxPages is positive and the first fill has more pages than that,
     * report/<name>Full.jasper is filled with the same map and shown instead. Example: with
     * maxPages 2, a three-page ReturnForm is replaced by ReturnFormFull, while a two-page one is
     * kept.
     */
    private static void loadReport(String reportFile, HashMap param, EntityManager em, int maxPages) throws JRException {
        JasperPrint jasperPrint = null;

        boolean begun = false;
        // A transaction is begun only when none is active, and the flag records that this method
        // began it. Only a transaction opened here is rolled back at the end, so a caller's own
        // transaction is left as it was. The fill only reads through the unwrapped connection, so
        // nothing from it needs committing. The rollback also runs when the load or fill fails.
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            begun = true;
        }

        try {
            // Written into the caller's own map, so after the call that map still holds the
            // SUBREPORT_DIR entry and carries it into any later fill that reuses it.
            param.put("SUBREPORT_DIR", "report/");

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));

            // Generate Full Report if maxpages reached
            jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));
            // A limit of zero or less keeps the first fill as it is; only a positive limit
            // triggers the page count.
            if (maxPages > 0) {

                if (jasperPrint.getPages().size() > maxPages) {

                    // The first print is discarded, and the second fill reuses the same map,
                    // SUBREPORT_DIR included, over the same connection and open transaction.
                    jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + "Full.jasper"));

                    jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));

                }
            }

            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            if (begun) {
                // Runs after the viewer has been handed a fully filled print, which holds its own
                // copy of the data, so the window keeps working after this rollback.
                em.getTransaction().rollback();
            }
        }
    }
    
    /**
     * Like loadReport, but readied for saving from the viewer: spreadsheet export detects cell
     * types, and the print takes the report's name.
     */
     public static void loadReportForExport(String reportFile, HashMap param, EntityManager em) throws JRException {
        // A limit of 0 means the Full variant is never tried through this entry point.
        loadReportForExport(reportFile, param, em, 0);
    }
     
    /**
     * Same transaction and Full-variant handling as loadReport, with two differences.
     * SUBREPORT_DIR is added before the transaction starts, and the report's own ignore-pagination
     * setting is passed to the fill as IS_IGNORE_PAGINATION.
     */
    private static void loadReportForExport(String reportFile, HashMap param, EntityManager em, int maxPages) throws JRException {
        param.put("SUBREPORT_DIR", "report/");

        JasperPrint jasperPrint = null;

        boolean begun = false;
        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            begun = true;
        }

        try {
            JasperReport jasperReport =
                    (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));
            // Only this first report object gets the property; a Full variant loaded below is
            // filled as it is stored.
            jasperReport.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
            // The flag is taken from the first report and left in the map, so a Full refill below
            // receives that same value.
            param.put("IS_IGNORE_PAGINATION", jasperReport.isIgnorePagination());

            jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));


            // Generate Full Report if maxpages reached

            if (maxPages > 0) {

                if (jasperPrint.getPages().size() > maxPages) {

                    jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + "Full.jasper"));

                    jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));

                }
            }

            // Always the base name, such as "Invoice", even when the Full variant was the one
            // filled and shown.
            jasperPrint.setName(reportFile);
            // Closing the viewer leaves the application running, as with loadReport.
            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            if (begun) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Delegates with a page limit of 0, so the Full variant is not considered.
     */
    public static void loadReport(String reportFile, HashMap param, TableModel data) throws JRException {
        loadReport(reportFile, param, data, 0);
    }

    /**
     * Table-model version of the page-limited fill. It opens no transaction and touches no
     * database, because every row comes from the given model.
     */
    public static void loadReport(String reportFile, HashMap param, TableModel data, int maxPages) throws JRException {
        
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, new JRTableModelDataSource(data));

        // Generate Full Report if maxpages reached
        if (maxPages > 0) {

            if (jasperPrint.getPages().size() > maxPages) {

                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + "Full.jasper"));

                // A fresh JRTableModelDataSource is built for the refill, so the Full report reads
                // the model from its first row again rather than continuing from the first data
                // source.
                jasperPrint = JasperFillManager.fillReport(jasperReport, param, new JRTableModelDataSource(data));

            }
        }
        
        JasperViewer.viewReport(jasperPrint, false);

    }

    /**
     * Passes -1; like 0 elsewhere, any value not above zero skips the Full check.
     */
    private static void loadReportAsPDF(String reportFile, HashMap param, EntityManager em) throws JRException {
        loadReportAsPDF(reportFile, param, em, -1);
    }

    /**
     * Uses the same fill and Full-variant steps as loadReport, but exports the result to temp.pdf
     * in the JVM's temporary folder and opens it with the desktop's PDF handler instead of
     * JasperViewer.
     */
    private static void loadReportAsPDF(String reportFile, HashMap param, EntityManager em, int maxPages) throws JRException {

        // Every call builds the same path, so each export overwrites the previous temp.pdf,
        // whichever report produced it.
        String temp = System.getProperty("java.io.tmpdir");
        boolean begun = false;

        if (!em.getTransaction().isActive()) {
            em.getTransaction().begin();
            begun = true;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));
            // Generate Full Report if maxpages reached
            if (maxPages > 0) {

                if (jasperPrint.getPages().size() > maxPages) {

                    jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + "Full.jasper"));

                    jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));

                }
            }

            // The export sits inside the try, so a transaction opened here is still rolled back
            // when writing the PDF fails.
            JasperExportManager.exportReportToPdfFile(jasperPrint, temp + "/temp.pdf");

            try {
                // A failure to open the file, for example when no application is associated with
                // PDF, is shown in a dialog instead of thrown. The exported file stays on disk.
                Desktop.getDesktop().open(new File(temp + "/temp.pdf"));
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage());
            }
        } finally {
            if (begun) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Fills the report and exports it as plain text for a character printer, then sends the file
     * to the default print service. A failure, such as no default printer, is shown to the user.
     */
    private static void printReportLX300(String reportFile, HashMap param, EntityManager em) {
        boolean begun = false;
        try {
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
                begun = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportFile + ".jasper"));

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, em.unwrap(Connection.class));

            // createTempFile gives each print its own file name, so two prints do not share one
            // file. printFile deletes the file after the job is handed over.
            File f = File.createTempFile("temp", ".txt");

            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, f);
            // Each text cell stands for 5 by 15 points of the page. Example: a page 600 points
            // wide and 840 high maps to a grid of 120 columns by 56 rows.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5.0f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 15.0f);
            exporter.exportReport();

            // Called only after the export has finished, so the printer receives the complete text
            // file.
            printFile(f);

        } catch (JRException ex) {
              // Each of the three failure types is written to standard output and shown in a
              // dialog. None of them is rethrown, so callers such as printCheck return normally
              // after a failure.
              System.out.println(ex.getMessage());
              JOptionPane.showMessageDialog(null, ex.getMessage());
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
        catch (PrintException ex) {
               System.out.println(ex.getMessage());
               JOptionPane.showMessageDialog(null, ex.getMessage());
        } finally {
            if (begun) {
                // The rollback also runs after a caught failure, because the finally block follows
                // the catches.
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Streams the file to the default printer with the format detected from its content. It then
     * closes the stream and deletes the file once print has returned.
     */
    private static void printFile(File f) throws PrintException, IOException {

        /*  auto detect the document type  */
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

        // An empty attribute set leaves copies, media and similar choices to the printer's own
        // defaults.
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();

        /* Just use default Print service */
        PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
        // Checked before the file is opened. When there is no default printer, the exception
        // reaches printReportLX300's dialog and the temp file is not deleted.
        if (ps == null) {
            throw new PrintException("No default printer.");
        }

        DocPrintJob job = ps.createPrintJob();
        FileInputStream fis = new FileInputStream(f);
        // The document carries no attributes of its own; the request set above is the only one
        // passed to the job.
        Doc doc = new SimpleDoc(fis, flavor, null);
        job.print(doc, pras);
        fis.close();
        f.delete();

    }

    /**
     * Uses a limit of 2 pages, so a return form of three or more pages is shown from
     * ReturnFormFull instead. Any exception, including a failed fill, is reported in a dialog.
     */
    public static void showReturnForm(String returnNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("returnNo", returnNo);
            loadReport("ReturnForm", param, em, 2);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showAcknowledgementReceipt(String ARNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("receiptNo", ARNo);
            // The logo is decoded from report/logo.png on every call and passed as an image object
            // under the key Logo.
            param.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            // Any exception, whether from reading the logo or from the fill, ends the call with no
            // report and no message.
            loadReport("AcknowledgementReceipt", param, em);
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses the template from the number's prefix and the user's rights. Numbers starting with
     * RR give ReceivingReport, or ReceivingReportNoCost without the "Receiving - Print with Cost"
     * right, and any other number gives Voucher. Example: "RR0012" for a user without the right
     * uses ReceivingReportNoCost.
     */
    public static void showReceivingReport(String receivingNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("receivingNo", receivingNo);


        // The prefix test is case-sensitive, so "rr0012" falls through to Voucher, and a null
        // number throws NullPointerException here.
        if (receivingNo.startsWith("RR")) {
            if (LoginInfo.hasRights("Receiving - Print with Cost")) {
                loadReport("ReceivingReport", param, em);
            } else {
                loadReport("ReceivingReportNoCost", param, em);
            }
        } else {
            loadReport("Voucher", param, em);
        }
    }

    /**
     * Fills the Checklist template under the same receivingNo key that the receiving report uses.
     */
    public static void showChecklist(String receivingNo, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("receivingNo", receivingNo);

        loadReport("Checklist", param, em);
    }

    public static void showRequest(String requestNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("requestNo", requestNo);

        loadReport("Request", param, em);

    }

    /**
     * Fills Memo under the same requestNo key that showRequest uses. A JRException ends the call
     * quietly.
     */
    public static void showMemo(String requestNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("requestNo", requestNo);

            loadReport("Memo", param, em);
        } catch (JRException ex) {
        }
    }

   public static void showPayment(String paymentNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("paymentNo", paymentNo);
            loadReport("Payment", param, em);

        } catch (JRException ex) {
        }
    }

    /**
     * Users whose group code is exactly "ADMIN" get PurchaseOrderSummary; every other group gets
     * PurchaseOrderNoReceivedQty.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("purchasingNo", purchasingNo);

            // Needs a logged-in user with a group. Any exception here, like a fill failure, is
            // caught below and ends the call with no report.
            if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
                loadReport("PurchaseOrderSummary", param, em);
            } else {
                loadReport("PurchaseOrderNoReceivedQty", param, em);
            }
        } catch (Exception ex) {
        }
    }

    public static void showPriceVerificationReport(String purchasingNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("purchasingNo", purchasingNo);

            loadReport("PriceVerificationReport", param, em);
        } catch (Exception ex) {
        }
    }

     public static void showPullOutSlip(String transferNo, EntityManager em) throws JRException {


        HashMap param = new HashMap();
        param.put("transferNo", transferNo);

        loadReport("PullOutSlip", param, em);

    }

    /**
     * The whole list becomes one parameter value under withdrawalNo, so a single fill receives
     * every number at once.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", param, em);
        } catch (Exception ex) {
        }
    }

    /**
     * Takes the same parameters as showDeliverySlip, but prints the DeliverySlip template as text
     * on the default printer instead of opening a viewer.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", param, em);
        } catch (Exception ex) {
        }
    }
   

    public static void showTransfer(String transferNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("transferNo", transferNo);
        loadReport("TransferSummary", param, em);
    }

    /**
     * Like the acknowledgement receipt, it reads the logo fresh on each call and passes it under
     * Logo.
     */
    public static void showSalesInvoice(String withdrawalNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("withdrawalNo", withdrawalNo);
            param.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

            loadReport("SalesInvoice", param, em);
            
        } catch (Exception ex) {
        }
    }

    /**
     * Goes through the PDF path, so the result opens in the desktop's PDF viewer. Failures print a
     * stack trace to standard error.
     */
    public static void showPullOut(String withdrawalNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("withdrawalNo", withdrawalNo);

            loadReportAsPDF("PullOut", param, em);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the acknowledgement receipt, errors from reading the logo or from the fill are thrown
     * to the caller instead of caught here.
     */
    public static void showOfficialReceipt(String ORNo, EntityManager em) throws JRException, IOException {
        HashMap param = new HashMap();
        param.put("receiptNo", ORNo);
        param.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        
        loadReport("OfficialReceipt", param, em);

    }

    public static void showCheckVoucher(String paymentNo, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("paymentNo", paymentNo);

        loadReport("CheckVoucher", param, em);

    }

   public static void showStatementOfAccount(String statementNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("statementNo", statementNo);

        loadReport("StatementOfAccount", param, em);

    }

    /**
     * Passes both codes as given, null included, because HashMap accepts null values; the report
     * decides what a null means.
     */
    public static void showAging(String siteCode, String salesManCode, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("siteCode", siteCode);
        param.put("salesManCode", salesManCode);

        loadReport("Aging", param, em);

    }

     public static void showAgingWithDetails(String siteCode, String salesManCode, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("siteCode", siteCode);
        param.put("salesManCode", salesManCode);

        loadReport("AgingWithDetails", param, em);

    }

    /**
     * The payables aging takes only a site code, with no salesman key.
     */
    public static void showAgingPayables(String siteCode, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("siteCode", siteCode);

        loadReport("AgingPayables", param, em);

    }

    public static void showAgingWithDetailPayables(String siteCode, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("siteCode", siteCode);

        loadReport("AgingWithDetailPayables", param, em);

    }

    /**
     * Fills Adjustment under the adjustmentNo key.
     */
    public static void showAdjustment(String adjustmentNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("adjustmentNo", adjustmentNo);

        loadReport("Adjustment", param, em);
    }

    /**
     * Starts from an empty map, so SUBREPORT_DIR added by loadReport is its only parameter.
     */
    public static void showInventoryReport(EntityManager em) {
        try {
            HashMap param = new HashMap();
            loadReport("Inventory", param, em);
        } catch (Exception ex) {
        }
    }

    /**
     * Like the delivery slip, the whole list of receiving IDs goes in as a single parameter value.
     */
    public static void showLabel(List receivingID, EntityManager em) throws JRException {

        HashMap param = new HashMap();
        param.put("receivingID", receivingID);

        loadReport("Label", param, em);
    }

    /**
     * Any exception, including a missing or unreadable logo, ends the call without showing a
     * report.
     */
    public static void showPayslip(String payrollNo, EntityManager em) {

        try {
            HashMap param = new HashMap();
            param.put("payrollNo", payrollNo);
            param.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

            loadReport("Payslip", param, em);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The bank code itself is the report name, so each bank needs its own
     * report/<bankCode>.jasper. The converter's text for the amount goes under amountInWords
     * beside the numeric amount.
     */
    public static void showCheck(String bankCode, String supplier, Date date, Double amount, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("supplierName", supplier);
        param.put("date", date);
        param.put("amount", amount);
        param.put("amountInWords", NumberToWordsConverter.convert(amount));

        loadReport(bankCode, param, em);
    }

    /**
     * Takes the same parameters as showCheck, but always prints the fixed Check template as text
     * on the default printer. Print failures are reported inside printReportLX300, not thrown to
     * the caller.
     */
    public static void printCheck(Date date, String supplier, Double amount, EntityManager em) {
        HashMap param = new HashMap();
        param.put("supplierName", supplier);
        param.put("date", date);
        param.put("amount", amount);
        param.put("amountInWords", NumberToWordsConverter.convert(amount));

        printReportLX300("Check", param, em);
    }

    public static void showInvoice(String paymentNo, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("paymentNo", paymentNo);

        loadReport("Invoice", param, em);
    }

     public static void showCounter(String counterNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("counterNo", counterNo);

            loadReport("Counter", param, em);
        } catch (JRException ex) {
        }
    }

     /**
      * The int bounds are boxed to Integer when stored, so the report receives them as Integer
      * parameters.
      */
     public static void showWinners(String raffleNo, int start, int end, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("raffleNo", raffleNo);
        param.put("start", start);
        param.put("end", end);

        loadReport("Winners", param, em);
    }

      /**
       * Both branches set the same three parameters; only the template differs, chosen by the
       * "Item - View Cost" right.
       */
      public static void showDailySummary(Date StartDate, Date EndDate, String siteCode, EntityManager em) {
        try {
            HashMap param = new HashMap();
            if (LoginInfo.hasRights("Item - View Cost")) {

                param.put("StartDate", StartDate);
                param.put("EndDate", EndDate);
                param.put("siteCode", siteCode);
                loadReport("DailySummary", param, em);
            } else {
                param.put("StartDate", StartDate);
                param.put("EndDate", EndDate);
                param.put("siteCode", siteCode);
                loadReport("DailySummary_NoCost", param, em);

            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

        /**
         * The year is boxed to Integer for the parameter map.
         */
        public static void showYearlySummary(int year, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("year", year);
        loadReport("YearlySummary", param, em);
    }

         public static void showCounter(String counterNo, Site site, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("counterNo", counterNo);

            loadReport("Counter", param, em);
        } catch (JRException ex) {
        }
    }

          /**
           * The bank must not be null; the NullPointerException from reading it is not a
           * JRException, so it leaves this method.
           */
          public static void showLedger(Bank bank, Date asOfDate, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("Bank", bank.getBankCode());
            param.put("BankName", bank.getBankName());
            param.put("AccountNo", bank.getBranch());
            param.put("Date", asOfDate);
            loadReport("Ledger", param, em);
        } catch (JRException ex) {
        }
    }

        /**
         * The showDetail flag is boxed to Boolean, and the dates go in under lower-case startDate
         * and endDate keys.
         */
        public static void showIncomeStatement(String siteCode, Date StartDate, Date EndDate, boolean showDetail, EntityManager em) throws IOException, JRException {
        HashMap param = new HashMap();
        param.put("siteCode", siteCode);
        param.put("startDate", StartDate);
        param.put("endDate", EndDate);
        param.put("showDetail", showDetail);
        loadReport("IncomeStatement", param, em);
    }

          /**
           * The range uses the keys dateFrom and dateTo; agent and customer go in as given, null
           * included.
           */
          public static void showPaymentAging(Date DateFrom, Date DateTo, String agent, String customer, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("dateFrom", DateFrom);
            param.put("dateTo", DateTo);
            param.put("agent", agent);
            param.put("customer", customer);

            loadReport("AgingWithDetailsPostdated", param, em);
        } catch (JRException ex) {
        }
    }

             public static void showCommission(String commissionNo, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("commissionNo", commissionNo);
            loadReport("Commission", param, em);
        } catch (JRException ex) {
        }
    }

            /**
             * The "Item - View Cost" right chooses between ItemGroupSales and
             * ItemGroupSales_NoCost, and both get the keys Site, Group and Date.
             */
            public static void showItemGroupSales(String siteCode, String itemgroupCode, Date date, EntityManager em) throws IOException {
                try {
                    HashMap param = new HashMap();
                    param.put("Site", siteCode);
                    param.put("Group", itemgroupCode);
                    param.put("Date", date);
                    if(LoginInfo.hasRights("Item - View Cost")) {
                    loadReport("ItemGroupSales",  param,em);
                    System.out.println(true);
                    }else{
                       loadReport("ItemGroupSales_NoCost",  param,em);
                    }

                } catch (JRException ex) {
                }
            }

                /**
                 * The two templates take different keys: the cost version gets Site and Group,
                 * while the no-cost version gets siteCode and itemgroupCode.
                 */
                public static void showItemGroupInventory(String siteCode, String itemgroupCode, EntityManager em) throws IOException {
        try {
            HashMap param = new HashMap();
              if (LoginInfo.hasRights("Item - View Cost")) {
            param.put("Site",siteCode);
                param.put("Group",itemgroupCode);
                loadReport("ItemGroupInventory",  param,em);
              }else{
                param.put("siteCode",siteCode);
                param.put("itemgroupCode",itemgroupCode);
                loadReport("ItemGroupInventory_NoCost",  param,em);
              }
            
        } catch (JRException ex) {
        }
    }

                 public static void showInventoryStockTake(String inventoryNo, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("inventoryNo", inventoryNo);

        loadReport("InventoryStockTake", param, em);
    }

                  /**
                   * Passes the caller's map straight through, so that map gains the SUBREPORT_DIR
                   * entry. Fill errors are only printed to standard output.
                   */
                  public static void showGeneric(String reportName, HashMap param, EntityManager em) {
        try {
            loadReport(reportName, param, em);
        } catch (JRException ex) {

            System.out.println(ex.getMessage());
        }
    }

                   /**
                    * Fills MonthlySalesReport with the single date under the key Date.
                    */
                   public static void showMonthlySales(Date date, EntityManager em) {
        try {
            HashMap param = new HashMap();
            param.put("Date", date);
            loadReport("MonthlySalesReport", param, em);
        } catch (JRException ex) {
        }
    }

                     /**
                      * Builds the single-item stock card over a date range for one site, passing
                      * the site under site and siteName instead of the siteCode key used
                      * elsewhere.
                      */
                     public static void showStockCard(String itemCode, String itemSpecs, String siteCode, String siteDesc, Date dateFrom, Date dateTo, String companyName, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        EntityManagerFactory emf = em.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        // When the factory has no javax.persistence.jdbc.url property, url is null and the
        // contains call below throws NullPointerException out of this method.
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");
        // company name shown on the report depends on which database is connected
        if (url.contains("homeriser")) {
            param.put("companyName", "Acme Hardware Depot");
        } else {
            param.put("companyName", "Example Trading Company");
        }




        param.put("itemCode", itemCode);
        param.put("itemSpecs", itemSpecs);
        param.put("site", siteCode);
        param.put("siteName", siteDesc);
        param.put("dateFrom", dateFrom);
        param.put("dateTo", dateTo);

        loadReport("StockCardReport", param, em);
    }

                     /**
                      * Builds exactly the same parameters as showStockCard, company name rule
                      * included, but fills the StockCardSummary template.
                      */
                     public static void showStockCardSummary(String itemCode, String itemSpecs, String siteCode, String siteDesc, Date dateFrom, Date dateTo, String companyName, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        EntityManagerFactory emf = em.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");
        if (url.contains("homeriser")) {
            param.put("companyName", "Acme Hardware Depot");
        } else {
            param.put("companyName", "Example Trading Company");
        }




        param.put("itemCode", itemCode);
        param.put("itemSpecs", itemSpecs);
        param.put("site", siteCode);
        param.put("siteName", siteDesc);
        param.put("dateFrom", dateFrom);
        param.put("dateTo", dateTo);

        loadReport("StockCardSummary", param, em);


    }

                      /**
                       * Fills TotalStocksReport for one item code.
                       */
                      public static void showTotalStocks(String itemCode, EntityManager em) throws JRException {
        HashMap param = new HashMap();
        param.put("itemCode", itemCode);

        loadReport("TotalStocksReport", param, em);
    }

                       /**
                        * Takes the same three parameters as showRemittance below, DateStart and
                        * DateEnd included; only the template differs.
                        */
                       public static void showRemittanceReport(String siteCode, Date DateStart, Date DateEnd, EntityManager em) throws IOException {
        try {
            HashMap param = new HashMap();
            param.put("siteCode", siteCode);
            param.put("DateStart", DateStart);
            param.put("DateEnd", DateEnd);
            loadReport("RemittanceReport", param, em);
        } catch (JRException ex) {
        }
    }

                        public static void showRemittance(String siteCode, Date DateStart, Date DateEnd, EntityManager em) throws IOException {
        try {
            HashMap param = new HashMap();
            param.put("siteCode", siteCode);
            param.put("DateStart", DateStart);
            param.put("DateEnd", DateEnd);
            loadReport("Remittance", param, em);
        } catch (JRException ex) {
        }
    }

                         /**
                          * Takes the same three parameters as showNewJournalReport below; only the
                          * template differs.
                          */
                         public static void showJournalReport(String siteCode, Date DateFrom, Date DateTo, EntityManager em) throws IOException {
        try {
            HashMap param = new HashMap();
            param.put("siteCode", siteCode);
            param.put("DateFrom", DateFrom);
            param.put("DateTo", DateTo);
            loadReport("JournalReport", param, em);
        } catch (JRException ex) {
        }
    }

                          public static void showNewJournalReport(String siteCode, Date DateFrom, Date DateTo, EntityManager em) throws IOException {
        try {
            HashMap param = new HashMap();
            param.put("siteCode", siteCode);
            param.put("DateFrom", DateFrom);
            param.put("DateTo", DateTo);
            loadReport("NewJournalReport", param, em);
        } catch (JRException ex) {
        }
    }

    /**
     * Shares the PDF path with showPullOut, so both write the same temp.pdf, and the later export
     * replaces the earlier file.
     */
    public static void showWholesaleReport(String withdrawalNo, EntityManager em) {
        try{
            HashMap param = new HashMap();
            param.put("withdrawalNo",withdrawalNo);
            
            loadReportAsPDF("WholesaleReport", param, em);   
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fills DefectiveReport with only the date range, without a site key.
     */
    public static void showDefectiveReport(Date StartDate, Date EndDate, EntityManager em) {
        try {
            HashMap param = new HashMap();
            

                param.put("StartDate", StartDate);
                param.put("EndDate", EndDate);
                
                loadReport("DefectiveReport", param, em);
           
        } catch (JRException ex) {
        }
    }
    
    /**
     * The key is SupplierCode with a capital S, and the template name is ItemperSupplierReport as
     * written. Any exception ends the call quietly.
     */
    public static void showItemPerSupplierReport(String supplierCode, EntityManager em) {
       try {
            HashMap param = new HashMap();
            param.put("SupplierCode", supplierCode);
            loadReport("ItemperSupplierReport", param, em);
        }catch (Exception ex) {}
    }

}
