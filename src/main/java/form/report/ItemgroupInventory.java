package form.report;

public class ItemgroupInventory extends BaseReport {

    public ItemgroupInventory() {
    }
}
