package form.report;

public class Remittance extends BaseReport {

    public Remittance() {
    }
}
