package form.report;

public class ItemgroupSales extends BaseReport {

    public ItemgroupSales() {
    }
}
