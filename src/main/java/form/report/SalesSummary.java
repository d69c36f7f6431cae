package form.report;

public class SalesSummary extends BaseReport {

    public SalesSummary() {
    }
}
