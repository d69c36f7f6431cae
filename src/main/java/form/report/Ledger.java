package form.report;

public class Ledger extends BaseReport {

    public Ledger() {
    }
}
