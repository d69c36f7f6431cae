/*
 * Returns report. It lists each line of the approved customer returns of a site within the chosen
 * dates. SiteDateReport supplies the form, the filters and printing through the "Returns"
 * template.
 */
package form.report;

/**
 * Deductions report: the lines of the approved customer returns of a site within the dates, at
 * the price of the sale line they return.
 */
public class Returns extends SiteDateReport {

    public Returns() {
        // The price comes from the original sale line, joined by WithdrawalID, so Amount is the
        // returned quantity at the price sold: 2 returned at 30 gives 60. The filters use
        // withdrawalreturn.SiteCode and ReturnDate. A missing customer leaves the Customer column
        // empty.
        super("Returns",
                "   SELECT withdrawalreturn.ReturnNo 'Return No' "
                + "         ,ReturnDate 'Date' "
                + "         ,CustomerName 'Customer' "
                + "         ,withdrawal.WithdrawalNo 'Invoice No' "
                + "         ,item.ItemCode 'Code' "
                + "         ,ItemDesc 'Description' "
                + "         ,Quantity 'Quantity' "
                + "         ,Price 'Price' "
                + "         ,Quantity * Price 'Amount' "
                + "     FROM withdrawalreturn "
                + "     JOIN withdrawalreturndetail ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo "
                + "     JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID "
                + "     JOIN item ON item.ItemCode = withdrawal.ItemCode "
                + "     LEFT JOIN customer ON customer.CustomerCode = withdrawalreturn.CustomerCode "
                + "    WHERE withdrawalreturn.Status = 'A' ",
                "withdrawalreturn.SiteCode = ?", "ReturnDate",
                " ORDER BY ReturnDate, withdrawalreturn.ReturnNo, WithdrawalReturnDetailID ");
    }
}
