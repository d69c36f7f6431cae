/*
 * Sales report. It lists each line of the approved sales of a site within the dates, with the
 * amount, the discounts and the net amount. SiteDateReport supplies the form, the filters and
 * printing through the "Sales" template.
 */
package form.report;

/**
 * Sales report: the lines of the approved sales of a site within the dates, with their discounts
 * and net amounts.
 */
public class Sales extends SiteDateReport {

    public Sales() {
        // The two discount columns are added into Discount and both are subtracted for Net: amount
        // 200 with discounts 10 and 5 gives Discount 15 and Net 185. Types TRANS and ADJ are left
        // out. Lines are ordered by Seq within each invoice.
        super("Sales",
                "   SELECT DeliveryDate 'Date' "
                + "         ,withdrawalsummary.WithdrawalNo 'Invoice No' "
                + "         ,CustomerName 'Customer' "
                + "         ,item.ItemCode 'Code' "
                + "         ,ItemDesc 'Description' "
                + "         ,ReleasedQuantity 'Quantity' "
                + "         ,Price 'Price' "
                + "         ,Amount 'Amount' "
                + "         ,DiscountAmount + DiscountAmount2 'Discount' "
                + "         ,Amount - DiscountAmount - DiscountAmount2 'Net' "
                + "     FROM withdrawalsummary "
                + "     JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo "
                + "     JOIN item ON item.ItemCode = withdrawal.ItemCode "
                + "     LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode "
                + "    WHERE withdrawalsummary.TypeCode NOT IN ('TRANS', 'ADJ') AND withdrawalsummary.Status = 'A' ",
                "withdrawalsummary.SiteCode = ?", "DeliveryDate",
                " ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo, Seq, WithdrawalID ");
    }
}
