/*
 * Salesman report. It gives one row per salesman, with invoice count, quantity, amount, discount
 * and net for approved sales of a site within the dates. It is built on SiteDateReport.
 */
package form.report;

/**
 * Salesman report: the approved sales of a site within the dates, totalled per salesman of the
 * sale.
 */
public class SalesmanReport extends SiteDateReport {

    public SalesmanReport() {
        // The inner join on salesman drops sales whose SalesManCode matches no salesman row.
        // COUNT(DISTINCT) counts each invoice once even though it contributes one row per line.
        // The GROUP BY sits in the last argument so that the site and date conditions come before
        // it. Rows are ordered by salesman name.
        super("SalesmanReport",
                "   SELECT salesman.SalesManCode 'Code' "
                + "         ,SalesManName 'Salesman' "
                + "         ,COUNT(DISTINCT withdrawalsummary.WithdrawalNo) 'Invoices' "
                + "         ,SUM(ReleasedQuantity) 'Quantity' "
                + "         ,SUM(Amount) 'Amount' "
                + "         ,SUM(DiscountAmount + DiscountAmount2) 'Discount' "
                + "         ,SUM(Amount - DiscountAmount - DiscountAmount2) 'Net' "
                + "     FROM withdrawalsummary "
                + "     JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo "
                + "     JOIN salesman ON salesman.SalesManCode = withdrawalsummary.SalesManCode "
                + "    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' ",
                "withdrawalsummary.SiteCode = ?", "DeliveryDate",
                " GROUP BY salesman.SalesManCode, SalesManName ORDER BY SalesManName ");
    }
}
