/*
 * Defines the transfer summary by handing SiteDateReport a base query, a site condition, a date
 * column and a grouping tail. The query joins each transfer header to its lines and to both sites,
 * drops status 'C', and sums the requested quantity, quantity and amount once per transfer.
 */
package form.report;

/**
 * Transfer summary report: the transfers that are not cancelled, into or out of a site within the
 * dates, one row per transfer with its totals.
 */
public class TransferReport extends SiteDateReport {

    public TransferReport() {
        // The site condition binds one parameter against both site codes, so a transfer appears
        // for a site whether that site sent the goods or received them.
        super("TransferReport",
                "   SELECT transfersummary.TransferNo 'Transfer No' "
                + "         ,TransferDate 'Date' "
                + "         ,site1.SiteName 'From' "
                + "         ,site2.SiteName 'To' "
                + "         ,DocumentNo 'DR #' "
                + "         ,transfersummary.Status 'Status' "
                + "         ,SUM(Requested) 'Requested' "
                + "         ,SUM(Quantity) 'Quantity' "
                + "         ,SUM(Amount) 'Amount' "
                + "     FROM transfersummary "
                + "     JOIN transfer ON transfer.TransferNo = transfersummary.TransferNo "
                + "     JOIN site site1 ON site1.SiteCode = transfersummary.SiteCode1 "
                + "     JOIN site site2 ON site2.SiteCode = transfersummary.SiteCode2 "
                + "    WHERE transfersummary.Status <> 'C' ",
                "? IN (SiteCode1, SiteCode2)", "TransferDate",
                " GROUP BY transfersummary.TransferNo, TransferDate, site1.SiteName, site2.SiteName, DocumentNo, transfersummary.Status"
                + " ORDER BY TransferDate, transfersummary.TransferNo ");
    }
}
