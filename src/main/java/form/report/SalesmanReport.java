package form.report;

public class SalesmanReport extends BaseReport {

    public SalesmanReport() {
    }
}
