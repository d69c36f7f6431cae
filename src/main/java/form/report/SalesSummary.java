/*
 * Sales summary report. It gives one row per calendar day of approved sales at a site within the
 * dates, built on SiteDateReport.
 */
package form.report;

/**
 * Sales summary report: the approved sales of a site within the dates, totalled per day.
 */
public class SalesSummary extends SiteDateReport {

    public SalesSummary() {
        // DATE() merges all delivery times of a day into one row. The join gives one row per line,
        // so invoices are counted with DISTINCT: an invoice with three lines counts once. The
        // GROUP BY travels in the last argument so that it follows the site and date conditions.
        super("SalesSummary",
                "   SELECT DATE(DeliveryDate) 'Date' "
                + "         ,COUNT(DISTINCT withdrawalsummary.WithdrawalNo) 'Invoices' "
                + "         ,SUM(ReleasedQuantity) 'Quantity' "
                + "         ,SUM(Amount) 'Amount' "
                + "         ,SUM(DiscountAmount + DiscountAmount2) 'Discount' "
                + "         ,SUM(Amount - DiscountAmount - DiscountAmount2) 'Net' "
                + "     FROM withdrawalsummary "
                + "     JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo "
                + "    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' ",
                "withdrawalsummary.SiteCode = ?", "DeliveryDate",
                " GROUP BY DATE(DeliveryDate) ORDER BY DATE(DeliveryDate) ");
    }
}
