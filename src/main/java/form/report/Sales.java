package form.report;

public class Sales extends BaseReport {

    public Sales() {
    }
}
