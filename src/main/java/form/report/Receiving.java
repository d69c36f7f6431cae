/*
 * Receiving report. It lists each line of the approved receipts, with supplier, quantity, price
 * and amount. SiteDateReport supplies the form, the site and date filters, and printing through
 * the "Receiving" template.
 */
package form.report;

/**
 * Receiving report: the lines of the approved receipts of a site within the dates.
 */
public class Receiving extends SiteDateReport {

    public Receiving() {
        // The site filter uses receivingsummary.SiteCode and the dates filter ActualReceivedDate.
        // Transfers (TypeCode TRANS) are left out. The LEFT JOIN keeps receipts whose supplier is
        // not found, leaving Supplier empty. Amount is quantity times price, so 4 at 12.50 gives
        // 50. Ordering by ReceivingID keeps a receipt's lines in entry order.
        super("Receiving",
                "   SELECT receivingsummary.ReceivingNo 'Receiving No' "
                + "         ,ActualReceivedDate 'Date' "
                + "         ,SupplierName 'Supplier' "
                + "         ,ReceiptNo 'Receipt No' "
                + "         ,item.ItemCode 'Code' "
                + "         ,ItemDesc 'Description' "
                + "         ,ReceivedQuantity 'Quantity' "
                + "         ,Price 'Price' "
                + "         ,ReceivedQuantity * Price 'Amount' "
                + "     FROM receivingsummary "
                + "     JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo "
                + "     JOIN item ON item.ItemCode = receiving.ItemCode "
                + "     LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode "
                + "    WHERE receivingsummary.Status = 'A' AND TypeCode <> 'TRANS' ",
                "receivingsummary.SiteCode = ?", "ActualReceivedDate",
                " ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo, ReceivingID ");
    }
}
